/*
 * Extends the video view with a playlist of groups, each holding a list of play URLs and its own
 * controller. Two cursors, mModelPosition and mPlayUrlPosition, pick the URL. skipToNext advances
 * within a group and falls through to skipGroupNext, which moves to the next group; both call
 * playNext, addDisplay and startPrepare in that order. When a fullscreen exit is asked for,
 * isExitFullScreen first tries to advance and exits only when nothing is left. An optional mini
 * controller replaces group controllers while mini mode is on, and resumeVideos reattaches the
 * current group's controller with the player's present state.
 */
package com.galnefen.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.listener.ListMediaPlayerControl;

import java.util.List;

public class ListGalnefenVideoView extends GalnefenVideoView implements ListMediaPlayerControl {

    public static final String TAG = "ListGalnefenVideoView";

    protected List<VideoModel>                     mVideoModels;   //播放所有视频
    /**
     * Set by setVideos and by group changes so playNext installs the group's controller once;
     * playNext clears it after doing so.
     */
    protected boolean                              isReplaceController = false;
    private   PlayerController                     mMiniController;

    /**
     * The skip methods undo their increment on failure, so both cursors stay on the entry last
     * chosen.
     */
    protected int               mModelPosition = 0;     //正在播放的视频组
    protected int               mPlayUrlPosition = 0;   //正在播放的视频在playUrl中的位置
    /**
     * When false, isExitFullScreen neither exits nor advances.
     */
    private   boolean           isAllowExitFullScreen = true; // 是否允许退出全屏
    /**
     * Set by setMiniController and cleared by resumeVideos; also reported as the float style.
     */
    private   boolean           mIsMini = false;

