package com.galnefen.msu.component;

import android.content.Context;

/** The topic module's guarded GridLayoutManager under the app's component name. */
public class WrapContentGridLayoutManager extends com.galnefen.topic.component.WrapContentGridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
