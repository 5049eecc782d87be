/*
 * Shows one special department as an icon and a name. setData loads the icon through Glide into
 * the rounded image view and sets the title text.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.SpecialBean;

public class DepartmentViewholder extends BaseViewHolder<SpecialBean> {

    @BindView(R.id.icon)
    RoundCornerImageView icon;
    @BindView(R.id.title)
    TextView title;

    public DepartmentViewholder(ViewGroup parent) {
        super(parent, R.layout.item_department_view);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(SpecialBean data) {
        super.setData(data);
        // centerCrop scales the image to fill the view's bounds and trims the overflow, so icons
        // of any aspect ratio fill the same area.
        RequestOptions options = new RequestOptions().centerCrop();

        // Glide is tied to the item view's context, so the load follows that context's lifecycle.
        Glide.with(itemView.getContext()).load(data.getIcon()).apply(options).into(icon);

        title.setText(data.getName());
    }
}
