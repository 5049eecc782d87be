/*
 * A NoHttp request that decodes its body as UTF-8 and parses it into a fastjson JSONObject, whose
 * fields are then read by name.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * A request whose answer is read as a JSON object.
 */
public class GalnefenJsonRequest extends Request<JSONObject> {

    public GalnefenJsonRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // Parse exceptions are thrown from parseResponse, not caught here.
        return JSON.parseObject(new String(responseBody, "UTF-8"));
    }
}
