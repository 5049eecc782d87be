/*
 * Connects the consultation list holder to its inflated layout by looking up each required view by
 * id, casting it to the field's type and assigning it. There are no click bindings here. unbind
 * nulls the same six fields and can run only once per instance.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class ConsultationListViewHolder_ViewBinding implements Unbinder {
  private ConsultationListViewHolder target;

  public ConsultationListViewHolder_ViewBinding(ConsultationListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is not of the given
    // class, so a layout mismatch fails at bind time rather than later.
    target.responseIcon = Utils.findRequiredViewAsType(source, R.id.response_icon, "field 'responseIcon'", RoundCornerImageView.class);
    target.requestIcon = Utils.findRequiredViewAsType(source, R.id.request_icon, "field 'requestIcon'", RoundCornerImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.doc = Utils.findRequiredViewAsType(source, R.id.doc, "field 'doc'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsultationListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails the check above.
    this.target = null;

    target.responseIcon = null;
    target.requestIcon = null;
    target.name = null;
    target.doc = null;
    target.date = null;
    target.state = null;
  }
}
