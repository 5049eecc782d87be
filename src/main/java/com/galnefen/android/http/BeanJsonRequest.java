/*
 * A NoHttp request that decodes its body as UTF-8 and has fastjson build an object of the given
 * class from it.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * A request whose JSON answer is read into a T.
 */
public class BeanJsonRequest<T> extends Request<T> {
    private final Class<T> clazz;

    public BeanJsonRequest(String url, Class<T> clazz) {
        // Without a method, the request is a GET.
        this(url, RequestMethod.GET, clazz);
    }

    public BeanJsonRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // Decode and parse exceptions are not caught here. They propagate out of parseResponse.
        return JSON.parseObject(new String(responseBody, "UTF-8"), clazz);
    }
}
