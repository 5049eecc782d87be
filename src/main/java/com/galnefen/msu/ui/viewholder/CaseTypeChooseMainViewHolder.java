/*
 * Row holder for a top-level case label in the type chooser. The constructor inflates the row
 * without attaching it to the parent, since RecyclerView adds it itself, and binds the views with
 * ButterKnife. setData then renders the label name in its checked or unchecked style.
 */
package com.galnefen.msu.ui.viewholder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.CaseLabelBean;

public class CaseTypeChooseMainViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.selected_view)
    View selectedView;
    @BindView(R.id.type_title)
    TextView typeTitle;

    public CaseTypeChooseMainViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_case_type_choose_main_layout, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setData(CaseLabelBean data, boolean checked) {
        // When checked, the marker is shown, the title is marked selected and its text is bold.
        // When unchecked, the marker is GONE and the title uses normal weight.
        selectedView.setVisibility(checked ? View.VISIBLE : View.GONE);
        typeTitle.setSelected(checked);
        typeTitle.setText(data.getName());
        typeTitle.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
    }

}
