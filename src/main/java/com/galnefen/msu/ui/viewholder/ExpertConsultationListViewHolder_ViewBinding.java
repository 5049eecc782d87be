/*
 * Connects the cateName text view of an ExpertConsultationListViewHolder to the view with id
 * cate_name inside the given root view, and clears that link again in unbind. The target is
 * dropped at the same time, so a second unbind call throws IllegalStateException instead of
 * clearing the field twice.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class ExpertConsultationListViewHolder_ViewBinding implements Unbinder {
  private ExpertConsultationListViewHolder target;

  public ExpertConsultationListViewHolder_ViewBinding(ExpertConsultationListViewHolder target,
      View source) {
    this.target = target;

    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cateName'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpertConsultationListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
  }
}
