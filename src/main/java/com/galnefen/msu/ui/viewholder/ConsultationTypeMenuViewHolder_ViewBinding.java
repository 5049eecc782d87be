/*
 * Looks up the category name view in the menu row by id and assigns it to the holder. unbind
 * clears it and throws if called twice.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class ConsultationTypeMenuViewHolder_ViewBinding implements Unbinder {
  private ConsultationTypeMenuViewHolder target;

  public ConsultationTypeMenuViewHolder_ViewBinding(ConsultationTypeMenuViewHolder target,
      View source) {
    this.target = target;

    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsultationTypeMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.typeName = null;
  }
}
