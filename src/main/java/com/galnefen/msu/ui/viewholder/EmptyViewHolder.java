/*
 * Holder that wraps a new empty View created from the parent's context, so the row shows nothing.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;

public class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
