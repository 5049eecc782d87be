/*
 * Lists saved drafts and works out month and year header labels for each row from its creation
 * time. The first row always gets a month label, and it gets a year label only when its year
 * differs from the current year. Each later row is compared with the row above it: a change of
 * year gives both labels, and a change of month alone gives only a month label. deleteData uses
 * the creation time as the key to find and remove one draft.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.event.DeletDraftEvent;
import com.galnefen.msu.ui.viewholder.DraftViewHolder;

import java.util.Calendar;

public class DraftAdapter extends RecyclerArrayAdapter<CaseBean> {

    public DraftAdapter(Context context) {
        super(context);
    }

    public void deleteData(DeletDraftEvent event) {
        KLog.d("RecyclerArrayAdapter", "deleteData : " + event.getDraftTime());
        // A draft time of zero or below matches nothing and is ignored.
        if (getAllData() != null && event.getDraftTime() > 0) {
            for (CaseBean caseBean : getAllData()) {
                if (event.getDraftTime() == caseBean.getCreateTime()) {
                    removeNotify(caseBean);
                    // Stops at the first match, so only one draft is removed even if several share
                    // that time, and the loop ends right after the list changes.
                    break;
                }
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // An empty string means no label of that kind is passed to the holder for this row.
        String year = "";
        String month = "";
        CaseBean caseBean = getItem(position);
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so month and year boundaries follow the
        // device's zone.
        calendar.setTimeInMillis(caseBean.getCreateTime());
        int catY = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int catM = calendar.get(Calendar.MONTH) + 1;
        if (position == 0) {
            int nowY = Calendar.getInstance().get(Calendar.YEAR);
            // The first row gets a year label only when its year is not the current year.
            if (nowY != catY) {
                year = catY + "年";
            }
            month = catM + "月";

        } else {
            CaseBean tempCase = getItem(position - 1);
            Calendar tempC = Calendar.getInstance();
            tempC.setTimeInMillis(tempCase.getCreateTime());
            int tempY = tempC.get(Calendar.YEAR);
            int tempM = tempC.get(Calendar.MONTH) + 1;
            // A year change forces a month label too, even when the month number is the same as in
            // the row above.
            if (tempY != catY) {
                year = catY + "年";
                month = catM + "月";
            } else {
                if (tempM != catM) {
                    month = catM + "月";
                }
            }
        }
        ((DraftViewHolder) holder).setData(caseBean, year, month);
    }
}
