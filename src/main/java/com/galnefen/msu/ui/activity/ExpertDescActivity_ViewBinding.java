/*
 * Connects ExpertDescActivity's view fields to views in its layout and disconnects them again. The
 * constructor looks up each id under the source view and casts the view to the field's type, and
 * unbind sets every field back to null. The activity obtains this Unbinder from ButterKnife.bind
 * and calls it once in onDestroy.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ExpertDescActivity_ViewBinding implements Unbinder {
  private ExpertDescActivity target;

  public ExpertDescActivity_ViewBinding(ExpertDescActivity target) {
    // Without an explicit source, the lookup root is the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ExpertDescActivity_ViewBinding(ExpertDescActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup fail with the quoted field name in
    // its message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.positional = Utils.findRequiredViewAsType(source, R.id.positional, "field 'positional'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExpertDescActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.positional = null;
    target.hospital = null;
    target.department = null;
    target.desc = null;
    target.tabLayout = null;
    target.pager = null;
  }
}
