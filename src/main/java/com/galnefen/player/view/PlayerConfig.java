/*
 * Holds four flags read by the video views, all false unless a Builder method switches one on; the
 * Builder methods chain. build() returns the builder's own instance rather than a copy, so one
 * Builder yields one config, and later calls on that Builder still change it.
 */
package com.galnefen.player.view;

/**
 * Options of a video view, built with PlayerConfig.Builder.
 */
public class PlayerConfig {
    //由VideoViewManager管理，同一时间只播放一个
    public boolean mAddToPlayerManager;
    //全屏时随重力感应旋转
    public boolean mAutoRotate;
    public boolean mIsLooping;
    //边播边缓存（替代播放器无缓存，仅记录）
    public boolean mEnableCache;

    public static class Builder {
        private final PlayerConfig mConfig = new PlayerConfig();

        public Builder addToPlayerManager() {
            mConfig.mAddToPlayerManager = true;
            return this;
        }

        public Builder autoRotate() {
            mConfig.mAutoRotate = true;
            return this;
        }

        public Builder setLooping() {
            mConfig.mIsLooping = true;
            return this;
        }

        public Builder enableCache() {
            mConfig.mEnableCache = true;
            return this;
        }

        public PlayerConfig build() {
            return mConfig;
        }
    }
}
