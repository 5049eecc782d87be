/*
 * Shows a bottom popup listing devices in a RecyclerView, with 12dp spacing between rows and a
 * cancel button that dismisses it. setData forwards the list, a single-choice flag and four click
 * listeners to DeviceChooseAdapter. Each listener belongs to a different row holder type. setData
 * returns this, so the popup can be filled and shown in one chain.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.ui.adapter.DeviceChooseAdapter;
import com.galnefen.msu.ui.viewholder.DeviceAddViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoChooseViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceNoViewHolder;
import com.galnefen.msu.ui.viewholder.DeviceViewHolder;

import java.util.List;

public class DeviceChooseBottomDialog extends BottomMenuWindow {
    private RecyclerView mList;
    private TextView mCancelBtn;
    private DeviceChooseAdapter mAdapter;
    
    public DeviceChooseBottomDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.device_choose_bottom_dialog);
        mList = getContentView().findViewById(R.id.list);
        mCancelBtn = getContentView().findViewById(R.id.cancel);
        mList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // The 12dp gap is converted to pixels for the current screen density.
        mList.addItemDecoration(new LinearPaddingDecoration(CommonUtil.dp2px(activity, 12)));
        mAdapter = new DeviceChooseAdapter();
        mList.setAdapter(mAdapter);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    /**
     * Each listener is typed to one view holder, so the argument order is fixed by type. Calling
     * this again replaces the adapter's data.
     */
    public DeviceChooseBottomDialog setData(List<DeviceBean> listData, boolean singleChoose
            , DeviceViewHolder.OnDeviceClickListener listener1, DeviceNoChooseViewHolder.OnDeviceNoChooseClickListener listener2
            , DeviceNoViewHolder.OnDeviceNoClickListener listener3, DeviceAddViewHolder.OnDeviceAddClickListener listener4) {
        mAdapter.setData(listData, singleChoose, listener1, listener2, listener3, listener4);
        return this;
    }
}
