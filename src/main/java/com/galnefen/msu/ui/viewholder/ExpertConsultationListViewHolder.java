/*
 * List row for a consultation category that shows the category name. When tapped, it opens the
 * consultation check screen with the bound category's name and id, the holder's mode and expert,
 * and a fixed false flag.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;

public class ExpertConsultationListViewHolder extends BaseViewHolder<ConsultationCategoryBean> {
    private ConsultationCategoryBean mData;
    /**
     * Stays 1 unless setMode is called.
     */
    private int mode = 1;
    @BindView(R.id.cate_name)
    TextView cateName;
    /**
     * Passed as null unless setExpertBean is called.
     */
    private ExpertBean expertBean = null;
    public ExpertConsultationListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_consultation_list_layout, parent, false));
        ButterKnife.bind(this, itemView);
        // mode, expertBean and mData are read when the tap happens, so setters called after
        // construction and before the tap take effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoConsultationCheckActivity(getContext(),mode,mData.getName(),mData.getId(),expertBean,false);
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setExpertBean(ExpertBean expertBean) {
        this.expertBean = expertBean;
    }

    @Override
    public void setData(ConsultationCategoryBean data) {
        super.setData(data);
        mData = data;
        cateName.setText(data.getName());
    }
}
