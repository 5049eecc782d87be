/*
 * Binds the views of ConsultationDetailActivity through ButterKnife's Unbinder contract. A
 * constructor looks up each view by its layout id and stores it in the matching field of the
 * activity, and unbind later sets those same fields back to null. The one-argument constructor
 * searches the activity's window decor view, so it must run after the layout has been set. No
 * click listeners are attached, so unbind only has fields to clear.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ConsultationStateView;

public class ConsultationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value here is what marks the bindings as already cleared.
   */
  private ConsultationDetailActivity target;

  @UiThread
  public ConsultationDetailActivity_ViewBinding(ConsultationDetailActivity target) {
    // Uses the whole window's decor view as the search root, so every id below must be present
    // somewhere in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultationDetailActivity_ViewBinding(ConsultationDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of a different class, fails at bind time
    // with the quoted field name in the message instead of leaving a null field.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", ConsultationStateView.class);
    target.dateIcon = Utils.findRequiredViewAsType(source, R.id.date_icon, "field 'dateIcon'", BImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.expertIcon = Utils.findRequiredViewAsType(source, R.id.expert_icon, "field 'expertIcon'", RoundCornerImageView.class);
    target.expertName = Utils.findRequiredViewAsType(source, R.id.expert_name, "field 'expertName'", TextView.class);
    target.expertHospital = Utils.findRequiredViewAsType(source, R.id.expert_hospital, "field 'expertHospital'", TextView.class);
    target.expertDepartment = Utils.findRequiredViewAsType(source, R.id.expert_department, "field 'expertDepartment'", TextView.class);
    target.expertPositional = Utils.findRequiredViewAsType(source, R.id.expert_positional, "field 'expertPositional'", TextView.class);
    target.requestIcon = Utils.findRequiredViewAsType(source, R.id.request_icon, "field 'requestIcon'", RoundCornerImageView.class);
    target.requestName = Utils.findRequiredViewAsType(source, R.id.request_name, "field 'requestName'", TextView.class);
    target.requestHospital = Utils.findRequiredViewAsType(source, R.id.request_hospital, "field 'requestHospital'", TextView.class);
    target.requestDepartment = Utils.findRequiredViewAsType(source, R.id.request_department, "field 'requestDepartment'", TextView.class);
    target.requestPositional = Utils.findRequiredViewAsType(source, R.id.request_positional, "field 'requestPositional'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.device_ll = Utils.findRequiredViewAsType(source, R.id.device_ll, "field 'device_ll'", LinearLayout.class);
    target.consultationId = Utils.findRequiredViewAsType(source, R.id.consultation_id, "field 'consultationId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target before clearing fields, so a second unbind call throws instead of
    // silently doing nothing.
    ConsultationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree, so the 17 assignments
    // here must mirror the 17 lookups in the constructor.
    target.stateView = null;
    target.dateIcon = null;
    target.date = null;
    target.time = null;
    target.expertIcon = null;
    target.expertName = null;
    target.expertHospital = null;
    target.expertDepartment = null;
    target.expertPositional = null;
    target.requestIcon = null;
    target.requestName = null;
    target.requestHospital = null;
    target.requestDepartment = null;
    target.requestPositional = null;
    target.deviceName = null;
    target.device_ll = null;
    target.consultationId = null;
  }
}
