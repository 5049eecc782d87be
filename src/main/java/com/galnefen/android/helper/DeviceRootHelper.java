/*
 * Keeps two device values in a lazily created singleton: the path of the app's external files
 * directory and the Android ID. init reads both from the system and also saves them through
 * SPUtil. Each getter returns its in-memory field and reads the saved copy back only when that
 * field is empty. This lets the values be recovered after the fields are lost, provided init ran
 * at least once earlier.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;

public class DeviceRootHelper {
    private static final String TAG = "DeviceRootHelper";
    private static DeviceRootHelper mInstance;

    public static final String DEVICE_ROOT_DIR = "device_root_dir";
    private String root_dir = "";

    public static final String DEVICE_ANDROID_ID = "device_android_id";
    private String android_id = "";

    /**
     * The instance is created on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeviceRootHelper getInstance() {
        if (mInstance == null) {
            synchronized (DeviceRootHelper.class) {
                if (mInstance == null) {
                    KLog.d("DeviceRootHelper is null");
                    mInstance = new DeviceRootHelper();
                }
            }
        }

        return mInstance;
    }

    public void init(Context context) {
        // An empty type argument selects the root of the app-specific external files directory.
        root_dir = context.getExternalFilesDir("").getAbsolutePath();
        android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        //持久化保存 避免static数据被销毁
        SPUtil.put(context, DEVICE_ROOT_DIR, root_dir);
        SPUtil.put(context, DEVICE_ANDROID_ID, android_id);

        KLog.d("ROOT_DIR : " + root_dir + " ANDROID_ID : " + android_id);
    }

    /**
     * 获取硬盘绝对路径
     */
    public String getRoot_dir(Context context) {
        // Falls back to the saved value with an empty-string default, so the result is still empty
        // when nothing was ever saved.
        if (TextUtils.isEmpty(root_dir)) {
            root_dir = (String) SPUtil.get(context, DEVICE_ROOT_DIR, "");
        }
        return root_dir;
    }

    /**
     * androidId
     */
    public String getAndroid_id(Context context) {
        if (TextUtils.isEmpty(android_id)) {
            android_id = (String) SPUtil.get(context, DEVICE_ANDROID_ID, "");
        }
        return android_id;
    }
}
