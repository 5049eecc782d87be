/*
 * Looks up all twelve views of a case list row by id and stores them in the matching
 * CaseViewHolder fields. Ten of them must be TextViews, image views or a LinearLayout of the
 * stated type. unbind nulls every field and the stored target, and a repeated unbind throws.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class CaseViewHolder_ViewBinding implements Unbinder {
  private CaseViewHolder target;

  public CaseViewHolder_ViewBinding(CaseViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an error naming the field if the layout lacks
    // that id or holds a view of another type. Any of the twelve lookups can therefore stop
    // construction.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RoundCornerImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", GlideImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", GlideImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", GlideImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.looked = Utils.findRequiredViewAsType(source, R.id.looked, "field 'looked'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseViewHolder target = this.target;
    // Because target is nulled first, only the first unbind reaches the field clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the row's views be collected while the holder object is
    // still referenced.
    target.userIcon = null;
    target.nickname = null;
    target.desc = null;
    target.tag = null;
    target.content = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.imgView = null;
    target.time = null;
    target.looked = null;
    target.comment = null;
  }
}
