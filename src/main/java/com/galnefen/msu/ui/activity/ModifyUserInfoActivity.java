/*
 * Serves one screen for changing either the password or the nickname. The mode comes from the
 * string extra under KEY_MODIFY_INFO_TYPE and is kept in modifyType. onCreate reads the mode, then
 * initView shows one of the two input groups and wires its text watchers to the submit button.
 * onViewClicked checks the input and calls updatePassword or updateNickname, and both queue a
 * request with the single shared listener. That listener branches on modifyType again to read the
 * reply, so modifyType must stay unchanged between submit and response.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.EditChangedCounter;
import com.galnefen.msu.component.EditChangedListener;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.msu.ui.biz.BizRegister;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:修改昵称和密码
 *
 */
public class ModifyUserInfoActivity extends BaseActivity
{

    /**
     * Intent extra key whose value is expected to be MODIFY_TYPE_PWD or MODIFY_TYPE_NICKNAME; a
     * missing or empty value falls back to password mode in onCreate.
     */
    public static String KEY_MODIFY_INFO_TYPE = "modify_info_type";
    public static final String MODIFY_TYPE_PWD = "pwd";
    public static final String MODIFY_TYPE_NICKNAME = "nickname";
    /**
     * 修改类型
     */
    private String modifyType = "";

    @BindView(R.id.nick_name_rl)
    View nickNameEditRL;

    @BindView(R.id.nickname_edit)
    EditText nickNameEdit;

    @BindView(R.id.clear_input_iv)
    ImageView clearIv;

    @BindView(R.id.password_ll)
    View passwordLL;
    @BindView(R.id.old_pwd_edit)
    EditText oldPwdEdit;
    @BindView(R.id.new_pwd_edit)
    EditText newPwdEdit;


    @BindView(R.id.submit_btn)
    Button submitBtn;

