/*
 * Shows the details of one operating room, taken from the launching intent's extras, and lets the
 * user open a video connection to it. A click on the connect button asks MedicalMeetingManage to
 * connect to the room's nube number. When the callback reports success, the returned meeting id is
 * looked up with GetMeetingInfomation. Based on the meeting's status and password flag, the
 * activity then refuses, joins at once, or shows a password dialog whose input CheckMeetingPwd
 * must accept before joining. All three network steps share one loading dialog, and a 10-second
 * handler runnable, together with the isReturn flag, ends a connect attempt whose callback never
 * arrives.
 */
package com.galnefen.msu.operatecenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.datacenter.meetingmanage.CheckMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.config.SettingData;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.util.CommonUtil;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;

public class OperateRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The runtime class name is passed as the caller key to both connectMeeting and
     * cancelConnectMeeting, so every cancel refers to this activity's connect attempt.
     */
    protected final String TAG = getClass().getName();
    private String nubeNum;
    private String operateRoomName;
    private String hospitalName;
    private String departmentName;
    private EditText et_password;
    /**
     * Set to false when a connect attempt starts and to true when its callback arrives.
     * showToastRunnable reads it to tell a timed-out attempt from a finished one.
     */
    private boolean isReturn =false;
    private Handler mHandler = new Handler();
    /**
     * The password dialog is kept here so that a second showing replaces the first and onDestroy
     * can close it.
     */
    private Dialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_room);
        // The launching intent must carry extras. Any of the four keys may be missing and then
        // reads as null; initView substitutes placeholder text only for hospital and department.
        nubeNum = getIntent().getExtras().getString("nubeNum");
        operateRoomName = getIntent().getExtras().getString("operateRoomName");
        hospitalName = getIntent().getExtras().getString("hospitalName");
        departmentName = getIntent().getExtras().getString("departmentName");
        initView();

    }
    private void initView(){
        /**初始化UI*/
        KLog.d(TAG, "initView");
        getSkinTitleBar().setTitleVisibility(View.VISIBLE);
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        getSkinTitleBar().setTitle(getString(R.string.remote_video_device));
        TextView operateroomname_tv = findViewById(R.id.operateroomname);
        TextView nubenumber_number_tv = findViewById(R.id.nubenumber_number);
        TextView room_hospital_detail_tv = findViewById(R.id.room_hospital_detail);
        TextView room_department_detail_tv = findViewById(R.id.room_department_detail);
        Button btn_videoconnect = findViewById(R.id.btn_videoconnect);
        btn_videoconnect.setOnClickListener(this);

        operateroomname_tv.setText(operateRoomName);
        nubenumber_number_tv.setText(nubeNum);
        // An empty or missing hospital or department shows the fixed placeholder text rather than
        // a blank field.
        if (!TextUtils.isEmpty(hospitalName)) {
            room_hospital_detail_tv.setText(hospitalName);
        } else {
            room_hospital_detail_tv.setText("暂无");
        }
        if (!TextUtils.isEmpty(departmentName)) {
            room_department_detail_tv.setText(departmentName);
        } else {
            room_department_detail_tv.setText("暂无");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_videoconnect:
                KLog.d(TAG, "点击视频联系");
                // Resetting the flag and removing any timeout still pending from an earlier click
                // stops an old runnable from cancelling this new attempt.
                isReturn = false;
                if (null != mHandler) {
                    mHandler.removeCallbacks(showToastRunnable);
                }
                // A network type of -1 is treated as no connection, and the method stops before
                // any connect request is made.
                int netType = NetConnectHelper.getNetWorkType(MedicalApplication.getContext());
                if (netType == -1) {
                    ToastUtil.showToast(this, getString(R.string.no_network), Toast.LENGTH_LONG);
                    return;
                }
                KLog.i(TAG, "connectMeeting start");
                // connectMeeting returns a synchronous code, where 0 means the request was
                // accepted. The final outcome arrives later through OnConnectMeeting, with a
                // meeting id and a value code.
                int ret = MedicalMeetingManage.getInstance().connectMeeting(TAG, nubeNum, new MedicalMeetingManage.OnConnectMeetingListener() {
                    @Override
                    public void OnConnectMeeting(String meetingId, int valueCode) {
                        KLog.i(TAG, "OnConnectMeeting, meetingId =" + meetingId + ", valueCode =" + valueCode);
                        // Marking the callback as returned turns the pending timeout into a no-op.
                        // Only value code 0 goes on to the meeting lookup; any other code shows a
                        // cannot-connect toast.
                        isReturn = true;
                        removeLoadingView();
                        if (null != mHandler) {
                            mHandler.removeCallbacks(showToastRunnable);
                        }
                        if (0 == valueCode) {
                            getMeetingInfo(meetingId);
                        } else {
                            ToastUtil.showToast(OperateRoomActivity.this, getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
                        }
                    }
                });
                KLog.i(TAG, "connectMeeting syn ret =" + ret);
                // On acceptance, a loading dialog is shown with cancelable set to false. The back
                // key can still abort it through the key listener in showLoadingView. On
                // rejection, the attempt is cancelled and break skips posting the timeout.
                if (0 == ret) {
                    showLoadingView(getApplicationContext().getString(R.string.video_connecting), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            removeLoadingView();
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.video_connecting_cancle), Toast.LENGTH_SHORT);
                            KLog.i(TAG, "connectMeeting has bean cancel");
                            MedicalMeetingManage.getInstance().cancelConnectMeeting(TAG);

                            if (null != mHandler) {
                                mHandler.removeCallbacks(showToastRunnable);
                            }
                        }
                    }, false);
                } else {
                    ToastUtil.showToast(this, getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
                    MedicalMeetingManage.getInstance().cancelConnectMeeting(TAG);
                    break;
                }

                if (null != mHandler) {
                    // The timeout fires after 10 * 1000 = 10000 ms. If no callback has set
                    // isReturn by then, the runnable closes the loading dialog and cancels the
                    // connect attempt.
                    mHandler.postDelayed(showToastRunnable, 10 * 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询会议室信息（传会议室号）
     *
     * @param meetingId 会议室号
     */
    private void getMeetingInfo(String meetingId) {
        KLog.i(TAG, "getMeetingInfo(), meetingId =" + meetingId);
        // A meeting id of "0" means the user is refused because of authority settings. The check
        // runs before the id is parsed as a number.
        if ("0".equals(meetingId)) {
            ToastUtil.showToast(this, getString(R.string.has_set_authority_and_refuse_to_apply), Toast.LENGTH_SHORT);
            return;
        }
        final GetMeetingInfomation gi = new GetMeetingInfomation() {
            @Override
            protected void onSuccess(MeetingInfomation mi) {
                super.onSuccess(mi);
                String meetingId = mi.meetingId + "";    //会议室号
                String meetingHost = mi.meetingHost; //主持人
                int meetingStatus = mi.meetingStatus; //会议状态
                String expectStartTime = mi.expectStarttime;  //会议预约开始时间
                KLog.d(TAG, "getMeetingInfomation, onSuccess, meetingId =" + meetingId + ", meetingHost =" + meetingHost + ", meetingStatus =" + meetingStatus + ", expectStartTime =" + expectStartTime);
                removeLoadingView();
                if (AccountManager.getInstance(OperateRoomActivity.this).getAccountInfo() != null) {
                    AccountManager.getInstance(OperateRoomActivity.this).getAccountInfo().getNube();
                }

                // Status 3 means the meeting has ended. For any other status, nothing happens
                // unless account info exists; the loading dialog is already closed either way.
                // Password flag 1 opens the dialog, while 0 or any other value joins directly.
                if (mi.meetingStatus == 3) { //会议已结束
                    String ss = getString(R.string.consultation_has_ended);
                    ToastUtil.showToast(OperateRoomActivity.this, ss, Toast.LENGTH_SHORT);
                } else {
                    if (AccountManager.getInstance(OperateRoomActivity.this).getAccountInfo() != null) {
                        if (mi.hasMeetingPwd == 0) { //是否需要密码（0无密码，1有密码）//=0时无需输密码
                            joinMeeting(meetingId);
                        } else if (mi.hasMeetingPwd == 1) {//=1时需输入密码
                            showInputMeetPwdDialog(meetingId);
                        } else { //其他值直接入会
                            joinMeeting(meetingId);
                        }
                    }
                }
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                KLog.e(TAG, "getMeetingInfomation onFail statusCode= " + statusCode);
                removeLoadingView();
                // For -906 (meeting not found), the message wording depends on whether the app
                // runs on a TV device. Network errors get their own message. For every other code,
                // token failures are first reported to AccountManager, then the fail text is shown
                // with the code appended; for example, 500 shows the prefix followed by 500.
                if (statusCode == -906) {//会议不存在
                    String ss = SettingData.runDevice == SettingData.RunDevice.TV ? getString(R.string.meeting_nub_error) : getString(R.string.consultation_nub_error);
                    ToastUtil.showToast(OperateRoomActivity.this, ss, Toast.LENGTH_SHORT);
                } else if (HttpErrorCode.checkNetworkError(statusCode)) {
                    ToastUtil.showToast(OperateRoomActivity.this, getString(R.string.login_checkNetworkError), Toast.LENGTH_LONG);
                } else {
                    if (statusCode == SettingData.getInstance().meetingTokenUnExist || statusCode == SettingData.getInstance().meetingTokenInvalid) {
                        AccountManager.getInstance(OperateRoomActivity.this).tokenAuthFail(statusCode);
                    }
                    String ss = SettingData.runDevice == SettingData.RunDevice.TV ? getString(R.string.join_meeting_fail_code) : getString(R.string.join_consultation_fail_code);
                    ToastUtil.showToast(OperateRoomActivity.this, ss + statusCode, Toast.LENGTH_SHORT);
                }
            }
        };
        // meetingId must be decimal integer text, otherwise Integer.valueOf throws. A return of 0
        // means the query was sent, so a cancelable loading dialog is shown whose cancel stops
        // this request.
        int ret = gi.getMeetingInfomation(Integer.valueOf(meetingId));
        if (0 == ret) {
            showLoadingView(getString(R.string.querying_consultation_info), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    gi.cancel();
                }

            }, true);
        } else {
            ToastUtil.showToast(this, getString(R.string.get_meeting_info_fail), Toast.LENGTH_SHORT);
        }

    }

    private void joinMeeting(String meetingId) {
        KLog.i(TAG, "joinMeeting(), meetingId =" + meetingId);
        // Both speaking flags are set before the join request, so the meeting starts with
        // auto-speak off and speaking forbidden.
        MedicalMeetingManage.getInstance().setIsAutoSpeak(false); //加入会议时保存的状态
        MedicalMeetingManage.getInstance().setForbidSpeaking(true); //普通用户初始默认禁言
        MedicalMeetingManage.getInstance().joinMeeting(meetingId,
                new MedicalMeetingManage.OnJoinMeetingListener() {
                    @Override
                    public void onJoinMeeting(String meetingId, int resultCode) {
                        // Only negative result codes produce a message. Zero and positive codes
                        // pass silently.
                        if (resultCode < 0) {
                            ToastUtil.showToast(OperateRoomActivity.this, getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 输入会议密码对话框
     *
     * @param meetingId
     */
    private void showInputMeetPwdDialog(String meetingId) {
        KLog.i(TAG, "showInputMeetPwdDialog(), meetingId =" + meetingId);
        // Any password dialog still showing is closed first, so the field only ever tracks one
        // live dialog.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.CommonDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout;
        layout = inflater.inflate(R.layout.dialog_input_meeting_pwd_content, null);
        et_password = layout.findViewById(R.id.et_meeting_password);
        Button btn_confirm = layout.findViewById(R.id.btn_confirm);
        Button btn_cancel = layout.findViewById(R.id.btn_cancel);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(layout, layoutParams);
        dialog.show();
        // The dialog closes on back but not on a touch outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Confirm stays disabled until the field holds text. afterTextChanged toggles it on each
        // edit and sets the enabled background only when text is present.
        btn_confirm.setEnabled(false);
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_password.getText().toString())) {
                    btn_confirm.setBackgroundResource(R.drawable.custom_dialog_right_btn_selector);
                    btn_confirm.setEnabled(true);
                } else {
                    btn_confirm.setEnabled(false);
                }

            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String password = et_password.getText().toString();
                // Each confirm press starts a new verification. The dialog stays open until a
                // verification succeeds or the user cancels it.
                execCheckMeetingPassword(meetingId, password);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    private void execCheckMeetingPassword(final String meetingId, String password) {
        KLog.i(TAG, "execCheckMeetingPassword(), meetingId =" + meetingId);
        // Only rc == 0 hides the keyboard, closes the password dialog and joins. Any other rc just
        // closes the loading dialog and leaves the password dialog open for another try.
        final CheckMeetingPwd cmd = new CheckMeetingPwd() {
            @Override
            protected void onSuccess(CheckMeetingPwdInfo mi) {
                super.onSuccess(mi);
                KLog.d(TAG, "");
                removeLoadingView();
                int rc = mi.rc;
                String rd = mi.rd;
                if (rc == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0); //强制隐藏键盘
                    dialog.dismiss();
                    joinMeeting(meetingId);
                }
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                KLog.e(TAG, "checkMeetingPwd, onFail, statusCode= " + statusCode + ", statusInfo =" + statusInfo);
                removeLoadingView();
                // Failures map to messages for -906, -999 and -928, then network errors. Only the
                // final catch-all branch reports token failures and clears the password field.
                if (statusCode == -906) { //号码不存在
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.consultation_nub_error), Toast.LENGTH_SHORT);
                } else if (statusCode == -999) { //系统异常
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.system_error), Toast.LENGTH_SHORT);
                } else if (statusCode == -928) { //密码不正确
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.password_error), Toast.LENGTH_SHORT);
                } else if (HttpErrorCode.checkNetworkError(statusCode)) {
                    ToastUtil.showToast(OperateRoomActivity.this, getString(R.string.login_checkNetworkError), Toast.LENGTH_LONG);
                } else {
                    if (statusCode == SettingData.getInstance().meetingTokenUnExist || statusCode == SettingData.getInstance().meetingTokenInvalid) {
                        AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
                    }
                    ToastUtil.showToast(getApplicationContext(), "校验失败(" + statusCode + ")", Toast.LENGTH_SHORT);
                    et_password.setText("");
                }
            }
        };
        // The loading dialog is shown before the request is sent, so a fast callback's
        // removeLoadingView finds it. Inside onCancel, dialog is the parameter, meaning the
        // loading dialog, not the password dialog field; dismissing it leaves the password dialog
        // open.
        showLoadingView(getString(R.string.in_verification), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                cmd.cancel();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.verification_cancel), Toast.LENGTH_SHORT);
            }
        }, false);
        String token = AccountManager.getInstance(this).getToken();
        // Like getMeetingInfo, this needs a numeric meetingId; parseInt throws on anything else.
        cmd.checkMeetingPwd(token, Integer.parseInt(meetingId), password);
    }

    /**
     * The runnable acts only when no connect callback has arrived. In that case it closes the
     * loading dialog, shows the failure toast and cancels the attempt so a late callback is not
     * expected.
     */
    private Runnable showToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReturn) {
                removeLoadingView();
                ToastUtil.showToast(OperateRoomActivity.this, getString(R.string.cannot_connecting), Toast.LENGTH_SHORT);
                MedicalMeetingManage.getInstance().cancelConnectMeeting(TAG);
            }
        }
    };

    @Override
    public void onBackPressed() {
        KLog.i(TAG, "onBackPressed");
        // The pending connect attempt is cancelled before the activity leaves, so no callback is
        // left for a closed screen.
        MedicalMeetingManage.getInstance().cancelConnectMeeting(TAG);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timeout is removed first so it cannot run after destruction. Then any connect
        // attempt is cancelled, and both dialogs are closed.
        if (null != mHandler) {
            mHandler.removeCallbacks(showToastRunnable);
        }
        MedicalMeetingManage.getInstance().cancelConnectMeeting(TAG);
        removeLoadingView();
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * The one loading dialog shared by the connect, lookup and verification steps. It is null when
     * removeLoadingView has cleared it.
     */
    private Dialog mLoadingDialog = null;

    private void showLoadingView(String msg, final DialogInterface.OnCancelListener listener, final boolean cancelable) {
        KLog.i(TAG, "showLoadingDialog() msg: " + msg);
        try {
            // Any earlier loading dialog is dismissed before it is replaced, so two never stack.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }

            mLoadingDialog = CommonUtil.createLoadingDialog(OperateRoomActivity.this, msg, listener);
            mLoadingDialog.setCancelable(cancelable);
            // The key listener calls the cancel listener on back-key release even when cancelable
            // is false. This is how the connect and verification loading dialogs can be aborted.
            // Returning false also lets the dialog's default key handling run.
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                    return false;
                }
            });
            mLoadingDialog.show();
        } catch (Exception e) {
            KLog.d(TAG, "showLoadingView()" + e.toString());
        }
    }
    private void removeLoadingView() {
        KLog.i(TAG, "removeLoadingView()");

        // The dialog is dismissed and cleared only while it is showing. A dialog dismissed
        // elsewhere, such as by the verification cancel listener, stays referenced until the next
        // showLoadingView replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }
}
