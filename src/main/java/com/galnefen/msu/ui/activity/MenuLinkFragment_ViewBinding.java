/*
 * Connects MenuLinkFragment's two view fields to the views with ids swipe_target and
 * swipeToLoadLayout in the inflated layout, and clears them again on unbind. The constructor fails
 * if either view is missing or of the wrong type, and unbind works only once, throwing
 * IllegalStateException on a second call.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class MenuLinkFragment_ViewBinding implements Unbinder {
  private MenuLinkFragment target;

  public MenuLinkFragment_ViewBinding(MenuLinkFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    MenuLinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
