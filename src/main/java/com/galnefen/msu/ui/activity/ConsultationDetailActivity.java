/*
 * Displays one consultation passed in the intent: the expert (receiver) and requester cards with
 * their photos, the date and time, the device row, the id, and a state view that starts operations
 * and reports results back through OperateListener. When the intent asks for it, a wait dialog
 * opens on entry, an emergency dialog for mode 1 and an appointment dialog for mode 2. A
 * StrongNoticeEvent carrying the same id replaces the bean, writes it back into the intent, and
 * redraws the state view and any open dialog. Both dialogs are dismissed before the activity is
 * destroyed.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppointmentWaitDialog;
import com.galnefen.msu.component.ConsultationStateView;
import com.galnefen.msu.component.EmergencyWaitDialog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.StrongNoticeEvent;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.ui.biz.BizConsultationOperateHelper;

import java.util.Date;

public class ConsultationDetailActivity extends BaseActivity implements BizConsultationOperateHelper.OperateListener {
    /**
     * Intent extra keys: the Serializable ConsultationBean and the flag asking for the wait
     * dialog.
     */
    public static final String CONSULTATION_INFO = "consultation_info";
    public static final String KEY_SHOW_REQUEST_DIALOG = "show_requester_dialog";
    private ConsultationBean mConsultationBean;
    @BindView(R.id.expert_icon)
    RoundCornerImageView expertIcon;
    @BindView(R.id.expert_name)
    TextView expertName;
    @BindView(R.id.expert_hospital)
    TextView expertHospital;
    @BindView(R.id.expert_department)
    TextView expertDepartment;
    @BindView(R.id.expert_positional)
    TextView expertPositional;
    @BindView(R.id.request_icon)
    RoundCornerImageView requestIcon;
    @BindView(R.id.request_name)
    TextView requestName;
    @BindView(R.id.request_hospital)
    TextView requestHospital;
    @BindView(R.id.request_department)
    TextView requestDepartment;
    @BindView(R.id.request_positional)
    TextView requestPositional;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.date_icon)
    BImageView dateIcon;
    @BindView(R.id.state_view)
    ConsultationStateView stateView;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.consultation_id)
    TextView consultationId;
    @BindView(R.id.device_ll)
    LinearLayout device_ll;
    /**
     * True while the wait dialog should still be shown; cleared once the user acts in the
     * emergency dialog.
     */
    private boolean showRequestDialog = false;
    private EmergencyWaitDialog mEmergencyWaitDialog;
    private AppointmentWaitDialog mAppointmentWaitDialog;
    Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_detail_activity);
        mUnbinder = ButterKnife.bind(this);
        // The bean is read before the title and views are filled because both read from it;
        // binding has to come first because initView writes into the bound views.
        initData();
        initTitle();
        initView();
    }

    @Override
    public String getSceneStr() {
        return "会诊详情:";
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    private void initData() {
        if (getIntent() != null) {
            mConsultationBean = (ConsultationBean) getIntent().getSerializableExtra(CONSULTATION_INFO);
            showRequestDialog = getIntent().getBooleanExtra(KEY_SHOW_REQUEST_DIALOG, false);
        }
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(mConsultationBean.getName());
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        stateView.setConsultationOperateListener(this);
        stateView.setConsultationBean(mConsultationBean);
        // The state view is given whether the current user is the receiver and whether this is an
        // appointment, together with the current state.
        stateView.setConsultation(isExpert(), isAppointment(), mConsultationBean.getState());
        if (isAppointment()) {
            // The formatted range is split at its first space: the part before the space goes to
            // date and the remainder to time, so for a text like "05-06 09:00-10:00" date shows
            // "05-06" and time shows "09:00-10:00". The text must contain a space, or the
            // substring start falls past its end.
            String timeText = DateUtil.format2DateLimit(mConsultationBean.getOrderStartTime(), mConsultationBean.getOrderEndTime());
            String[] timeArr = timeText.split(" ");
            date.setText(timeArr[0]);
            time.setText(timeText.substring(timeArr[0].length() + 1));
        } else {
            // Non-appointment consultations show today's date in the month-day pattern and a fixed
            // "now" string for the time.
            String dateStr = DateUtil.formatDate2String(new Date(), "MM月dd日");
            date.setText(dateStr);
            time.setText(R.string.consultation_date_now);
        }


        // Shared by both avatars: the default head image is shown while loading and on failure,
        // the image is sized to 62dp in both width and height, and the resized result is what gets
        // cached on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_default_icon)
                .error(R.drawable.head_default_icon)
                .override(CommonUtil.dp2px(this, 62f))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(mConsultationBean.getReceiverPhoto())
                .apply(options)
                .into(expertIcon);
        expertName.setText(mConsultationBean.getReceiverName());
        expertHospital.setText(mConsultationBean.getReceiverHospitalName());
        expertDepartment.setText(mConsultationBean.getReceiverDepartmentName());
        expertPositional.setText(mConsultationBean.getReceiverPositionalName());
        Glide.with(this)
                .load(mConsultationBean.getRequesterPhoto())
                .apply(options)
                .into(requestIcon);
        requestName.setText(mConsultationBean.getRequesterName());
        requestHospital.setText(mConsultationBean.getRequesterIdentityString());
        requestDepartment.setText(mConsultationBean.getRequesterDpString());
        requestPositional.setText(mConsultationBean.getRequesterPositionalName());
        // A null or empty getDeviceNube() hides the whole device row; otherwise only the device
        // name is filled in.
        if (TextUtils.isEmpty((mConsultationBean.getDeviceNube()))) {
            device_ll.setVisibility(View.GONE);
        } else {
            deviceName.setText(mConsultationBean.getDeviceName());
        }
        consultationId.setText(String.format(getString(R.string.consultation_id), mConsultationBean.getId()));
        if (showRequestDialog && mConsultationBean != null) {
            showRequestDialog();
        }

    }

    private void showRequestDialog() {
        // Modes other than 1 and 2 show no dialog.
        if (mConsultationBean.getMode() == 1) { // 紧急发起后，弹出排队中对话框
            showEmergencyWaitDialog(mConsultationBean.getState());
        } else if (mConsultationBean.getMode() == 2) { // 预约发起后，弹出成功提示框
            showAppointmentWaitDialog(mConsultationBean.getState(), mConsultationBean.getName(),
                    DateUtil.convertDBOperateTime2SpecifyFormat(mConsultationBean.getOrderStartTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    private boolean isExpert() {
        // Returns true only when a non-empty user id equals the receiver's id; a missing user id
        // always counts as not the expert.
        if (!TextUtils.isEmpty(UserData.getInstance().getUserId())) {
            return UserData.getInstance().getUserId().equals(mConsultationBean.getReceiverUid());
        }
        return false;
    }

    private boolean isAppointment() {
        return mConsultationBean.getMode() == 2;
    }

    @Override
    public void onSuccess(String message, int requestCode, int consultationState) {
        // Stores the state returned by the operation and redraws the state view from it; the
        // message and request code are not used here.
        mConsultationBean.setState(consultationState);
        if (stateView != null) {
            stateView.setConsultation(isExpert(), isAppointment(), mConsultationBean.getState());
        }
    }

    @Override
    public void onFailed(int requestCode) {

    }


    public void onEventMainThread(StrongNoticeEvent event) {
        // Notices for other consultations, or ones without a bean, are ignored by comparing ids.
        if (event != null && mConsultationBean != null && event.getBean() != null && event.getBean().getId().equals(mConsultationBean.getId())) {
            mConsultationBean = event.getBean();
            // Writing the new bean and flag back into the intent keeps later reads of getIntent()
            // consistent with what is on screen.
            getIntent().putExtra(CONSULTATION_INFO, mConsultationBean);
            getIntent().putExtra(KEY_SHOW_REQUEST_DIALOG, showRequestDialog);
            if (stateView != null) {
                stateView.setConsultationBean(mConsultationBean);
                stateView.setConsultation(isExpert(), isAppointment(), mConsultationBean.getState());
            }
            // While the flag is still set, an open dialog has its state updated in place and a
            // closed one is opened again.
            if (showRequestDialog) {
                showRequestDialog();
            }
        }
    }

    private void showEmergencyWaitDialog(int state) {
        // A dialog that is already visible is updated in place; otherwise a new one is built, so a
        // dismissed dialog is never reused.
        if (mEmergencyWaitDialog != null && mEmergencyWaitDialog.isShowing()) {
            mEmergencyWaitDialog.updateState(state);
        } else {
            // The dialog is told whether a device is attached by the same empty check on
            // getDeviceNube() used for the device row.
            mEmergencyWaitDialog = new EmergencyWaitDialog(this)
                    .setState(state)
                    .setHasDevice(!TextUtils.isEmpty(mConsultationBean.getDeviceNube()))
                    .setListener(new EmergencyWaitDialog.OnCancelLineListener() {
                        @Override
                        public void cancelLine() {
                            // state 0: still waiting, cancel the request; states 1 and 2: enter the meeting
                            if (mConsultationBean.getState() == 0) {
                                BizConsultationOperateHelper.cancel(mConsultationBean.getId(), ConsultationDetailActivity.this);
                            }
                            if (mConsultationBean.getState() == 1 || mConsultationBean.getState() == 2) {
                                BizConsultationOperateHelper.entryMeeting(ConsultationDetailActivity.this, mConsultationBean);
                            }
                            // Cleared in both the field and the intent so later notices do not
                            // reopen the dialog after the user has acted.
                            showRequestDialog = false;
                            getIntent().putExtra(KEY_SHOW_REQUEST_DIALOG, false);
                        }
                    });
            mEmergencyWaitDialog.show();
        }
    }

    private void showAppointmentWaitDialog(int state, String desc, String time) {
        // Same pattern as the emergency dialog: update if visible, otherwise build a new one
        // showing the consultation name and start time.
        if (mAppointmentWaitDialog != null && mAppointmentWaitDialog.isShowing()) {
            mAppointmentWaitDialog.updateState(state);
        } else {
            mAppointmentWaitDialog = new AppointmentWaitDialog(this)
                    .setDate(desc, time)
                    .setState(state);
            mAppointmentWaitDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before super.onDestroy, because a dialog still open when
        // its activity is destroyed leaks its window.
        if (mEmergencyWaitDialog != null && mEmergencyWaitDialog.isShowing()) {
            mEmergencyWaitDialog.dismiss();
        }
        if (mAppointmentWaitDialog != null && mAppointmentWaitDialog.isShowing()) {
            mAppointmentWaitDialog.dismiss();
        }
        super.onDestroy();
        // Unbinding last clears the view fields, so nothing may touch them after onDestroy.
        mUnbinder.unbind();
    }

}
