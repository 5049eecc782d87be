package com.galnefen.android.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's folders: all below the device root folder (DeviceRootHelper), the app's external files
 * folder, or its internal one when there is no external storage. Folders are made when asked for.
 */
public class AppDirectoryHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The base folder, ending with "/". */
    public static String getBaseDir(Context context) {
        String root = DeviceRootHelper.getInstance().getRoot_dir(context);
        if (TextUtils.isEmpty(root)) {
            File dir = context.getExternalFilesDir(null);
            root = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        }
        return root.endsWith(File.separator) ? root : root + File.separator;
    }

    /** The folder name below the base folder, e.g. "appLog", "downloadFolder". */
    public static String getDir(String name) {
        return mkdirs(new File(getBaseDir(sContext), name));
    }

    /** The folder name below the app's folder of a shared type, e.g. Environment.DIRECTORY_PICTURES. */
    public static String getPublicDirByType(String type, String name) {
        File typeDir = sContext.getExternalFilesDir(type);
        return mkdirs(new File(typeDir != null ? typeDir : new File(sContext.getFilesDir(), type), name));
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
