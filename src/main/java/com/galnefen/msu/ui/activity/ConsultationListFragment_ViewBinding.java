/*
 * Finds the recycler view and swipe layout of ConsultationListFragment inside the inflated
 * fragment view and assigns them to its fields; unbind nulls both fields again. There is no
 * decor-view constructor, so callers must pass the fragment's own root view.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class ConsultationListFragment_ViewBinding implements Unbinder {
  private ConsultationListFragment target;

  @UiThread
  public ConsultationListFragment_ViewBinding(ConsultationListFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
