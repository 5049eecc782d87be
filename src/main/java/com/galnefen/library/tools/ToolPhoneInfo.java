package com.galnefen.library.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;

import java.util.List;
import java.util.UUID;

/** Device facts: the id the server knows this device by, process names, a log of the phone's make. */
public class ToolPhoneInfo {
    private static final String KEY_DEVICE_UNIQUE_ID = "device_unique_id";

    /** The ANDROID_ID, or, where the device has none, a random id kept in the preferences. */
    public static String getDeviceUniqueId(Context context) {
        String id = DeviceRootHelper.getInstance().getAndroid_id(context);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = (String) SPUtil.get(context, KEY_DEVICE_UNIQUE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtil.put(context, KEY_DEVICE_UNIQUE_ID, id);
            }
        }
        return id;
    }

    /** The name of the process with this pid, null when it isn't found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return pid == Process.myPid() && Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    public static void printPhoneInfo() {
        KLog.i("phone: " + Build.MANUFACTURER + " " + Build.MODEL + " | Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")");
    }
}
