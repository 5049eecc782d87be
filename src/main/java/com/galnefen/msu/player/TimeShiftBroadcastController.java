package com.galnefen.msu.player;

import android.content.Context;

import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnVedioControllerListener;

/**
 * The time-shift live controller for audio broadcasts: no video frame, and its back/more actions
 * go to an OnAudioControllerListener.
 */
public class TimeShiftBroadcastController extends TimeShiftLiveController {

    public TimeShiftBroadcastController(Context context) {
        super(context);
    }

    public void setOnAudioControllerListener(final OnAudioControllerListener listener) {
        setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                listener.back();
            }

            @Override
            public void more() {
                listener.more();
            }
        });
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }
}
