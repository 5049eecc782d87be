/*
 * Video row of the edit list, with the player sized to a fixed 16:9 box and driven by a controller
 * whose play button and long press route back here. Uploading runs in two stages. When the bean
 * has no remote content yet, the video file goes through the inherited path first; then the
 * thumbnail is uploaded and its remote URL becomes the poster. Only after that is the flag set to
 * 0 and the player pointed at the content. Play clicks open a local preview for non-m3u8 content
 * and toggle pause for m3u8 streams.
 */
package com.galnefen.msu.ui.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.MediaFile;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.player.CaseVideoController;
import com.galnefen.msu.zjupload.UploadManager;
import com.galnefen.msu.zjupload.uploader.NormalResumeUploader;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

import java.io.File;

public class EditVodViewHolder extends EditAttachViewHolder implements View.OnClickListener, VideoListener {

    private GalnefenVideoView mPlayer;

    private CaseVideoController mController;

    private int mWidth;

    private int mHeight;

    public EditVodViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_vod_layout, listener);
    }

    @Override
    protected void initView() {
        super.initView();

        mPlayer = itemView.findViewById(R.id.player);

        // Example: a 1080px screen at 3x density loses 90px, giving 990px wide and 990*9/16 =
        // 556px tall.
        int screenWidth = CommonUtil.getDeviceSize(getContext()).x;
        mWidth = screenWidth - CommonUtil.dp2px(getContext(), 30.0F);
        mHeight = mWidth * 9 / 16;
        ViewGroup.LayoutParams vp = mPlayer.getLayoutParams();
        vp.width = mWidth;
        vp.height = mHeight;
        mPlayer.setLayoutParams(vp);

        PlayerConfig config = new PlayerConfig.Builder()
                .addToPlayerManager()
                .autoRotate()
                .build();
        mPlayer.setPlayerConfig(config);
        mController = new CaseVideoController(getContext());
        // Long-pressing the controller opens the same operation bar as long-pressing the row.
        mController.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickOp();
                return false;
            }
        });
        mPlayer.setVideoController(mController);
        mController.getPlayBtn().setOnClickListener(this);
        mPlayer.setVideoListener(this);
    }

    @Override
    protected View getPlayBtn() {
        return mController.getPlayBtn();
    }

    @Override
    protected CircleProgressView getLoadingView() {
        return mController.getProgressView();
    }

    @Override
    protected BImageView getFailedStateView() {
        return mController.getFailedView();
    }

    @Override
    protected void uploadAttachFile(CaseAttachmentBean data) {
        if (TextUtils.isEmpty(data.getContent())) {
            super.uploadAttachFile(data);
        } else {
            uploadVideoThum(data);
        }
    }

    private void uploadVideoThum(CaseAttachmentBean data) {
        // Uses an existing thumbnail for the local video if MediaFile finds one; otherwise it
        // extracts a frame and saves it under a timestamped name in the picture folder.
        String videoThum = MediaFile.getVideoThum(getContext(), data.getLocalPath());
        // 如果为空，则生成缩略图并保存到图片目录
        if (TextUtils.isEmpty(videoThum)) {
            Bitmap bitmap = MediaFile.createVideoThumbnail(data.getLocalPath());
            if (bitmap != null) {
                videoThum = MediaFile.saveBitmapFile(bitmap, "videoThum_" + System.currentTimeMillis() + ".jpg", AppDirectoryHelper.getDir("picFolder"));
            }
        }
        // With no thumbnail to upload, the superclass success handling runs directly and the bean
        // keeps whatever poster it had.
        if (TextUtils.isEmpty(videoThum)) {
            super.onFileUploadSuccess(data);
        } else {
            NormalResumeUploader uploader = UploadManager.getInstance().putAttachFile(videoThum, "");
            uploader.setUsercompletionHandler(new UpCompletionHandler() {
                @Override
                public void complete(String key, int eventcode, String desc) {
                    KLog.i("key:" + key + ",eventcode:" + eventcode + ",desc:" + desc);
                    // Event codes -1 through -4 count as failure and 0 as success; any other code
                    // leaves the row unchanged.
                    if (eventcode == -4 || eventcode == -3
                            || eventcode == -2 || eventcode == -1) {
                        //上传失败逻辑处理
                        onFileUploadFailed(data);

                    } else if (eventcode == 0) {
                        // The remote URL comes from the upload record for this key and the current
                        // user. If no record is found, the poster stays unset but the item is
                        // still marked as uploaded.
                        BaseFileRecordBean normalFileRecordBean = UploadManager.getInstance().getNormalFileRecordBean(key, UserData.getInstance().getUserId());
                        if (normalFileRecordBean != null) {
                            data.setPoster(normalFileRecordBean.getRemoteurl());
                            KLog.d("poster : " + data.getPoster());
                        }
                        data.setIsUpload(0);
                        // The holder may have been rebound to another bean while the upload ran,
                        // so the view is refreshed only if it still shows this one.
                        if (data == mData) {
                            showUploadSuccessView();
                        }
                    }

                }
            });

            // Progress is only logged; these callbacks do not update the row's loading view.
            UploadOptions options = new UploadOptions(new UpProgressHandler() {
                @Override
                public void progress(String key, String speed, double percent) {
                    KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key);
                }

                @Override
                public void multiProgress(String key, String speed, double percent, int mediasize) {
                    KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key + "  index:" + mediasize);
                }

                @Override
                public void submitProgress(String key, String speed) {
                }
            });
            uploader.setUserUploadOpt(options);
        }
    }

    @Override
    protected void showUploadSuccessView() {
        if (mData != null) {
            mController.setIvStagePhoto(mData.getPoster());
            // Releases the previous stream before setting the new URL, so a recycled row does not
            // keep an earlier item's video.
            mPlayer.release();
            mPlayer.setUrl(mData.getContent());
        }
        super.showUploadSuccessView();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until the item is marked as uploaded (flag 0), after first stopping other
        // playback through the listener.
        if (mData == null || mData.getIsUpload() != 0) return;
        if (mListener != null) {
            mListener.stopPlay();
        }
        // Non-m3u8 content is not played inline. If the local file still exists, the preview
        // opens; otherwise a transcoding hint is shown.
        if (!(!TextUtils.isEmpty(mData.getContent()) && mData.getContent().toLowerCase().contains(".m3u8"))) {//非m3u8视频
            if (!TextUtils.isEmpty(mData.getLocalPath()) && new File(mData.getLocalPath()).exists()
                    && mListener != null) {
                mListener.gotoPreview(mData);
                return;
            }
            mController.showStatusHint("文件转码中");
            return;
        }

        mController.doPauseResume();
    }

    @Override
    protected void onFileUploadSuccess(CaseAttachmentBean data) {
        uploadVideoThum(data);
    }

    @Override
    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
        }
    }

    @Override
    protected String getAttachType() {
        return "91";
    }

    /**
     * Playback events are registered in initView but need no handling in the edit list.
     */
    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onInfo(int positon, int dutation) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onError(int errorcode, int playpostion) {

    }
}
