/*
 * Checks that the video view manager tracks one view at a time. managedView builds views whose
 * config adds them to the manager. Starting a second view leaves the first at state 0, and the
 * manager's pause and release then act on the second.
 */
package com.galnefen.player.manager;

import static com.galnefen.player.view.GalnefenVideoViewTest.idle;
import static com.galnefen.player.view.GalnefenVideoViewTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoViewManagerTest {
    private static final String URL = "http://127.0.0.1/a.mp4";

    private GalnefenVideoView managedView(Activity activity) {
        GalnefenVideoView view = new GalnefenVideoView(activity);
        // addToPlayerManager is what puts the view under VideoViewManager.
        view.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().build());
        view.setUrl(URL);
        return view;
    }

    @Test
    public void onlyTheLastStartedViewPlaysAndItCanBePausedAndReleased() {
        media(URL, 10000);
        Activity activity = Robolectric.setupActivity(Activity.class);
        GalnefenVideoView first = managedView(activity);
        GalnefenVideoView second = managedView(activity);
        first.start();
        // Lets the first view prepare before the second starts, so the second start must stop a
        // view that is already playing.
        idle(100);
        second.start();
        idle(100);
        VideoViewManager manager = VideoViewManager.instance();
        assertEquals(0, first.getCurrentPlayState());
        assertSame(second, manager.getCurrentVideoPlayer());
        manager.pausePlay(true);
        // pausePlay(true) leaves the current view in state 4.
        assertEquals(4, second.getCurrentPlayState());
        manager.releaseVideoPlayer();
        assertEquals(0, second.getCurrentPlayState());
        // After release the view is back at 0, and the manager holds no player.
        assertNull(manager.getCurrentVideoPlayer());
    }
}
