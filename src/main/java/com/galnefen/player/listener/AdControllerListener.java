/*
 * Callbacks for an ad controller: back, share, completion, and ad clicks or ad shows with details.
 */
package com.galnefen.player.listener;

public interface AdControllerListener {
    void back();
    void onShareClick();
    void onComplete(boolean isContinue);
    void onAdClick(String adId, int adType, String adThumb, String adJumpUrl);
    void onAdShow(String adId, int adType, String adThumb);
}
