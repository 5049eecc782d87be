/*
 * Binding class for SpecialHeadViewHolder. The constructor looks up each required view in source
 * by id, casts it and assigns it to the target's fields, then attaches a debounced click listener
 * to ewm_btn that calls onViewClicked. unbind clears those fields and the listener, and it can run
 * only once.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class SpecialHeadViewHolder_ViewBinding implements Unbinder {
  private SpecialHeadViewHolder target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View ewmBtnView;

  public SpecialHeadViewHolder_ViewBinding(final SpecialHeadViewHolder target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.peopleNum = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'peopleNum'", TextView.class);
    target.lookNum = Utils.findRequiredViewAsType(source, R.id.look_num, "field 'lookNum'", TextView.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.ewm_btn, "field 'ewmBtn' and method 'onViewClicked'");
    target.ewmBtn = Utils.castView(view, R.id.ewm_btn, "field 'ewmBtn'", ImageView.class);
    ewmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SpecialHeadViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.peopleNum = null;
    target.lookNum = null;
    target.ewmBtn = null;

    ewmBtnView.setOnClickListener(null);
    ewmBtnView = null;
  }
}
