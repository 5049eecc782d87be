/*
 * Builds a 270dp-wide dialog where the user types an ID. Once the trimmed text is exactly 8
 * characters, a background thread looks up a name through AccountManager.searchAccountSync and
 * posts it back to the UI thread, which shows it only if the field still holds that same ID.
 * Confirm wraps the typed text and the shown name in a DeviceBean and passes it to the listener
 * set through setListener. Cancel dismisses the dialog, which also drops the Dialog reference, so
 * a dismissed instance cannot be shown again.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvolor.ulsd.AccountManager;

import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.DeviceBean;

public class DeviceAddDialog {
    private Dialog dialog;
    
    private EditText mEdit;
    private TextView mDeviceName;
    private Activity act;
    
    public DeviceAddDialog(Context context, Activity act) {
        this.act = act;
        KLog.d();
        dialog = new Dialog(context, R.style.CustomDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_add_layout, null);
        mEdit = v.findViewById(R.id.device_edit);
        // mDeviceName is assigned further down; the watcher only runs on later edits, by which
        // time it is set.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // "12345678" starts a lookup, while a 7-character entry clears the name. The
                // length test uses the trimmed text, but the untrimmed string is what gets looked
                // up and later compared.
                if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 8) {
                    getNubeName(s.toString());
                }else {
                    mDeviceName.setText("");
                }
            }
        });
        mDeviceName = v.findViewById(R.id.device_name);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so the name passed on may be empty if no lookup has
                // answered yet.
                if(!TextUtils.isEmpty(mEdit.getText())) {
                    doAddDevice(mEdit.getText().toString(), mDeviceName.getText().toString());
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CommonUtil.dp2px(context, 270),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(v, layoutParams);
        // Touches outside the dialog do not close it; the cancel button does.
        dialog.setCanceledOnTouchOutside(false);
    }
    
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
    
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes any later show or dismiss call on this instance a
            // no-op.
            dialog = null;
        }
    }
    
    /**
     * Each qualifying edit starts its own thread, so replies can arrive out of order.
     */
    private void getNubeName(String nubeId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String name = AccountManager.searchAccountSync(nubeId);
                // Without an Activity the looked-up name is discarded.
                if(act != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for an ID the user has since edited away is dropped, so a
                            // slow stale lookup cannot overwrite a newer one.
                            if (nubeId.equals(mEdit.getText().toString())) {
                                mDeviceName.setText(name);
                            }
                        }
                    });
                }
            }
        }).start();
    }
    
    /**
     * With no listener set, confirm does nothing. The looked-up name fills both the name and the
     * remark.
     */
    private void doAddDevice(String nube, String name) {
        if(mListener != null) {
            DeviceBean device = new DeviceBean();
            device.setNube(nube);
            device.setName(name);
            device.setRemark(name);
            mListener.onGetDeviceSuccess(device);
        }
    }
    
    public interface OnGetDeviceSuccessListener {
        void onGetDeviceSuccess(DeviceBean device);
    }
    
    private OnGetDeviceSuccessListener mListener;
    
    /**
     * Returns this so it can be chained onto the constructor.
     */
    public DeviceAddDialog setListener(OnGetDeviceSuccessListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
