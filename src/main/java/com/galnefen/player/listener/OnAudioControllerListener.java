/*
 * Callback pair, back and more, with no arguments or results.
 */
package com.galnefen.player.listener;

public interface OnAudioControllerListener {
    void back();
    void more();
}
