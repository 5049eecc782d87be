package com.galnefen.library.base;

import com.galnefen.android.base.BaseHandler;

/**
 * Business logic of a fragment; it talks to the fragment only through the fragment's handler.
 */
public abstract class BaseFragmentBiz {
    protected String TAG = getClass().getSimpleName();

    /** May be null; then nothing is sent. */
    protected BaseHandler mHandler;

    public BaseFragmentBiz(BaseHandler handler) {
        mHandler = handler;
    }

    public void onFragmtResume() {
    }

    protected void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }

    protected void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }
}
