/*
 * Besides DOM storage, turns on wide viewport and overview mode so pages scale to the screen. The
 * callbacks are read each time an event arrives, so setting or replacing one takes effect on the
 * next event, and null means no handling. Rich text goes through processRichTxtStr and then
 * loadRichText. onDestroy detaches and destroys the web view, after which this layout only holds a
 * destroyed view.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import wendu.dsbridge.DWebView;

/**
 * The app's web page: a DWebView filling this layout, with DOM storage on. Page-finished and
 * URL-override events go to the callbacks set here; the owner's chrome client passes progress on
 * through onWebProgressChanged.
 */
public class AppWebLayout extends FrameLayout {

    public interface OnPageFinishedCallback {
        void onPageFinished(WebView view, String url);
    }

    public interface OverrideUrlCallback {
        /** true when the callback handled the URL and the page must not load it. */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnProgressChangedCallback {
        void onProgressChanged(int newProgress);
    }

    /**
     * Created in the constructor and never replaced, so getWebView always returns the same
     * instance.
     */
    private final DWebView mWebView;
    private OnPageFinishedCallback mPageFinishedCallback;
    private OverrideUrlCallback mOverrideUrlCallback;
    private OnProgressChangedCallback mProgressChangedCallback;

    public AppWebLayout(Context context) {
        this(context, null);
    }

    public AppWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new DWebView(context);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no callback this returns false and the web view loads the URL itself.
                return mOverrideUrlCallback != null && mOverrideUrlCallback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPageFinishedCallback != null) {
                    mPageFinishedCallback.onPageFinished(view, url);
                }
            }
        });
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public DWebView getWebView() {
        return mWebView;
    }

    public void reloadUrl(String url) {
        // A null or empty URL is ignored and the current page stays.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void reloadCurrentUrl() {
        mWebView.reload();
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    /** Shows html (see processRichTxtStr) with baseUrl as the base of its relative links. */
    public void loadRichText(String baseUrl, String html) {
        mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /** Rich text as a page that fits the screen width, images included. */
    public String processRichTxtStr(String richText) {
        // The viewport meta sets the page to the device width, and the style caps images and
        // videos at that width, with height scaled to keep their ratio; null rich text gives an
        // empty body.
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img,video{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>"
                + (richText == null ? "" : richText) + "</body></html>";
    }

    public void onWebProgressChanged(WebView view, int newProgress) {
        // Without a callback set, the progress is dropped.
        if (mProgressChangedCallback != null) {
            mProgressChangedCallback.onProgressChanged(newProgress);
        }
    }

    public void setOnPageFinishedCallback(OnPageFinishedCallback callback) {
        mPageFinishedCallback = callback;
    }

    public void setOverrideUrlCallback(OverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    public void setOnProgressChangedCallback(OnProgressChangedCallback callback) {
        mProgressChangedCallback = callback;
    }

    public void onDestroy() {
        // The view is taken out of the layout before destroy, so no destroyed web view stays
        // attached.
        removeView(mWebView);
        mWebView.destroy();
    }
}
