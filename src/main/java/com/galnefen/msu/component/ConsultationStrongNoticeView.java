/*
 * Vertical white panel that, on each setNoticeData call, rebuilds its rows as one padded TextView
 * per ConsultationBean showing the bean's name; tapping a row opens that bean's consultation
 * through GotoActivityHelper.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationBean;

import java.util.List;

/**
 * Panel listing the consultations that need the user's attention, one line each; a tap opens that
 * consultation.
 */
public class ConsultationStrongNoticeView extends LinearLayout {

    public ConsultationStrongNoticeView(Context context) {
        this(context, null);
    }

    public ConsultationStrongNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setNoticeData(List<ConsultationBean> notices) {
        // Clearing first means a repeated call replaces the rows rather than appending to them; an
        // empty list leaves the panel blank.
        removeAllViews();
        // 12 dp converted to pixels, e.g. 24 px at density 2.0, with the fraction dropped by the
        // int cast.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // bean is final so each row's click listener keeps its own bean, not the loop's last one.
        for (final ConsultationBean bean : notices) {
            TextView row = new TextView(getContext());
            row.setText(bean.getName());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoConsultationDetailActivity(getContext(), bean);
                }
            });
            addView(row);
        }
    }
}
