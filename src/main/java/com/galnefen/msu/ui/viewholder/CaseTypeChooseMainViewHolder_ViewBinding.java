/*
 * Looks up the selection marker and the title of a main type chooser row and stores them in the
 * holder's fields. unbind clears both fields and the stored target.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class CaseTypeChooseMainViewHolder_ViewBinding implements Unbinder {
  private CaseTypeChooseMainViewHolder target;

  public CaseTypeChooseMainViewHolder_ViewBinding(CaseTypeChooseMainViewHolder target,
      View source) {
    this.target = target;

    // selected_view is fetched as a plain View, so no type check applies to it, while type_title
    // must be a TextView.
    target.selectedView = Utils.findRequiredView(source, R.id.selected_view, "field 'selectedView'");
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseTypeChooseMainViewHolder target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedView = null;
    target.typeTitle = null;
  }
}
