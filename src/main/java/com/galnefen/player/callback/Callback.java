package com.galnefen.player.callback;

/**
 * Marker for the callbacks the app registers with PlayerManager.
 */
public interface Callback {
}
