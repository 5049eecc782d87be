/*
 * Lays out the state text in a row followed by four buttons: cancel, enter, accept and refuse.
 * setConsultation picks the text and colour for a state and shows only the buttons that fit the
 * viewer's role and that state. Each click hands the bean set by setConsultationBean to the
 * operate helper, with the listener where one is needed, and does nothing until a bean is set.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.ui.biz.BizConsultationOperateHelper;

/**
 * A consultation's state and what can be done in it: the requester cancels one still waiting
 * (state 0) and the expert accepts or refuses it; either side enters the meeting once it is
 * accepted or running (state 1 or 2).
 */
public class ConsultationStateView extends LinearLayout {
    /**
     * Indexed by state, so this array and the colour array below must keep the same length and
     * order.
     */
    private static final int[] STATE_TEXTS = {R.string.consultation_state_comfirm, R.string.consultation_state_wait,
            R.string.consultation_state_doing, R.string.consultation_state_complete,
            R.string.consultation_state_cancel, R.string.consultation_state_uncomfirm};
    private static final int[] STATE_COLORS = {R.color.state_color_2, R.color.state_color_2, R.color.state_color_1,
            R.color.state_color_3, R.color.state_color_4, R.color.state_color_2};

    private final TextView mStateText;
    private final TextView mCancelBtn;
    private final TextView mEntryBtn;
    private final TextView mAcceptBtn;
    private final TextView mRefuseBtn;
    private ConsultationBean mBean;
    private BizConsultationOperateHelper.OperateListener mListener;

    public ConsultationStateView(Context context) {
        this(context, null);
    }

    public ConsultationStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mStateText = new TextView(context);
        // Width 0 with weight 1 lets the state text take all the width the visible buttons leave,
        // pushing them to the end.
        addView(mStateText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCancelBtn = addButton(R.string.btn_cancel_consultation);
        mEntryBtn = addButton(R.string.entry_consultation);
        mAcceptBtn = addButton(R.string.btn_accept_consultation);
        mRefuseBtn = addButton(R.string.btn_refuse_consultation);
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    BizConsultationOperateHelper.cancel(mBean.getId(), mListener);
                }
            }
        });
        mEntryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering needs an Activity, so in a view whose context isn't one the click does
                // nothing.
                if (mBean != null && getContext() instanceof Activity) {
                    BizConsultationOperateHelper.entryMeeting((Activity) getContext(), mBean);
                }
            }
        });
        mAcceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    BizConsultationOperateHelper.accept(mBean.getId(), mListener);
                }
            }
        });
        mRefuseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    BizConsultationOperateHelper.refuse(mBean.getId(), mListener);
                }
            }
        });
    }

    private TextView addButton(int text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(R.color.main_theme);
        // 8 dp in pixels, rounded down: at density 2.0 pad is 16, giving 32 px side padding, 16 px
        // top and bottom, and a 16 px left margin.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(2 * pad, pad, 2 * pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(button, lp);
        return button;
    }

    public void setConsultationOperateListener(BizConsultationOperateHelper.OperateListener listener) {
        mListener = listener;
    }

    /**
     * Only stored; the shown state comes from setConsultation, so both must be called to keep the
     * text and the clicks on the same consultation.
     */
    public void setConsultationBean(ConsultationBean bean) {
        mBean = bean;
    }

    public void setConsultation(boolean isExpert, boolean isAppointment, int state) {
        // An unknown state, below 0 or past the last entry, shows the first text in state_color_2.
        boolean known = state >= 0 && state < STATE_TEXTS.length;
        mStateText.setText(known ? STATE_TEXTS[state] : STATE_TEXTS[0]);
        mStateText.setTextColor(ContextCompat.getColor(getContext(), known ? STATE_COLORS[state] : R.color.state_color_2));
        // For state 0 a requester sees only cancel and an expert sees accept and refuse; states 1
        // and 2 show only enter to both sides; state 3 shows no button, with the complete text in
        // state_color_3.
        mCancelBtn.setVisibility(!isExpert && state == 0 ? VISIBLE : GONE);
        mEntryBtn.setVisibility(state == 1 || state == 2 ? VISIBLE : GONE);
        mAcceptBtn.setVisibility(isExpert && state == 0 ? VISIBLE : GONE);
        mRefuseBtn.setVisibility(isExpert && state == 0 ? VISIBLE : GONE);
    }
}
