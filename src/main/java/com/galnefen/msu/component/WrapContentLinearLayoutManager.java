/*
 * Subclasses the topic module's manager; the second constructor calls the one-argument super
 * constructor and then applies orientation and reverse order.
 */
package com.galnefen.msu.component;

import android.content.Context;

/** The topic module's guarded LinearLayoutManager, also horizontal or reversed. */
public class WrapContentLinearLayoutManager extends com.galnefen.topic.component.WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context);
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }
}
