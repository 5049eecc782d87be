package com.galnefen.msu.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.msu.http.bean.AdDetailBean;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.PlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the play list of the players. Ads would be woven around the content from the detail's
 * AdDetailBean list; that bean carries no ad yet, so the list is the content alone and no ad
 * controller ever plays (getPlayingAdController is null, the ad calls have nothing to act on).
 */
public class BizAdPlayHelper {
    public BizAdPlayHelper(Activity activity, BaseHandler handler) {
    }

    public List<VideoModel> createVideModels(String url, PlayerController controller) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        List<VideoModel> models = new ArrayList<>();
        models.add(new VideoModel(urls, controller));
        return models;
    }

    public List<VideoModel> createVideModels(String url, PlayerController controller, List<AdDetailBean> ads, boolean isLive) {
        return createVideModels(url, controller);
    }

    public AdController getPlayingAdController() {
        return null;
    }

    public void startPlayImageAd(PlayerController controller, List<AdDetailBean> ads) {
    }

    public void setTimeDeltaMs(String deltaMs) {
    }

    public void adPause() {
    }

    public void adResume() {
    }

    public void onConfigurationChanged() {
    }

    public void clearData() {
    }
}
