/*
 * Recognises one server result code and shows a short toast when it matches.
 */
package com.galnefen.msu.http;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.msu.R;

public class HttpResponseHandler extends BaseHttpResponseHandler {
    /**
     * Only result code 81001 matches: the toast is shown and true is returned. Any other code
     * returns false with no toast.
     */
    public static boolean checkInBlackList(Context context, int resultCode) {
        if (resultCode == 81001) {
            toastInBlackList(context);
            return true;
        } else {
            return false;
        }
    }

    public static void toastInBlackList(Context context) {
        Toast.makeText(context, context.getResources().getText(R.string.in_blacklist_toast), Toast.LENGTH_SHORT).show();
    }
}
