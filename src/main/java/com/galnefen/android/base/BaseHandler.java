package com.galnefen.android.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner (an Activity, a Fragment, ...) weakly and hands messages
 * to the callback while the owner lives: not after it is collected or, for an Activity, destroyed.
 */
public class BaseHandler extends Handler {
    private final WeakReference<Object> owner;
    private final HandleMsgCallback callback;

    public interface HandleMsgCallback {
        void handleMessage(Message msg);
    }

    public BaseHandler(Object owner, HandleMsgCallback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Object o = owner.get();
        if (o == null || callback == null || (o instanceof Activity && ((Activity) o).isDestroyed())) {
            return;
        }
        callback.handleMessage(msg);
    }
}