    public ListGalnefenVideoView(Context context) {
        super(context);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 浮窗模式
    @Override
    protected boolean isFloatStyle() {
        return mIsMini;
    }

    // 当前视频播放完成
    @Override
    public void onCompletion() {
        super.onCompletion();
        KLog.d(TAG, "播放完成");
    }

    @Override
    protected boolean isExitFullScreen() {
        if (isAllowExitFullScreen) {
            // Exits only when no next URL could be played; a successful skip keeps fullscreen.
            return !skipToNext();
        }
        return false;
    }

    public void setAllowExitFullScreen(boolean allowExitFullScreen) {
        isAllowExitFullScreen = allowExitFullScreen;
    }

    private void playNext() {
        KLog.d(TAG, "ModelPosition : " + mModelPosition + "  PlayUrlPosition :" + mPlayUrlPosition);
        // Only sets mCurrentUrl and the controller; callers add the display and prepare
        // afterwards.
        VideoModel videoModel = mVideoModels.get(mModelPosition);
        List<String> playUrlList = videoModel != null ? videoModel.getPlayUrlList() : null;
        if (videoModel != null && playUrlList != null && playUrlList.size() > 0) {
            mCurrentUrl = playUrlList.get(mPlayUrlPosition);
            // In mini mode the mini controller is reinstalled for every item, and
            // isReplaceController is left set rather than cleared.
            if (mMiniController != null && mIsMini) {
                setVideoController(mMiniController);
            } else {
                if (isReplaceController) {
                    isReplaceController = false;
                    setVideoController(videoModel.controller);
                }
            }
            // The countdown starts for an ad controller even when the mini controller is shown
            // instead.
            if (videoModel.controller instanceof AdController) {
                ((AdController) videoModel.controller).startCountdown();
            }
        }
    }

    /**
     * 设置唤醒小窗模式，非必须，需要调用设置
     */
    public void setMiniController(PlayerController miniController) {
        mMiniController = miniController;
        // Installs the mini controller at once and turns on mini mode, which playNext then
        // follows.
        setVideoController(mMiniController);
        mIsMini = true;
    }

    /**
     * 设置将要播放的视频列表
     */ 
    public void setVideos(List<VideoModel> videoModes) {
        mVideoModels = videoModes;
        // Both cursors go back to the start; with a null or empty list nothing plays and
        // mCurrentUrl is unchanged.
        mModelPosition = 0;
        mPlayUrlPosition = 0;
        isReplaceController = true;
        if (videoModes != null && videoModes.size() > 0) {
            playNext();
        }
    }

    public void resumeVideos(List<VideoModel> videoModels) {
        // Ignored when the list cannot reach the current group index, keeping the old list and
        // cursors.
        if (videoModels == null || videoModels.size() <= mModelPosition) {
            return;
        }
        mVideoModels = videoModels;
        mIsMini = false;
        //设置controller
        VideoModel videoModel = mVideoModels.get(mModelPosition);
        if (videoModel != null) {
            // The current states are pushed to the group controller before it is attached, so it
            // shows them right away.
            int state = getCurrentPlayState();
            KLog.d("getCurrentPlayState : " + state);
            // 暂停状态
            if (state == 4
                    && mVideoListener != null){
                mVideoListener.onVideoPaused();
            }

            //设置controller显示状态
            videoModel.controller.setPlayState(state);
            //设置播放器全屏状态
            videoModel.controller.setPlayerState(getCurrentPlayerState());
            //将controller添加到播放器
            setVideoController(videoModel.controller);
            //添加播放器视图
            addDisplay();
        }
    }

    public void updateVideos(List<VideoModel> models) {
        // Replaces the list without moving the cursors or touching the controller.
        mVideoModels = models;
    }

    @Override
    public boolean skipGroupNext() {
        KLog.d(TAG, "播放下一组视频视频");
        mModelPosition++;
        if (mVideoModels != null && mVideoModels.size() > 0) {
            if (mModelPosition >= mVideoModels.size()) {
                // Past the last group: step back and put the URL cursor on that group's last URL,
                // so isLastPlayUrl returns true; e.g. three groups, the last with 2 URLs, the
                // group cursor goes 2→3→2, the URL cursor becomes 1 and false is returned.
                mModelPosition--;
                VideoModel videoModel = mVideoModels.get(mModelPosition);
                if (videoModel != null && videoModel.getPlayUrlList() != null && videoModel.getPlayUrlList().size() > 0) {
                    mPlayUrlPosition = videoModel.getPlayUrlList().size() - 1;
                    KLog.d(" ModelPosition : 第 " + mModelPosition + " 组, PlayUrlPosition : 第 " + mPlayUrlPosition + " 条");
                }
                return false;
            }
            mPlayUrlPosition = 0;
            isReplaceController = true;
            playNext();
            addDisplay();
            startPrepare(true);
            return true;
        }
        // A null or empty list undoes the increment and reports no skip.
        mModelPosition--;
        return false;
    }

    @Override
    public boolean skipToNext() {
        KLog.d(TAG, "播放下一条视频");
        if (mVideoModels != null && mVideoModels.size() > mModelPosition) {
            List<String> mPlayUrlList = mVideoModels.get(mModelPosition).getPlayUrlList();
            // e.g. 3 URLs at position 2: it becomes 3, which is not below 3, so the call moves on
            // to the next group.
            mPlayUrlPosition++;
            if (mPlayUrlList != null && mPlayUrlList.size() > 0) {
                if (mPlayUrlPosition < mPlayUrlList.size()) {
                    playNext();
                    addDisplay();
                    startPrepare(true);
                    return true;
                } else if (mPlayUrlPosition >= mPlayUrlList.size()) {
                    return skipGroupNext();
                }
            }
            // A group with no URLs leaves the URL cursor unchanged and reports false without
            // trying the next group.
            mPlayUrlPosition--;
            return false;
        }
        return false;
    }

    @Override
    public boolean isGroupLastPlayUrl() {
        if (mVideoModels != null && mVideoModels.size() > 0) {
            List<String> mPlayUrlList = mVideoModels.get(mModelPosition).getPlayUrlList();
            if (mPlayUrlList != null && mPlayUrlList.size() > 0) {
                return mPlayUrlPosition == mPlayUrlList.size() - 1;
            }
        }
        // A null or empty list, or a group without URLs, counts as the last URL.
        return true;
    }

    @Override
    public boolean isLastPlayUrl() {
        if (mVideoModels != null && mVideoModels.size() > 0) {
            // Only the last group can hold the last URL; earlier groups return false.
            if (mModelPosition == mVideoModels.size() - 1) {
                return isGroupLastPlayUrl();
            }
            return false;
        }
        return true;
    }

}
