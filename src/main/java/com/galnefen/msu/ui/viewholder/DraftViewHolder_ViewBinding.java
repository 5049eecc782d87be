/*
 * Connects DraftViewHolder's view fields to the views of the row layout by id. Each required
 * lookup fails at bind time if a view is missing or has the wrong type. The more view also gets a
 * click listener that calls onViewClicked. unbind undoes all of this once, and a second call
 * throws.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.msu.R;

public class DraftViewHolder_ViewBinding implements Unbinder {
  private DraftViewHolder target;

  /**
   * Kept so unbind can detach the click listener after target.more has been cleared.
   */
  private View moreView;

  public DraftViewHolder_ViewBinding(final DraftViewHolder target, View source) {
    this.target = target;

    View view;
    target.dateYear = Utils.findRequiredViewAsType(source, R.id.date_year, "field 'dateYear'", TextView.class);
    target.dateMonth = Utils.findRequiredViewAsType(source, R.id.date_month, "field 'dateMonth'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", GlideImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", GlideImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", GlideImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The description string is used in the error message if the view is missing, so it names both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", BImageView.class);
    moreView = view;
    // The debouncing listener ignores a rapid repeat click, so one tap does not open the menu
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DraftViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateYear = null;
    target.dateMonth = null;
    target.title = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.imgView = null;
    target.time = null;
    target.more = null;

    // Removing the listener drops the view's reference to this binding and through it the holder.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
