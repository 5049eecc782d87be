// Stand-in for XG push's settings: the device token lives on the device; no push service or vendor channel is reached.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    /** "" until the first registerPush; kept after unregisterPush. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
