/*
 * Connects the expert row holder to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it, then attaches a debounced click on the
 * photo that calls onViewClicked. unbind reverses this by nulling the fields and removing the
 * click listener, and it can run only once per instance.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class ConsultationColumnViewHolder_ViewBinding implements Unbinder {
  private ConsultationColumnViewHolder target;

  /**
   * Holds the photo view so unbind can still remove its listener after the holder's own field has
   * been cleared.
   */
  private View view7f09026d;

  public ConsultationColumnViewHolder_ViewBinding(final ConsultationColumnViewHolder target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the method in the error raised when the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.expert_icon, "field 'expertIcon' and method 'onViewClicked'");
    target.expertIcon = Utils.castView(view, R.id.expert_icon, "field 'expertIcon'", RoundCornerImageView.class);
    view7f09026d = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has finished, so a
    // quick double tap starts only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.positional = Utils.findRequiredViewAsType(source, R.id.positional, "field 'positional'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.consultationBtn = Utils.findRequiredViewAsType(source, R.id.consultation_btn, "field 'consultationBtn'", BImageView.class);
  }

  @Override
  public void unbind() {
    ConsultationColumnViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expertIcon = null;
    target.name = null;
    target.positional = null;
    target.hospital = null;
    target.department = null;
    target.consultationBtn = null;

    view7f09026d.setOnClickListener(null);
    view7f09026d = null;
  }
}
