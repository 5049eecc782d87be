/*
 * Callback contract for a player switching between a time-shift URL and live.
 */
package com.galnefen.msu.timeshift;

public interface TimeShiftPlayCallback {

    void onTimeShiftPlay(String shiftPlayUrl);
    void onBackToLive();
}
