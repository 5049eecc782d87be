/*
 * Looks up the eleven views of a PublishedViewHolder by id in the root view and stores them in the
 * holder's fields. unbind clears the same fields together with the stored target.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;

public class PublishedViewHolder_ViewBinding implements Unbinder {
  private PublishedViewHolder target;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the constructor fail,
   * with the quoted field name in the message.
   */
  public PublishedViewHolder_ViewBinding(PublishedViewHolder target, View source) {
    this.target = target;

    target.dateYear = Utils.findRequiredViewAsType(source, R.id.date_year, "field 'dateYear'", TextView.class);
    target.dateMonth = Utils.findRequiredViewAsType(source, R.id.date_month, "field 'dateMonth'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", GlideImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", GlideImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", GlideImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.looked = Utils.findRequiredViewAsType(source, R.id.looked, "field 'looked'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
  }

  /**
   * The target is read into a local and then nulled before the fields are cleared. A second unbind
   * therefore finds no target and throws IllegalStateException instead of clearing the fields
   * again.
   */
  @Override
  public void unbind() {
    PublishedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateYear = null;
    target.dateMonth = null;
    target.date = null;
    target.title = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.imgView = null;
    target.time = null;
    target.looked = null;
    target.comment = null;
  }
}
