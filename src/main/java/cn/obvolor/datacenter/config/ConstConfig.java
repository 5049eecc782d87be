package cn.obvolor.datacenter.config;

/**
 * Addresses of the user centre and the meeting-management server. The domains are set at run time by the authentication service
 * (from its caller, its settings or its config file).
 */
public class ConstConfig {
    public static String personalUserCenterWebDomain = "";
    public static String slavePersonalUserCenterWebDomain = "";
    /** Address of the meeting-management server, ending in "/"; set by the app from its settings. */
    public static String meetingManageUrl = "";

    public static String getAuthorizeUrlPrefix() {
        return prefix(personalUserCenterWebDomain);
    }

    /** Empty when there is no slave user centre. */
    public static String getSlaveAuthorizeUrlPrefix() {
        return prefix(slavePersonalUserCenterWebDomain);
    }

    private static String prefix(String domain) {
        if (domain == null || domain.length() == 0) {
            return "";
        }
        return (domain.endsWith("/") ? domain : domain + "/") + "BaikuUserCenterV2/";
    }
}
