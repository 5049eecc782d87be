package com.galnefen.player.bean;

import com.galnefen.player.controller.PlayerController;

import java.util.List;

/**
 * One group of a ListGalnefenVideoView: its play URLs and the controller shown while they play.
 */
public class VideoModel {
    public PlayerController controller;
    private List<String> playUrlList;

    public VideoModel(List<String> playUrlList, PlayerController controller) {
        this.playUrlList = playUrlList;
        this.controller = controller;
    }

    public List<String> getPlayUrlList() {
        return playUrlList;
    }
}
