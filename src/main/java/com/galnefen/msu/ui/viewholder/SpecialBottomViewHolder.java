/*
 * Shows one selectable name row in a bottom dialog list and forwards taps on the name to a
 * listener, passing the bean last given to setData.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.SpecialBean;

public class SpecialBottomViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private SpecialBean mData;

    public SpecialBottomViewHolder(ViewGroup parent, OnSpecialItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.special_bottom_dialog_item, parent, false));
        mName = itemView.findViewById(R.id.item_name);
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps are ignored; a tap before any
                // setData passes null.
                if (listener != null) {
                    listener.onItemClick(mData);
                }
            }
        });
    }

    public void setData(SpecialBean bean, boolean isSelected) {
        mData = bean;
        mName.setText(bean.getName());
        // Selected rows use the main text color and the others the regular one; the color is set
        // on every bind because holders are reused.
        mName.setTextColor(itemView.getContext().getResources().getColor(isSelected ? R.color.txt_main_color : R.color.txt_color));
    }

    public interface OnSpecialItemClickListener {
        void onItemClick(SpecialBean bean);
    }
}
