/*
 * Checks that a phone-state broadcast for a ringing call pauses a video that is playing.
 */
package com.galnefen.msu.receiver;

import static com.galnefen.player.view.GalnefenVideoViewTest.idle;
import static com.galnefen.player.view.GalnefenVideoViewTest.media;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    @Test
    public void aRingingPhonePausesThePlayingVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // media and idle are helpers shared with GalnefenVideoViewTest; the URL matches the one
        // the view plays below.
        media("http://127.0.0.1/a.mp4", 10000);
        GalnefenVideoView video = new GalnefenVideoView(Robolectric.setupActivity(Activity.class));
        video.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().build());
        video.setUrl("http://127.0.0.1/a.mp4");
        video.start();
        // Playback is given time to start before the call arrives.
        idle(100);
        // The broadcast carries no state extra, so the ringing state is set on the shadow
        // TelephonyManager for the receiver to read.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(10);
        assertEquals(4, video.getCurrentPlayState()); // paused
    }
}
