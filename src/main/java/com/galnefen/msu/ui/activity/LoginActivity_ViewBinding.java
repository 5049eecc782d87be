/*
 * Connects LoginActivity's fields to its layout. The constructor looks up each required view by id
 * under the given source view, casts it and assigns the matching activity field. Eight of these
 * views also get a click listener that filters rapid repeat clicks and forwards to the activity's
 * single onViewClicked, which switches on the view id, and this object keeps references to those
 * eight views. unbind reverses all of this by nulling the activity's fields and detaching the
 * listeners, and it may be called only once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners attached to them.
   */
  private View searchEditView;
  private View scanBtnView;
  private View searchViewView;
  private View passwordSeeView;
  private View forgetPwdView;
  private View registView;
  private View loginBtnView;
  private View rootViewView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's layout
   * has been set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing under source, findRequiredView throws with a message naming the field and
   * method. A layout that lacks one of these views therefore fails at bind time rather than later.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_edit, "field 'searchEdit' and method 'onViewClicked'");
    target.searchEdit = Utils.castView(view, R.id.search_edit, "field 'searchEdit'", EditText.class);
    searchEditView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "field 'scanBtn' and method 'onViewClicked'");
    target.scanBtn = Utils.castView(view, R.id.scan_btn, "field 'scanBtn'", ImageView.class);
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", LinearLayout.class);
    searchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in one call.
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", LinearLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", EasyRecyclerView.class);
    target.step1 = Utils.findRequiredViewAsType(source, R.id.step_1, "field 'step1'", ConstraintLayout.class);
    target.unionIcon = Utils.findRequiredViewAsType(source, R.id.union_icon, "field 'unionIcon'", RoundCornerImageView.class);
    target.unionName = Utils.findRequiredViewAsType(source, R.id.union_name, "field 'unionName'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.unionView = Utils.findRequiredViewAsType(source, R.id.union_view, "field 'unionView'", LinearLayout.class);
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", RelativeLayout.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", LinearLayout.class);
    target.passwordIcon = Utils.findRequiredViewAsType(source, R.id.password_icon, "field 'passwordIcon'", ImageView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_see, "field 'passwordSee' and method 'onViewClicked'");
    target.passwordSee = Utils.castView(view, R.id.password_see, "field 'passwordSee'", ImageView.class);
    passwordSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onViewClicked'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "field 'regist' and method 'onViewClicked'");
    target.regist = Utils.castView(view, R.id.regist, "field 'regist'", TextView.class);
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreementTxt = Utils.findRequiredViewAsType(source, R.id.agreement_txt, "field 'agreementTxt'", TextView.class);
    target.step2 = Utils.findRequiredViewAsType(source, R.id.step_2, "field 'step2'", LinearLayout.class);
    // The root view also gets a click listener, so taps outside the fields reach the
    // keyboard-hiding case.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding counts as used even if a later step
    // throws.
    this.target = null;

    target.searchEdit = null;
    target.scanBtn = null;
    target.searchView = null;
    target.searchTitle = null;
    target.recycle = null;
    target.step1 = null;
    target.unionIcon = null;
    target.unionName = null;
    target.login = null;
    target.unionView = null;
    target.loginTitle = null;
    target.accountEdit = null;
    target.account = null;
    target.passwordIcon = null;
    target.passwordEdit = null;
    target.passwordSee = null;
    target.password = null;
    target.forgetPwd = null;
    target.regist = null;
    target.loginBtn = null;
    target.agreementTxt = null;
    target.step2 = null;
    target.rootView = null;

    // Each kept view has its listener removed, releasing the anonymous listeners that hold the
    // activity, and then its reference is dropped.
    searchEditView.setOnClickListener(null);
    searchEditView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    passwordSeeView.setOnClickListener(null);
    passwordSeeView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    registView.setOnClickListener(null);
    registView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
  }
}
