/*
 * Binds an audio attachment row on top of the shared upload behaviour. initView builds the player
 * and controller, and the controller's play button, progress view and failed view are the views
 * the base class toggles for upload state. setData runs the base upload logic, then points the
 * player at the attachment's content. The VideoListener callbacks and the play button click hook
 * do nothing.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.msu.R;
import com.galnefen.msu.player.CaseAudioController;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

/**
 * Audio attachment row. It plays the attachment's content URL through GalnefenVideoView with a
 * CaseAudioController overlay.
 */
public class EditAudViewHolder extends EditAttachViewHolder implements VideoListener, CaseAudioController.OnPlayBtnClickListener {

	private GalnefenVideoView mPlayer;
	private CaseAudioController mController;

	public EditAudViewHolder(ViewGroup parent, OnItemOperateListener listener) {
		super(parent, R.layout.item_edit_aud_layout, listener);
	}

	@Override
	protected void initView() {
		super.initView();

		mPlayer = (GalnefenVideoView) itemView.findViewById(R.id.player);
		// The config is built with addToPlayerManager and applied before the controller is
		// attached.
		PlayerConfig playerConfig = new PlayerConfig.Builder().addToPlayerManager().build();
		mPlayer.setPlayerConfig(playerConfig);

		mController = new CaseAudioController(getContext());
		mController.setListener(this);
		mController.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				onLongClickOp();
				// Returning false leaves the long click unconsumed after the long-press operation
				// has run.
				return false;
			}
		});
		mPlayer.setContainerBackVisible(false);
		mPlayer.setVideoController(mController);
		mPlayer.setVideoListener(this);
	}

	@Override
	public void setData(CaseAttachmentBean data) {
		super.setData(data);

		// release comes before setUrl so that a rebound holder drops the previous attachment's
		// source before taking the new URL.
		mController.setDuration(data.getDuration());
		mPlayer.release();
		mPlayer.setUrl(data.getContent());
	}

	@Override
	public void stopPlay() {
		// Only a playing player is stopped and released. An idle or paused player is left as it
		// is.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.release();
		}
	}

	@Override
	public void startPlay() {
		if(mPlayer != null){
			mPlayer.start();
		}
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
	protected void onItemClick() {
		super.onItemClick();
		// After the base handling, a tap on this row is also reported to the listener as an empty
		// click.
		if (mListener != null) {
			mListener.onEmptyClick();
		}
	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onVideoPaused() {

	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(int what, int code) {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onInfo(int what, int extra) {

	}

	@Override
	public void onPlayBtnClick() {

	}

	@Override
	protected String getAttachType() {
		return "92";
	}
}
