/*
 * Row holder for a sub label in the case type chooser. The constructor inflates and binds the row,
 * and setData marks the title selected when checked and chooses its text.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.CaseLabelBean;

public class CaseTypeChooseSubViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.type_title)
    TextView typeTitle;

    public CaseTypeChooseSubViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_case_type_choose_sub_layout, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setData(CaseLabelBean data, boolean checked) {
        typeTitle.setSelected(checked);

        String title = "";
        // A label with a null or empty parentId shows the fixed default-category text rather than
        // its own name. Every other label shows getName().
        if (TextUtils.isEmpty(data.getParentId()))
            title = "默认分类";
        else
            title = data.getName();
        typeTitle.setText(title);
    }

}
