/*
 * Single callback with no arguments, for a small-window action.
 */
package com.galnefen.player.listener;

public interface OnSmallWindowListener {
    void smallWindow();
}
