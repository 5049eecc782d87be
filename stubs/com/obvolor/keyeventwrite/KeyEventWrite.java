// Stand-in for the vendor key-event recorder: writes each key event to the log.
package com.obvolor.keyeventwrite;

import android.util.Log;

public class KeyEventWrite {
    public static void write(String event) {
        Log.i("KeyEventWrite", String.valueOf(event));
    }
}
