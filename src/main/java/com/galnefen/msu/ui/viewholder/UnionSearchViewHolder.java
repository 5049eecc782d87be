/*
 * Shows one union search result as a Glide-loaded icon and a name.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.UnionBean;

public class UnionSearchViewHolder extends BaseViewHolder<UnionBean> {
    @BindView(R.id.union_icon)
    RoundCornerImageView unionIcon;
    @BindView(R.id.union_name)
    TextView unionName;

    public UnionSearchViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_union_view);
        // Binding has to follow super, which inflates item_union_view into itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(UnionBean data) {
        super.setData(data);
        // The icon loads against the holder's context each bind, so a reused view gets the new
        // item's image.
        Glide.with(getContext()).load(data.getIcon()).into(unionIcon);
        unionName.setText(data.getName());
    }
}
