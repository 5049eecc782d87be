/*
 * Looks up the icon and title views of the department row by id and casts each to its field's
 * type. unbind clears both and rejects a second call.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class DepartmentViewholder_ViewBinding implements Unbinder {
  private DepartmentViewholder target;

  public DepartmentViewholder_ViewBinding(DepartmentViewholder target, View source) {
    this.target = target;

    // Throws with the field name in the message if the layout lacks this id or the view has a
    // different type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DepartmentViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
