/*
 * One device row. The constructor inflates the layout, binds the name view and sets a click
 * listener, and setData stores the device and shows its name. A tap hands the most recently bound
 * device to the listener, or null if setData has not run yet.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.DeviceBean;

public class DeviceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.device_name)
    TextView deviceName;

    /**
     * Read by the click listener at tap time, so rebinding the holder changes what later taps
     * report.
     */
    private DeviceBean mBean;

    public DeviceViewHolder(ViewGroup parent, OnDeviceClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_decvice_layout, parent, false));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeviceClick(mBean);
                }
            }
        });
    }

    /**
     * Must run before a tap for the listener to receive a device.
     */
    public void setData(DeviceBean bean){
        mBean = bean;
        deviceName.setText(bean.getName());
    }

    public interface OnDeviceClickListener{
        void onDeviceClick(DeviceBean deviceBean);

    }
}
