/*
 * Plays one video full screen in a GalnefenVideoView built in code, with a controller whose more
 * button is hidden and whose back button acts like the system back. Playback starts at the end of
 * onCreate once config, controller and URL are set, and the lifecycle methods pass resume, pause
 * and release on to the view.
 */
package com.galnefen.player.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

/**
 * Plays the video of the extra "galnefen.video.url" on a page of its own, showing the extra
 * "galnefen.cover.imgurl" until it plays.
 */
public class SimpleVideoPlayActivity extends Activity {
    private GalnefenVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = new GalnefenVideoView(this);
        setContentView(mVideoView);
        GalnefenVideoController controller = new GalnefenVideoController(this);
        controller.setMoreVisibility(false);
        controller.setIvStagePhoto(getIntent().getStringExtra("galnefen.cover.imgurl"));
        controller.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                // Going through onBackPressed gives the video view the first chance to handle back
                // before the activity closes.
                onBackPressed();
            }

            @Override
            public void more() {
            }
        });
        mVideoView.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().autoRotate().build());
        mVideoView.setVideoController(controller);
        mVideoView.setUrl(getIntent().getStringExtra("galnefen.video.url"));
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause(false);
    }

    @Override
    protected void onDestroy() {
        mVideoView.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The view handles back first; the activity closes only when the view returns false.
        if (!mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
