package cn.obvolor.butelopensdk.constconfig;

import android.content.Context;

import cn.obvolor.commonutil.NetConnectHelper;

/** The network type handed to the media engine with the other link figures. */
public class NetConfig {
    public static int getNetType(Context context) {
        return NetConnectHelper.getNetWorkType(context);
    }
}
