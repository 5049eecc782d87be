/*
 * Links ColumnSectionFragment's five view fields to views in an inflated layout. The constructor
 * looks each one up by ID in source, requiring it to exist with the expected type, and unbind sets
 * those fields to null again. The target reference is also cleared on unbind, so a second call
 * throws IllegalStateException.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class ColumnSectionFragment_ViewBinding implements Unbinder {
  private ColumnSectionFragment target;

  public ColumnSectionFragment_ViewBinding(ColumnSectionFragment target, View source) {
    this.target = target;

    // Each lookup fails if the ID is absent or names a view of another type, and the quoted field
    // name goes into that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ColumnSectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleTxt = null;
    target.title = null;
    target.sectionContainer = null;
    target.rootView = null;
  }
}
