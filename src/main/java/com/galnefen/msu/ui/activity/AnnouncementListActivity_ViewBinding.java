/*
 * Assigns the activity's two bound views and clears them again. The constructor looks up each id
 * under the source view, which defaults to the window's decor view, and fails if a view is missing
 * or has the wrong type. unbind sets the fields and the stored target to null, and a second call
 * throws IllegalStateException.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class AnnouncementListActivity_ViewBinding implements Unbinder {
  private AnnouncementListActivity target;

  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
