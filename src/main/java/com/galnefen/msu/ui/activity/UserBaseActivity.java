/*
 * Shows the user's avatar and a header background on subclass screens and lets the user replace
 * either by camera or gallery. A click sets modifyType, a bottom menu leads through a permission
 * request to the camera or picker, and onActivityResult passes the image to ClipPictureActivity
 * for cropping. When cropping returns, a background is shown at once and its path stored through
 * SPUtil under "bg". An avatar goes through the handler to a CDN upload and then a server request,
 * and only that request's response updates the cached avatar URL and reloads the icon. The source
 * file paths and modifyType go through the saved instance state so a result that arrives after
 * recreation can still be handled.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.BottomButtonMenu;
import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.topic.component.SyncUploadWithProgressUIManager;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout and the two view ids; the rest of the flow is driven by the click
 * listeners installed in initHeadView.
 */
public abstract class UserBaseActivity extends BaseActivity {
    // 图片结果码
    private static final int ACTIVITY_REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code used when starting ClipPictureActivity; its OK result is treated as the
     * finished crop and leads to saveLocalFile.
     */
    private static final int ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA = 3;
    /**
     * Request code for the gallery picker started in doChooseByLocal.
     */
    private static final int ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT = 4;

    /**
     * Used both as the handler message that starts the avatar upload and as the request id given
     * to the HTTP queue, which onSucceed checks through its what argument.
     */
    protected static final int UPDATE_HEAD_ICON = 8208;

    // 头像的修改类型
    protected static final String TYPE_HEAD_ICON = "type_head_icon";
    // 背景图的修改类型
    protected static final String TYPE_BACK_GROUD = "type_back_ground";
    // 修改类型关键词
    public static final String KEY_MODIFY_TYPE = "key_modify_type";
    // 头像原图文件绝对路径
    public static final String KEY_HEAD_FILE_ORIGINAL_PATH = "key_head_file_original_path";
    // 背景图原图文件绝对路径
    public static final String KEY_BG_FILE_ORIGINAL_ABSOLUTELY = "key_bg_file_original_path";
    // 裁剪后的头像文件名
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.png";
    // 裁剪后的背景图文件名
    public static final String CROPPED_BG_FILE = "cropped_bg.jpg";

    // 裁剪后的头像文件
    private File croppedIconFile = null;
    /**
     * Set to the CDN URL when the upload completes and read in onSucceed to build the cached
     * avatar value; updateHeadIcon declares a local of the same name and does not read this field.
     */
    private String headUrl = "";
    // 裁剪后的背景图文件
    private File croppedBgFile = null;
    // 拍照拍下来的原始图像文件
    protected File headIconFile;
    // 拍照拍下来的原始背景图文件
    protected File bgFile;
    // 头像控件
    protected RoundCornerImageView headIcon;
    // 背景图控件
    protected View headBgView;

    // 修改头像或背景的类型
    protected String modifyType;

