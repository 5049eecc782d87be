/*
 * Stores the TextView with id type_title in the sub row holder's typeTitle field. unbind nulls
 * that field, and the target, so the holder drops the view.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class CaseTypeChooseSubViewHolder_ViewBinding implements Unbinder {
  private CaseTypeChooseSubViewHolder target;

  public CaseTypeChooseSubViewHolder_ViewBinding(CaseTypeChooseSubViewHolder target,
      View source) {
    this.target = target;

    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseTypeChooseSubViewHolder target = this.target;
    // The null check turns a repeated unbind into an exception rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTitle = null;
  }
}
