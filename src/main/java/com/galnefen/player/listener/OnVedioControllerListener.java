/*
 * Callback pair, back and more, with no arguments or results.
 */
package com.galnefen.player.listener;

public interface OnVedioControllerListener {
    void back();
    void more();
}
