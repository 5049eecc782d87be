/*
 * Wires the program cover, state icon, title and date views from source into
 * VideoProgramViewHolder's fields. unbind reverses this and can run only once.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;

public class VideoProgramViewHolder_ViewBinding implements Unbinder {
  private VideoProgramViewHolder target;

  public VideoProgramViewHolder_ViewBinding(VideoProgramViewHolder target, View source) {
    this.target = target;

    // The description strings name the field in the error raised when a view is missing or has the
    // wrong type.
    target.programCover = Utils.findRequiredViewAsType(source, R.id.program_cover, "field 'programCover'", GlideImageView.class);
    target.programState = Utils.findRequiredViewAsType(source, R.id.program_state, "field 'programState'", BImageView.class);
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
    target.programDate = Utils.findRequiredViewAsType(source, R.id.program_date, "field 'programDate'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoProgramViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programCover = null;
    target.programState = null;
    target.programTitle = null;
    target.programDate = null;
  }
}
