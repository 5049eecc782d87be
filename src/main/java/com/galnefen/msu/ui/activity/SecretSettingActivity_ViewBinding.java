/*
 * Binds SecretSettingActivity's nine view fields from a source view and sends clicks on the
 * camera, storage and record rows to its onViewClicked through DebouncingOnClickListener. unbind
 * undoes all of this exactly once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

/**
 * <p>Description: 隐私权限设置类 </p>
 * <p/>
 */
public class SecretSettingActivity_ViewBinding implements Unbinder {
  private SecretSettingActivity target;

  /**
   * The three row views are kept so that unbind can detach their click listeners.
   */
  private View cameraViewView;
  private View storageViewView;
  private View recordViewView;

  public SecretSettingActivity_ViewBinding(SecretSettingActivity target) {
    // With no source given, the activity's window decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public SecretSettingActivity_ViewBinding(final SecretSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or of the wrong type; the description
    // string names the field in that error.
    target.cameraClick = Utils.findRequiredViewAsType(source, R.id.camera_click, "field 'cameraClick'", TextView.class);
    target.cameraSet = Utils.findRequiredViewAsType(source, R.id.camera_set, "field 'cameraSet'", TextView.class);
    // The row view is looked up once, then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.camera_view, "field 'cameraView' and method 'onViewClicked'");
    target.cameraView = Utils.castView(view, R.id.camera_view, "field 'cameraView'", RelativeLayout.class);
    cameraViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.storageClick = Utils.findRequiredViewAsType(source, R.id.storage_click, "field 'storageClick'", TextView.class);
    target.storageSet = Utils.findRequiredViewAsType(source, R.id.storage_set, "field 'storageSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.storage_view, "field 'storageView' and method 'onViewClicked'");
    target.storageView = Utils.castView(view, R.id.storage_view, "field 'storageView'", RelativeLayout.class);
    storageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recordClick = Utils.findRequiredViewAsType(source, R.id.record_click, "field 'recordClick'", TextView.class);
    target.recordSet = Utils.findRequiredViewAsType(source, R.id.record_set, "field 'recordSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_view, "field 'recordView' and method 'onViewClicked'");
    target.recordView = Utils.castView(view, R.id.record_view, "field 'recordView'", RelativeLayout.class);
    recordViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecretSettingActivity target = this.target;
    // A second call throws because target is already null; clearing it first marks the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraClick = null;
    target.cameraSet = null;
    target.cameraView = null;
    target.storageClick = null;
    target.storageSet = null;
    target.storageView = null;
    target.recordClick = null;
    target.recordSet = null;
    target.recordView = null;

    // Detaching the listeners stops the rows from calling back into the released activity.
    cameraViewView.setOnClickListener(null);
    cameraViewView = null;
    storageViewView.setOnClickListener(null);
    storageViewView = null;
    recordViewView.setOnClickListener(null);
    recordViewView = null;
  }
}
