/*
 * Hosts an H5 page in a DWebView, with subclasses supplying the layout ids and their own view
 * setup through abstract hooks. onCreate inflates the content view, reads whether leaving should
 * open the main page, then wires the web view with a video-capable chrome client and four JS API
 * objects. A page file input goes through onShowFileChooser, which stores the page's upload
 * callback and opens a chooser offering a picker plus, when permitted, a camera capture.
 * onActivityResult answers that callback with the picked or captured Uri and clears it. The
 * capture target file lives in takePhotoFile and is saved and restored with instance state so a
 * camera result can still be resolved after the activity is recreated.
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
import android.widget.FrameLayout;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AndroidBug5497Workaround;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.UrlEncoderUtils;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;
import com.galnefen.msu.component.webviewclient.ToggledFullscreenCallback;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClient;
import com.galnefen.msu.component.webviewclient.VideoEnabledWebChromeClientConfig;
import com.galnefen.msu.component.webviewclient.WindowManagerUtils;
import com.galnefen.msu.dsbridge.ContentJsApi;
import com.galnefen.msu.dsbridge.H5Api;
import com.galnefen.msu.dsbridge.PageOprJsApi;
import com.galnefen.msu.dsbridge.ShareJsApi;
import com.galnefen.msu.dsbridge.UserActionJsApi;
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

/**
 * @Description: H5界面
 */
