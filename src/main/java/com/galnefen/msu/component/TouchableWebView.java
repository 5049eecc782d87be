/*
 * A DWebView that can swallow ACTION_CANCEL touch events while ignoreTouchCancel(true) is in
 * effect.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import wendu.dsbridge.DWebView;

public class TouchableWebView extends DWebView {
    boolean mIgnoreTouchCancel;

    public TouchableWebView(Context context) {
        super(context);
    }

    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void ignoreTouchCancel(boolean value) {
        mIgnoreTouchCancel = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the flag set, a cancel returns true before super runs, so the web view never
        // receives it; every other event goes to super.
        return (event.getAction() == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel) ||
                super.onTouchEvent(event);
    }
}
