/*
 * Wires CaseSectionFragment's layout to its fields. It looks up each bound view by id, casts it to
 * the field's type, and routes clicks on the edit and search buttons to onViewClicked. unbind sets
 * every field back to null and detaches both click listeners. It can be called only once per
 * binding.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;

public class CaseSectionFragment_ViewBinding implements Unbinder {
  private CaseSectionFragment target;

  /**
   * Holds the edit button so unbind can remove its click listener. view2131297846 does the same
   * for the search button.
   */
  private View view2131296826;

  private View view2131297846;

  public CaseSectionFragment_ViewBinding(final CaseSectionFragment target, View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    // findRequiredView fails when the id is absent from the layout, naming the field and method in
    // its error.
    view = Utils.findRequiredView(source, R.id.edit_case, "field 'editCase' and method 'onViewClicked'");
    target.editCase = Utils.castView(view, R.id.edit_case, "field 'editCase'", BImageView.class);
    view2131296826 = view;
    // ButterKnife's debouncing listener ignores extra clicks that arrive in quick succession, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_case, "field 'searchCase' and method 'onViewClicked'");
    target.searchCase = Utils.castView(view, R.id.search_case, "field 'searchCase'", ImageView.class);
    view2131297846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CaseSectionFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.editCase = null;
    target.searchCase = null;
    target.title = null;
    target.sectionContainer = null;
    target.rootView = null;

    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
  }
}
