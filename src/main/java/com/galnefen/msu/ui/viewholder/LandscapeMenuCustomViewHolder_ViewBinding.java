/*
 * Looks up the menu container, pager and indicator views of a LandscapeMenuCustomViewHolder by id
 * in the root view and stores them in its fields. unbind nulls those three fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class LandscapeMenuCustomViewHolder_ViewBinding implements Unbinder {
  private LandscapeMenuCustomViewHolder target;

  public LandscapeMenuCustomViewHolder_ViewBinding(LandscapeMenuCustomViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails, naming the quoted
    // field.
    target.menuParent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menuParent'", RelativeLayout.class);
    target.channelblockViewpager = Utils.findRequiredViewAsType(source, R.id.channelblock_viewpager, "field 'channelblockViewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LandscapeMenuCustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuParent = null;
    target.channelblockViewpager = null;
    target.indicator = null;
  }
}
