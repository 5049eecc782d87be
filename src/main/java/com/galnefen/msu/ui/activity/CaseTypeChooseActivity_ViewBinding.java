/*
 * Binds the picker's main and sub RecyclerViews to CaseTypeChooseActivity's fields by id. unbind
 * clears them and may be called only once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class CaseTypeChooseActivity_ViewBinding implements Unbinder {
  private CaseTypeChooseActivity target;

  public CaseTypeChooseActivity_ViewBinding(CaseTypeChooseActivity target) {
    // For an activity, the window's decor view is the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public CaseTypeChooseActivity_ViewBinding(CaseTypeChooseActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.subList = Utils.findRequiredViewAsType(source, R.id.sub_list, "field 'subList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CaseTypeChooseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.subList = null;
  }
}
