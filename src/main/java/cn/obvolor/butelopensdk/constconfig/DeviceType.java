package cn.obvolor.butelopensdk.constconfig;

/** Device kinds that choose the default camera. */
public class DeviceType {
    public static final String DEVICE_M1S = "M1S";
    public static final String DEVICE_T8 = "T8";
    public static final String DEVICE_PHONE = "PHONE";
}
