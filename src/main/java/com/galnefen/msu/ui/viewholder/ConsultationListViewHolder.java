/*
 * Binds one consultation into a list row that shows both parties' photos, a title, a summary line,
 * the booked time range and a coloured status label. The consultation type fixed at construction
 * picks whose details the summary shows. initState turns the numeric state into label text and a
 * colour. A row tap opens the consultation's detail screen with the bound item.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationBean;

public class ConsultationListViewHolder extends BaseViewHolder<ConsultationBean> {

    @BindView(R.id.response_icon)
    RoundCornerImageView responseIcon;
    @BindView(R.id.request_icon)
    RoundCornerImageView requestIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.doc)
    TextView doc;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.state)
    TextView state;

    /**
     * Set once in the constructor and read on every bind.
     */
    private int mConsultationType;

    public ConsultationListViewHolder(ViewGroup parent, int consultationType) {
        super(parent, R.layout.view_consultation_list_item_layout);

        ButterKnife.bind(this, itemView);
        mConsultationType = consultationType;
    }

    @Override
    public void setData(final ConsultationBean data) {
        super.setData(data);

        // One options object serves both photos, so both use the same head icon placeholder, the
        // 62dp size and the same disk cache policy.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_default_icon)
                .error(R.drawable.head_default_icon)
                .override(CommonUtil.dp2px(getContext(), 62.0F))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(getContext()).load(data.getRequesterPhoto()).apply(options).into(requestIcon);
        Glide.with(getContext()).load(data.getReceiverPhoto()).apply(options).into(responseIcon);

        name.setText(data.getName());

        // type 1: show the requester, otherwise the receiver
        if(mConsultationType == 1){
            // String.format fills the two arguments into the resource pattern in order, with the
            // name first and then the identity text.
            doc.setText(String.format(getContext().getString(R.string.request_doc), data.getRequesterName(), data.getRequesterIdentityString()));
        }else {
            doc.setText(String.format(getContext().getString(R.string.response_doc), data.getReceiverName(), data.getReceiverHospitalName()));
        }

        // DateUtil builds the displayed range from the order's start and end times.
        date.setText(DateUtil.formatDateLimit(data.getOrderStartTime(), data.getOrderEndTime()));
        initState(data.getState());

        // The anonymous listener captures this bind's final data, so each rebind installs a
        // listener for the new item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoConsultationDetailActivity(getContext(), data);
            }
        });
    }

    /**
     * Starts from the confirm text and state colour 4, then overrides them per state. For example,
     * 4 keeps colour 4 with the cancel text, 0 keeps the confirm text with colour 2, and any value
     * outside 0 to 5 shows the confirm text with colour 2.
     */
    private void initState(int stateValue){
        int colorRes = R.color.state_color_4;
        int stringRes = R.string.consultation_state_comfirm;
        switch (stateValue){
            case 0:
                colorRes = R.color.state_color_2;
                break;
            case 1:
                stringRes = R.string.consultation_state_wait;
                colorRes = R.color.state_color_2;
                break;
            case 2:
                stringRes = R.string.consultation_state_doing;
                colorRes = R.color.state_color_1;
                break;
            case 3:
                stringRes = R.string.consultation_state_complete;
                colorRes = R.color.state_color_3;
                break;
            case 4:
                stringRes = R.string.consultation_state_cancel;
                break;
            case 5:
                stringRes = R.string.consultation_state_uncomfirm;
                break;
            default:
                colorRes = R.color.state_color_2;
                break;
        }
        state.setText(stringRes);
        // getColor resolves the colour resource into an ARGB int before it is applied.
        state.setTextColor(getContext().getResources().getColor(colorRes));
    }
}
