/*
 * Fills one notification list row from a pushed message: the title, the push time formatted by
 * DateUtil, the sender's name, and a read or unread icon chosen from the click history.
 */
package com.galnefen.msu.msgnotify.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.http.bean.PushMsgBean;

public class NotificationViewHolder extends BaseViewHolder<PushMsgBean> {

    public NotificationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_notification_layout);
    }


    @Override
    public void setData(PushMsgBean data) {
        TextView title = $(R.id.title);
        TextView date = $(R.id.date);
        TextView createBy = $(R.id.create_by);
        title.setText(data.getTitle());
        date.setText(DateUtil.getComDateTimeStr(data.getPushTime()));
        createBy.setText(data.getPushUserName());
        // The icon is set in both branches, so a recycled row never keeps the previous message's
        // read state.
        if (hasRead(data)){
            ((ImageView) $(R.id.msg_icon)).setImageResource(R.drawable.my_notice_read);
        } else {
            ((ImageView) $(R.id.msg_icon)).setImageResource(R.drawable.my_notice_unread);
        }
    }

    /**
     * Read status is keyed by the message's action type together with its id, so getActionInfo()
     * must not be null here.
     */
    private boolean hasRead(PushMsgBean data){
        return ClickHistoryHelper.checkReadStatus(data.getActionInfo().getActionType(),data.getId());
    }

}
