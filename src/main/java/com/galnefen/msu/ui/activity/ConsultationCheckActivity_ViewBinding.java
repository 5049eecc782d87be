/*
 * Connects ConsultationCheckActivity's annotated fields to views found under a root view and
 * routes taps on six of them to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as the root. Each lookup fails if the id is missing or the view has the
 * wrong type, and the error message names the field. unbind may run only once: it nulls the
 * activity's view fields, removes the click listeners, and throws if the bindings were already
 * cleared.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class ConsultationCheckActivity_ViewBinding implements Unbinder {
  private ConsultationCheckActivity target;

  /**
   * Clickable views kept so that unbind can remove their listeners; the other bound views need no
   * reference here.
   */
  private View gotoDetailsView;
  private View dateView;
  private View startTimeView;
  private View endTimeView;
  private View chooseDeviceView;
  private View submitBtnView;

  public ConsultationCheckActivity_ViewBinding(ConsultationCheckActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public ConsultationCheckActivity_ViewBinding(final ConsultationCheckActivity target,
      View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.positional = Utils.findRequiredViewAsType(source, R.id.positional, "field 'positional'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    // Found as a plain View first, so the same reference receives both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.gotoDetails, "field 'gotoDetails' and method 'onViewClicked'");
    target.gotoDetails = Utils.castView(view, R.id.gotoDetails, "field 'gotoDetails'", TextView.class);
    gotoDetailsView = view;
    // The debouncing listener ignores taps that arrive before its queued re-enable runs on the
    // main thread, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", LinearLayout.class);
    // timeDiv is declared as View, so no cast is needed.
    target.timeDiv = Utils.findRequiredView(source, R.id.time_div, "field 'timeDiv'");
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_device, "field 'chooseDevice' and method 'onViewClicked'");
    target.chooseDevice = Utils.castView(view, R.id.choose_device, "field 'chooseDevice'", LinearLayout.class);
    chooseDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultationCheckActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of touching null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.icon = null;
    target.name = null;
    target.positional = null;
    target.hospital = null;
    target.department = null;
    target.gotoDetails = null;
    target.date = null;
    target.startTime = null;
    target.endTime = null;
    target.timeView = null;
    target.timeDiv = null;
    target.type = null;
    target.deviceName = null;
    target.chooseDevice = null;
    target.submitBtn = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // callbacks.
    gotoDetailsView.setOnClickListener(null);
    gotoDetailsView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    chooseDeviceView.setOnClickListener(null);
    chooseDeviceView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