    /**
     * A resource id of zero or less from getHeadIconRes or getHeadBgRes makes initHeadView skip
     * that view, so a subclass without one of them can return 0.
     */
    protected abstract int getContentViewRes();
    protected abstract int getHeadIconRes();
    protected abstract int getHeadBgRes();
    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        // setContentView must come first so findViewById can find the views, and initHeadView runs
        // before initView so subclasses can already use headIcon and headBgView.
        initHeadView();
        initView();
        KLog.i("END:::");
    }

    /**
     * Restores what onSaveInstanceState wrote, so that a camera or crop result delivered after the
     * activity was recreated still finds the captured file and knows whether the avatar or the
     * background is being edited.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KLog.i("BEGIN:::恢复状态变量");
        if (null != savedInstanceState) {

            // 取出之前保存的文件路径
            KLog.i("取出之前保存的文件路径");
            String headPath = savedInstanceState.getString(KEY_HEAD_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(headPath)) {
                KLog.i();
                try {
                    // An existing headIconFile is kept; only a null one is rebuilt from the saved
                    // path, while bgFile below is replaced whenever a path was saved.
                    if (null == headIconFile) {
                        headIconFile = new File(headPath);
                        if (null == headIconFile) {
                            KLog.i("headIconFile==null");
                        } else {
                            KLog.i("headIconFile:" + headIconFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    KLog.e("Exception:e");
                }
            }

            String bgPath = savedInstanceState.getString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY);
            if (!TextUtils.isEmpty(bgPath)) {
                bgFile = new File(bgPath);
            }

            // A missing or empty type leaves modifyType unchanged.
            String type = savedInstanceState.getString(KEY_MODIFY_TYPE);
            if (!TextUtils.isEmpty(type)) {
                modifyType = type;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        // Only non-null values are written; a missing key reads back as null on restore and is
        // skipped there.
        if (null != headIconFile && !TextUtils.isEmpty(headIconFile.getAbsolutePath())) {
            KLog.i("headiconFile:" + headIconFile.getAbsolutePath());
            outState.putString(KEY_HEAD_FILE_ORIGINAL_PATH, headIconFile.getAbsolutePath());
        }

        if (null != bgFile && !TextUtils.isEmpty(bgFile.getAbsolutePath())) {
            KLog.i("bgFile:" + bgFile.getAbsolutePath());
            outState.putString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY, bgFile.getAbsolutePath());
        }

        if (null != modifyType) {
            KLog.i("modifyType=" + modifyType);
            outState.putString(KEY_MODIFY_TYPE, modifyType);
        }
        KLog.i("END:::");
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void initImmersionBarDefault() {
        ImmersionBar.with(this)
                .init();
    }

    protected void initHeadView() {
        if (getHeadIconRes() > 0) {
            headIcon = findViewById(getHeadIconRes());
            headIcon.setOnClickListener(headIconListener);
            headIcon.setRound(getHeadIconHeight() / 2);
            updateHeadIcon();
        }

        if (getHeadBgRes() > 0) {
            headBgView = findViewById(getHeadBgRes());
            headBgView.setOnClickListener(headBgListener);
            setImmersionTitle(headBgView);
            // The path is the one saveLocalFile stored; no path, or a path whose file no longer
            // exists, falls back to the bundled me_bg drawable.
            String bgUrl = (String) SPUtil.get(this, "bg", "");
            KLog.i("加载背景图片：bgUrl=" + bgUrl);

            Object model = !TextUtils.isEmpty(bgUrl) && new File(bgUrl).exists() ? bgUrl : R.drawable.me_bg;

            // The signature from the file's last-modified time gives a new cache key whenever the
            // cropped background is rewritten under its fixed name, so Glide does not serve the
            // older disk-cached image for the same path.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.me_bg)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(new ObjectKey(new File(bgUrl).lastModified() + ""));
            // The drawable is applied by hand in onResourceReady because it becomes the view's
            // background rather than an ImageView's content; submit() only starts the load, and
            // returning false leaves Glide's normal handling in place.
            Glide.with(this).load(model)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // When BImageView.GRAY_FLAG is on, mutate() gives this drawable its
                            // own state so the zero-saturation filter, which renders it in
                            // grayscale, does not alter other users of the same drawable.
                            if (BImageView.GRAY_FLAG) {
                                resource.mutate();
                                ColorMatrix matrix = new ColorMatrix();
                                matrix.setSaturation(0f);
                                resource.setColorFilter(new ColorMatrixColorFilter(matrix));
                            }
                            headBgView.setBackground(resource);
                            return false;
                        }
                    }).submit();
        }
    }

    private void updateHeadIcon() {
        // Reads the avatar URL cached under KEY_AVATAR_AUTO; after an upload this value carries a
        // timestamp query added in onSucceed, so the string passed to getResizedWidthImgUrl
        // differs from the previous one.
        String headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "");
        KLog.i("加载头像：headUrl=" + headUrl);
        int size = getHeadIconHeight();

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_user_default) //图片加载出来前，显示的图片
                .error(R.drawable.ic_user_default) //图片加载失败后，显示的图片
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).load(ImageProcessHelper.getResizedWidthImgUrl(headUrl, size))
                .apply(requestOptions)
                .into(headIcon);
    }

    /**
     * Pixel size of R.dimen.me_icon_size; it sets both the value passed to setRound (half of it)
     * and the size requested for the avatar image, and subclasses may override it.
     */
    protected int getHeadIconHeight() {
        return getResources().getDimensionPixelSize(R.dimen.me_icon_size);
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.i();
        switch (msg.what) {
            // Posted by saveLocalFile after an avatar crop; every other message only logs.
            case UPDATE_HEAD_ICON:
                KLog.i("调用上传头像接口");
                uploadHeadIconFile();
                break;
            default:
                KLog.i("点击修改用户资料");
                break;
        }
    }

    /**
     * @Title: initBackGround
     * @Description: 初始化背景图文件
     */
    private void initBackGround() {
        KLog.i("BEGIN:::");
        // Each call builds a new timestamped name in the directory AppDirectoryHelper returns for
        // DIRECTORY_PICTURES and bgFolder, so repeated captures do not overwrite one another; on
        // an exception bgFile keeps its previous value.
        try {
            bgFile = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "bgFolder"),
                    "bg_photo" + System.currentTimeMillis() + ".jpg");
            KLog.i("bgFile.path=" + bgFile.getAbsolutePath());
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
    }

    /**
     * @Title: initHeadIconFile
     * @Description: 初始化头像文件
     */
    private void initHeadIconFile() {
        KLog.i("BEGIN:::");
        // Same scheme as initBackGround but in the headIcon folder; the null check below only
        // logs.
        try {
            headIconFile = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "headIcon"),
                    "head_photo" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
        if (null != headIconFile)
            KLog.i("headIconFile.path=" + headIconFile.getAbsolutePath());
        else
            KLog.i("headIconFile==null");
    }

    /**
     * @Title: getPicFromCapture
     * 从摄像头中获取图片，保存到本地文件
     */
    private void getPicFromCapture() {
        // Camera and both storage permissions must be granted before the capture intent is built;
        // a refusal shows a toast and nothing else happens.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doGetPicFromCapture();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(UserBaseActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doGetPicFromCapture() {
        KLog.i("BEGIN:::");
        // Without mounted external storage no target file is prepared and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // A fresh target file is made before launch and its URI from DocumentsHelper goes in
            // EXTRA_OUTPUT, so the camera writes the full image there and onActivityResult later
            // crops that same file instead of reading the intent data.
            if (typeIsHeadIcon()) {
                initHeadIconFile();
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), headIconFile));
            } else {
                initBackGround();
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), bgFile));
            }
            DocumentsHelper.addUriPermission(getImageByCamera);
            startActivityForResult(getImageByCamera, ACTIVITY_REQUEST_TAKE_PHOTO);

        } else {
            CommonUtil.showToast(getString(R.string.check_sd_card));
            KLog.i("Toast:没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    /**
     * @Description:弹出编辑页面底部操作菜单
     */
    private void popModifidPicDialog() {
        // The first button captures with the camera and the second picks from the gallery; both
        // act on the modifyType that the clicked view's listener set before opening this menu.
        BottomButtonMenu menu = new BottomButtonMenu(this);
        menu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked() {
                if (typeIsHeadIcon()) {
                    KLog.i("拍照 -- 修改头像");
                } else {
                    KLog.i("拍照 -- 修改背景");
                }
                getPicFromCapture();
            }

        }, getString(R.string.bottom_menu_take_photo));

        menu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked() {
                chooseByLocal();
            }

        }, getString(R.string.bottom_menu_pick_photo));
        menu.show();
        KLog.i("修改资料页面：显示修改头像/背景列表");
    }

    /**
     * @Title: chooseByLocal
     * 从图库中获取图片，保存到本地文件
     */
    private void chooseByLocal() {
        // The gallery only needs the two storage permissions, not the camera.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooseByLocal();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(UserBaseActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doChooseByLocal() {
        // The picker's result arrives later through onActivityResult, which crops the picked
        // file's own path; the headIconFile or bgFile made below is not read on this path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT);
        if (typeIsHeadIcon()) {
            KLog.i("从图库中选择图片 -- 修改头像");
            initHeadIconFile();
        } else {
            KLog.i("从图库中选择图片 -- 修改背景");
            initBackGround();
        }
    }

    /**
     * @Title: typeIsHeadIcon
     * @Description: 修改的类型是否是头像
     */
    public boolean typeIsHeadIcon() {
        // Any modifyType other than TYPE_HEAD_ICON, including null, is treated as a background
        // edit.
        return TYPE_HEAD_ICON.equals(modifyType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, picker or crop, are ignored,
        // and any exception while handling a result is only logged.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT) {
                    KLog.i("相册返回");

                    // The cropped-output file is prepared before cropping because doCropPhoto
                    // passes its path to ClipPictureActivity.
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                    } else {
                        initCroppedBg();
                    }

                    Uri originalUri = data.getData();
                    String filePath = "";
                    if (originalUri != null) {
                        filePath = DocumentsHelper.getPath(this, originalUri);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                            filePath = filePath.replace("file://", "");
                            try {
                                filePath = URLDecoder.decode(filePath, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // An empty path means neither route produced one; the user sees a toast and no
                    // crop starts.
                    if (TextUtils.isEmpty(filePath)) {
                        Toast.makeText(this, "取图失败", Toast.LENGTH_SHORT).show();
                        KLog.i("取图失败");
                    } else {
                        KLog.i("filePath=" + filePath + "|filesize=" + new File(filePath).length());
                        doCropPhoto(new File(filePath));
                    }

                } else if (requestCode == ACTIVITY_REQUEST_TAKE_PHOTO) {
                    KLog.i("拍照返回");

                    // The camera wrote to the file prepared in doGetPicFromCapture, or restored in
                    // onRestoreInstanceState after recreation, so that file is what gets cropped.
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                        if (null == headIconFile) {
                            KLog.i("headIconFIle==null");
                        } else {
                            KLog.i("头像源文件：" + headIconFile.getAbsolutePath());
                        }
                        doCropPhoto(headIconFile);
                    } else {
                        initCroppedBg();
                        doCropPhoto(bgFile);
                    }

                } else if (requestCode == ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA) {
                    // Crop finished: the result is already in croppedIconFile or croppedBgFile.
                    saveLocalFile();
                }
            } catch (Exception e) {
                KLog.e("修改头像失败", e);
            }
        }
    }

    /**
     * @Title: initCroppedIcon
     * @Description: 初始化裁剪之后的头像文件
     */
    private void initCroppedIcon() {
        KLog.i("BEGIN:::");
        // The cropped avatar always uses the same fixed name in the headIcon folder; a previous
        // crop held by this instance is deleted first, while a null field, as after recreation,
        // deletes nothing.
        if (null != croppedIconFile) {
            if (croppedIconFile.exists()) {
                croppedIconFile.delete();
            }
        }
        croppedIconFile = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "headIcon"), CROPPED_ICON_FILE);
    }

    /**
     * @Title: initCroppedBg
     * @Description: 初始化裁剪之后的背景图文件
     */
    private void initCroppedBg() {
        KLog.i("BEGIN:::");
        // Unlike the avatar, the previous cropped background is kept when its path equals the one
        // stored under "bg", because that file is what initHeadView loads as the current
        // background.
        if (null != croppedBgFile && !croppedBgFile.getAbsolutePath().equals(SPUtil.get(this, "bg", ""))) {
            if (croppedBgFile.exists()) {
                croppedBgFile.delete();
            }
        }
        croppedBgFile = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "bgFolder"),
                CROPPED_BG_FILE);
    }

    /**
     * @param f 待裁剪的图片文件
     * @Title: doCropPhoto
     * @Description: 对图片进行裁剪
     */
    protected void doCropPhoto(File f) {

        // A null file is only logged; getAbsolutePath then throws, which lands in the catch below
        // and shows the clipping-failure toast.
        if (null == f)
            KLog.i("f==null");
        try {
            KLog.i("启动ClipPictureActivity去剪辑这个照片");
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("image_path_original", f.getAbsolutePath());
            int deviceWidth = CommonUtil.getDeviceSize(this).x;
            // The avatar is cropped and saved as a fixed 480 by 480 image.
            if (typeIsHeadIcon()) {
                intent.putExtra("clip_width", 480);
                intent.putExtra("clip_height", 480);
                intent.putExtra("saved_width", 480);
                intent.putExtra("saved_height", 480);
                intent.putExtra("image_path_after_crop", croppedIconFile.getAbsolutePath());

            } else {
                int picWidth = 0;
                int clipPathWidth;
                int clipPathHeight;
                int savedImgWidth = 0;
                int savedImgHeight;

                // The frame is the screen width less 50 px, and its height is dp2px(203) scaled by
                // clipPathWidth/deviceWidth, keeping the ratio of a full-width frame 203 dp tall.
                // For example, with a 1080 px screen and dp2px returning 609, the width is 1030
                // and the height is (int)(609 / (1080 / 1030.0)) = 580; the saved image uses the
                // same size.
                picWidth = deviceWidth;
                clipPathWidth = deviceWidth - 50;
                clipPathHeight = (int) (CommonUtil.dp2px(this, 203.0F)
                        / (picWidth * 1.0 / clipPathWidth));
                savedImgWidth = clipPathWidth;
                savedImgHeight = clipPathHeight;

                KLog.i("背景裁剪框宽高：width=" + clipPathWidth + "|height=" + clipPathHeight);
                intent.putExtra("clip_width", clipPathWidth);
                intent.putExtra("clip_height", clipPathHeight);
                intent.putExtra("saved_width", savedImgWidth);
                intent.putExtra("saved_height", savedImgHeight);
                intent.putExtra("image_path_after_crop", croppedBgFile.getAbsolutePath());
            }
            // ClipPictureActivity writes to image_path_after_crop, and its OK result returns under
            // request code 3.
            startActivityForResult(intent, ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.clipping_photos_failure),
                    Toast.LENGTH_SHORT).show();
            KLog.e("Toast:剪辑图片失败", e);
        }
    }

    /**
     * @Title: saveLocalFile
     * @Description: 头像则上传，背景图则显示并将路径保存到本地
     */
    public void saveLocalFile() {
        // An avatar is not shown from the local file here; the handler message starts the upload,
        // and the icon only changes after the server accepts the new URL.
        if (typeIsHeadIcon()) {
            mHandler.sendEmptyMessage(UPDATE_HEAD_ICON);
        } else {

            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.me_bg)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(new ObjectKey(croppedBgFile.lastModified() + ""));
            Glide.with(this).load(croppedBgFile.getAbsolutePath())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (BImageView.GRAY_FLAG) {
                                resource.mutate();
                                ColorMatrix matrix = new ColorMatrix();
                                matrix.setSaturation(0f);
                                resource.setColorFilter(new ColorMatrixColorFilter(matrix));
                            }
                            headBgView.setBackground(resource);
                            return false;
                        }
                    }).submit();
            // The path is stored as soon as the load is submitted, not after it succeeds, so the
            // next initHeadView loads this file if it still exists.
            SPUtil.put(this, "bg", croppedBgFile.getAbsolutePath());
        }
    }

    /**
     * @Title: updateUserPhotoToService
     * @Description: 调用服务器更新头像地址
     */
    private void updateUserPhotoToService(String url) {
        String oauthToken = UserData.getInstance().getOauthToken();
        // The token, the fixed terminalType of android and the CDN URL are added as request
        // parameters, and UPDATE_HEAD_ICON becomes the what value passed to each callback of
        // listener.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpdateUserPhotoUrlRequest();

        List<NameValuePair> nv = new ArrayList<>();
        nv.add(new NameValuePair("oauth_token", oauthToken));
        nv.add(new NameValuePair("terminalType", "android"));
        nv.add(new NameValuePair("userPhoto", url));

        HttpRequestManager.addRequestParams(request, nv);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_ICON, request, listener);
    }

    /**
     * Shared listener for the avatar URL request: onStart shows a waiting dialog that onFinish
     * dismisses.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
            showWaitingDlg("正在上传头像");
            mHandler.sendEmptyMessage(65286);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("http request succeed:" + what + "|response=" + response);
            BaseRespBean respBean = response.get();
            // A response without a body ends handling with no toast.
            if (null == respBean) {
                return;
            }
            KLog.i("respBean.getState()=" + respBean.getState());

            // An invalid token closes this activity before any result is handled.
            if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                KLog.d("token失效");
                finish();
                return;
            }

            if (what == UPDATE_HEAD_ICON) {
                KLog.i("修改头像返回");

                // State 71000 is accepted as well as isSuccess().
                if (respBean.isSuccess() || 71000 == respBean.getState()) {
                    KLog.i("修改头像  success，修改本地缓存");
                    ToastUtil.showToast("上传成功");
                    // Stores the CDN URL with a millisecond timestamp query appended, so
                    // updateHeadIcon, which reads this key, gets a changed string after each
                    // upload; headUrl must already hold the URL set in onComplete.
                    UserData.getInstance().saveUserInfo("KEY_AVATAR_AUTO", headUrl + "?" + System.currentTimeMillis());
                    updateHeadIcon();
                    //调用加积分接口
                    CreditsTaskHelper.doTask(TaskType.upload_head);
                } else {
                    // The server's message is shown when present, otherwise a fixed failure text.
                    ToastUtil.showToast(
                            TextUtils.isEmpty(respBean.getMessage()) ? "修改头像失败" : respBean.getMessage());
                    KLog.i("修改头像 failed");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are passed to HttpResponseHandler with the application context.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);

        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
            dismissWaitingDlg();
        }
    };

    /**
     * @Title: uploadHeadIconFile
     * @Description: 上传头像文件
     */
    public void uploadHeadIconFile() {
        //上传到CDN
        uploadHeadFileToCDN();
    }

    /**
     * 上传到CDN服务器
     */
    private void uploadHeadFileToCDN(){
        List<String> list = new ArrayList<>();
        // The upload always sends the fixed cropped avatar path; croppedIconFile is not in the
        // saved state, so after recreation it is null and initCroppedIcon rebuilds the same path
        // without deleting anything.
        if (null == croppedIconFile) {
            initCroppedIcon();
        }
        list.add(croppedIconFile.getAbsolutePath());
        SyncUploadWithProgressUIManager uploadWithProgressUIManager = new SyncUploadWithProgressUIManager(this);
        uploadWithProgressUIManager.startUpload(list, true, new SyncUploadWithProgressUIManager.ResultCallBack() {
            @Override
            public void onFail(int index, String errorMsg) {
                // index is zero-based, so the message counts from 1.
                ToastUtil.showToast("上传第" + (index + 1) + "个文件出错：" + errorMsg);
            }

            @Override
            public void onComplete() {
                // Only the first result URL is used since a single file was uploaded; a missing or
                // empty list shows a toast and the server is not called.
                String picUrl = "";
                if (uploadWithProgressUIManager.getResultUrlList() != null
                        && uploadWithProgressUIManager.getResultUrlList().size() > 0) {
                    picUrl = uploadWithProgressUIManager.getResultUrlList().get(0);
                }
                if (!TextUtils.isEmpty(picUrl)) {
                    // headUrl is set before the request so onSucceed can cache the URL.
                    headUrl = picUrl;
                    updateUserPhotoToService(picUrl);
                } else {
                    ToastUtil.showToast("图片地址获取失败！");
                }
            }

            @Override
            public void onSuccess(int which) {

            }

            @Override
            public void onError(int errorCode) {
                // Only negative error codes are shown to the user.
                if (errorCode < 0) {
                    ToastUtil.showToast("上传出错：" + errorCode);
                }
            }
        });
    }

    /**
     * 编辑头像监听
     */
    protected View.OnClickListener headIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KLog.i("点击修改头像");
            // Marks the pending edit as the avatar before opening the menu; capture, cropping and
            // saving all branch on this value.
            modifyType = TYPE_HEAD_ICON;
            popModifidPicDialog();
        }
    };

    /**
     * 编辑背景监听
     */
    private View.OnClickListener headBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KLog.i("点击修改背景");
            // Marks the pending edit as the background, so capture, cropping and saving take the
            // background branches.
            modifyType = TYPE_BACK_GROUD;
            popModifidPicDialog();
        }
    };

}
