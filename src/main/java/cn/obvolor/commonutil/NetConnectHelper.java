package cn.obvolor.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network: its IPv4 address and the kind of link it uses.
 */
public class NetConnectHelper {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_ETHERNET = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /** The first non-loopback IPv4 address, or "127.0.0.1" when there is none. */
    public static String getLocalIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: fall back to loopback
        }
        return "127.0.0.1";
    }

    /** 0 none, 1 ethernet, 2 Wi-Fi, 3 mobile up to 3G, 4 mobile 4G. */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? NETWORK_4G : NETWORK_3G;
            default:
                return NETWORK_ETHERNET;
        }
    }
}
