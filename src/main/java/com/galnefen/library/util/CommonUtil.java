package com.galnefen.library.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the app screens. dp2px, getDeviceSize and isFastDoubleClick are the base library's,
 * inherited so both names share one double-click clock.
 */
public class CommonUtil extends com.galnefen.android.util.CommonUtil {

    public static String getResourceString(int resId) {
        return GalnefenApplication.getApp().getString(resId);
    }

    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** A mobile number: 11 digits starting with 1. */
    public static boolean accountCheck(String account) {
        return account != null && account.matches("1\\d{10}");
    }

    /** Seconds as "m分s秒" (minutes left out when 0). */
    public static String formatM2S(long seconds) {
        long m = seconds / 60, s = seconds % 60;
        return m > 0 ? m + "分" + s + "秒" : s + "秒";
    }

    /** The items of a comma-separated list; none for an empty text. */
    public static List<String> getArrayList(String text) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String item : text.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The full height of the screen in pixels, system bars included. */
    public static int getDpi(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void clearWebCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /** Duration of a video file in seconds (as a recording counts it), 0 when it can't be read. */
    public static long getVideoDurationByPath(Context context, String path) {
        return getDuration(path);
    }

    /** Duration of an audio file in seconds, 0 when it can't be read. */
    public static int getAudioDurationByPath(Context context, String path) {
        return (int) getDuration(path);
    }

    private static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration) / 1000;
        } catch (Exception e) {
            KLog.e(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void copyContentToSystem(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /** This app's package info (versionName is the client version sent with every request). */
    public static PackageInfo getPackageInfo() {
        Context app = GalnefenApplication.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }
}
