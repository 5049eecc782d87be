/*
 * Turns a failed response into an error code, a log line or a user message. getErrorState
 * classifies the failure by its exception type. dealOnFailWithoutToast maps that code to a string
 * resource through the application, and dealOnFail shows the same text as a short toast.
 */
package com.galnefen.android.http;

import android.content.Context;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tells why a request failed: getErrorState is 1 for no network, 2 for a timeout, 0 otherwise.
 */
public class BaseHttpResponseHandler {
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_TIMEOUT = 2;

    public static int getErrorState(Response<?> response) {
        // A null response, or one that carries no exception, counts as unknown.
        Exception e = response == null ? null : response.getException();
        if (e instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        // An unresolvable host and a refused connection both count as no network.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return ERROR_NETWORK;
        }
        return ERROR_UNKNOWN;
    }

    public static String getResponseLog(Response<?> response) {
        if (response == null) {
            return "response: null";
        }
        return "url: " + response.request().url() + " | code: " + response.responseCode()
                + " | exception: " + response.getException() + " | result: " + response.get();
    }

    /** The text that tells the user why the request failed. */
    public static String dealOnFailWithoutToast(Response<?> response) {
        int res = R.string.http_unknown_error;
        switch (getErrorState(response)) {
            case ERROR_NETWORK:
                res = R.string.http_network_error;
                break;
            case ERROR_TIMEOUT:
                res = R.string.http_timeout_error;
                break;
        }
        // The string is resolved through the application, so this method needs no caller context.
        return GalnefenApplication.getApp().getString(res);
    }

    public static void dealOnFail(Context context, int what, Response<?> response) {
        // The text comes from dealOnFailWithoutToast, and context is used only to show the toast.
        ToastUtil.showToast(context, dealOnFailWithoutToast(response), android.widget.Toast.LENGTH_SHORT);
    }
}
