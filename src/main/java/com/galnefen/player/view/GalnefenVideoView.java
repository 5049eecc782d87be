/*
 * Hosts video playback inside a black FrameLayout container that holds a texture view for frames,
 * with the controller view on top. When the controller needs frames, addDisplay builds a fresh
 * texture view. Its availability callback creates the player if absent and hands it a Surface;
 * release and removeTextureAndSurface tear this down. Fullscreen moves the same container between
 * this view and the activity content view. When auto-rotation is on, it picks portrait or
 * landscape from the last reported video size. Definition switching keeps an insertion-ordered map
 * of name to URL, saves the current position under every URL and re-prepares the player.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.widget.ResizeTextureView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc : VideoView（原样式）
 */

public class GalnefenVideoView extends BaseVideoView {
    /**
     * Shared parent of the texture view and the controller; this container, not the whole view, is
     * what moves into the activity content view in fullscreen.
     */
    protected FrameLayout playerContainer;
    protected ResizeTextureView mTextureView;
    /**
     * Kept across texture view re-attachment; it is released only in addTextureView,
     * removeTextureAndSurface and release, each of which also clears it.
     */
    protected SurfaceTexture mSurfaceTexture;

    private LinkedHashMap<String, String> mDefinitionMap;
    /**
     * Key into mDefinitionMap for what is playing; switchDefinition returns early when asked for
     * this same key.
     */
    private String mCurrentDefinition;
    /**
     * Records that startFullScreen hid the system bars, so stopFullScreen restores them only once
     * and only if they were hidden here.
     */
    private boolean mWindowFlag = false;

    //视频尺寸
    private int[] videoSize = null;

    public GalnefenVideoView(Context context) {
        this(context, null);
    }

    public GalnefenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from the constructor, so the container exists before any controller or texture view
     * is added; an override must still create playerContainer.
     */
    protected void initView() {
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
    }

