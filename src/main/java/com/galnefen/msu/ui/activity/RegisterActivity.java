/*
 * Shows a phone-account registration form and sends its input to a BizRegister, which reports back
 * through handleActMessage. The form can be branded with a UnionBean passed in the launching
 * intent. onCreate binds the views, builds the form's listeners in initView and only then creates
 * the BizRegister with the activity's handler. Every bound click arrives at onViewClicked: the
 * code button checks the phone and image code, starts a resend countdown and asks for an SMS. The
 * register button checks every field, shows a cancellable wait dialog and asks for the SMS to be
 * checked. Results come back as handler messages that load the image code, close the dialog or
 * finish the activity with a result.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.util.MD5;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CheckedChangeListener;
import com.galnefen.msu.component.CommonWaitDialog;
import com.galnefen.msu.component.EditChangedCounter;
import com.galnefen.msu.component.EditChangedListener;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ImgVerifyBean;
import com.galnefen.msu.http.bean.UnionBean;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.msu.ui.biz.BizRegister;

import java.util.Locale;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.union_icon)
    RoundCornerImageView unionIcon;
    @BindView(R.id.union_name)
    TextView unionName;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.account)
    LinearLayout account;
    @BindView(R.id.divider_1)
    View divider1;
    @BindView(R.id.img_code_edit)
    EditText imgCodeEdit;
    @BindView(R.id.img_code_clear)
    ImageView imgCodeClear;
    @BindView(R.id.img_code_btn)
    BImageView imgCodeBtn;
    @BindView(R.id.img_code)
    LinearLayout imgCode;
    @BindView(R.id.divider_2)
    View divider2;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.code_clear)
    ImageView codeClear;
    @BindView(R.id.code_btn)
    TextView codeBtn;
    @BindView(R.id.code)
    LinearLayout code;
    @BindView(R.id.divider_3)
    View divider3;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_see)
    ImageView passwordSee;
    @BindView(R.id.password)
    LinearLayout password;
    @BindView(R.id.agreement_box)
    CheckBox agreementBox;
    @BindView(R.id.agreement_txt)
    TextView agreementTxt;
    @BindView(R.id.agreement_view)
    LinearLayout agreementView;
    @BindView(R.id.regist_btn)
    Button registBtn;
    @BindView(R.id.back)
    BImageView back;
    @BindView(R.id.regist_txt)
    TextView registTxt;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.regist_title)
    RelativeLayout registTitle;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * Tick length in milliseconds; with COUNT it sets the SMS resend countdown to 1000 * 300 =
     * 300000 ms, ticking once a second.
     */
    private static final int TIME = 1000;
    private static final int COUNT = 300;
    /**
     * Created in onCreate after initView; it is given mHandler, and its messages are handled in
     * handleActMessage.
     */
    private BizRegister mBiz;
    /**
     * Optional branding read from the intent; it is null when the extra is missing.
     */
    private UnionBean mUnionBean;

    /**
     * Intent extra key under which the caller passes a serializable UnionBean.
     */
    public static final String UNION_DATA = "UNION_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mUnionBean = (UnionBean) getIntent().getSerializableExtra(UNION_DATA);
        }
        initView();
        // The biz is given the activity's handler, so its results reach handleActMessage on that
        // handler.
        mBiz = new BizRegister(mHandler, this);
        mBiz.onActivityCreate();
    }

    /**
     * Fills in the union branding and shows the header variant with icon and name. Sets a default
     * image-code picture and wires the watchers that feed the register button's counter and toggle
     * the clear and see icons. Turns two ranges of the agreement text into links.
     */
    private void initView() {
        if (mUnionBean != null) {
            Glide.with(this).load(mUnionBean.getIcon()).into(unionIcon);
            unionName.setText(mUnionBean.getName());
        }
        // The union views are made visible even when mUnionBean is null, in which case they show
        // no content.
        unionIcon.setVisibility(View.VISIBLE);
        unionName.setVisibility(View.VISIBLE);
        regist.setVisibility(View.VISIBLE);
        registTxt.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        ImageHelper.loadImage(this, imgCodeBtn, getDrawable(R.drawable.icon_imgverify_default));

        //绑定Button对象
        EditChangedCounter counter = new EditChangedCounter(registBtn, 4);
        // The counter is given registBtn and 4, and four inputs report to it below: account, SMS
        // code, password and the agreement box. The image-code field has its own plain watcher and
        // is not counted.
        accountEdit.addTextChangedListener(new EditChangedListener(counter));
        // setRawInputType changes only the content type, not the key listener, so input is not
        // filtered to digits here; accountCheck validates the account later.
        accountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        imgCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds text.
                imgCodeClear.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        });
        codeEdit.addTextChangedListener(new EditChangedListener(counter).setTextChangedListener(new EditChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(Editable editable) {
                codeClear.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        }));

        // Unlike the other fields, the password listener gets the extra arguments 6 and 6 besides
        // the counter; the see icon appears only while text is present.
        passwordEdit.addTextChangedListener(new EditChangedListener(6, 6, counter).setTextChangedListener(new EditChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(Editable editable) {
                passwordSee.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        }));
        // The agreement checkbox is the fourth input feeding the counter.
        agreementBox.setOnCheckedChangeListener(new CheckedChangeListener(counter));

        // Copies the layout text so spans can be attached. The offsets below assume that text has
        // at least 19 characters; otherwise setSpan throws IndexOutOfBoundsException.
        SpannableStringBuilder agreementSpannable = new SpannableStringBuilder();
        agreementSpannable.append(agreementTxt.getText());
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The timestamp query parameter makes each opened URL different.
                String pageUrl = HtmlPageHelper.getAgreementPageUrl() + "?t="+System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(RegisterActivity.this, pageUrl,
                        getString(R.string.set_useragreement), false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in the main text colour without an underline instead of the
                // default link style.
                ds.setColor(getResources().getColor(R.color.txt_main_color));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan declareClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String pageUrl = HtmlPageHelper.getDeclarePageUrl() + "?t="+System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(RegisterActivity.this, pageUrl,
                        getString(R.string.set_declare), false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.txt_main_color));
                ds.setUnderlineText(false);
            }
        };
        // Characters 4 to 11 open the user agreement and 13 to 18 open the declaration; character
        // 12 between them stays plain. The second span is inclusive at both ends, so text inserted
        // at its edges would join it.
        agreementSpannable.setSpan(agreementClick, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpannable.setSpan(declareClick, 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive clicks.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTxt.setText(agreementSpannable);
    }

    /**
     * Resend countdown: onTick disables codeBtn and shows the remaining whole seconds, so 299999
     * ms left shows 299. onFinish restores the label and re-enables the button. The timer is
     * started from the code_btn branch and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = new CountDownTimer(TIME * COUNT, TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            codeBtn.setEnabled(false);
            codeBtn.setText(String.format(Locale.getDefault(), getString(R.string.regist_resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            codeBtn.setText(R.string.regist_getcode);
            codeBtn.setEnabled(true);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further onTick calls from touching the views of a destroyed
        // activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Single click entry for eight views; these ids must match the listeners attached in the
     * binding class.
     */
    @OnClick({R.id.back, R.id.root_view, R.id.code_btn, R.id.code_clear, R.id.img_code_btn, R.id.password_see, R.id.regist_btn, R.id.img_code_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.root_view:
                CommonUtil.hideSoftInputFromWindow(this);
                break;
            case R.id.code_clear:
                codeEdit.setText("");
                break;
            case R.id.img_code_clear:
                imgCodeEdit.setText("");
                break;
            case R.id.code_btn:
                // Rapid repeat presses are dropped before any validation.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                String account = accountEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_input_phone_hint_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty and bad-format accounts get separate toasts; the image code is trimmed but
                // the account is not.
                if (!CommonUtil.accountCheck(account)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_input_phone_format_error_3), Toast.LENGTH_SHORT).show();
                    return;
                }
                String imgCode = imgCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(imgCode)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_img_code_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the SMS request, so the button stays locked for the
                // full 300 s whatever the request's result.
                countDownTimer.start();
                // The uuid is the tag stored when an image code was loaded in handleActMessage; it
                // is empty if none has been loaded yet.
                String uuid = imgCodeBtn.getTag(R.id.img_code_btn) != null ? imgCodeBtn.getTag(R.id.img_code_btn).toString() : "";
                mBiz.sendSms(account, uuid, imgCode);
                break;
            case R.id.img_code_btn:
                mBiz.getImgVerify();
                break;
            case R.id.password_see:
                // The eye icon's selected state tracks whether the password is shown as plain
                // text, and each click flips both.
                if (passwordSee.isSelected()) {
                    passwordSee.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordSee.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.regist_btn:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Checks phone presence, then phone format, then password, then SMS code, stopping
                // at the first failure. The image code and agreement box are not checked in this
                // branch.
                String phone = accountEdit.getText().toString();
                String newPwd = passwordEdit.getText().toString();
                String sms = codeEdit.getText().toString();
                //本地验证
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_input_phone_hint_2),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.accountCheck(phone)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_input_phone_format_error_3),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_new_pwd_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(sms)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_code_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String title = "正在注册，请稍候...";
                // If the wait dialog is cancelled, its callback cancels the request tagged
                // "register".
                showWaitingDlg(title, waitDialogCallBack);
                // The password is passed through MD5.computeTwo, so mBiz never receives the raw
                // text.
                mBiz.checkSms(phone, sms, MD5.computeTwo(newPwd));
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Message codes come from BizRegister through the handler given to it in onCreate.
        switch (msg.what) {
            // registration succeeded and the user is logged in
            case BizRegister.MSG_REGISTER_SUCCESS:
                dismissWaitingDlg();
                BizLogin.dealLoginSucceed(this);
                CreditsTaskHelper.doTask(TaskType.band_phone);
                // An empty or "0" identity flag opens the information page and reports
                // needGotoMain as false; any other value, such as "1", leaves it true.
                String identityFlag = UserData.getInstance().getValueByKey("KEY_identityFlag", "");
                boolean needGotoMain = true;
                if (TextUtils.isEmpty(identityFlag) || identityFlag.equals("0")) {
                    GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getImproveInformationUrl(), getString(R.string.title_activity_prefect_information), true, true);
                    needGotoMain = false;
                }
                Intent intent = new Intent();
                intent.putExtra("needGotoMain", needGotoMain);
                // The caller reads needGotoMain from the RESULT_OK intent.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case BizRegister.MSG_REGISTER_FAILED:
                dismissWaitingDlg();
                break;
            // image verification code loaded
            case 34952:
                // msg.obj must hold an ImgVerifyBean; its uuid is stored as a tag on the image,
                // where the next SMS request reads it.
                ImgVerifyBean imgVerifyBean = (ImgVerifyBean) msg.obj;
                ImageHelper.loadImage(this, imgCodeBtn, imgVerifyBean.getbitmapArray());
                imgCodeBtn.setTag(R.id.img_code_btn, imgVerifyBean.getUuid());
                break;
        }
    }

    /**
     * Runs when the wait dialog is cancelled and cancels requests by the "register" tag.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("register");
        }
    };
}
