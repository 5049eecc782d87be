/*
 * Keeps the cases in the order given. At bind time it compares each case's creation date with the
 * previous row's to decide whether a year and month label is needed. The labels come out of the
 * comparison, so the list must already be sorted by date.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.community.adapter.BaseListAdapter;
import com.galnefen.msu.event.DeleteCaseEvent;
import com.galnefen.msu.ui.viewholder.PublishedViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * The user's published cases, newest first, grouped under month (and year when not this year)
 * labels like DraftAdapter's.
 */
public class PublishedAdapter extends BaseListAdapter<CaseBean> {

    public PublishedAdapter(Context context) {
        super(context);
    }

    @Override
    public void setAllData(List<CaseBean> list) {
        // A null list simply empties the adapter.
        clear();
        if (list != null) {
            addAll(list);
        }
    }

    @Override
    public void addAllData(List<CaseBean> list) {
        if (list != null) {
            addAll(list);
        }
    }

    /** Removes the case of the event, if listed. */
    public void deleteData(DeleteCaseEvent event) {
        // Matches by case id and removes only the first match; the break also avoids modifying the
        // list while iterating it.
        for (CaseBean caseBean : getAllData()) {
            if (event.getCaseId().equals(caseBean.getCaseId())) {
                removeNotify(caseBean);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishedViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        CaseBean caseBean = getItem(position);
        Calendar cur = calendarOf(caseBean);
        String year = "";
        String month = "";
        // Seeding with the current year and month -1 means the first row always gets a month
        // label, and a year label only when it is from another year.
        int prevYear = Calendar.getInstance().get(Calendar.YEAR);
        int prevMonth = -1;
        if (position > 0) {
            Calendar prev = calendarOf(getItem(position - 1));
            prevYear = prev.get(Calendar.YEAR);
            prevMonth = prev.get(Calendar.MONTH);
        }
        // For example, with the current year 2024, a December 2023 row followed by a November 2023
        // row gives "2023年"/"12月" on the first row. The second row gets "11月" alone.
        if (cur.get(Calendar.YEAR) != prevYear) {
            year = cur.get(Calendar.YEAR) + "年";
        }
        // A year label forces a month label, even when the month number equals the previous row's.
        if (!year.isEmpty() || cur.get(Calendar.MONTH) != prevMonth) {
            // Calendar.MONTH is zero-based, hence the +1.
            month = (cur.get(Calendar.MONTH) + 1) + "月";
        }
        ((PublishedViewHolder) holder).setData(caseBean, year, month);
    }

    private static Calendar calendarOf(CaseBean caseBean) {
        Calendar calendar = Calendar.getInstance();
        // The creation date is parsed from the database date format into local calendar fields.
        calendar.setTimeInMillis(DateUtil.formatString2Long(caseBean.getCreateDate(), DateUtil.FORMAT_DATABASE));
        return calendar;
    }
}
