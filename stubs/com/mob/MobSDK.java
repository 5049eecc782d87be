// Stand-in for MobSDK: initialisation and the privacy-grant answer are acknowledged; no Mob service is reached.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void setAllowDialog(boolean allow) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
