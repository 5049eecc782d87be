/*
 * Hosts a DWebView inside a fragment and connects the page's callbacks to Android. onCreateView
 * inflates the subclass layout, finds the AppWebLayout and the video frame, installs a
 * VideoEnabledWebChromeClient, then hands the view to initView. A file input on the page goes
 * through onShowFileChooser, which stores the page's callback and opens a photo or video chooser,
 * adding a camera entry when permissions are held. onActivityResultNestedCompat later answers that
 * callback with the picked or captured URI. The capture target lives in takePhotoFile and is saved
 * to and restored from the instance state, so a recreated fragment can still find it.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.UrlEncoderUtils;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;
import com.galnefen.msu.component.webviewclient.ToggledFullscreenCallback;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClient;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClientConfig;
import com.galnefen.msu.component.webviewclient.WindowManagerUtils;
import com.galnefen.msu.dsbridge.H5Api;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

public abstract class BaseHtmlFragment extends BehaviorColumnFragmt {
    protected DWebView webView;
    protected AppWebLayout webLayout;

    private FrameLayout mVideoView;

    private VideoEnabledWebChromeClient webChromeClient;

    public static final String KEY_TAKEPHOTO_FILE_ORIGINAL_PATH = "key_takephoto_file_original_path";
    private static final String TYPE_VIDEO = "video/*";
    private static final String TYPE_PHOTO = "image/*";

    /**
     * The page's pending file-input callback. It is set when a chooser opens and cleared after it
     * is answered once, with a result, an empty array or null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request code shared by the photo and video choosers, so one branch of
     * onActivityResultNestedCompat handles both.
     */
    private static final int SELECT_PHOTO5 = 3002;

    /**
     * Switches the host activity between full screen and normal when the page's video enters or
     * leaves full screen. It is skipped once getActivity is null or the activity is destroyed.
     */
    private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {
            Activity activity = getActivity();
            if(activity != null && !activity.isDestroyed()) {
                if (fullscreen) {
                    WindowManagerUtils.fullScreen(activity);
                } else {
                    WindowManagerUtils.smallScreen(activity);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KLog.d();

        // The inflated layout must contain both the view with id getWebLayoutRes() and
        // R.id.frame_web_video, because initWebView looks both up right away.
        View view = inflater.inflate(getContentViewRes(), container, false);

        initWebView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle event name to the page through H5Api; it is paired with the
        // onPause call below.
        H5Api.sendPageLifeCircle(webView, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        H5Api.sendPageLifeCircle(webView, "onPause");
    }

    private void initWebView(View view) {
        KLog.i("");
        webLayout = view.findViewById(getWebLayoutRes());
        webView = webLayout.getWebView();

        mVideoView = view.findViewById(R.id.frame_web_video);
        webChromeClient = prepareWebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        // Subclass setup runs last, after webView, webLayout and the chrome client are in place,
        // so initView may use all of them.
        initView(view);
    }

    private VideoEnabledWebChromeClient prepareWebChromeClient() {
        // The config gives the client both the normal web layout and the video frame so it can
        // swap between them for full-screen video and report each switch to
        // mToggledFullscreenCallback.
        VideoEnabledWebChromeClientConfig chromeClientConfig = VideoEnabledWebChromeClientConfig.newBuilder()
                .mNonVideoLayout(webLayout)
                .mVideoLayout(mVideoView)
                .mWebView(webView)
                .mToggledFullscreenCallback(mToggledFullscreenCallback)
                .build();
        return new VideoEnabledWebChromeClient(chromeClientConfig) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Lets the layout update its own progress display from the same event.
                webLayout.onWebProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    String compileUrl = view.getUrl();
                    // 这里处理如果是URl编码的情况
                    if (UrlEncoderUtils.hasUrlEncoded(title) && !UrlEncoderUtils.hasUrlEncoded(compileUrl)) {
                        compileUrl = URLEncoder.encode(compileUrl, "utf-8");
                    } else if (!UrlEncoderUtils.hasUrlEncoded(title) && UrlEncoderUtils.hasUrlEncoded(compileUrl)) {
                        compileUrl = URLDecoder.decode(compileUrl, "utf-8");
                    }
                    KLog.d(String.format("compileUrl=%s,receivedTitle=%s", compileUrl,title));
                    // A title that appears inside the URL is treated as no real title and is not
                    // passed on. For example, a URL ending in index.html with the title index.html
                    // is dropped, while a title of Home is forwarded.
                    if (!compileUrl.contains(title)) {
                        onChromeReceivedTitle(view,title);
                    }
                } catch (Exception e) {
                    // If encoding or decoding throws, the title is forwarded without the check.
                    KLog.e(e);
                    onChromeReceivedTitle(view,title);
                }
            };

            //region #H5Upload
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                // Camera and storage access are requested first. Both the granted and the denied
                // path open a chooser; the camera entry is added only if checkPermission passes
                // inside getCaptureIntent or getVodCaptureIntent.
                String[] permissions = new String[3];
                permissions[0] = Manifest.permission.CAMERA;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                PermissionManager.requestPermission(getContext(), new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        // Kept so onActivityResultNestedCompat can answer the page once the
                        // chooser returns.
                        mUploadMessageForAndroid5 = filePathCallback;
                        String[] AcceptTypes = fileChooserParams.getAcceptTypes();

                        if (AcceptTypes != null && AcceptTypes.length > 0 && TYPE_VIDEO.equals(AcceptTypes[0])) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }

                    }

                    @Override
                    public void onNegative() {
                        mUploadMessageForAndroid5 = filePathCallback;
                        String[] AcceptTypes = fileChooserParams.getAcceptTypes();
                        if (AcceptTypes != null && AcceptTypes.length > 0 && TYPE_VIDEO.equals(AcceptTypes[0])) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }
                    }
                }, permissions);
                // Returning true tells the WebView that the chooser is handled here and that
                // filePathCallback will be answered later.
                return true;
            }
            //endregion

            //region #H5Lbs
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // The dialog answers callback when the user presses a button; it is not
                // cancelable, so the user must pick one of its two answers.
                BaseRichContentActivity.showGeolocationPrompt(getActivity(), origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            //endregion
        };
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getContentViewRes();

    /**
     * Id of the AppWebLayout inside that layout.
     */
    protected abstract int getWebLayoutRes();

    protected abstract void initView(View view);

    /**
     * Hook for subclasses. It receives titles that passed the URL comparison in onReceivedTitle,
     * or any title when that comparison threw, and does nothing by default.
     */
    protected void onChromeReceivedTitle( WebView view, String title ) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webLayout != null) {
            // Releases the web layout along with the fragment's view; webLayout is null if the
            // view was never created.
            webLayout.onDestroy();
        }
    }

    //region #H5Upload
    private void selectVideo5() {
        // Builds a chooser over apps that can return an openable video, titled with ysh_chose_vod.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_VIDEO);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_vod));

        // When the camera is usable, a record-video intent is offered as an extra chooser entry;
        // otherwise only existing videos can be picked.
        Intent vodCaptureIntent = getVodCaptureIntent();
        if (vodCaptureIntent != null) {
            List<Intent> iarr = new ArrayList<>();
            iarr.add(vodCaptureIntent);
            Intent[] extraIntents = iarr.toArray(new Intent[0]);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        }

        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    private void selectPhoto5() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_PHOTO);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));

        // Works the same way as selectVideo5, but with images and a take-photo entry.
        Intent captureIntent = getCaptureIntent();
        if (captureIntent != null) {
            List<Intent> iarr = new ArrayList<>();
            iarr.add(captureIntent);
            Intent[] extraIntents = iarr.toArray(new Intent[0]);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        }

        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    /**
     * 获取拍视频的intent
     */
    private Intent getVodCaptureIntent() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns null unless all three permissions are granted, which makes the caller leave out
        // the capture entry.
        if (!PermissionManager.checkPermission(getContext(), permissions)) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The target file is created and remembered in takePhotoFile before the camera runs,
        // because the result may come back without a data URI and the file is then the only way to
        // find the recording.
        File temPath = initTakePhotoFile(true);
        // The camera writes to the URI that DocumentsHelper builds for that file, and
        // addUriPermission is applied to the same intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getContext(), temPath));

        DocumentsHelper.addUriPermission(intent);
        return intent;
    }

    /**
     * 获取拍照的intent
     */
    private Intent getCaptureIntent() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!PermissionManager.checkPermission(getContext(), permissions)) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File temPath = initTakePhotoFile(false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getContext(), temPath));
        DocumentsHelper.addUriPermission(intent);
        return intent;
    }

    /**
     *
     * 拍视频，拍照返回
     */
    private File takePhotoFile = null;

    /**
     * Names the file by the current time in milliseconds, for example 12345.jpg for a photo or
     * 12345.mp4 for a video, in the takePhoto folder under the public pictures directory, and
     * stores it in takePhotoFile. Only the path is set here; no file is written.
     */
    private File initTakePhotoFile(boolean isVideo) {
        // 初始化 拍视频，拍照返回
        KLog.i("BEGIN:::");
        try {
            String fileName = isVideo? System.currentTimeMillis() + ".mp4" : System.currentTimeMillis() + ".jpg";
            File storageDir = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES,"takePhoto"));
            takePhotoFile = new File(storageDir, fileName);
        } catch (Exception e) {
            // A failure is only logged, and the method then returns whatever takePhotoFile already
            // held.
            KLog.e("Exception:" + e);
        }
        if (takePhotoFile != null) {
            KLog.i( "takePhotoFile.path="+takePhotoFile.getAbsolutePath());
        } else {
            KLog.i("takePhotoFile==null");
        }
        return takePhotoFile;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // 恢复状态变量
        KLog.i("BEGIN:::恢复状态变量");
        // Restores the capture path saved by onSaveInstanceState, so a capture result that arrives
        // after the fragment was recreated can still be resolved.
        if (savedInstanceState != null) {
            KLog.i("取出之前保存的文件路径");
            String tempPathName = savedInstanceState.getString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(tempPathName)) {
                try {
                    // A path already set in this instance is kept rather than overwritten.
                    if (takePhotoFile == null) {
                        takePhotoFile = new File(tempPathName);
                        KLog.i("takePhotoFile:" + takePhotoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    KLog.e("Exception:e");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i( "BEGIN:::保存状态变量");

        // The path is saved only while a capture is pending; after delivery takePhotoFile is null
        // and nothing is stored.
        if (takePhotoFile != null && !TextUtils.isEmpty(takePhotoFile.getAbsolutePath())) {
            KLog.i( "takePhotoFile:" + takePhotoFile.getAbsolutePath());
            outState.putString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH, takePhotoFile.getAbsolutePath());
        }
        KLog.i( "END:::");
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        // Both chooser methods use this request code, so photo and video results arrive here
        // alike.
        if (SELECT_PHOTO5 == requestCode) {
            KLog.d("SELECT_PHOTO5");
            if (data != null) {
                // Without a waiting page callback there is nothing to answer.
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // A picked file comes back as data.getData(). If that is empty on success and a
                // capture target exists, the captured file is used instead, and the target is
                // cleared so it is not reused.
                Uri result = resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result == null && resultCode == Activity.RESULT_OK && takePhotoFile != null) {
                    result = DocumentsHelper.getImgCaptureUrl(getContext(), takePhotoFile);
                    takePhotoFile = null;
                }

                if (result != null) {
                    KLog.i("originalUri:" + result + " | path:" + DocumentsHelper.getPath(getContext(), result));

                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    // The page is still answered, with an empty array, which ends the pending
                    // request.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                }
                mUploadMessageForAndroid5 = null;
            } else {
                // 拍照返回时 data 为空，这时取拍出来的文件
                Uri[] takePhotoUri = null;
                // With no data intent, success means the camera wrote to takePhotoFile; any other
                // outcome answers null.
                if (takePhotoFile != null && resultCode == Activity.RESULT_OK) {
                    takePhotoUri = new Uri[1];
                    takePhotoUri[0] = DocumentsHelper.getImgCaptureUrl(getContext(), takePhotoFile);
                    takePhotoFile = null;
                }
                if (mUploadMessageForAndroid5 != null) {
                    KLog.d("onReceiveValue null");
                    if (null != takePhotoUri) {
                        mUploadMessageForAndroid5.onReceiveValue(takePhotoUri);
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    }
                    mUploadMessageForAndroid5 = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            KLog.d("RESULT_CANCELED");
            if (mUploadMessageForAndroid5 != null) {
                KLog.d("onReceiveValue null");
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }
    //endregion

    @Override
    public void refreshCurrentPage(boolean isLogined) {
        if (webLayout != null) {
            webLayout.reloadCurrentUrl();
        }
    }
}
