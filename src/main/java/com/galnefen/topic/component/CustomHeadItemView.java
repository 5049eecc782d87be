/*
 * Wraps one ready-built view as a RecyclerArrayAdapter header and hands back that same view every
 * time the adapter asks for it.
 */
package com.galnefen.topic.component;

import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * An adapter header made from a ready view.
 */
public class CustomHeadItemView implements RecyclerArrayAdapter.ItemView {

    private View mView;

    public CustomHeadItemView(View view) {
        mView = view;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // A view can have only one parent, so it is detached from any earlier parent before the
        // adapter adds it again; without this, adding it would throw.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void onBindView(View headerView) {
    }
}
