/*
 * Builds a device picker list: device rows first, then a "no choice" row when picking is optional,
 * then an "add device" row. With a null or empty list it shows a single placeholder row and an add
 * row instead. setData replaces the list, the mandatory flag and four click listeners, then
 * refreshes the whole list. getItemCount and getItemViewType must describe the same layout, and
 * onCreateViewHolder gives each row type its own listener; only device rows receive data when
 * bound.
 */
package com.galnefen.msu.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.ui.viewholder.DeviceAddViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoChooseViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceViewHolder;

import java.util.List;

public class DeviceChooseAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * not matched there builds an add-device row.
     */
    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_NO_CHOOSE = 1;
    private static final int TYPE_NO_DEVICE = 2;
    private static final int TYPE_ADD_DEVICE = 3;
    private List<DeviceBean> mData;
    /**
     * When true, a non-empty list has no "no choose" row, and an empty list shows the no-device
     * placeholder instead of the "no choose" row.
     */
    private boolean mIsNecessary;//是否是必选弹框
    /**
     * The listeners are handed to holders only when onCreateViewHolder builds them.
     */
    private DeviceViewHolder.OnDeviceClickListener mDeviceClickListener;
    private DeviceNoChooseViewHolder.OnDeviceNoChooseClickListener mNoChooseListener;
    private DeviceNoViewHolder.OnDeviceNoClickListener mDeviceNoListener;
    private DeviceAddViewHolder.OnDeviceAddClickListener mDeviceAddListener;

    public void setData(List<DeviceBean> data, boolean isNecessary,
                        DeviceViewHolder.OnDeviceClickListener listener1,
                        DeviceNoChooseViewHolder.OnDeviceNoChooseClickListener listener2,
                        DeviceNoViewHolder.OnDeviceNoClickListener listener3,
                        DeviceAddViewHolder.OnDeviceAddClickListener listener4) {
        mData = data;
        mIsNecessary = isNecessary;
        mDeviceClickListener = listener1;
        mNoChooseListener = listener2;
        mDeviceNoListener = listener3;
        mDeviceAddListener = listener4;
        // A full refresh is used because the flag can change both the row count and the type of
        // every fixed row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Empty case: getItemCount returns 2, so only position 0 (the placeholder) and position 1
        // (the add row) occur.
        if (mData == null || mData.size() == 0) {
            //没有设备
            if (position == 0) {
                return mIsNecessary ? TYPE_NO_DEVICE : TYPE_NO_CHOOSE;//必选时不显示不选择
            } else {
                return TYPE_ADD_DEVICE;
            }
        } else {
            //有设备
            if (mIsNecessary) {
                // Mandatory: with 3 devices, positions 0 to 2 are devices and position 3 is the
                // add row, for a count of 4.
                if (position == mData.size()) {
                    return TYPE_ADD_DEVICE;
                } else {
                    return TYPE_DEVICE;
                }
            } else {
                // Optional: with 3 devices, positions 0 to 2 are devices, 3 is "no choose" and 4
                // is the add row, for a count of 5.
                if (position == mData.size()) {
                    return TYPE_NO_CHOOSE;
                } else if (position == mData.size() + 1) {
                    return TYPE_ADD_DEVICE;
                } else {
                    return TYPE_DEVICE;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEVICE) {
            return new DeviceViewHolder(parent, mDeviceClickListener);
        } else if (viewType == TYPE_NO_CHOOSE) {
            return new DeviceNoChooseViewHolder(parent, mNoChooseListener);
        } else if (viewType == TYPE_NO_DEVICE) {
            return new DeviceNoViewHolder(parent, mDeviceNoListener);
        } else {
            // Reached for TYPE_ADD_DEVICE.
            return new DeviceAddViewHolder(parent, mDeviceAddListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the list size are the fixed rows, which take no data; the size
        // check also keeps get() in range.
        if (mData != null && mData.size() > position) {
            if (holder instanceof DeviceViewHolder) {
                ((DeviceViewHolder) holder).setData(mData.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // These counts must match the positions that getItemViewType maps to row types.
        if (mData == null || mData.size() == 0) {
            //没有设备的话 则不显示设备列表
            return 2;
        } else {
            if (mIsNecessary) {
                return mData.size() + 1;
            } else {
                return mData.size() + 2;
            }
        }
    }
}
