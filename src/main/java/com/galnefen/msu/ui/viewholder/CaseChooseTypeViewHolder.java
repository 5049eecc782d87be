/*
 * List row for a selectable case label that shows the label name and marks the choice through the
 * TextView's selected state.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.CaseLabelBean;

public class CaseChooseTypeViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxt;

    public CaseChooseTypeViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_choose_type_layout,
                parent, false));
        mTxt = itemView.findViewById(R.id.type_txt);
    }

    /**
     * checkFalg is applied as given; the holder stores no selection, so the caller must pass it on
     * every bind.
     */
    public void setData(CaseLabelBean bean, boolean checkFalg) {
        mTxt.setText(bean.getName());
        mTxt.setSelected(checkFalg);
    }
}
