/*
 * Checks that a list video view given an ad entry and then a content entry plays the ad first and
 * then moves both its play URL and its active controller over to the content, which is still
 * playing afterwards. The `media` and `idle` helpers come from GalnefenVideoViewTest, and the
 * durations passed to `media` decide when the switch is due.
 */
package com.galnefen.player.view;

import static com.galnefen.player.view.GalnefenVideoViewTest.idle;
import static com.galnefen.player.view.GalnefenVideoViewTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.GalnefenVideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListGalnefenVideoViewTest {
    private static final String AD = "http://127.0.0.1/ad.mp4";
    private static final String CONTENT = "http://127.0.0.1/content.mp4";

    @Test
    public void adPlaysBeforeTheContent() {
        media(AD, 3000);
        media(CONTENT, 10000);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListGalnefenVideoView view = new ListGalnefenVideoView(activity);
        activity.setContentView(view);
        // The ad entry brings its own controller. The assertSame checks below expect the view to
        // swap to whichever controller belongs to the entry now playing.
        AdController ad = new AdController(activity, "1", 1, null, null, 5);
        GalnefenVideoController content = new GalnefenVideoController(activity);
        // Each entry wraps a one-URL ArrayList, and the order of the list is the play order.
        view.setVideos(Arrays.asList(new VideoModel(new ArrayList<>(Collections.singletonList(AD)), ad),
                new VideoModel(new ArrayList<>(Collections.singletonList(CONTENT)), content)));
        view.start();
        idle(1000);
        assertEquals(AD, view.getPlayUrl());
        assertSame(ad, view.getVideoController());
        // The two idle steps total 3500. That is past the 3000 given with the ad and short of the
        // 10000 given with the content, so the ad should be over and the content still running.
        idle(2500);
        assertEquals(CONTENT, view.getPlayUrl());
        assertSame(content, view.getVideoController());
        assertTrue(view.isPlaying());
    }
}