    /**
     * Values from the latest submit; mNewName is read back in the success branch to store the
     * nickname locally, so it must hold the value of the request being answered.
     */
    private String mNewPwd;
    private String mNewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_modify_info);
        // Binding has to run before initView, which reads and configures the bound views.
        ButterKnife.bind(this);

        modifyType = getIntent().getStringExtra(KEY_MODIFY_INFO_TYPE);
        // TextUtils.isEmpty covers both null and "", so modifyType is never empty after this step.
        if (TextUtils.isEmpty(modifyType)) {
            modifyType = MODIFY_TYPE_PWD;
        }

        initView();

    }

    private void initView() {
        // The two mode blocks are separate ifs, but modifyType can equal only one constant; a
        // non-empty value that matches neither sets no title and shows no input group.
        if (MODIFY_TYPE_PWD.equals(modifyType)) {

            getSkinTitleBar().enableBack();
            getSkinTitleBar().setTitle(getString(R.string.user_pwd_modify));
            setImmersionTitle(getSkinTitleBar().getTitle());

            passwordLL.setVisibility(View.VISIBLE);
            nickNameEditRL.setVisibility(View.GONE);

            // The same counter instance is passed to both password listeners, so they feed one
            // shared state tied to submitBtn; each field's listener also gets the arguments 6 and
            // 6.
            EditChangedCounter editChangedCounter = new EditChangedCounter(submitBtn, 2);
            oldPwdEdit.addTextChangedListener(new EditChangedListener(6, 6, editChangedCounter));
            newPwdEdit.addTextChangedListener(new EditChangedListener(6, 6, editChangedCounter));
        }


        if (MODIFY_TYPE_NICKNAME.equals(modifyType)) {

            getSkinTitleBar().enableBack();
            getSkinTitleBar().setTitle(getString(R.string.set_nickname));
            // Nickname mode adds a right-hand button that closes the screen without saving
            // anything.
            getSkinTitleBar().enableRightBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            setImmersionTitle(getSkinTitleBar().getTitle());

            passwordLL.setVisibility(View.GONE);
            nickNameEditRL.setVisibility(View.VISIBLE);

            EditChangedCounter editChangedCounter = new EditChangedCounter(submitBtn, 1);
            // This listener gets -1, -1 instead of the password fields' 6, 6. Its extra callback
            // shows the clear icon only while the field has text: typing one letter makes it
            // visible and deleting it makes it INVISIBLE, which keeps its space in the layout.
            nickNameEdit.addTextChangedListener(new EditChangedListener(-1, -1, editChangedCounter)
                    .setTextChangedListener(new EditChangedListener.OnTextChangedListener() {
                        @Override
                        public void onTextChanged(Editable s) {
                            if (null != s) {
                                if (s.toString().length() == 0) {
                                    clearIv.setVisibility(View.INVISIBLE);
                                } else {
                                    clearIv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }));
            // Prefills the stored nickname and puts the cursor after its last character, so a
            // 5-character name gives selection 5; an empty stored value leaves the field blank.
            String userName = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
            if (!TextUtils.isEmpty(userName)) {
                nickNameEdit.setText(userName);
                nickNameEdit.setSelection(userName.length());
            }
            nickNameEdit.requestFocus();
            submitBtn.setText("完成");
        }
    }

    /**
     * 提交修改
     */
    @OnClick({R.id.clear_input_iv, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_input_iv:
                // Clearing goes through setText, so the attached text watcher also sees the empty
                // text.
                nickNameEdit.setText("");
                break;

            case R.id.submit_btn:// 提交
                // Returns early on a press that CommonUtil reports as a rapid repeat, before any
                // request is built.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                CommonUtil.hideSoftInputFromWindow(this);

                if (MODIFY_TYPE_PWD.equals(modifyType)) {
                    KLog.d("提交---修改密码");

                    String oldPwd = oldPwdEdit.getText().toString();
                    String newPwd = newPwdEdit.getText().toString();
                    // Identical old and new input is rejected locally and sends no request;
                    // otherwise both values are passed through MD5.computeTwo before being sent.
                    if (newPwd.equals(oldPwd)) {
                        ToastUtil.showToast(getResources().getString(R.string.err_new_pwd_is_same_ad_original));
                    } else {
                        updatePassword(MD5.computeTwo(oldPwd), MD5.computeTwo(newPwd));
                    }


                }
                if (MODIFY_TYPE_NICKNAME.equals(modifyType)) {
                    KLog.d("提交---参会名称【昵称】");
                    String nickname = nickNameEdit.getText().toString();
                    // Submitting the unchanged stored nickname just closes the screen with no
                    // request; the comparison is exact, so added spaces count as a change.
                    if (nickname.equals(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", ""))) {
                        finish();
                    } else {
                        updateNickname(nickname);
                    }
                }
                break;
        }
    }


    /**
     * Keeps the nickname in mNewName for the success handler, then sends it with the current
     * oauth_token through the shared listener under what code 0.
     */
    public void updateNickname(String nickname) {
        mNewName = nickname;
        Request request = HttpRequestManager.getInstance().createUpdateNickNameRequest();
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        paramsList.add(new NameValuePair("nickName", mNewName));
        HttpRequestManager.addUserRequestParams(request, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }

    /**
     * Shared by both update requests, which both use what code 0; onSucceed decides how to read
     * the reply from modifyType, not from the what code.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);

            // The waiting dialog opened here is closed in onFinish, which runs after either
            // onSucceed or onFailed.
            showWaitingDlg("正在保存数据，请稍候...");
            // message id handled by the base activity's handler
            mHandler.sendEmptyMessage(65286);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);

            BaseRespBean resultBean = response.get();
            // A null body shows a generic error and returns; onFinish still dismisses the dialog.
            if (resultBean == null) {
                ToastUtil.showToast(getResources().getString(R.string.http_unknown_error));
                return;
            }

            if (MODIFY_TYPE_PWD.equals(modifyType)) {
                // State 73000 is handled exactly like isSuccess(): a success toast, then finish.
                if (resultBean.isSuccess() || (73000 == resultBean.getState())) {
                    ToastUtil.showToast(getResources()
                            .getString(R.string.modify_pwd_succ));
                    KLog.d("修改密码成功");
                    finish();
                } else {
                    // Error details are parsed from the response data only on failure and feed the
                    // branches below.
                    UserBean userBean = resultBean.parseData(UserBean.class);
                    // For state 73003, getContinueErrorPwdCount of 1 shows a plain toast.
                    // Otherwise getFreeInputPwdCount of 0 shows the freezing time formatted by
                    // formatM2S, and any other count opens a dialog with that count. For example,
                    // counts 2 and 0 give the freezing-time toast.
                    if (resultBean.getState() == 73003) {
                        if (userBean.getContinueErrorPwdCount() == 1) {
                            CommonUtil.showToast(getString(R.string.password_error));
                        } else {
                            if (userBean.getFreeInputPwdCount() == 0) {
                                CommonUtil.showToast(String.format(getString(R.string.password_error_continuity_2), CommonUtil.formatM2S(userBean.getFreezingTime())));
                            } else {
                                BizLogin.pwdErrorDialog(ModifyUserInfoActivity.this, userBean.getFreeInputPwdCount());
                            }
                        }
                    } else if (resultBean.getState() == 21003) {
                        // State 21003 opens the find-password dialog with the formatted freezing
                        // time; any other state gets its text from BizRegister.getErrorMsg.
                        BizLogin.showFindPwdDialog(ModifyUserInfoActivity.this,
                                CommonUtil.formatM2S(userBean.getFreezingTime()));
                    } else {
                        ToastUtil.showToast(BizRegister.getErrorMsg(resultBean.getState(), resultBean.getMessage()));
                    }
                    KLog.d("修改密码" + " failed");
                }
            }

            if (MODIFY_TYPE_NICKNAME.equals(modifyType)) {
                // On success the nickname is written to UserData under KEY_USER_NICKNAME, which
                // initView and the unchanged-name check read, and is also set as the
                // AccountManager account name.
                if (resultBean.isSuccess()) {
                    ToastUtil.showToast(getResources()
                            .getString(R.string.modify_nickname_succ));
                    KLog.d("修改昵称成功");
                    UserData.getInstance().saveUserInfo("KEY_USER_NICKNAME", mNewName);
                    AccountManager.getInstance(MedicalApplication.getContext()).updateAccountName(mNewName);
                    finish();
                } else {
                    // When BizLogin.isTokenInvalid returns true, the generic error toast is
                    // skipped.
                    if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resultBean.getState())) {
                        //处理 oauth_token 失效
                        return;
                    }
                    ToastUtil.showToast(BizRegister.getErrorMsg(resultBean.getState(), resultBean.getMessage()));
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures go to HttpResponseHandler.dealOnFail with the application context
            // and do not branch on modifyType.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);

            dismissWaitingDlg();
        }
    };

    /**
     * Expects values that are already hashed; it sends uid and oauth_token from UserData plus both
     * values, using the same listener and what code 0 as the nickname request.
     */
    public void updatePassword(String oldpwd, String newpwd) {
        mNewPwd = newpwd;
        Request request = HttpRequestManager.getInstance().createUpdatePwdRequest();
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        paramsList.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        paramsList.add(new NameValuePair("oldpwd", oldpwd));
        paramsList.add(new NameValuePair("newpwd", mNewPwd));
        HttpRequestManager.addUserRequestParams(request, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
