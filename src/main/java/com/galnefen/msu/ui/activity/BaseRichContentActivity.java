/*
 * Base activity for screens that host rich web content in an AppWebLayout. A subclass calls
 * initWebview with its layout, which installs a VideoEnabledWebChromeClient. That client swaps to
 * the R.id.frame_web_video frame for full-screen video, opens a system file chooser for the page's
 * file inputs and asks the user about location requests. The chooser result comes back through
 * onActivityResult to the stored page callback, and back presses go to the chrome client first.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;
import com.galnefen.msu.component.webviewclient.ToggledFullscreenCallback;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClient;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClientConfig;
import com.galnefen.msu.component.webviewclient.WindowManagerUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import wendu.dsbridge.DWebView;

/**
 * 富媒体处理基类
 */
public abstract class BaseRichContentActivity extends BaseActivity {
    private DWebView mWebView;
    private AppWebLayout mWebLayout;

    private FrameLayout mVideoView;

    private VideoEnabledWebChromeClient mWebChromeClient;

    /**
     * Pending page file-input callback; it is set in onShowFileChooser and answered once in
     * onActivityResult.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private static final int REQUEST_FILE_PICKER = 3002;

    /**
     * Toggles this activity's window between full screen and normal whenever the page's video
     * does.
     */
    private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {
            if (fullscreen) {
                WindowManagerUtils.fullScreen(BaseRichContentActivity.this);
            } else {
                WindowManagerUtils.smallScreen(BaseRichContentActivity.this);
            }
        }
    };

    /**
     * 初始化webView
     * @param webLayout
     */
    public void initWebview(AppWebLayout  webLayout) {
        // Must run after the content view is set, since it looks up R.id.frame_web_video, and
        // before any back press, since onBackPressed uses the chrome client created here.
        KLog.d();
        mWebLayout = webLayout;
        mWebView = webLayout.getWebView();

        mVideoView = findViewById(R.id.frame_web_video);
        mWebChromeClient = prepareWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private VideoEnabledWebChromeClient prepareWebChromeClient() {
        VideoEnabledWebChromeClientConfig chromeClientConfig = VideoEnabledWebChromeClientConfig.newBuilder()
                .mNonVideoLayout(mWebLayout)
                .mVideoLayout(mVideoView)
                .mWebView(mWebView)
                .mToggledFullscreenCallback(mToggledFullscreenCallback)
                .build();
        return new VideoEnabledWebChromeClient(chromeClientConfig) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mWebLayout.onWebProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                mUploadMessageForAndroid5 = filePathCallback;
                String[] AcceptTypes = fileChooserParams.getAcceptTypes();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String title = "选择文件";
                // Only the first accept type matters. One containing image, such as image/png,
                // opens images titled 选择图片; one containing video opens videos; anything else, or
                // no type at all, allows all files.
                if (AcceptTypes.length > 0) {
                    if (AcceptTypes[0].contains("image")) {
                        intent.setType("image/*");
                        title = "选择图片";
                    } else if (AcceptTypes[0].contains("video")) {
                        intent.setType("video/*");
                        title = "选择视频";
                    } else {
                        intent.setType("*/*");
                    }
                } else {
                    intent.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(intent, title), REQUEST_FILE_PICKER);

                // Returning true tells the WebView that the callback will be answered later, in
                // onActivityResult.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // The shared dialog answers callback, and the same helper serves BaseHtmlFragment.
                showGeolocationPrompt(BaseRichContentActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the press first; the activity handles it only when the client
        // returns false.
        if(!mWebChromeClient.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FILE_PICKER == requestCode) {
            // Stays null on cancel or when no data is returned, and that null is what the page
            // then receives.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // Several picked files arrive as clip data, one URI per item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A single data URI, when present, replaces the clip list, so the page then
                    // gets just that one file.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadMessageForAndroid5.onReceiveValue(results);
            // Cleared after its single answer.
            mUploadMessageForAndroid5 = null;
        }
    }

    /** Asks the user whether the page at origin may have the location, and answers callback. */
    static void showGeolocationPrompt(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        // Not cancelable, so the dialog closes only through one of its buttons. Each button calls
        // invoke with retain set to false, so the answer applies to this request and is not
        // remembered for later ones.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
