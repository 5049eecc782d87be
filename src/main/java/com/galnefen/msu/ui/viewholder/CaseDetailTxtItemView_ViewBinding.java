/*
 * Assigns the TextView with id txt_item to the holder's txtItem field on construction. unbind
 * nulls that field so the holder stops referencing the row's view.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class CaseDetailTxtItemView_ViewBinding implements Unbinder {
  private CaseDetailTxtItemView target;

  public CaseDetailTxtItemView_ViewBinding(CaseDetailTxtItemView target, View source) {
    this.target = target;

    target.txtItem = Utils.findRequiredViewAsType(source, R.id.txt_item, "field 'txtItem'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseDetailTxtItemView target = this.target;
    // target is cleared before the field, so a repeated unbind sees null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtItem = null;
  }
}
