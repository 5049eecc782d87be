/*
 * Connects ForgetPwdActivity's @BindView fields to views in its layout and routes their clicks to
 * onViewClicked. The constructor looks up each view by resource ID, casts it to the field's type
 * and stores it on the target. For the seven clickable views it also keeps a private reference and
 * attaches a debouncing listener that calls target.onViewClicked. unbind reverses this: it clears
 * the fifteen view fields, detaches each listener and drops its own references, and it may run
 * only once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.msu.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * This field and the six that follow hold the clickable views, so unbind can still remove their
   * listeners after the target's fields are cleared.
   */
  private View view2131297077;

  private View view2131297076;

  private View view2131296642;

  private View view2131296641;

  private View view2131297591;

  private View view2131298026;

  private View view2131297810;

  /**
   * Searches from the window's decor view, so setContentView must already have run and every bound
   * ID must exist somewhere in that window.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", LinearLayout.class);
    target.imgCodeEdit = Utils.findRequiredViewAsType(source, R.id.img_code_edit, "field 'imgCodeEdit'", EditText.class);
    // For clickable views, lookup and cast are done in two steps so the same View can be stored on
    // the target and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.img_code_clear, "field 'imgCodeClear' and method 'onViewClicked'");
    target.imgCodeClear = Utils.castView(view, R.id.img_code_clear, "field 'imgCodeClear'", ImageView.class);
    view2131297077 = view;
    // All seven listeners forward to the single onViewClicked, which tells the views apart with
    // getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_code_btn, "field 'imgCodeBtn' and method 'onViewClicked'");
    target.imgCodeBtn = Utils.castView(view, R.id.img_code_btn, "field 'imgCodeBtn'", BImageView.class);
    view2131297076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", LinearLayout.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_clear, "field 'codeClear' and method 'onViewClicked'");
    target.codeClear = Utils.castView(view, R.id.code_clear, "field 'codeClear'", ImageView.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onViewClicked'");
    target.codeBtn = Utils.castView(view, R.id.code_btn, "field 'codeBtn'", TextView.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", LinearLayout.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_see, "field 'passwordSee' and method 'onViewClicked'");
    target.passwordSee = Utils.castView(view, R.id.password_see, "field 'passwordSee'", ImageView.class);
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    view2131298026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", LinearLayout.class);
    view2131297810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Clearing target on the first call makes any second unbind fail here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEdit = null;
    target.account = null;
    target.imgCodeEdit = null;
    target.imgCodeClear = null;
    target.imgCodeBtn = null;
    target.imgCode = null;
    target.codeEdit = null;
    target.codeClear = null;
    target.codeBtn = null;
    target.code = null;
    target.passwordEdit = null;
    target.passwordSee = null;
    target.password = null;
    target.submitBtn = null;
    target.rootView = null;

    // Listeners are removed after the fields are nulled. This still works because the private
    // references kept above still hold the views.
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131297591.setOnClickListener(null);
    view2131297591 = null;
    view2131298026.setOnClickListener(null);
    view2131298026 = null;
    view2131297810.setOnClickListener(null);
    view2131297810 = null;
  }
}
