/*
 * Connects DepartmentFragment to its inflated layout. The constructor looks up each bound view by
 * id, casts it into the fragment's field, and attaches debounced click listeners that call
 * onViewClicked for the search, sys and zhuanqu views. unbind reverses this exactly once by
 * nulling the fields and removing the listeners.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;

public class DepartmentFragment_ViewBinding implements Unbinder {
  /**
   * unbind nulls this field, which is how a second unbind is detected.
   */
  private DepartmentFragment target;

  /**
   * The three view fields keep the clickable views so that unbind can remove their listeners after
   * the fragment's own fields are cleared.
   */
  private View view7f090632;

  private View view7f0906f5;

  private View view7f090818;

  public DepartmentFragment_ViewBinding(final DepartmentFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type, so the layout and the field types must match.
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", BImageView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    view7f090632 = view;
    // Debounced, so a rapid repeat tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'newsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sys, "field 'sys' and method 'onViewClicked'");
    target.sys = Utils.castView(view, R.id.sys, "field 'sys'", RelativeLayout.class);
    view7f0906f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuanqu, "field 'zhuanqu' and method 'onViewClicked'");
    target.zhuanqu = Utils.castView(view, R.id.zhuanqu, "field 'zhuanqu'", LinearLayout.class);
    view7f090818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DepartmentFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.search = null;
    target.newsCount = null;
    target.sys = null;
    target.zhuanqu = null;
    target.title = null;
    target.sectionContainer = null;
    target.rootView = null;

    // Removing the listeners releases the anonymous classes that capture target.
    view7f090632.setOnClickListener(null);
    view7f090632 = null;
    view7f0906f5.setOnClickListener(null);
    view7f0906f5 = null;
    view7f090818.setOnClickListener(null);
    view7f090818 = null;
  }
}
