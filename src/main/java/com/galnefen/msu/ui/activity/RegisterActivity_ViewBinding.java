/*
 * Connects RegisterActivity to its layout. The constructor looks up each annotated view by id in
 * the source view, checks its type and stores it in the activity's field. It also attaches a click
 * listener to eight of those views that forwards to onViewClicked, and keeps those eight so unbind
 * can detach them. unbind nulls every field and reference and may run only once; a second call
 * throws.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.msu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private RegisterActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View imgCodeClearClickView;
    private View imgCodeBtnClickView;
    private View codeClearClickView;
    private View codeBtnClickView;
    private View passwordSeeClickView;
    private View registBtnClickView;
    private View backClickView;
    private View rootViewClickView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set, as
     * onCreate does before binding.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is absent from source or the view has another type,
     * so a layout change that drops or retypes a bound view fails at bind time.
     */
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        // Temporary holder reused for each view that is both a field and a click source.
        View view;
        target.unionIcon = Utils.findRequiredViewAsType(source, R.id.union_icon, "field 'unionIcon'", RoundCornerImageView.class);
        target.unionName = Utils.findRequiredViewAsType(source, R.id.union_name, "field 'unionName'", TextView.class);
        target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", TextView.class);
        target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", LinearLayout.class);
        target.divider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'divider1'");
        target.imgCodeEdit = Utils.findRequiredViewAsType(source, R.id.img_code_edit, "field 'imgCodeEdit'", EditText.class);
        // The description names both the field and the method, so a missing view reports both of
        // its uses.
        view = Utils.findRequiredView(source, R.id.img_code_clear, "field 'imgCodeClear' and method 'onViewClicked'");
        target.imgCodeClear = Utils.castView(view, R.id.img_code_clear, "field 'imgCodeClear'", ImageView.class);
        imgCodeClearClickView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, before the
        // activity's own isFastDoubleClick check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_code_btn, "field 'imgCodeBtn' and method 'onViewClicked'");
        target.imgCodeBtn = Utils.castView(view, R.id.img_code_btn, "field 'imgCodeBtn'", BImageView.class);
        imgCodeBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", LinearLayout.class);
        target.divider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'divider2'");
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.code_clear, "field 'codeClear' and method 'onViewClicked'");
        target.codeClear = Utils.castView(view, R.id.code_clear, "field 'codeClear'", ImageView.class);
        codeClearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onViewClicked'");
        target.codeBtn = Utils.castView(view, R.id.code_btn, "field 'codeBtn'", TextView.class);
        codeBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", LinearLayout.class);
        target.divider3 = Utils.findRequiredView(source, R.id.divider_3, "field 'divider3'");
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.password_see, "field 'passwordSee' and method 'onViewClicked'");
        target.passwordSee = Utils.castView(view, R.id.password_see, "field 'passwordSee'", ImageView.class);
        passwordSeeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", LinearLayout.class);
        target.agreementBox = Utils.findRequiredViewAsType(source, R.id.agreement_box, "field 'agreementBox'", CheckBox.class);
        target.agreementTxt = Utils.findRequiredViewAsType(source, R.id.agreement_txt, "field 'agreementTxt'", TextView.class);
        target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement_view, "field 'agreementView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.regist_btn, "field 'registBtn' and method 'onViewClicked'");
        target.registBtn = Utils.castView(view, R.id.regist_btn, "field 'registBtn'", Button.class);
        registBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", BImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.registTxt = Utils.findRequiredViewAsType(source, R.id.regist_txt, "field 'registTxt'", TextView.class);
        target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
        target.registTitle = Utils.findRequiredViewAsType(source, R.id.regist_title, "field 'registTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
        target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        rootViewClickView = view;
        // root_view also gets a listener, so a tap outside the inputs reaches the branch that
        // hides the soft keyboard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Throws on a second call because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the activity.
        target.unionIcon = null;
        target.unionName = null;
        target.regist = null;
        target.accountEdit = null;
        target.account = null;
        target.divider1 = null;
        target.imgCodeEdit = null;
        target.imgCodeClear = null;
        target.imgCodeBtn = null;
        target.imgCode = null;
        target.divider2 = null;
        target.codeEdit = null;
        target.codeClear = null;
        target.codeBtn = null;
        target.code = null;
        target.divider3 = null;
        target.passwordEdit = null;
        target.passwordSee = null;
        target.password = null;
        target.agreementBox = null;
        target.agreementTxt = null;
        target.agreementView = null;
        target.registBtn = null;
        target.back = null;
        target.registTxt = null;
        target.titleDivider = null;
        target.registTitle = null;
        target.rootView = null;

        // Removing the listeners stops later clicks from reaching the activity. These references
        // are not null-checked, so unbind relies on the constructor having run fully.
        imgCodeClearClickView.setOnClickListener(null);
        imgCodeClearClickView = null;
        imgCodeBtnClickView.setOnClickListener(null);
        imgCodeBtnClickView = null;
        codeClearClickView.setOnClickListener(null);
        codeClearClickView = null;
        codeBtnClickView.setOnClickListener(null);
        codeBtnClickView = null;
        passwordSeeClickView.setOnClickListener(null);
        passwordSeeClickView = null;
        registBtnClickView.setOnClickListener(null);
        registBtnClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        rootViewClickView.setOnClickListener(null);
        rootViewClickView = null;
    }
}
