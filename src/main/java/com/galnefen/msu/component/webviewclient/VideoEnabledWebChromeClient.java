/*
 * Moves the view the web engine offers for full-screen video into the configured video layout and
 * hides the page layout. It reverses both when the engine, or onBackPressed, hides that view.
 * mIsVideoFullscreen and the saved callback link onShowCustomView to onHideCustomView. The
 * config's fullscreen callback hears true and false at each switch.
 */
package com.galnefen.msu.component.webviewclient;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client that plays a page's video full screen: the video view goes into the video layout
 * and the page layout hides until the video leaves full screen (or Back is pressed).
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private final VideoEnabledWebChromeClientConfig mConfig;
    private IX5WebChromeClient.CustomViewCallback mVideoCallback;
    private boolean mIsVideoFullscreen;

    public VideoEnabledWebChromeClient(VideoEnabledWebChromeClientConfig config) {
        mConfig = config;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second request while a video is already full screen, or a config without a video
        // layout, is refused at once by reporting the view hidden.
        if (mIsVideoFullscreen || mConfig.videoLayout == null) {
            callback.onCustomViewHidden();
            return;
        }
        mIsVideoFullscreen = true;
        mVideoCallback = callback;
        if (mConfig.nonVideoLayout != null) {
            mConfig.nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        mConfig.videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mConfig.videoLayout.setVisibility(View.VISIBLE);
        if (mConfig.toggledFullscreenCallback != null) {
            mConfig.toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        // The requested orientation is ignored; this form behaves like the two-argument one.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Makes repeated calls harmless, for example from onBackPressed after the engine has
        // already hidden the video. The flag is set only after videoLayout was found non-null.
        if (!mIsVideoFullscreen) {
            return;
        }
        mIsVideoFullscreen = false;
        mConfig.videoLayout.setVisibility(View.GONE);
        // Clearing the layout lets the next onShowCustomView add a fresh view.
        mConfig.videoLayout.removeAllViews();
        if (mConfig.nonVideoLayout != null) {
            mConfig.nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (mVideoCallback != null) {
            // Tells the engine the custom view is gone; clearing the field stops a second report.
            mVideoCallback.onCustomViewHidden();
            mVideoCallback = null;
        }
        if (mConfig.toggledFullscreenCallback != null) {
            mConfig.toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /** Leaves full screen if a video is in it; true when it did. */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
