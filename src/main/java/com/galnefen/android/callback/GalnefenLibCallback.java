package com.galnefen.android.callback;

/**
 * What this library asks of the app that hosts it.
 */
public interface GalnefenLibCallback {
    /** The app's id, the base of its FileProvider authority. */
    String getApplicationId();
}
