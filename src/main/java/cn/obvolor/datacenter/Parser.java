package cn.obvolor.datacenter;

import org.json.JSONObject;

/**
 * Reads a data-center response: a JSON object whose "status" is 0 on success; the object itself
 * is the body. Text that is not a JSON object reads as status -1 with an empty body.
 */
public class Parser {
    private int mStatus = -1;
    private JSONObject mBody = new JSONObject();

    public void parse(String response) {
        try {
            mBody = new JSONObject(response);
            mStatus = mBody.optInt("status", -1);
        } catch (Exception e) {
            mBody = new JSONObject();
            mStatus = -1;
        }
    }

    public boolean isOk() {
        return mStatus == 0;
    }

    public int getHeaderValue() {
        return mStatus;
    }

    public JSONObject getBody() {
        return mBody;
    }
}
