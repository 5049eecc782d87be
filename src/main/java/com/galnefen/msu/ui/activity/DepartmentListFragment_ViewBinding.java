/*
 * Binds DepartmentListFragment's zhuanqu and title views from the inflated layout, and routes
 * zhuanqu clicks through a debounced listener to onViewClicked. unbind clears both fields and the
 * listener, and throws if it is called again.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class DepartmentListFragment_ViewBinding implements Unbinder {
  private DepartmentListFragment target;

  /**
   * Kept so that unbind can remove the listener after the fragment's field is nulled.
   */
  private View view7f090818;

  public DepartmentListFragment_ViewBinding(final DepartmentListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view is not a LinearLayout.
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
  }

  @Override
  public void unbind() {
    DepartmentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhuanqu = null;
    target.title = null;

    view7f090818.setOnClickListener(null);
    view7f090818 = null;
  }
}
