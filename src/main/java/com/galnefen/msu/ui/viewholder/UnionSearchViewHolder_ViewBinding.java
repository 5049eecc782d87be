/*
 * Assigns the union icon and name views found by id in source to the holder's fields. unbind sets
 * them to null and throws if it is called a second time.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class UnionSearchViewHolder_ViewBinding implements Unbinder {
  private UnionSearchViewHolder target;

  public UnionSearchViewHolder_ViewBinding(UnionSearchViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the message names the field.
    target.unionIcon = Utils.findRequiredViewAsType(source, R.id.union_icon, "field 'unionIcon'", RoundCornerImageView.class);
    target.unionName = Utils.findRequiredViewAsType(source, R.id.union_name, "field 'unionName'", TextView.class);
  }

  @Override
  public void unbind() {
    UnionSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unionIcon = null;
    target.unionName = null;
  }
}
