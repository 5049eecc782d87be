/*
 * Holds the views and the listener that VideoEnabledWebChromeClient reads directly through
 * package-private fields. The Builder fills one instance, and build returns that same instance, so
 * setter calls made on the builder afterwards still change it. Fields left unset stay null. The
 * client refuses full screen without videoLayout and skips the page layout and the callback when
 * they are null.
 */
package com.galnefen.msu.component.webviewclient;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * What VideoEnabledWebChromeClient swaps: the page layout, the layout that holds a video played
 * full screen, the web view and who hears of the switch.
 */
public class VideoEnabledWebChromeClientConfig {
    View nonVideoLayout;
    ViewGroup videoLayout;
    WebView webView;
    ToggledFullscreenCallback toggledFullscreenCallback;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoEnabledWebChromeClientConfig mConfig = new VideoEnabledWebChromeClientConfig();

        public Builder mNonVideoLayout(View view) {
            mConfig.nonVideoLayout = view;
            return this;
        }

        public Builder mVideoLayout(ViewGroup view) {
            mConfig.videoLayout = view;
            return this;
        }

        public Builder mWebView(WebView webView) {
            mConfig.webView = webView;
            return this;
        }

        public Builder mToggledFullscreenCallback(ToggledFullscreenCallback callback) {
            mConfig.toggledFullscreenCallback = callback;
            return this;
        }

        public VideoEnabledWebChromeClientConfig build() {
            return mConfig;
        }
    }
}
