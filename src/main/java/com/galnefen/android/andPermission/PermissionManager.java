/*
 * Callers pass a callback with a set of permissions: if all are already granted it fires at once,
 * otherwise it is stored under a fresh id, PermissionActivity is started with that id, and
 * onResult later removes and fires it.
 */
package com.galnefen.android.andPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions. requestPermission answers onPositive at once when all are granted, else asks
 * the user through PermissionActivity; setPermission sends the user to the app's system settings
 * and answers by what is granted on return.
 */
public class PermissionManager {
    /**
     * Pending callbacks by request id, reached from more than one call path, hence the locks; each
     * stays until its result comes back.
     */
    private static final SparseArray<PermissionCallBack> CALLBACKS = new SparseArray<>();
    private static int sNextId;

    public interface PermissionCallBack {
        /** All permissions are granted. */
        void onPositive();

        /** At least one is denied. */
        void onNegative();
    }

    public static boolean checkPermission(Context context, List<String> permissions) {
        // An empty list passes, so requesting nothing answers onPositive at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionCallBack callBack, String... permissions) {
        if (checkPermission(context, Arrays.asList(permissions))) {
            callBack.onPositive();
        } else {
            start(context, callBack, permissions, false);
        }
    }

    public static void setPermission(Context context, PermissionCallBack callBack, List<String> permissions) {
        // Unlike requestPermission, this opens the settings page even when everything is already
        // granted.
        start(context, callBack, permissions.toArray(new String[0]), true);
    }

    private static void start(Context context, PermissionCallBack callBack, String[] permissions, boolean settings) {
        int id;
        synchronized (CALLBACKS) {
            // Ids start at 1, so the 0 that PermissionActivity falls back to matches no callback.
            id = ++sNextId;
            CALLBACKS.put(id, callBack);
        }
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_ID, id)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionActivity.EXTRA_SETTINGS, settings);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void onResult(int id, boolean granted) {
        PermissionCallBack callBack;
        synchronized (CALLBACKS) {
            callBack = CALLBACKS.get(id);
            // Removed as it is taken, so each callback fires at most once and a repeated id is
            // ignored.
            CALLBACKS.remove(id);
        }
        if (callBack == null) {
            return;
        }
        if (granted) {
            callBack.onPositive();
        } else {
            callBack.onNegative();
        }
    }
}
