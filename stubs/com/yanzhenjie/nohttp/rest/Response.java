// Stand-in for NoHttp's Response: the parsed result of a request, or the exception that stopped it.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/**
 * Lacks isFromCache and getNetworkMillis, which NoHttp's Response has; nothing here comes from a
 * cache.
 */
public class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, int responseCode, Headers headers, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
