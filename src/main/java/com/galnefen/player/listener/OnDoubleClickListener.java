/*
 * Callback that receives the MotionEvent of a double click.
 */
package com.galnefen.player.listener;

import android.view.MotionEvent;

public interface OnDoubleClickListener {
    void doubleClick(MotionEvent ev);
}
