/*
 * Looks up the picture view with id pic_item in a CaseDetailPicItemView row and stores it in the
 * holder's picItem field. unbind later clears both that field and the stored target.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;

public class CaseDetailPicItemView_ViewBinding implements Unbinder {
  private CaseDetailPicItemView target;

  public CaseDetailPicItemView_ViewBinding(CaseDetailPicItemView target, View source) {
    this.target = target;

    target.picItem = Utils.findRequiredViewAsType(source, R.id.pic_item, "field 'picItem'", GlideImageView.class);
  }

  @Override
  public void unbind() {
    CaseDetailPicItemView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picItem = null;
  }
}
