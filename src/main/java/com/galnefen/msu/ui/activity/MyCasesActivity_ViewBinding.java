/*
 * Fills MyCasesActivity's tabLayout and content fields from a root view, checking each view's type
 * by id; unbind sets both fields to null and throws if called twice.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MyCasesActivity_ViewBinding implements Unbinder {
    private MyCasesActivity target;

    public MyCasesActivity_ViewBinding(MyCasesActivity activity) {
        // Uses the window's decor view as root, so setContentView must already have run.
        this(activity, activity.getWindow().getDecorView());
    }

    public MyCasesActivity_ViewBinding(MyCasesActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyCasesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.content = null;
    }
}
