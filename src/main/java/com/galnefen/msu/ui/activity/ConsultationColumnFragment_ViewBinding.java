/*
 * Binds the views of ConsultationColumnFragment's layout to the fragment's fields and routes
 * clicks on the three tappable containers to its onViewClicked. The constructor looks up each
 * required view in the inflated layout, casts it to the field's type and stores it in the
 * fragment. unbind reverses this by clearing every field and removing the listeners, and it may
 * run only once per instance.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.components.BImageView;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class ConsultationColumnFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can clear the same fragment's fields; set to null on unbind to mark
   * the bindings as cleared.
   */
  private ConsultationColumnFragment target;

  /**
   * The raw clickable views are held so their listeners can be removed in unbind even after the
   * fragment's fields are cleared.
   */
  private View emergencyTypeView;
  private View appointmentTypeView;
  private View consultationTypeView;

  public ConsultationColumnFragment_ViewBinding(final ConsultationColumnFragment target,
      View source) {
    this.target = target;

    View view;
    target.emergencyIcon = Utils.findRequiredViewAsType(source, R.id.emergency_icon, "field 'emergencyIcon'", BImageView.class);
    target.emergencyName = Utils.findRequiredViewAsType(source, R.id.emergency_name, "field 'emergencyName'", TextView.class);
    target.emergencyChooseFlg = Utils.findRequiredViewAsType(source, R.id.emergency_choose_flg, "field 'emergencyChooseFlg'", BImageView.class);
    // Looked up as a plain View first so the same object can receive the click listener; the cast
    // that follows fails if the view is not the declared layout type.
    view = Utils.findRequiredView(source, R.id.emergency_type, "field 'emergencyType' and method 'onViewClicked'");
    target.emergencyType = Utils.castView(view, R.id.emergency_type, "field 'emergencyType'", RelativeLayout.class);
    emergencyTypeView = view;
    // The debouncing listener drops taps that arrive in quick succession and passes the tapped
    // view, whose id onViewClicked uses to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.appointmentIcon = Utils.findRequiredViewAsType(source, R.id.appointment_icon, "field 'appointmentIcon'", BImageView.class);
    target.appointmentName = Utils.findRequiredViewAsType(source, R.id.appointment_name, "field 'appointmentName'", TextView.class);
    target.appointmentChooseFlg = Utils.findRequiredViewAsType(source, R.id.appointment_choose_flg, "field 'appointmentChooseFlg'", BImageView.class);
    view = Utils.findRequiredView(source, R.id.appointment_type, "field 'appointmentType' and method 'onViewClicked'");
    target.appointmentType = Utils.castView(view, R.id.appointment_type, "field 'appointmentType'", RelativeLayout.class);
    appointmentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.consultationName = Utils.findRequiredViewAsType(source, R.id.consultation_name, "field 'consultationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.consultation_type, "field 'consultationType' and method 'onViewClicked'");
    target.consultationType = Utils.castView(view, R.id.consultation_type, "field 'consultationType'", LinearLayout.class);
    consultationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing view for any of these ids makes the lookup throw, with the quoted field
    // description in its message.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsultationColumnFragment target = this.target;
    // A second unbind call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder counts as unbound from this point on.
    this.target = null;

    target.emergencyIcon = null;
    target.emergencyName = null;
    target.emergencyChooseFlg = null;
    target.emergencyType = null;
    target.appointmentIcon = null;
    target.appointmentName = null;
    target.appointmentChooseFlg = null;
    target.appointmentType = null;
    target.consultationName = null;
    target.consultationType = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.content = null;

    // Removing the listeners stops a late click from calling into a fragment whose views are gone.
    emergencyTypeView.setOnClickListener(null);
    emergencyTypeView = null;
    appointmentTypeView.setOnClickListener(null);
    appointmentTypeView = null;
    consultationTypeView.setOnClickListener(null);
    consultationTypeView = null;
  }
}
