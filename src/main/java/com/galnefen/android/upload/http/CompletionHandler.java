package com.galnefen.android.upload.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hears the end of a direct upload: the server's response, succeeded or failed.
 */
public interface CompletionHandler {
    void complete(int what, Response response);
}
