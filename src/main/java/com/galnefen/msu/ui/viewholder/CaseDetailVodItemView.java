/*
 * Plays a video attachment inside a case detail list. The constructor sizes the player to 16:9
 * across the screen width less 30dp and attaches a CaseVideoController whose play button clicks
 * come back here. setData keeps the bean, sets the poster, releases any earlier playback and loads
 * the new URL. A click first asks the listener to stop other playback. It then toggles play for an
 * m3u8 address, opens a local preview when the downloaded file exists, or shows a status hint.
 * stopPlay acts only on a player that is currently playing.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.player.CaseVideoController;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

import java.io.File;

public class CaseDetailVodItemView extends CaseDetailBaseViewHolder implements View.OnClickListener, VideoListener {

    private int mWidth;
    private int mHeight;
    private GalnefenVideoView mPlayer;
    private CaseVideoController mController;
    private CaseAttachmentBean mData;

    public CaseDetailVodItemView(ViewGroup parent, CaseItemOperateListener listener) {
        super(parent, R.layout.item_detail_vod_layout, listener);
        mPlayer = itemView.findViewById(R.id.player);
        // Example: a 1080px screen at density 3 loses 90px for the 30dp margin, giving width 990
        // and height 990*9/16 = 556 after integer division.
        mWidth = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 30);
        mHeight = mWidth * 9 / 16;
        ViewGroup.LayoutParams params = mPlayer.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        mPlayer.setLayoutParams(params);
        mPlayer.setPlayerConfig(new PlayerConfig.Builder()
                .addToPlayerManager()
                .autoRotate()
                .build());
        mController = new CaseVideoController(getContext());
        mPlayer.setVideoController(mController);
        mController.getPlayBtn().setVisibility(View.VISIBLE);
        mController.getPlayBtn().setOnClickListener(this);
        mPlayer.setVideoListener(this);
    }

    @Override
    public void setData(final CaseAttachmentBean data) {
        super.setData(data);
        this.mData = data;

        mController.setIvStagePhoto(data.getPoster());
        // Releasing before setUrl stops whatever this recycled row was playing for its previous
        // bean.
        mPlayer.release();
        mPlayer.setUrl(data.getContent());
    }

    @Override
    public void onClick(View v) {
        if (mListener != null)
            mListener.stopPlay();

        // mData comes from setData, so a click must follow setData. The ".m3u8" test ignores case
        // because the content is lower-cased first.
        if (!TextUtils.isEmpty(mData.getContent()) && mData.getContent().toLowerCase().contains(".m3u8")) {
            mController.doPauseResume();
        } else {
            // 判断下载，是否存在手机，如果存在，则启动预览过程，否则显示状态信息
            if (!TextUtils.isEmpty(mData.getLocalPath()) && new File(mData.getLocalPath()).exists() && mListener != null) {
                // Preview needs a non-empty local path, an existing file and a listener; if any is
                // missing, the hint branch runs instead.
                mListener.gotoPreview(mData);
            } else {
                mController.showStatusHint("文件转码中");
            }
        }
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
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    /**
     * Does nothing for a paused or idle player; only a playing one is stopped and then released.
     */
    @Override
    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
        }
    }
}
