/*
 * Links ModifyUserInfoActivity's annotated fields to views found under a root view, and routes
 * clicks on the clear icon and the submit button to onViewClicked. The one-argument constructor
 * uses the window's decor view as root, so the content view must already be set. unbind clears the
 * fields and both click listeners and may run only once.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.msu.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
    private ModifyUserInfoActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f090173;
    private View view7f0906ea;

    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
        this.target = target;

        target.nickNameEditRL = Utils.findRequiredView(source, R.id.nick_name_rl, "field 'nickNameEditRL'");
        target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'nickNameEdit'", EditText.class);
        // findRequiredView fails with the given description if the id is missing, and castView
        // then checks the view's type.
        View view = Utils.findRequiredView(source, R.id.clear_input_iv, "field 'clearIv' and method 'onViewClicked'");
        target.clearIv = Utils.castView(view, R.id.clear_input_iv, "field 'clearIv'", ImageView.class);
        view7f090173 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick reaches
        // onViewClicked, in addition to the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.passwordLL = Utils.findRequiredView(source, R.id.password_ll, "field 'passwordLL'");
        target.oldPwdEdit = Utils.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'oldPwdEdit'", EditText.class);
        target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'newPwdEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        view7f0906ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyUserInfoActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nickNameEditRL = null;
        target.nickNameEdit = null;
        target.clearIv = null;
        target.passwordLL = null;
        target.oldPwdEdit = null;
        target.newPwdEdit = null;
        target.submitBtn = null;

        view7f090173.setOnClickListener(null);
        view7f090173 = null;
        view7f0906ea.setOnClickListener(null);
        view7f0906ea = null;
    }
}
