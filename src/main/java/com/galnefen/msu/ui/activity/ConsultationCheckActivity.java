/*
 * Screen where a user confirms a consultation request with an expert passed in the launching
 * intent. It shows the expert, the consultation type, a date and time range (hidden for mode 1,
 * which starts now) and an optional device, then submits through BizConsultationCheckActivity.
 * onCreate binds the views, reads the extras and creates the biz with the activity's handler
 * before initView runs, so mBiz exists when clicks arrive. Device choices come back through the
 * bottom dialog's four listener callbacks, which update deviceName, the biz's current device and
 * the saved last device. The biz answers through handleActMessage.
 */
package com.galnefen.msu.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DeviceAddDialog;
import com.galnefen.msu.component.DeviceChooseBottomDialog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.DeviceEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.service.GetMyDeviceRunnable;
import com.galnefen.msu.ui.biz.BizConsultationCheckActivity;
import com.galnefen.msu.ui.viewholder.DeviceAddViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoChooseViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceViewHolder;

import java.util.Calendar;

public class ConsultationCheckActivity extends BaseActivity implements DeviceViewHolder.OnDeviceClickListener,
        DeviceNoChooseViewHolder.OnDeviceNoChooseClickListener, DeviceNoViewHolder.OnDeviceNoClickListener,
        DeviceAddViewHolder.OnDeviceAddClickListener {
    /**
     * Intent extra keys read in initData. Callers supply the mode (int, default 1), the type text,
     * the category id, a serializable ExpertBean and the device-required flag.
     */
    public static final String CONSULTATION_MODE = "consultation_mode";
    public static final String CONSULTATION_TYPE = "consultation_type";
    public static final String CONSULTATION_CATEGORY_ID = "consultation_categoryId";
    public static final String CONSULTATION_EXPERT = "consultation_expert";
    public static final String DEVICE_IS_NECESSARY = "device_is_necessary";
    @BindView(R.id.icon)
    RoundCornerImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.positional)
    TextView positional;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.gotoDetails)
    TextView gotoDetails;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.time_view)
    LinearLayout timeView;
    @BindView(R.id.time_div)
    View timeDiv;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.choose_device)
    LinearLayout chooseDevice;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    /**
     * Binding created in onCreate. onDestroy unbinds it, after which every bound view field is
     * null.
     */
    Unbinder mUnbinder;
    /**
     * 1 means an emergency consultation (see isEmergency). The mode is also passed on to the
     * expert detail screen and to the request.
     */
    private int mMode;
    /**
     * Shown in the type row and inserted into the success message sent with the request.
     */
    private String mType;
    private String categoryId;
    private ExpertBean mExpertBean;
    //是否必须选择设备
    private boolean mIsNecessary;

    /**
     * Date last picked or defaulted, as Calendar fields. The month is zero-based, so March is 2.
     * -1 means not set, which only stays true in emergency mode because initDateAndTime fills
     * these otherwise.
     */
    private int mYear = -1;
    private int mMonth = -1;
    private int mDayOfMonth = -1;

    /**
     * Created in initData with mHandler. It holds the device list and the current device, sends
     * the consultation request and answers through handleActMessage.
     */
    private BizConsultationCheckActivity mBiz;
    /**
     * Picker currently on screen, or null. A non-null value also tells onEventMainThread to
     * rebuild it.
     */
    private DeviceChooseBottomDialog mBottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_check_layout);

        mUnbinder = ButterKnife.bind(this);
        initData();
        initTitle();
        initView();
    }

    private void initData() {
        // A missing mode defaults to 1, so an intent without it opens the emergency layout.
        mMode = getIntent().getIntExtra(CONSULTATION_MODE, 1);
        mType = getIntent().getStringExtra(CONSULTATION_TYPE);
        categoryId = getIntent().getStringExtra(CONSULTATION_CATEGORY_ID);
        mExpertBean = (ExpertBean) getIntent().getSerializableExtra(CONSULTATION_EXPERT);
        mIsNecessary = getIntent().getBooleanExtra(DEVICE_IS_NECESSARY, false);

        mBiz = new BizConsultationCheckActivity(mHandler);
        mBiz.onActivityCreate();
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.string_consultation_check_title));
    }

    private void initView() {
        // The expert header is filled only when an expert was passed; otherwise the header views
        // keep their layout defaults.
        if (mExpertBean != null) {
            // The photo is scaled to 62dp, shows the default head icon while loading or on
            // failure, and only the decoded resource is cached on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.head_default_icon)
                    .error(R.drawable.head_default_icon)
                    .override(CommonUtil.dp2px(this, 62.0F))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this).load(mExpertBean.getUserPhoto()).apply(options).into(icon);

            name.setText(mExpertBean.getName());
            positional.setText(mExpertBean.getPositional());
            hospital.setText(mExpertBean.getHospital());
            department.setText(mExpertBean.getDepartment());
        }

        type.setText(mType);

        // Emergency mode hides the time rows and fixes the date label to "now". Scheduled mode
        // shows the time rows and defaults to tomorrow, 09:00 to 10:00.
        if (isEmergency()) {
            timeView.setVisibility(View.GONE);
            timeDiv.setVisibility(View.GONE);
            date.setText(R.string.string_now);
            date.setClickable(false);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeDiv.setVisibility(View.VISIBLE);
            date.setText("");
            date.setClickable(true);
            initDateAndTime();
        }
    }

    /**
     * Restores the user's last saved device as the current one. With no saved device the label is
     * left unchanged. Here it runs only on a DeviceEvent.
     */
    private void initDevice() {
        DeviceBean bean = GetMyDeviceRunnable.getLastDevice(UserData.getInstance().getUserId());
        if (bean != null) {
            mBiz.setCurDeviceData(bean);
            deviceName.setText(bean.getName());
            // The selected state marks the label as holding a real device; the two no-device
            // callbacks clear it.
            deviceName.setSelected(true);
        }
    }

    /**
     * Persists the choice per user id; null records that no device was chosen.
     */
    private void saveLastDevice(DeviceBean bean) {
        GetMyDeviceRunnable.saveLastDevice(UserData.getInstance().getUserId(), bean);
    }

    // mode 1 is an emergency consultation
    private boolean isEmergency() {
        return mMode == 1;
    }

    @OnClick({R.id.gotoDetails, R.id.date, R.id.start_time, R.id.end_time, R.id.choose_device, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gotoDetails:
                // Expert details open only when the expert id is non-empty, and the mode is passed
                // along.
                if (mExpertBean != null && !TextUtils.isEmpty(mExpertBean.getId())) {
                    GotoActivityHelper.gotoExpertDescActivity(this, mExpertBean.getId(), mMode);
                }
                break;
            case R.id.date:     //日期
                showDatePickerDialog();
                break;
            case R.id.start_time:   //开始时间
                showTimePickerDialog(startTime);
                break;
            case R.id.end_time: //结束时间
                showTimePickerDialog(endTime);
                break;
            case R.id.choose_device:
                // The picker opens only once the biz holds a device list.
                if (mBiz != null && mBiz.getDeviceList() != null) {
                    showDeviceChooseDialog();
                }
                break;
            case R.id.submit_btn:
                // Checks run in order and stop at the first failure. The user must not be booking
                // themselves and must be authenticated. In scheduled mode the date, start and end
                // must be filled in. If a device is required, one must be chosen.
                String uuid = UserData.getInstance().getUserId();
                if (mExpertBean.getId().equals(uuid)) {
                    showToast(R.string.choose_export_self);
                } else if (!UserData.getInstance().isAuthEd()) {
                    showNoAuthedDialog();
                } else {
                    if (!isEmergency() && TextUtils.isEmpty(date.getText())) {
                        showToast(R.string.choose_date_toast);
                    } else if (!isEmergency() && TextUtils.isEmpty(startTime.getText())) {
                        showToast(R.string.choose_start_time_toast);
                    } else if (!isEmergency() && TextUtils.isEmpty(endTime.getText())) {
                        showToast(R.string.choose_end_time_toast);
                    } else if (mIsNecessary && mBiz != null && mBiz.getCurDeviceBean() == null) {
                        showToast(R.string.choose_device_toast);
                    } else {
                        //预约时间
                        long mS = DateUtil.getCurrentTimeLong();
                        //预约结束时间
                        long endTimeLong = 0;
                        // Emergency requests start now and keep an end of 0. Scheduled ones parse
                        // the date label's year, month and day text joined to each HH:mm time
                        // text.
                        if (!isEmergency()) {
                            long curTime = DateUtil.getCurrentTimeLong();
                            mS = DateUtil.formatString2Long(date.getText().toString() + startTime.getText().toString(), "yyyy" +
                                    "年" +
                                    "MM" +
                                    "月dd日HH:mm");
                            // The start may not lie in the past, so choosing today with an hour
                            // that has already gone by is refused.
                            if (mS < curTime) { //start time < current time
                                showToast(R.string.appoint_start_time_over_toast);
                                return;
                            }
                            endTimeLong = DateUtil.formatString2Long(date.getText().toString() + endTime.getText().toString(), "yyyy年MM月dd日HH:mm");
                            // Both times share the picked date. Only an end before the start is
                            // rejected: for example, 09:00 to 08:30 fails, while an end equal to
                            // the start passes.
                            if (endTimeLong < mS) {
                                showToast(R.string.appoint_end_time_over_toast);
                                return;
                            }
                        }
                        if (mBiz != null) {
                            // Times are sent as yyyyMMddHHmmss strings, and in emergency mode the
                            // end is formatted from 0 ms. The last argument is the start in whole
                            // seconds: mS / 1000 drops the milliseconds, so 90500 ms becomes "90".
                            mBiz.doRequestConsultation(mExpertBean.getId(), mExpertBean.getNube(), mMode, categoryId,
                                    DateUtil.formatMs2String(mS, "yyyyMMddHHmmss"),
                                    DateUtil.formatMs2String(endTimeLong, "yyyyMMddHHmmss"),
                                    String.format(getString(R.string.msg_appointment_success_dialog), mType), mS / 1000 + "");
                            // Disabled so that repeated taps send nothing more until the biz
                            // reports back. One of the codes in handleActMessage re-enables the
                            // button; another finishes the screen.
                            submitBtn.setEnabled(false);
                            KLog.d("TAG_CONSUL_HTTP", "创建" + (mMode == 1
                                    ? "急诊：" : "预约：") + "|类型=" + mType +
                                    "|专家名称:" + mExpertBean.getName() +
                                    "|专家nube:" + mExpertBean.getNube() +
                                    "|求诊nube:" + UserData.getInstance().getUserNube() +
                                    "|预约时间:" + DateUtil.formatMs2String(mS, "yyyyMMddHHmmss") +
                                    "|设备ID:" + (mBiz.getCurDeviceBean() != null ? mBiz.getCurDeviceBean().getId() : "") +
                                    "|设备名称:" + (mBiz.getCurDeviceBean() != null ? mBiz.getCurDeviceBean().getName() : "")
                            );
                        }
                    }
                }
                break;
        }
    }

    private void initDateAndTime() {
        Calendar c = Calendar.getInstance();
        // Now plus 86,400,000 ms, so the default date is tomorrow in the device's time zone. The
        // product fits in an int.
        c.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000);//默认选择明天
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        // The month is shown one-based without zero padding, so zero-based 2 shows as 3月. The
        // submit handler parses this same text back.
        date.setText(mYear + "年" + (mMonth + 1) + "月" + mDayOfMonth + "日");
        startTime.setText("09:00");
        endTime.setText("10:00");
    }

    private void showDatePickerDialog() {
        // Falls back to today only when no date is stored. That happens only in emergency mode,
        // where the date label is not clickable.
        if (mYear == -1 && mMonth == -1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Storing the pick makes the next dialog open on it.
                mYear = year;
                mMonth = month;
                mDayOfMonth = dayOfMonth;

                date.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        }, mYear, mMonth, mDayOfMonth);
        dialog.show();
    }

    /**
     * Opens a 24-hour picker for the given start or end label. It is prefilled from the label's
     * H:mm text, or from the current time when the label is empty, and writes the choice back
     * zero-padded.
     */
    private void showTimePickerDialog(final TextView time) {
        if (time == null) {
            return;
        }

        int hour = -1;
        int minute = -1;
        if (!TextUtils.isEmpty(time.getText())) {
            String s = time.getText().toString().trim();
            // Expects the colon-separated text this class writes, e.g. "09:00" gives hour 9 and
            // minute 0.
            String[] tmpArray = s.split(":");
            hour = Integer.parseInt(tmpArray[0]);
            minute = Integer.parseInt(tmpArray[1]);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads to two digits, so 9 and 5 become "09:05", matching the HH:mm parse on
                // submit.
                String mHour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                String mMinute = minute < 10 ? "0" + minute : "" + minute;
                time.setText(mHour + ":" + mMinute);
            }
        }, hour, minute, true);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and their click listeners.
        mUnbinder.unbind();
    }

    @Override
    public void onDeviceAdd() {
        hideDeviceChooseDialog();
        showAddDeviceDialog();
    }

    @Override
    public void onChooseNoClick() {
        //不选用设备，规则为：如果原先已选择设备，则置空；不然就一直显示不选用设备
        deviceName.setText(R.string.device_choose_default);
        deviceName.setSelected(false);
        mBiz.setCurDeviceData(null);

        // Unlike onNoDeviceClick, this also overwrites the saved last device with null.
        saveLastDevice(null);

        hideDeviceChooseDialog();

        KLog.d("TAG_CONSUL_COMM", "不选用设备");
    }

    /**
     * Clears the current device but leaves the saved last device untouched.
     */
    @Override
    public void onNoDeviceClick() {
        deviceName.setText(R.string.device_no);
        deviceName.setSelected(false);
        mBiz.setCurDeviceData(null);

        hideDeviceChooseDialog();

        KLog.d("TAG_CONSUL_COMM", "无设备可用");
    }

    /**
     * Makes the tapped device current and saves it as the user's last device.
     */
    @Override
    public void onDeviceClick(DeviceBean data) {
        deviceName.setText(data.getName());
        deviceName.setSelected(true);
        mBiz.setCurDeviceData(data);

        saveLastDevice(data);

        hideDeviceChooseDialog();

        KLog.d("TAG_CONSUL_COMM", "选用设备：" + data.getName());
    }

    /**
     * Any open picker is dismissed first, so at most one exists. This activity fills all four
     * listener roles, and the required flag is passed along.
     */
    private void showDeviceChooseDialog() {
        hideDeviceChooseDialog();

        mBottomDialog = new DeviceChooseBottomDialog(this).setData(mBiz.getDeviceList(),
                mIsNecessary, this, this, this, this);
        mBottomDialog.show();
    }

    private void hideDeviceChooseDialog() {
        if (mBottomDialog != null) {
            mBottomDialog.dismiss();
            mBottomDialog = null;
        }
    }

    /**
     * 显示添加设备弹框
     */
    private void showAddDeviceDialog() {
        // The returned device is checked in order: a non-empty nube of exactly 8 characters, a
        // non-empty name, and not already saved. Any failure shows a toast and keeps the dialog
        // open. With mBiz null nothing is checked or added and the dialog simply closes.
        DeviceAddDialog dialog = new DeviceAddDialog(this, this);
        dialog.setListener(new DeviceAddDialog.OnGetDeviceSuccessListener() {
            @Override
            public void onGetDeviceSuccess(DeviceBean device) {
                if (mBiz != null) {
                    String nube = device.getNube();
                    if (TextUtils.isEmpty(nube)) {
                        ToastUtil.showToast(getString(R.string.nube_number_cannot_empty));
                        return;
                    }
                    if (nube.length() != 8) {
                        ToastUtil.showToast(getString(R.string.nube_number_error));
                        return;
                    }
                    if (TextUtils.isEmpty(device.getName())) {
                        ToastUtil.showToast(getString(R.string.querry_device_name_failed));
                        return;
                    }

                    if (GetMyDeviceRunnable.isExist(nube)) {
                        ToastUtil.showToast("该设备已经保存过");
                        return;
                    }
                    // The dialog is dismissed only after this upload request has been made.
                    mBiz.addDeviceToService(device);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * On a device change, an open picker is rebuilt from mBiz's list and the last saved device is
     * reloaded as the current one.
     */
    public void onEventMainThread(DeviceEvent event) {
        if (mBottomDialog != null) {
            showDeviceChooseDialog();
        }
        initDevice();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);

        switch (msg.what) {
            case 16776961:
                showDeviceChooseDialog();
                break;
            case 16776962:
                // For this code msg.obj must be a ConsultationBean, or the cast throws.
                GotoActivityHelper.gotoConsultationDetailActivity(this, (ConsultationBean) msg.obj, Boolean.TRUE);
                finish();
                break;
            case 16776963:
                submitBtn.setEnabled(true);
                break;
        }
    }
}
