package com.galnefen.android.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * POST request whose JSON answer is parsed into T.
 */
public class PostBeanJsonRequest<T> extends BeanJsonRequest<T> {

    public PostBeanJsonRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST, clazz);
    }
}
