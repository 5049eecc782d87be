/*
 * Binds one announcement to a list row: its title, its formatted creation date, and dot and title
 * styling chosen by read state and night mode. ButterKnife injects the views in the constructor,
 * so setData can run on every rebind as rows are recycled.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.http.bean.AnnouncementAppBean;

/**
 * 公告ViewHolder
 */
public class AnnouncementItemViewHolder extends BaseViewHolder<AnnouncementAppBean> {
    @BindView(R.id.announcement_point)
    View announcementPoint;
    @BindView(R.id.announcement_title)
    TextView announcementTitle;
    @BindView(R.id.announcement_date)
    TextView announcementDate;
    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself; binding must
     * follow super so that itemView exists.
     */
    public AnnouncementItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_list_item_view, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(AnnouncementAppBean data) {
        announcementTitle.setText(data.getTitle());
        announcementDate.setText(DateUtil.getComDateTimeStr(data.getCreateDate()));
        // Read state is looked up from the action type and id on each bind, so it reflects clicks
        // recorded since the row was last shown; data.getActionInfo() must be non-null. Of the
        // four read/day/night combinations, the dot depends only on night mode and the title color
        // depends on both.
        if (ClickHistoryHelper.checkReadStatus(data.getActionInfo().getActionType(), data.getId())) { //已阅读
            if (CommonUtil.checkIsNightMode()) {
                announcementPoint.setBackgroundResource(R.drawable.point_night);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_read_night));
            } else {
                announcementPoint.setBackgroundResource(R.drawable.point_gray);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_read));
            }

        } else {
            if (CommonUtil.checkIsNightMode()) {
                announcementPoint.setBackgroundResource(R.drawable.point_night);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_night));
            } else {
                announcementPoint.setBackgroundResource(R.drawable.point_gray);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title));
            }
        }
    }
}
