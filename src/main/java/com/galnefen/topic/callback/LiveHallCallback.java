package com.galnefen.topic.callback;

import android.content.Context;

import java.util.ArrayList;

/**
 * Host callback for the live hall, looked up under "livehall_callback".
 */
public interface LiveHallCallback extends Callback {

    void onZBTImgClick(Context context, ArrayList<String> imgUrlList, int index);

    void onZBTVideoClick(Context context, String videoUrl, String videoCover);

    void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isPlaying);

    void onZBTContributeClick(Context context);
}
