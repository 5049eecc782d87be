/*
 * Holds one cell of the share grid. The constructor inflates the item layout and fixes its width
 * to a fifth of the device width, and setData fills the icon and label.
 */
package com.galnefen.msu.share;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class BaseShareViewHolder extends RecyclerView.ViewHolder {

    private BImageView mIcon;
    private TextView mTitle;


    public BaseShareViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_view_layout, parent, false));
        mIcon = (BImageView) itemView.findViewById(R.id.icon);
        mTitle = (TextView) itemView.findViewById(R.id.title);

        // 屏幕一行显示5个Item
        int width = CommonUtil.getDeviceSize(itemView.getContext()).x / 5;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        itemView.setLayoutParams(params);
    }

    public void setData(int imageRes, String imageTxt) {
        // Glide loads the drawable resource id into the icon view.
        Glide.with(itemView.getContext()).load(imageRes).into(mIcon);
        mTitle.setText(imageTxt);
    }
}
