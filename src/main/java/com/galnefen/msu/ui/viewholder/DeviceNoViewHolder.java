/*
 * A list row with no bound data. A tap anywhere calls onNoDeviceClick on the listener given at
 * construction, and a null listener turns taps into no-ops.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;

public class DeviceNoViewHolder extends RecyclerView.ViewHolder {

    public DeviceNoViewHolder(ViewGroup parent, OnDeviceNoClickListener listener) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it, and RecyclerView attaches it later.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_no_layout, parent, false));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNoDeviceClick();
                }
            }
        });
    }

    public interface OnDeviceNoClickListener{
        void onNoDeviceClick();
    }
}
