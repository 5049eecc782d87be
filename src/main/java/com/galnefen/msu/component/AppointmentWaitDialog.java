/*
 * Builds a 270 dp wide dialog that shows an appointment request in one of three states: waiting,
 * accepted or refused. The constructor inflates the layout, finds the four text views and draws
 * the waiting state. Callers then store a name and time with setDate and call updateState to
 * redraw for a new state. setState only stores the number, so the views change only when
 * updateState runs. Once dismissed, the dialog reference is dropped, so a new instance is needed
 * to show it again.
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class AppointmentWaitDialog {

    public static final int APPOINTMENT_STATE_WAIT = 0;//正在等待预约
    public static final int APPOINTMENT_STATE_ACCEPT = 1;//正在等待预约确认 接受预约
    public static final int APPOINTMENT_STATE_REFUSE = 5;//预约无法接待

    private Dialog dialog;
    /**
     * Starts as the waiting state, which the constructor draws right away.
     */
    private int mState = APPOINTMENT_STATE_WAIT;
    private String mName;
    private String mTime;

    private TextView mAppointmentName;
    private TextView mAppointmentSub;
    private TextView mDate;
    private TextView mToast;

    public AppointmentWaitDialog(Context context) {
        KLog.d();
        dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_appiontment_wait_layout, null);
        mAppointmentName = view.findViewById(R.id.appointment_name);
        mAppointmentSub = view.findViewById(R.id.appointment_sub);
        mDate = view.findViewById(R.id.date);
        mToast = view.findViewById(R.id.toast);
        updateState(mState);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The width is 270 dp converted to pixels, and the height follows the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtil.dp2px(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, params);
        // Touches outside the window do not close it; the button in the layout calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Only records the state for chaining; the text views keep their old content until updateState
     * is called.
     */
    public AppointmentWaitDialog setState(int state) {
        mState = state;
        return this;
    }

    /**
     * Any value other than the three constants is stored but leaves every view unchanged. The
     * refused and accepted branches read mName and mTime, so setDate must be called before them.
     */
    public void updateState(int state) {
        mState = state;
        if (mState == APPOINTMENT_STATE_WAIT) {
            mAppointmentName.setText(R.string.msg_appointment_dialog);
            mAppointmentSub.setText(R.string.msg_appointment_sub_dialog);
            mDate.setVisibility(View.GONE);
            mToast.setVisibility(View.GONE);
        } else if (mState == APPOINTMENT_STATE_REFUSE) {
            mAppointmentName.setText(mName);
            mAppointmentSub.setText(R.string.appointment_refuse);
            mDate.setVisibility(View.GONE);
            mToast.setVisibility(View.GONE);
        } else if (mState == APPOINTMENT_STATE_ACCEPT) {
            mAppointmentName.setText(mName);
            mAppointmentSub.setText(R.string.appointment_success);
            mDate.setText(mTime);
            mDate.setVisibility(View.VISIBLE);
            mToast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The second argument becomes mTime, which is shown in the date view only in the accepted
     * state.
     */
    public AppointmentWaitDialog setDate(String name, String data) {
        mName = name;
        mTime = data;
        return this;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference turns later show calls into no-ops and makes isShowing return
            // false.
            dialog = null;
        }
    }
}
