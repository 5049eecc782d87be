/*
 * A selectable category row in a menu list. The constructor inflates the row and sets one click
 * listener that reports the currently bound category. setData swaps in a category and its selected
 * state. Because the listener reads mBean at tap time, a tap before the first setData reports
 * null.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;

public class ConsultationTypeMenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.type_name)
    TextView typeName;

    /**
     * Replaced on every setData, and the click listener always reads the latest value.
     */
    private ConsultationCategoryBean mBean;

    public ConsultationTypeMenuViewHolder(ViewGroup parent, OnConsultationItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation_type_menu_layout, parent, false));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(mBean);
                }
            }
        });
    }

    /**
     * Both the text and the row get the selected flag, so selector drawables or colours on either
     * view follow it.
     */
    public void setData(ConsultationCategoryBean bean, boolean isItemSelected){
        mBean = bean;
        typeName.setText(bean.getName());
        typeName.setSelected(isItemSelected);
        itemView.setSelected(isItemSelected);
    }

    public interface OnConsultationItemClickListener{
        void onItemClick(ConsultationCategoryBean bean);
    }
}
