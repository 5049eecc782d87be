/*
 * Looks up the recycler and the swipe layout by id and stores them in DraftFragment's fields.
 * unbind nulls both and throws if it is called a second time; there are no click bindings.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class DraftFragment_ViewBinding implements Unbinder {
  private DraftFragment target;

  public DraftFragment_ViewBinding(DraftFragment target, View source) {
    this.target = target;

    // Required lookups throw if a view is missing or has a different type.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    DraftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
