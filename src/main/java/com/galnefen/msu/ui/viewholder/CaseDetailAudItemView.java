/*
 * Audio attachment row in the case detail list that plays the attachment's content URL through a
 * GalnefenVideoView driven by a CaseAudioController. The constructor gives the player its config
 * and controller, shows the play button and registers this class as both video listener and
 * play-button listener. All of those callbacks are empty here.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.msu.R;
import com.galnefen.msu.player.CaseAudioController;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

/**
 * 音频消息
 */
public class CaseDetailAudItemView extends CaseDetailBaseViewHolder implements
        VideoListener, CaseAudioController.OnPlayBtnClickListener{
    @BindView(R.id.player)
    GalnefenVideoView player;

    private CaseAudioController mController;
    public CaseDetailAudItemView(ViewGroup parent, CaseDetailBaseViewHolder.CaseItemOperateListener listener) {
        super(parent, R.layout.item_detail_aud_layout, listener);
        PlayerConfig config = new PlayerConfig.Builder().addToPlayerManager().build();
        player.setPlayerConfig(config);
        mController = new CaseAudioController(getContext());
        mController.setListener(this);
        mController.getPlayBtn().setVisibility(View.VISIBLE);
        player.setContainerBackVisible(false);
        player.setVideoController(mController);
        player.setVideoListener(this);
    }

    /**
     * Passes the stored duration to the controller and releases any earlier playback before
     * setting the new URL, so a recycled row does not carry over the previous clip.
     */
    @Override
    public void setData(CaseAttachmentBean data) {
        super.setData(data);
        mController.setDuration(data.getDuration());
        player.release();
        player.setUrl(data.getContent());
    }

    /**
     * Acts only while something is playing; a paused or idle player is left as it is.
     */
    @Override
    public void stopPlay() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onPlayBtnClick() {

    }
}
