package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;

import org.json.JSONObject;

/** Changes an account's display name and avatar at the user centre; answers through onSuccess/onFail. */
public class SetAccountAttr extends AbstractBusinessDataAuth<BasicInfo> {

    /** @return 0 when the request was started */
    public int setAccountAttr(String token, String name, String headUrl) {
        return exec(ConstConfig.getAuthorizeUrlPrefix() + "setAccountAttr",
                Authorize.form("accessToken", token, "name", name, "headUrl", headUrl));
    }

    @Override
    protected Parser getParser() {
        return new Parser();
    }

    @Override
    protected BasicInfo parseContentBody(JSONObject json) {
        return new BasicInfo(json.optInt("status"), json.optString("message"));
    }
}