    public void setContainerBackVisible(boolean isBlack) {
        if(isBlack) {
            playerContainer.setBackgroundColor(Color.BLACK);
        } else {
            playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        // Attaches the texture view after the base player is set up; the surface reaches the
        // player later, from the availability callback.
        addDisplay();
    }

    @Override
    public void startPrepare(boolean reset) {
        super.startPrepare(reset);
    }

    protected void addDisplay() {
        // Without a controller, or when it reports no need for frames, no texture view is created
        // and any earlier one stays as is.
        if (mPlayerController != null && mPlayerController.needDisplayFrame()) {
            // Clears the old size so startFullScreen falls back to landscape until
            // onVideoSizeChanged reports the new video.
            videoSize = null;
            addTextureView();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mPlayerController != null) {
            mPlayerController.setPlayState(playState);
        }
    }

    @Override
    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null) {
            mPlayerController.setPlayerState(playerState);
        }
    }

    /**
     * Replaces any earlier texture view. mSurfaceTexture is released and cleared so the first availability
     * callback binds the new texture to the player.
     */
    private void addTextureView() {
        playerContainer.removeView(mTextureView);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = null;
        mTextureView = new ResizeTextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                KLog.d("onSurfaceTextureAvailable:" + width + "|" + height);
                // A texture kept from an earlier attach is put back on the view so the player
                // keeps drawing to the same buffer; the one the view offers is left unused.
                if (mSurfaceTexture != null) {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                } else {
                    // First attach: store the texture and, if there is no player yet, create it
                    // through the base initPlayer directly, skipping this class's override that
                    // would add another texture view.
                    mSurfaceTexture = surfaceTexture;
                    if (mMediaPlayer == null) {
                        GalnefenVideoView.super.initPlayer();
                    }
                    mMediaPlayer.setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                KLog.d("onSurfaceTextureSizeChanged:" + width + "|" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                KLog.d();
                // Returns false while this class still holds the texture, so the view does not
                // release it; true only once mSurfaceTexture is already null.
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the texture view behind any existing child, such as the controller.
        playerContainer.addView(mTextureView, 0, params);
    }
    /**
     * Detaches the frame surface without releasing the player; setVideoController calls it for a
     * controller that needs no frames.
     */
    public void removeTextureAndSurface() {
        if(mTextureView != null) {
            playerContainer.removeView(mTextureView);
        }
        //技巧：释放SurfaceTexture
        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
    @Override
    public void release() {
        super.release();
        KLog.d("player is release");
        // The texture is released after the base release, and clearing the field lets the next
        // addDisplay start with a fresh surface.
        playerContainer.removeView(mTextureView);
        //技巧：释放SurfaceTexture
        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    protected boolean isFullScreen;

    @Override
    public void startFullScreen() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        //自动旋转，优先根据视频尺寸比例设置显示方向
        boolean isPortrait = mPlayerConfig.mAutoRotate && videoSize != null && videoSize.length > 1 ? 
                videoSize[0] * 1.0F / videoSize[1] < 1 : false;

        if (isPortrait) {
            onOrientationPortrait(activity);
        } else {
            onOrientationLandscape(activity);
        }

        // Orientation is set and the listener enabled before the fullscreen check, so a second
        // call only re-applies rotation.
        if (mPlayerConfig.mAutoRotate) {
            orientationEventListener.enable();
        }

        if (isFullScreen) return;

        if (!mWindowFlag) {
            mWindowFlag = true;
            WindowUtil.hideStatusNavigationBar(activity);
        }
        // The container is moved, not copied: it leaves this view and fills the activity's content
        // view, keeping the texture view and controller with it.
        removeView(playerContainer);
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        vp.addView(playerContainer, params);

        isFullScreen = true;
        // 全屏状态
        setPlayerState(11);
    }

    @Override
    public void stopFullScreen() {
        if (mPlayerController == null) return;
        orientationEventListener.disable();
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        // Portrait is forced before the fullscreen check, so rotation is restored even when not in
        // fullscreen.
        onOrientationPortrait(activity);

        if (!isFullScreen) return;

        if (mWindowFlag) {
            WindowUtil.showStatusNavigationBar(activity);
            mWindowFlag = false;
        }
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        vp.removeView(playerContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
        requestFocus();

        isFullScreen = false;
        // 普通（非全屏）状态
        setPlayerState(10);
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void retry() {
        // The texture view is rebuilt before preparing, so the player gets a surface through the
        // availability callback.
        if (!checkPlayable()) return;
        addDisplay();
        startPrepare(true);
    }

    /**
     * 判断是否跳过检测（如需跳过在videoController中配置）
     */
    protected boolean ignoreCheckPlayable() {
        if (mPlayerController != null) {
            // The controller decides whether the network check is skipped; without a controller
            // the base check always runs.
            return mPlayerController.ignoreCheckNetwork();
        }
        return false;
    }

    @Override
    protected boolean checkPlayable() {
        if (!ignoreCheckPlayable()) {
            return super.checkPlayable();
        }
        return true;
    }

    public void reStart(String videoUrl) {
        if (!checkPlayable()) return;
        setUrl(videoUrl);
        // Prepares before adding the texture view, the reverse of retry; the surface still reaches
        // the player through the availability callback.
        startPrepare(true);
        addDisplay();
    }

    @Override
    public void reload() {
        if (!checkPlayable()) return;
        // Reloads the current URL in the existing player without rebuilding the display.
        mMediaPlayer.reload(mCurrentUrl);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 视频旋转角度变化
        if (what == 10001) {
            // The extra value is applied as the view rotation in degrees.
            if (mTextureView != null) mTextureView.setRotation(extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int widthPixels, int heightPixels) {
        KLog.d("onVideoSizeChanged:" + widthPixels + "|" + heightPixels);
        // Stored even without a texture view, so fullscreen orientation can use it.
        this.videoSize = new int[]{widthPixels, heightPixels};
        if (mTextureView != null) {
            setPlayState(8);
            // The scale mode is set before the size, so the view has both when it resizes.
            mTextureView.setScreenScale(mCurrentScreenScale);
            mTextureView.setVideoSize(widthPixels, heightPixels);
        }
    }
    @Override
    public int getVideoWidth() {
        return this.videoSize[0];
    }

    @Override
    public int getVideoHeight() {
        return this.videoSize[1];
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && isFullScreen) {
            // Regaining window focus while fullscreen hides the system bars again.
            WindowUtil.hideSystemBar(getContext());
        }
    }

    /**
     * 设置控制器，传null表示移除控制器
     *
     * @param controller 控制器
     */
    public void setVideoController(PlayerController controller) {
        // Removes the old controller first, even when null is passed, so at most one controller
        // sits in the container.
        playerContainer.removeView(mPlayerController);
        mPlayerController = controller;
        if (mPlayerController != null) {
            mPlayerController.setMediaPlayer(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(mPlayerController, params);
            // A controller that needs no frames also drops the current texture view and surface.
            if (!mPlayerController.needDisplayFrame()) {
                removeTextureAndSurface();
            }
        }
    }

    /**
     * 获取当前的控制器
     */
    public PlayerController getVideoController() {
        return mPlayerController;
    }

    @Override
    public Bitmap doScreenShot() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.screenShot();
        }
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return this.mDefinitionMap;
    }

    /**
     * 重新播放当前清晰度对应的地址
     */
    public void goBackPlayDefinUrl() {
        if (mDefinitionMap == null) return;
        // Restarts from the URL stored under the current definition key.
        reStart(mDefinitionMap.get(mCurrentDefinition));
    }

    @Override
    public void switchDefinition(String definit) {
        if (mDefinitionMap == null) return;
        String definUrl = mDefinitionMap.get(definit);
        if (definit.equals(mCurrentDefinition)) {
            return;
        }
        // The new URL is set before addDisplay and startPrepare so both use it.
        mCurrentUrl = definUrl;
        addDisplay();
        // Called before mCurrentPosition is saved; its return value is not used.
        getCurrentPosition();

        for (Map.Entry<String, String> entry : mDefinitionMap.entrySet()) {
            // The same position is saved under every definition URL, so whichever one is prepared
            // next can resume there.
            ProgressUtil.saveProgress(entry.getValue(), mCurrentPosition);
        }
        startPrepare(true);

        // Updated only after prepare, so during startPrepare the old definition is still current.
        mCurrentDefinition = definit;
    }

    public void setDefinitionVideos(LinkedHashMap<String, String> definMap) {
        mDefinitionMap = definMap;
        // The first entry in insertion order becomes the URL to play and the current definition.
        mCurrentUrl = getValueFromLinkedMap(definMap, 0);
        Iterator<String> keys = definMap.keySet().iterator();
        // An empty map leaves no current definition, and mCurrentUrl is null as well.
        mCurrentDefinition = keys.hasNext() ? keys.next() : null;
    }

    /**
     * Walks the keys in insertion order and returns the value at the given index, or null if the
     * index is negative or past the end; e.g. index 0 on {SD:a, HD:b} returns a.
     */
    public static String getValueFromLinkedMap(LinkedHashMap<String, String> map, int index) {
        String value = null;
        int i = 0;
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (i == index) {
                value = map.get(key);
                break;
            }
            i++;
        }
        return value;
    }

}
