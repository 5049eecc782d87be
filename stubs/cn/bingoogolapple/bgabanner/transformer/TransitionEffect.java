// Stand-in for BGABanner's page transition choices; BGABanner turns each into a page transformer.
package cn.bingoogolapple.bgabanner.transformer;

public enum TransitionEffect {
    Default, Fade, ZoomFade, Depth, Rotate, Cube, Flip
}
