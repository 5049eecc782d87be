/*
 * Runs the password-reset screen. The user enters an account number, types the text shown in a
 * verification image, requests an SMS code, then submits that code with a new password. Clicks
 * reach onViewClicked, which checks the fields and passes requests to the BizForgetPwd object.
 * Results come back as handler messages to handleActMessage, which loads new verification images
 * and closes the wait dialog or the screen. The image's uuid is kept as a tag on imgCodeBtn
 * between those two paths. A five-minute CountDownTimer locks the SMS button after each request
 * and is cancelled in onDestroy.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CommonWaitDialog;
import com.galnefen.msu.component.EditChangedCounter;
import com.galnefen.msu.component.EditChangedListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ImgVerifyBean;
import com.galnefen.msu.ui.biz.BizForgetPwd;

import java.util.Locale;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * 300 ticks of TIME each: 300 * 1000 = 300000 ms, so the countdown lasts five minutes and
     * onTick fires about once a second.
     */
    private static final int COUNT = 60 * 5;
    private static final int TIME = 1000;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.account)
    LinearLayout account;
    @BindView(R.id.img_code_edit)
    EditText imgCodeEdit;
    @BindView(R.id.img_code_clear)
    ImageView imgCodeClear;
    @BindView(R.id.img_code_btn)
    BImageView imgCodeBtn;
    @BindView(R.id.img_code)
    LinearLayout imgCode;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.code_clear)
    ImageView codeClear;
    @BindView(R.id.code_btn)
    TextView codeBtn;
    @BindView(R.id.code)
    LinearLayout code;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_see)
    ImageView passwordSee;
    @BindView(R.id.password)
    LinearLayout password;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.root_view)
    LinearLayout rootView;


    private BizForgetPwd mBiz;

    /**
     * Passed with the wait dialog in the submit branch; it aborts only an HTTP request registered
     * under the "forget_pwd" tag.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("forget_pwd");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must come before initView and the title setup, because every @BindView field is
        // null until this call.
        ButterKnife.bind(this);

        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getResources().getString(R.string.string_find_pwd));
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();

        // The biz object gets the activity's handler, so its results arrive in handleActMessage.
        // It is created here after the watchers are attached, and it must exist before onResume
        // calls onActivityResume.
        mBiz = new BizForgetPwd(mHandler, this);
        mBiz.onActivityCreate();
    }

    private void initView() {
        ImageHelper.loadImage(this,imgCodeBtn,getDrawable(R.drawable.icon_imgverify_default));

        // One counter is shared by the listeners on accountEdit, codeEdit and passwordEdit, which
        // matches the 3 given here with submitBtn. The image-code field is not attached to it.
        EditChangedCounter counter = new EditChangedCounter(submitBtn, 3);
        accountEdit.addTextChangedListener(new EditChangedListener(counter));
        // Only the input type is set here; the text itself is not filtered to digits, so the
        // account is still passed through accountCheck before use.
        accountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);   //只能输入数字
        // This watcher only toggles the image code's clear icon. That field's emptiness is checked
        // only when an SMS code is requested.
        imgCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imgCodeClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        codeEdit.addTextChangedListener(new EditChangedListener(counter).setTextChangedListener(new EditChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(Editable text) {
                codeClear.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            }
        }));

        // The password listener is given the values 6 and 6 along with the shared counter. Its eye
        // icon is visible only while the field holds text.
        passwordEdit.addTextChangedListener(new EditChangedListener(6, 6, counter).setTextChangedListener(new EditChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(Editable text) {
                passwordSee.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to codeBtn once the activity
        // is being destroyed. Calling cancel is harmless if the timer never started.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.img_code_clear, R.id.img_code_btn, R.id.code_clear, R.id.code_btn, R.id.password_see, R.id.submit_btn, R.id.root_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_code_clear://清除验证码
                imgCodeEdit.setText("");
                break;
            case R.id.img_code_btn: //刷新验证图
                mBiz.getImgVerify();
                break;
            case R.id.code_clear://清除验证码
                codeEdit.setText("");
                break;
            case R.id.code_btn: //获取验证码
                // Taps that isFastDoubleClick reports as too quick return before any validation or
                // request.
                if (CommonUtil.isFastDoubleClick())
                    return;
                String account = accountEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.accountCheck(account)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_3), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The checks run in this order: empty account, account format, then empty image
                // code. Each failure shows its own toast and stops the request.
                String imgCode = imgCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(imgCode)) {
                    Toast.makeText(this, getResources().getString(R.string.string_img_code_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before sendSms is called, so the button stays locked
                // whatever the reply. The failure message does not reset the timer.
                countDownTimer.start();
                String uuid = "";
                // The uuid tag is set only when a verification image arrives in handleActMessage.
                // Until then uuid keeps the value it was given just above.
                if (imgCodeBtn.getTag(R.id.img_code_btn)!=null) {
                    uuid =  imgCodeBtn.getTag(R.id.img_code_btn).toString();
                }
                mBiz.sendSms(account, uuid, imgCode);
                break;
            case R.id.password_see: //切换密码可见性
                // The selected state of passwordSee records whether the password is shown.
                // Selected means plain text through HideReturnsTransformationMethod; unselected
                // means masked.
                if (passwordSee.isSelected()) {
                    passwordSee.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordSee.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.submit_btn:
                if (CommonUtil.isFastDoubleClick())
                    return;
                // Submit repeats both account checks, then requires a password and an SMS code.
                // The image code is not checked on this path.
                String account1 = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String authenticationCode = codeEdit.getText().toString();
                if (TextUtils.isEmpty(account1)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.accountCheck(account1)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_3), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_forget_new_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(authenticationCode)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_code_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // handleActMessage closes this dialog when BizForgetPwd reports either success or
                // failure.
                showWaitingDlg("正在设置新密码，请稍候...", waitDialogCallBack);
                mBiz.checkSms(account1, authenticationCode, password);
                break;
            case R.id.root_view:
                CommonUtil.hideSoftInputFromWindow(this);
                break;
        }
    }

    /**
     * It is built at field initialisation, so it exists when onDestroy cancels it even if no code
     * was ever requested.
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {
        public void onTick(long millisUntilFinished) {
            codeBtn.setEnabled(false);
            // The remaining milliseconds are divided by TIME to get whole seconds, so 299500 ms
            // shows as 299 in the regist_resend format. The button is disabled again on every
            // tick.
            codeBtn.setText(String.format(Locale.getDefault(), getString(R.string.regist_resend), millisUntilFinished / TIME));
        }

        // When time runs out, the text returns to regist_getcode and the button is enabled, which
        // allows a new request.
        public void onFinish() {
            codeBtn.setText(R.string.regist_getcode);
            codeBtn.setEnabled(true);
        }
    };


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // The base class sees every message first through super. The cases below handle only codes
        // sent back through the handler.
        switch (msg.what) {
            case BizForgetPwd.MSG_OPTION_SUCCESS:
                dismissWaitingDlg();
                this.finish();
                break;
            // On failure only the dialog is closed. The form keeps its contents for another try,
            // and the SMS countdown keeps running.
            case BizForgetPwd.MSG_OPTION_FAILED:
                dismissWaitingDlg();
                break;
            // The message carries an ImgVerifyBean. Its bytes are shown on imgCodeBtn, and its
            // uuid is stored under the key R.id.img_code_btn, which the code_btn branch reads back
            // and sends with the typed image code.
            case 34952:
                ImgVerifyBean bean = (ImgVerifyBean) msg.obj;
                ImageHelper.loadImage(this,imgCodeBtn,bean.getbitmapArray());
                imgCodeBtn.setTag(R.id.img_code_btn, bean.getUuid());
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
