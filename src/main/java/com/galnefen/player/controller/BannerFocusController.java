package com.galnefen.player.controller;

import android.content.Context;
import android.view.View;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.player.R;

/**
 * Controller of a video in the focus banner: its cover until the video plays, a loading sign
 * while it prepares or buffers.
 */
public class BannerFocusController extends PlayerController {
    private GlideImageView mCover;
    private View mLoading;

    public BannerFocusController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_controller_banner;
    }

    @Override
    protected void initView() {
        super.initView();
        mCover = findViewById(R.id.iv_stage_photo);
        mLoading = findViewById(R.id.loading);
    }

    public void setCover(String url) {
        mCover.loadImageUrl(url);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        boolean playing = playState == 3 || playState == 6 || playState == 7;
        mCover.setVisibility(playing ? GONE : VISIBLE);
        mLoading.setVisibility(playState == 1 || playState == 6 ? VISIBLE : GONE);
    }
}
