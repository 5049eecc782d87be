package com.galnefen.msu.component.wheelview.adapter;

import android.content.Context;

/** Items of a WheelView, each shown with an optional unit after it. */
public class StringWheelAdapter {
    private final String[] mItems;

    public StringWheelAdapter(Context context, String[] items, String unit) {
        mItems = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            mItems[i] = unit == null ? items[i] : items[i] + unit;
        }
    }

    public int getItemsCount() {
        return mItems.length;
    }

    public String[] getItems() {
        return mItems;
    }
}
