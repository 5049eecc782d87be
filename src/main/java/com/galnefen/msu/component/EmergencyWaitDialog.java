/*
 * Displays an emergency line request as a dialog that moves between waiting, refused and accepted
 * looks, each with its own icon, texts, timer visibility and button label. The constructor
 * inflates the layout, looks up the views and applies the wait state, which starts a countdown.
 * When that countdown runs out, the dialog switches itself to refused. The one button tells the
 * listener, if any, and then dismisses. Touching outside the dialog does not close it.
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class EmergencyWaitDialog {
    /**
     * State codes for updateState; any value other than the wait and refuse codes takes the
     * accepted branch.
     */
    public static final int EMERGENCY_STATE_WAIT = 0;//等待接入
    public static final int EMERGENCY_STATE_ACCEPT = 2;//接入
    public static final int EMERGENCY_STATE_REFUSE = 5;//拒绝

    private TextView btn;
    private BImageView mIcon;
    private Dialog dialog;
    private int mState = EMERGENCY_STATE_WAIT;//等待状态
    private TextView mStateTxt;
    private TextView mSubTxt;
    private TextView mTimer;
    /**
     * Only read in the accepted branch of updateState, where it decides whether the secondary text
     * shows.
     */
    private boolean mHasDevice = false;
    private static final int TIME = 1000;
    private static final int COUNT = 300;

    private OnCancelLineListener mListener;

    /**
     * Counts 300 ticks of 1000 ms, which is 300000 ms or five minutes, and rewrites the timer text
     * each second from the remaining milliseconds. Reaching zero moves to the refused state, whose
     * branch cancels this timer.
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            mTimer.setText(DateUtil.formatLong2MMSS(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            updateState(EMERGENCY_STATE_REFUSE);
        }
    };

    public EmergencyWaitDialog(Context context) {
        KLog.d();
        dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_emergency_wait_layout, null);
        mIcon = view.findViewById(R.id.state_icon);
        mStateTxt = view.findViewById(R.id.state_txt);
        mSubTxt = view.findViewById(R.id.sub_txt);
        mTimer = view.findViewById(R.id.timer);
        btn = view.findViewById(R.id.btn);

        // Must follow the view lookups because every branch writes to those views; with the
        // initial wait state it also starts the countdown.
        updateState(mState);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancelLine();
                }
                dismiss();
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtil.dp2px(context, 270f), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, params);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void updateState(int state) {
        mState = state;
        if (mState == EMERGENCY_STATE_WAIT) {
            mStateTxt.setText(R.string.msg_line_wait_dialog);
            mTimer.setVisibility(View.VISIBLE);
            mSubTxt.setVisibility(View.GONE);

            countDownTimer.start();
            mIcon.setImageResource(R.drawable.dial_icon);
            btn.setText(R.string.btn_cancel_consultation);
        } else if (mState == EMERGENCY_STATE_REFUSE) {
            mStateTxt.setText(R.string.msg_refuse_dialog);
            mTimer.setVisibility(View.GONE);
            mSubTxt.setVisibility(View.GONE);

            countDownTimer.cancel();
            mIcon.setImageResource(R.drawable.refuse_icon);
            btn.setText(R.string.known);
        } else {
            mStateTxt.setText(R.string.msg_accept_1_dialog);
            if (mHasDevice) {
                mSubTxt.setText(R.string.msg_accept_2_dialog);
                mSubTxt.setVisibility(View.VISIBLE);
            } else {
                mSubTxt.setVisibility(View.GONE);
            }

            mTimer.setVisibility(View.GONE);
            countDownTimer.cancel();
            mIcon.setImageResource(R.drawable.connect_icon);
            btn.setText(R.string.entry_consultation);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the dialog makes the instance single-use: afterwards show and dismiss do
            // nothing and isShowing returns false.
            dialog = null;
            countDownTimer.cancel();
        }
    }

    /**
     * Only stores the code; no view changes until updateState is called, and updateState
     * overwrites this field with its own argument.
     */
    public EmergencyWaitDialog setState(int state) {
        mState = state;
        return this;
    }

    /**
     * Toggles the secondary text at once, whatever the current state, and also sets what later
     * accepted-state updates show.
     */
    public EmergencyWaitDialog setHasDevice(boolean hasDevice) {
        mHasDevice = hasDevice;
        if (mSubTxt != null) {
            mSubTxt.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public EmergencyWaitDialog setListener(OnCancelLineListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnCancelLineListener {
        void cancelLine();
    }
}
