// Stand-in for the UVC camera library's USB monitor: no USB camera is ever attached.
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
    }

    private final OnDeviceConnectListener mListener;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mListener = listener;
    }

    public void register() {
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        return new ArrayList<>();
    }

    public void requestPermission(UsbDevice device) {
        // Here the request is always cancelled, whereas the library requests USB permission and
        // connects once it is granted.
        mListener.onCancel(device);
    }

    public void destroy() {
    }
}
