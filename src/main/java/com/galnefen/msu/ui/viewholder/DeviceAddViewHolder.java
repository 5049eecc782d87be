/*
 * An add-device list row with no data. Tapping anywhere on it calls onDeviceAdd on the listener
 * given at construction, and with a null listener taps do nothing.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;

public class DeviceAddViewHolder extends RecyclerView.ViewHolder {

    public DeviceAddViewHolder(ViewGroup parent, OnDeviceAddClickListener listener) {
        // attachToRoot is false, so the parent supplies layout params without the view being
        // added, and RecyclerView attaches it later.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_add_layout, parent, false));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeviceAdd();
                }
            }
        });
    }

    public interface OnDeviceAddClickListener{
        void onDeviceAdd();
    }
}
