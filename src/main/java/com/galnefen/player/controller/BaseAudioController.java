package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Controller of an audio-only player: the video view keeps no texture for it.
 */
public abstract class BaseAudioController extends PlayerController {

    public BaseAudioController(Context context) {
        this(context, null);
    }

    public BaseAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }
}
