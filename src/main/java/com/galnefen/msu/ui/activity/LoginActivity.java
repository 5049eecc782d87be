/*
 * Drives a two-step login screen: the user first searches for and picks a union, then enters a
 * phone number and password to sign in. onCreate binds views and wires listeners. Search and login
 * requests go through a BizLogin built on the activity's mHandler, and handleActMessage switches
 * on BizLogin's message codes to act on their outcomes. Picking a search result stores the union
 * id in UserData and swaps step1 for step2. Replies from the register and scan screens arrive in
 * onActivityResult, and setEditTextState always changes the search field's focus and the soft
 * keyboard together.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CommonWaitDialog;
import com.galnefen.msu.component.EditChangedCounter;
import com.galnefen.msu.component.EditChangedListener;
import com.galnefen.msu.component.LinearPaddingDecoration;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.http.bean.PageUnionListBean;
import com.galnefen.msu.http.bean.UnionBean;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.ui.adapter.UnionSearchAdapter;
import com.galnefen.msu.ui.biz.BizForgetPwd;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.topic.tencentIM.manager.TopicImManager;

public class LoginActivity extends BaseActivity {

    /**
     * Binding must come before initData and initView because both touch bound views. initData must
     * run before initView so that mAdapter exists when initView hands it to the list. When
     * TopicImManager's IMSDKUserLogin() returns true, resetInitailIM() is called as the screen
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);
        initData();
        initView();
        initLintener();
        if (TopicImManager.getInstance().IMSDKUserLogin()) {
            TopicImManager.getInstance().resetInitailIM();
        }
    }

    /**
     * The cases are BizLogin's message codes plus two literal codes. Each login-related case
     * dismisses the wait dialog that the login button opened.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
        // The success path confirms with a toast, lets BizLogin do its post-login work, opens the
        // main screen and finishes this one, so back does not return here.
        case BizLogin.MSG_LOGIN_SUCCESS:
            KLog.d("登录成功");
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            dismissWaitingDlg();
            BizLogin.dealLoginSucceed(this);
            GotoActivityHelper.goToMainFragmentActivity(this);
            finish();
            break;
        case BizLogin.MSG_LOGIN_FAILED:
            dismissWaitingDlg();
            KLog.d("登录失败");
            break;
        // This code carries a UserBean in msg.obj. Its freezing time is converted with formatM2S
        // and shown in BizLogin's find-password dialog.
        case 40977:
            dismissWaitingDlg();
            UserBean userBean = (UserBean)msg.obj;
            // 冻结时间
            BizLogin.showFindPwdDialog(this, CommonUtil.formatM2S(userBean.getFreezingTime()));
            break;
        // This code shows no dialog and opens the forget-password flow directly.
        case 40978:
            dismissWaitingDlg();
            BizForgetPwd.startActivity(this);
            break;
        // Results replace the adapter's contents, and the list is made visible again, since the
        // scan button may have hidden it.
        case BizLogin.MSG_SEARCH_UNION_SUCCESS:
            PageUnionListBean data = (PageUnionListBean)msg.obj;
            mAdapter.setData(data.getRows());
            recycle.setVisibility(View.VISIBLE);
            break;
        // The failure text is kept in mErrorMsg so the error view's bind listener can show it, and
        // showError switches the list to its error state.
        case BizLogin.MSG_SEARCH_UNION_FAILED:
            mErrorMsg = (String)msg.obj;
            recycle.showError();
            recycle.setVisibility(View.VISIBLE);
        default:
            break;
        }
    }

    /**
     * Only RESULT_OK replies are acted on. A reply from registration always finishes this
     * activity, and first opens the main screen unless needGotoMain is explicitly false; a missing
     * extra defaults to true. A scan reply writes a non-empty unionId into the search field, and
     * the text watcher then shows the scan button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (REGISTR_REQUEST_CODE == requestCode) {
                if (data != null && data.getBooleanExtra("needGotoMain", true)) {
                    GotoActivityHelper.goToMainFragmentActivity(this);
                }
                finish();
            } else if (SCAN_REQUEST_CODE == requestCode) {
                if (data != null) {
                    String unionId = data.getStringExtra("unionId");
                    if (!TextUtils.isEmpty(unionId)) {
                        searchEdit.setText(unionId);
                    }
                }
            }
        }
    }

    /**
     * Request codes that tell onActivityResult which screen is replying.
     */
    private static final int REGISTR_REQUEST_CODE = 1;
    private static final int SCAN_REQUEST_CODE = 2;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.scan_btn)
    ImageView scanBtn;
    @BindView(R.id.search_view)
    LinearLayout searchView;
    @BindView(R.id.search_title)
    LinearLayout searchTitle;
    @BindView(R.id.recycle)
    EasyRecyclerView recycle;
    @BindView(R.id.union_icon)
    RoundCornerImageView unionIcon;
    @BindView(R.id.union_name)
    TextView unionName;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.union_view)
    LinearLayout unionView;
    @BindView(R.id.login_title)
    RelativeLayout loginTitle;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.account)
    LinearLayout account;
    @BindView(R.id.password_icon)
    ImageView passwordIcon;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_see)
    ImageView passwordSee;
    @BindView(R.id.password)
    LinearLayout password;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.agreement_txt)
    TextView agreementTxt;

    @BindView(R.id.step_1)
    ConstraintLayout step1;
    @BindView(R.id.step_2)
    LinearLayout step2;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * Last query submitted from the keyboard. The error view reuses it to retry, and the text
     * watcher resets it to empty when the field is cleared.
     */
    private String mSearchStr;
    /**
     * Starts as an empty UnionBean and is replaced by the tapped search result. Whatever it holds
     * is what the register screen receives.
     */
    private UnionBean mUnionBean = new UnionBean();
    private BizLogin mBiz;
    private UnionSearchAdapter mAdapter;

    /**
     * Creates the request helper and the search adapter with its footer disabled, then starts with
     * the search field unfocused and the keyboard hidden.
     */
    private void initData() {
        mBiz = new BizLogin(mHandler, this);
        mAdapter = new UnionSearchAdapter(this);
        mAdapter.setEnableShowFooter(false);
        setEditTextState(false);
    }

    /**
     * Sets up the result list, the login button's link to the two input fields, and the tappable
     * ranges of the agreement text.
     */
    private void initView() {
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.addItemDecoration(new LinearPaddingDecoration(CommonUtil.dp2px(this, 10)));
        recycle.setAdapter(mAdapter);
        if (recycle != null) {
            // Change animations are turned off, so rows that are updated redraw in place instead
            // of cross-fading. The cast assumes the list uses the default animator.
            RecyclerView.ItemAnimator itemAnimator = recycle.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
            }
        }

        // One counter, built with the login button and 2, is shared by the account and password
        // listeners, the two fields that feed it.
        EditChangedCounter buttonSetEnabledCounter = new EditChangedCounter(loginBtn, 2);
        EditChangedListener listener = new EditChangedListener(buttonSetEnabledCounter);
        accountEdit.addTextChangedListener(listener);

        // 电话输入框使用数字输入
        accountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        EditChangedListener changedListener = new EditChangedListener(6, 6,
                buttonSetEnabledCounter);
        passwordEdit.addTextChangedListener(changedListener);

        // The spans use fixed character offsets, 5 to 13 and 14 to 20, into agreementTxt's
        // existing text, so they must move if that string changes. Each span colours its range
        // with txt_main_color, shows no underline and opens a static web page.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreementTxt.getText());
        spannableStringBuilder.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.txt_main_color));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                // The current time is appended as the t query parameter, so every tap requests a
                // different URL.
                String privacyPageUrl = HtmlPageHelper.getAgreementPageUrl() + "?t="
                        + System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(LoginActivity.this, privacyPageUrl,
                        getString(R.string.set_useragreement), false);
            }
        }, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.txt_main_color));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                String privacyPageUrl = HtmlPageHelper.getDeclarePageUrl() + "?t="
                        + System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(LoginActivity.this, privacyPageUrl,
                        getString(R.string.set_declare), false);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps. Without it the text
        // would only be styled.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTxt.setText(spannableStringBuilder);
    }

    /**
     * Wires search submission, the empty state of the search field, retry from the error view and
     * selection of a result.
     */
    private void initLintener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action submits. It saves the text to mSearchStr for
                // retries, hides the keyboard and returns true to consume the action. Other
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mBiz != null) {
                        mSearchStr = searchEdit.getText().toString();
                        mBiz.requestSearchUnion(mSearchStr);
                    }
                    CommonUtil.hideSoftInputFromWindow(LoginActivity.this);
                    result = true;
                }
                return result;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears the saved query and hides the scan button, so a later
                // retry sends an empty search. Any text shows the button again.
                if (TextUtils.isEmpty(s)) {
                    LoginActivity.this.mSearchStr = "";
                    scanBtn.setVisibility(View.INVISIBLE);
                } else {
                    scanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        recycle.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // For position 1002, a stored failure message replaces the text of the error_msg
                // view. Other positions keep whatever their layout defines.
                if (position == 1002
                        && !TextUtils.isEmpty(mErrorMsg)) {
                    TextView view = (TextView)holder.getView(R.id.error_msg);
                    view.setText(mErrorMsg);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Tapping that same position repeats the last submitted search.
                if (position == 1002) {
                    if (mBiz != null) {
                        mBiz.requestSearchUnion(mSearchStr);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is checked against the adapter's data size before reading, so a stale
                // click position does nothing.
                if (mAdapter != null && mAdapter.getAllData() != null
                        && mAdapter.getAllData().size() > position) {
                    mUnionBean = mAdapter.getAllData().get(position);
                    // The id is turned into a string by concatenation before it is saved.
                    UserData.getInstance().saveUnionId("" + mUnionBean.getId());
                    gotoStep2();
                }
            }
        });
    }

    /**
     * Clearing the search field also runs the text watcher, which empties mSearchStr and hides the
     * scan button. The field is then unfocused with the keyboard hidden, before the chosen union's
     * icon and name are shown.
     */
    private void gotoStep2() {
        step1.setVisibility(View.GONE);
        step2.setVisibility(View.VISIBLE);
        searchEdit.setText("");
        setEditTextState(false);
        Glide.with(this).load(mUnionBean.getIcon()).into(unionIcon);
        unionName.setText(mUnionBean.getName());
    }

    @OnClick({R.id.search_edit, R.id.regist, R.id.forget_pwd, R.id.password_see, R.id.scan_btn,
            R.id.search_view, R.id.root_view, R.id.login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        // A click on the search field or its container focuses the field and opens the keyboard.
        case R.id.search_edit:
        case R.id.search_view:
            setEditTextState(true);
            break;
        // Here the scan button resets the search: it clears the query and the results, hides the
        // list and unfocuses the field.
        case R.id.scan_btn:
            searchEdit.setText("");
            mAdapter.clear();
            recycle.setVisibility(View.GONE);
            setEditTextState(false);
            break;
        case R.id.regist:
            Intent intent = new Intent(this, RegisterActivity.class);
            // The current mUnionBean is passed as UNION_DATA. The reply is handled in
            // onActivityResult under REGISTR_REQUEST_CODE.
            intent.putExtra("UNION_DATA", mUnionBean);
            startActivityForResult(intent, REGISTR_REQUEST_CODE);
            break;
        case R.id.password_see:
            // The caret position is read first and restored after the transformation changes, so
            // toggling visibility leaves the caret where it was. The icon's selected state records
            // whether the password is currently shown.
            int cursor = passwordEdit.getSelectionEnd();
            if (passwordSee.isSelected()) {
                passwordSee.setSelected(false);
                // 隐藏密码
                passwordEdit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                passwordSee.setSelected(true);
                // 显示密码
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
            passwordEdit.setSelection(cursor);
            break;
        case R.id.forget_pwd:
            BizForgetPwd.startActivity(this);
            break;
        case R.id.root_view:
            // Tapping the background dismisses the keyboard.
            CommonUtil.hideSoftInputFromWindow(this);
            break;
        case R.id.login_btn:
            // A fast second tap on login returns early here, on top of the click debouncing, so a
            // second request is not sent.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            String phone = accountEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();

            // Checks run in order: empty phone, phone format through accountCheck, then empty
            // password. The first failure shows its toast and stops.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this,
                        getResources().getString(R.string.string_input_phone_hint_2),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!CommonUtil.accountCheck(phone)) {
                Toast.makeText(this,
                        getResources().getString(R.string.string_input_phone_format_error_3),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, getResources().getString(R.string.string_input_pwd_hint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Cancelling the wait dialog cancels the request tagged login. The password as typed
            // is saved through saveUserTempNubePWD, while login receives MD5.computeTwo of it. The
            // outcome arrives as a message in handleActMessage.
            showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
            UserData.getInstance().saveUserTempNubePWD(pwd);
            mBiz.login(phone, MD5.computeTwo(pwd), ValueConstant.USER_TYPE_NORMAL);
            break;

        default:
            break;
        }
    }

    /**
     * Switches the search field between editable and idle, changing focus, touch focus, the
     * container's selected look and the keyboard together. If focus is requested while the field
     * already has it, the method returns early, so repeated taps do not force the keyboard up
     * again.
     */
    private void setEditTextState(boolean focusable) {
        if (focusable && searchEdit.hasFocus()) {
            return;
        }
        searchEdit.setFocusable(focusable);
        searchEdit.setFocusableInTouchMode(focusable);
        if (focusable) {
            searchEdit.requestFocus();
            searchView.setSelected(true);
        } else {
            searchEdit.clearFocus();
            searchView.setSelected(false);
        }
        setSoftInput(focusable);
    }

    private void setSoftInput(boolean focusable) {
        // On focus the keyboard is shown with SHOW_FORCED; otherwise it is hidden through the
        // field's window token. A null manager skips both.
        InputMethodManager manager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
        if (manager != null) {
            if (focusable) {
                manager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            } else {
                manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * Passed to the login wait dialog; cancelling the dialog cancels the HTTP request tagged
     * login.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };

    /**
     * Last search failure text, read by the error view's bind listener. A later successful search
     * does not clear it.
     */
    private String mErrorMsg;
}
