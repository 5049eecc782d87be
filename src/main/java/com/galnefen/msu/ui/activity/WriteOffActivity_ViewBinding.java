/*
 * Assigns WriteOffActivity's view fields by id and routes write-off button clicks to
 * onViewClicked; unbind reverses this. The one-argument constructor searches the window's decor
 * view.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;

public class WriteOffActivity_ViewBinding implements Unbinder {
  private WriteOffActivity target;

  private View writeOffBtnView;

  public WriteOffActivity_ViewBinding(WriteOffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WriteOffActivity_ViewBinding(final WriteOffActivity target, View source) {
    this.target = target;

    // The required-view lookups throw when a view is missing or has the wrong type, with a message
    // naming the field.
    target.writeOffContent = Utils.findRequiredViewAsType(source, R.id.writeOff_content, "field 'writeOffContent'", AppWebLayout.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.write_off_btn, "field 'writeOffBtn' and method 'onViewClicked'");
    target.writeOffBtn = Utils.castView(view, R.id.write_off_btn, "field 'writeOffBtn'", TextView.class);
    writeOffBtnView = view;
    // The debouncing listener drops clicks that arrive right after one was handled, so a double
    // tap does not run writeOff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WriteOffActivity target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writeOffContent = null;
    target.agree = null;
    target.writeOffBtn = null;

    // Removes the click listener so the button no longer references the activity.
    writeOffBtnView.setOnClickListener(null);
    writeOffBtnView = null;
  }
}
