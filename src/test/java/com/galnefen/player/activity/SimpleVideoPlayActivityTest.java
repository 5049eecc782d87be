/*
 * Checks that the simple player activity plays the URL passed in its intent. The URL is registered
 * with the media player shadow first, and the main looper is advanced so playback can start; the
 * manager's current player is then checked.
 */
package com.galnefen.player.activity;

import static com.galnefen.player.view.GalnefenVideoViewTest.idle;
import static com.galnefen.player.view.GalnefenVideoViewTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.BaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleVideoPlayActivityTest {
    /**
     * A local address that is never fetched; the media player shadow answers for it once it is
     * registered.
     */
    private static final String URL = "http://127.0.0.1/a.mp4";

    @Test
    public void playsTheUrlItIsOpenedWith() {
        // Registers the URL as a 10 second file, since the shadow player only knows registered
        // sources.
        media(URL, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleVideoPlayActivity.class)
                .putExtra("galnefen.video.url", URL)
                .putExtra("galnefen.cover.imgurl", "http://127.0.0.1/cover.jpg");
        Robolectric.buildActivity(SimpleVideoPlayActivity.class, intent).setup();
        // Runs one second of main-looper time so the player can prepare and start.
        idle(1000);
        BaseVideoView player = VideoViewManager.instance().getCurrentVideoPlayer();
        assertEquals(URL, player.getPlayUrl());
        assertTrue(player.isPlaying());
    }
}