public abstract class BaseHtmlActivity extends BaseActivity
        implements ShareJsApi.JsApiCallback, PageOprJsApi.JsApiCallback, ContentJsApi.JsApiCallback {
    /**
     * Bundle key for the capture file path, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String KEY_TAKEPHOTO_FILE_ORIGINAL_PATH = "key_takephoto_file_original_path";
    // 是否需要退出到首页
    public static final String NEED_OPEN_MAINPAGE = "need_open_mainpage";

    protected AppWebLayout webLayout;

    protected DWebView webView;

    /**
     * Frame handed to the chrome client as its video layout, shown in place of webLayout while a
     * video plays full screen.
     */
    private FrameLayout videoView;

    private VideoEnabledWebChromeClient webChromeClient;

    private static final String TYPE_PHOTO = "image/*";
    private static final String TYPE_VIDEO = "video/*";
    /**
     * One request code for both the photo and the video chooser, so onActivityResult cannot tell
     * which one was launched.
     */
    private static final int SELECT_PHOTO5 = 3004;

    /**
     * Pending upload callback from the page's file chooser; each result path answers it once and
     * then sets it to null, so a later result does not reach an already-answered callback.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Defaults to true when the intent has no NEED_OPEN_MAINPAGE extra.
     */
    private boolean mNeedOpenMainPage;
    /**
     * Called by the chrome client when a video enters or leaves full screen, switching the window
     * between full and normal mode.
     */
    private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {
            if (fullscreen) {
                WindowManagerUtils.fullScreen(BaseHtmlActivity.this);
            } else {
                WindowManagerUtils.smallScreen(BaseHtmlActivity.this);
            }
        }
    };

    /**
     * File the camera writes to; replaced each time a capture intent is built and set to null once
     * a capture result has been delivered.
     */
    private File takePhotoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("");
        super.onCreate(savedInstanceState);
        // The content view must be set before initWebView, which looks up the web layout and the
        // video frame by id.
        setContentView(getContentViewRes());
        AndroidBug5497Workaround.assistActivity(this);
        if (getIntent() != null) {
            // dealIntent runs before initWebView, so an override can read intent extras before
            // initView is called.
            dealIntent(getIntent());
        }
        // init webview
        initWebView();
    }

    /**
     * Overridable; with the default true, exitActivity opens the main page unless the caller
     * passes false.
     */
    protected void dealIntent(Intent intent) {
        mNeedOpenMainPage = intent.getBooleanExtra(NEED_OPEN_MAINPAGE, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle event name to the page through H5Api; webView is already set by
        // onCreate.
        H5Api.sendPageLifeCircle(webView, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        H5Api.sendPageLifeCircle(webView, "onPause");
    }

    private void initWebView() {
        KLog.i("");
        // getWebLayoutRes must name an AppWebLayout inside the content view, or this cast fails.
        webLayout = (AppWebLayout) findViewById(getWebLayoutRes());
        webView = webLayout.getWebView();
        videoView = (FrameLayout) findViewById(R.id.frame_web_video);
        // Built only after webLayout, webView and videoView are assigned, because the config reads
        // those fields at build time.
        webChromeClient = prepareWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // 注册JS交互Api对象
        webView.addJavascriptObject(new UserActionJsApi(this), "user");
        webView.addJavascriptObject(new ContentJsApi(this, this), "content");
        webView.addJavascriptObject(new ShareJsApi(this, this), "share");
        webView.addJavascriptObject(new PageOprJsApi(this, this), "page");
        // Called last, so subclasses see webLayout, webView and the JS objects already in place.
        initView();
    }

    private VideoEnabledWebChromeClient prepareWebChromeClient() {
        VideoEnabledWebChromeClientConfig config = VideoEnabledWebChromeClientConfig.newBuilder()
                .mNonVideoLayout(webLayout)
                .mVideoLayout(videoView)
                .mWebView(webView)
                .mToggledFullscreenCallback(mToggledFullscreenCallback)
                .build();

        return new VideoEnabledWebChromeClient(config) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseHtmlActivity.this.webLayout.onWebProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    String url = view.getUrl();
                    // 按标题是否已url编码，统一url的编码形式后再比较
                    if (UrlEncoderUtils.hasUrlEncoded(title)) {
                        if (!UrlEncoderUtils.hasUrlEncoded(url)) {
                            url = URLEncoder.encode(url, "utf-8");
                        }
                    } else {
                        if (UrlEncoderUtils.hasUrlEncoded(url)) {
                            url = URLDecoder.decode(url, "utf-8");
                        }
                    }
                    KLog.d(String.format("compileUrl=%s,receivedTitle=%s", url, title));
                    if (url.contains(title)) {
                        return;
                    }
                } catch (Exception e) {
                    // Any exception here falls through, and the title is still passed to
                    // onChromeReceivedTitle.
                    KLog.e(e);
                }
                onChromeReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> uploadMsg, final WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                // 检查权限，通过权限申请, 用回调方案，两个回调按照同样的方式去取手机页面
                PermissionManager.requestPermission(BaseHtmlActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        mUploadMessageForAndroid5 = uploadMsg;
                        String[] accept = fileChooserParams.getAcceptTypes();
                        if (accept != null && accept.length > 0 && TYPE_VIDEO.equals(accept[0])) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }
                    }

                    @Override
                    public void onNegative() {
                        mUploadMessageForAndroid5 = uploadMsg;
                        String[] accept = fileChooserParams.getAcceptTypes();
                        if (accept != null && accept.length > 0 && TYPE_VIDEO.equals(accept[0])) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Returning true tells the web view the app will answer uploadMsg itself, which
                // happens later in onActivityResult.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // Shows the prompt through BaseRichContentActivity and then also runs the default
                // handling.
                BaseRichContentActivity.showGeolocationPrompt(BaseHtmlActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    protected abstract int getContentViewRes();

    /**
     * Id of the AppWebLayout inside the content view.
     */
    protected abstract int getWebLayoutRes();

    /**
     * Subclass view setup, run at the end of initWebView.
     */
    protected abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webLayout is only assigned in initWebView, hence the null check.
        if (webLayout != null) {
            webLayout.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The chrome client handles back first, such as when leaving full-screen video; then web
        // history is walked back, and only at its start does the activity close.
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    // 也退出到首页
    @Override
    protected void exitActivity() {
        super.exitActivity();
        // dealWithIntent runs only when the NEED_OPEN_MAINPAGE flag, default true, is set.
        if (mNeedOpenMainPage) {
            dealWithIntent();
        }
    }

    /**
     * Builds a chooser over any app that can open video content, adding a video capture entry when
     * the capture intent is available.
     */
    private void selectVideo5() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_VIDEO);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_vod));
        Intent vodIntent = getVodCaptureIntent();
        if (vodIntent != null) {
            List<Intent> list = new ArrayList<Intent>();
            list.add(vodIntent);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Intent[0]));
        }
        // Uses the shared request code, so the result is handled by the same branch as photos.
        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    /**
     * Photo counterpart of selectVideo5, with image capture as the extra entry.
     */
    private void selectPhoto5() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_PHOTO);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));
        Intent cameraIntent = getCaptureIntent();
        if (cameraIntent != null) {
            List<Intent> list = new ArrayList<Intent>();
            list.add(cameraIntent);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Intent[0]));
        }
        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    /**
     * Returns null unless camera, read and write storage permissions are all granted. Building the
     * intent also replaces takePhotoFile with a new .mp4 path.
     */
    private Intent getVodCaptureIntent() {
        // 权限检查
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!PermissionManager.checkPermission(this, permissions)) {
            return null;
        }
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File saveFile = initTakePhotoFile(true);
        // onActivityResult rebuilds this same Uri from takePhotoFile, because a capture result may
        // come back without data.
        i.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), saveFile));
        DocumentsHelper.addUriPermission(i);
        return i;
    }

    private Intent getCaptureIntent() {
        // 权限检查
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!PermissionManager.checkPermission(this, permissions)) {
            return null;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File saveFile = initTakePhotoFile(false);
        i.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), saveFile));
        DocumentsHelper.addUriPermission(i);
        return i;
    }

    /**
     * Names the file from the current time in milliseconds, such as 123456789.jpg, inside a
     * takePhoto folder under the public Pictures directory. If that throws, the field keeps its
     * previous value, possibly null, and that value is returned.
     */
    private File initTakePhotoFile(boolean isVedio){
        KLog.i("BEGIN:::");
        try {
            String fileFullName = null;
            if(isVedio){
                fileFullName = System.currentTimeMillis() + ".mp4";
            }else{
                fileFullName = System.currentTimeMillis() + ".jpg";
            }
            takePhotoFile = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "takePhoto"), fileFullName);
        }catch (Exception e){
            KLog.e("Exception:"+e);
        }
        if(takePhotoFile!=null){
            KLog.i("takePhotoFile.path="+takePhotoFile.getAbsolutePath());
        }else{
            KLog.i("takePhotoFile==null");
        }
        return takePhotoFile;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KLog.i("BEGIN:::恢复状态变量");
        if (savedInstanceState != null) {
            KLog.i("取出之前保存的文件路径");
            String filePath = savedInstanceState.getString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    if(takePhotoFile==null){
                        takePhotoFile = new File(filePath);
                        KLog.i("takePhotoFile:"+takePhotoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    KLog.e("Exception:e");
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        // Nothing is saved once a delivered capture has cleared the field, so a restore then
        // leaves takePhotoFile null.
        if(takePhotoFile!=null && !TextUtils.isEmpty(takePhotoFile.getAbsolutePath())){
            KLog.i("takePhotoFile:"+takePhotoFile.getAbsolutePath());
            outState.putString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH,takePhotoFile.getAbsolutePath() );
        }
        KLog.i("END:::");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both chooser kinds; the two branches below split on whether the result carried
        // an intent.
        if (SELECT_PHOTO5 == requestCode) {
            KLog.d("SELECT_PHOTO5");
            // An intent came back, either from a picker or from a camera that returned one.
            if(data!=null){
                // 点击图片
                if (mUploadMessageForAndroid5 == null) {
                    // With no pending callback, the result is dropped and takePhotoFile is kept.
                    return;
                }
                Uri[] results = null;
                Uri originalUri = null;
                if (resultCode == Activity.RESULT_OK) {
                    originalUri = data.getData();
                    // For example, a camera that returns an intent without data falls back to the
                    // Uri of takePhotoFile, which is then cleared so it is not reused.
                    if (originalUri == null && takePhotoFile != null) {
                        originalUri = DocumentsHelper.getImgCaptureUrl(getBaseContext(), takePhotoFile);
                        takePhotoFile = null;
                    }
                }
                if (originalUri != null) {
                    KLog.i("originalUri:" + originalUri + " | path:" + DocumentsHelper.getPath(this, originalUri));
                    results = new Uri[]{originalUri};
                    mUploadMessageForAndroid5.onReceiveValue(results);
                } else {
                    // A cancel or an empty pick answers the page with an empty array.
                    results = new Uri[]{};
                    mUploadMessageForAndroid5.onReceiveValue(results);
                }
                mUploadMessageForAndroid5 = null;
            }else{
                //拍摄
                Uri originalUri = null;
                // No intent came back, as when a capture writes only to its output Uri or the
                // chooser is cancelled. A successful result with a known file gives one Uri;
                // anything else answers null.
                Uri[] results=null;
                if(resultCode == Activity.RESULT_OK && takePhotoFile!=null){
                    originalUri =DocumentsHelper.getImgCaptureUrl(getBaseContext(),takePhotoFile);
                    results= new Uri[]{originalUri};
                    takePhotoFile=null;
                }
                if(mUploadMessageForAndroid5!=null){
                    KLog.d("onReceiveValue null");
                    if(results!=null){
                        mUploadMessageForAndroid5.onReceiveValue(results);
                    }else{
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    }
                    mUploadMessageForAndroid5 = null;
                }

            }
        }else if (resultCode == Activity.RESULT_CANCELED) {
            // Runs only for other request codes: a cancel there answers any pending upload
            // callback with null and clears it.
            KLog.d("RESULT_CANCELED");
            // 点击返回 或 点击取消
            if (mUploadMessageForAndroid5 != null) {
                KLog.d("onReceiveValue null");
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Hook for subclasses, receiving only titles not found inside the page URL; the default does
     * nothing.
     */
    protected void onChromeReceivedTitle(WebView view, String title) {
    }
}
