/*
 * A list row with no bound data whose only behaviour is a tap. The whole row calls onChooseNoClick
 * on the listener passed to the constructor, and with a null listener the tap is ignored.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;

public class DeviceNoChooseViewHolder extends RecyclerView.ViewHolder {


    public DeviceNoChooseViewHolder(ViewGroup parent, OnDeviceNoChooseClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_no_choose_layout, parent, false));
        // The listener is fixed at construction, so every bind of this holder reports to the same
        // callback.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChooseNoClick();
                }
            }
        });
    }

    public interface OnDeviceNoChooseClickListener{
        void onChooseNoClick();
    }
}
