/*
 * Looks up five required views of ChannelMainMsuActivity by id in a source view, checks each one's
 * type and stores them in the activity's fields. unbind clears the fields again. The one-argument
 * constructor uses the window's decor view as the source, so the layout must already be set. A
 * view that is missing or of the wrong type fails with an exception naming the field.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class ChannelMainMsuActivity_ViewBinding implements Unbinder {
    private ChannelMainMsuActivity target;

    public ChannelMainMsuActivity_ViewBinding(ChannelMainMsuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChannelMainMsuActivity_ViewBinding(ChannelMainMsuActivity target, View source) {
        this.target = target;

        target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", ViewStub.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", ViewStub.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", ViewStub.class);
        target.circleContent = Utils.findRequiredViewAsType(source, R.id.circle_content, "field 'circleContent'", CoordinatorLayout.class);
        target.circleParent = Utils.findRequiredViewAsType(source, R.id.circle_parent, "field 'circleParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChannelMainMsuActivity target = this.target;
        // Unbinding twice is an error: the first call nulls target, so a second call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorView = null;
        target.noDataView = null;
        target.loadView = null;
        target.circleContent = null;
        target.circleParent = null;
    }
}
