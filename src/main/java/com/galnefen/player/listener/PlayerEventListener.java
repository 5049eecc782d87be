package com.galnefen.player.listener;

/**
 * Events an engine (AbstractPlayer) reports to the view that owns it.
 */
public interface PlayerEventListener {
    void onError();
    void onCompletion();
    void onInfo(int what, int extra);
    void onPrepared();
    void onVideoSizeChanged(int width, int height);
}
