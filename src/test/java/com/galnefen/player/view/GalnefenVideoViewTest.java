/*
 * Checks GalnefenVideoView with its controller on Robolectric's media player shadow: playback and
 * the time labels, pause and seek, completion, switching definitions and the mobile-network gate.
 * setUp registers three 10 second sources and builds a view with a controller inside an activity.
 * media and idle are shared with the other player tests, which rely on the same source
 * registration and main-looper clock.
 */
package com.galnefen.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnefen.player.R;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.manager.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalnefenVideoViewTest {
    static final String URL = "http://127.0.0.1/a.mp4";
    static final String URL_SD = "http://127.0.0.1/b_sd.mp4";
    static final String URL_HD = "http://127.0.0.1/b_hd.mp4";
    private GalnefenVideoView view;
    private GalnefenVideoController controller;

    public static void media(String url, int durationMs) {
        // MediaInfo takes the duration and a preparation delay; a delay of 0 makes the shadow
        // player ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    public static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms, running every task that falls due,
        // which is what advances playback position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        media(URL, 10000);
        media(URL_SD, 10000);
        media(URL_HD, 10000);
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new GalnefenVideoView(activity);
        controller = new GalnefenVideoController(activity);
        view.setVideoController(controller);
        // The view is attached to the activity's window before the URL is set.
        activity.setContentView(view);
        view.setUrl(URL);
    }

    private String text(int id) {
        return ((TextView) controller.findViewById(id)).getText().toString();
    }

    @Test
    public void playsUrlAndControllerShowsPositionAndDuration() {
        view.start();
        idle(3500);
        assertTrue(view.isPlaying());
        // 3500 ms shows as 00:03, and the 10000 ms duration shows as 00:10.
        assertEquals("00:03", text(R.id.curr_time));
        assertEquals("00:10", text(R.id.total_time));
    }

    @Test
    public void pausesResumesAndSeeks() {
        view.start();
        idle(1000);
        view.pause(true);
        // After pause(true) the play button's label switches back to play.
        assertEquals("播放", text(R.id.iv_play));
        view.resume();
        // resume() after pause(true) does not restart playback; start() below does.
        assertFalse(view.isPlaying());
        view.start();
        view.seekTo(8000);
        idle(100);
        assertTrue(view.isPlaying());
        // Seeking to 8000 of 10000 ms while playing leaves the position at or past 8000 after 100
        // ms.
        assertTrue(view.getCurrentPosition() >= 8000);
    }

    @Test
    public void completionShowsReplay() {
        view.start();
        // 10500 ms runs past the 10000 ms duration, so the view has reached its final state 5 and
        // the controller shows the complete container.
        idle(10500);
        assertEquals(5, view.getCurrentPlayState());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.complete_container).getVisibility());
    }

    @Test
    public void switchingDefinitionKeepsThePosition() {
        // A LinkedHashMap keeps insertion order, so SD is the first definition and HD the second.
        LinkedHashMap<String, String> definitions = new LinkedHashMap<>();
        definitions.put("标清", URL_SD);
        definitions.put("高清", URL_HD);
        view.setDefinitionVideos(definitions);
        view.start();
        idle(4000);
        view.switchDefinition("高清");
        idle(100);
        assertEquals(URL_HD, view.getPlayUrl());
        // The new source starts at the position reached before the switch, 4000 ms or later, not
        // at zero.
        assertTrue(view.getCurrentPosition() >= 4000);
    }

    @Test
    public void replayingTheDefinitionPlaysTheFirstDefinition() {
        LinkedHashMap<String, String> definitions = new LinkedHashMap<>();
        definitions.put("标清", URL_SD);
        definitions.put("高清", URL_HD);
        view.setDefinitionVideos(definitions);
        view.start();
        idle(1000);
        view.goBackPlayDefinUrl();
        idle(100);
        // goBackPlayDefinUrl returns to the map's first entry, the SD address.
        assertEquals(URL_SD, view.getPlayUrl());
    }

    @Test
    public void mobileNetworkDoesNotPlayUnlessAllowed() {
        ConnectivityManager cm = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected mobile network and no Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The callback refuses playback on non-Wi-Fi networks; the protect switch and timeout are
        // both 0.
        PlayerManager.getInstance().registerCallback(PlayerManager.CALLBACK_PLAYER, new PlayerCallback() {
            public boolean allowNoWifiPlay() { return false; }
            public int getPlayUrlProtectSwitch() { return 0; }
            public int getPlayUrlProtectTimeout() { return 0; }
        });
        try {
            view.start();
            idle(100);
            // The view stays in state 0 instead of starting.
            assertEquals(0, view.getCurrentPlayState());
        } finally {
            // PlayerManager is a shared singleton, so the callback is removed even when the
            // assertion fails, keeping later tests unaffected.
            PlayerManager.getInstance().unRegisterCallback(PlayerManager.CALLBACK_PLAYER);
        }
    }
}
