package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;

import org.json.JSONObject;

import java.net.URLEncoder;

/** Authenticates an account (or a device by its IMEI) at the user centre's "auth" service. */
public class Authorize extends AbstractBusinessDataAuth<Users> {

    /** @return the account, its status 0 on success; null when no answer could be read */
    public Users authorizeSync(String account, String password, String imei, String productId, String deviceType, String appKey, String appType) {
        return execSync(ConstConfig.getAuthorizeUrlPrefix() + "auth", form("account", account, "password", password, "imei", imei,
                "productId", productId, "deviceType", deviceType, "appKey", appKey, "appType", appType));
    }

    /** application/x-www-form-urlencoded pairs; null values are left out. */
    public static String form(String... kv) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null) {
                    sb.append(sb.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    protected Parser getParser() {
        return new Parser();
    }

    @Override
    protected Users parseContentBody(JSONObject json) {
        return Users.fromJson(json);
    }
}
