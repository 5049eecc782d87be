package cn.obvolor.butelopensdk.util;

import java.util.UUID;

public class GalnefenCommonUtil {

    /** A random UUID without dashes (32 hex characters). */
    public static String getUUID32() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getSystemMilliTime() {
        return System.currentTimeMillis();
    }
}
