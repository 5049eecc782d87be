/*
 * Connects the views of the UnionSectionFragment layout to the fragment's fields, and sends clicks
 * on three of them to the fragment's single onViewClicked handler. The constructor looks up each
 * required view under the given source view and casts it to the field's type. For the three
 * clickable views it also keeps the raw View and attaches a debouncing listener. unbind() nulls
 * the fragment's fields, then detaches and drops those listeners. Binding lasts from construction
 * until the first unbind; a second unbind throws.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;

public class UnionSectionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null, which makes a second call
     * fail.
     */
    private UnionSectionFragment target;

    /**
     * The clickable views are kept apart from the target's fields so that unbind can still remove
     * their listeners after those fields are nulled.
     */
    private View searchView;
    private View sysView;
    private View zhuanquView;

    public UnionSectionFragment_ViewBinding(final UnionSectionFragment target, View source) {
        this.target = target;

        // Butterknife's required lookups throw when the id is missing or the view has the wrong
        // type, and the description string names the field in that error.
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", BImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
        searchView = view;
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // burst of taps on the bound views gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.newsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'newsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sys, "field 'sys' and method 'onViewClicked'");
        target.sys = Utils.castView(view, R.id.sys, "field 'sys'", RelativeLayout.class);
        sysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhuanqu, "field 'zhuanqu' and method 'onViewClicked'");
        target.zhuanqu = Utils.castView(view, R.id.zhuanqu, "field 'zhuanqu'", LinearLayout.class);
        zhuanquView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UnionSectionFragment target = this.target;
        // This guard stops a repeated unbind from touching views it has already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImg = null;
        target.search = null;
        target.newsCount = null;
        target.sys = null;
        target.zhuanqu = null;
        target.title = null;

        // Listeners are cleared so the views no longer hold the anonymous classes that reference
        // the fragment.
        searchView.setOnClickListener(null);
        searchView = null;
        sysView.setOnClickListener(null);
        sysView = null;
        zhuanquView.setOnClickListener(null);
        zhuanquView = null;
    }
}
