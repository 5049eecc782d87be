package com.galnefen.android.components;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Full-width popup that shows at the bottom of its activity. A touch outside or Back closes it.
 */
public class BottomMenuWindow extends PopupWindow {
    protected Activity mActivity;

    public interface MenuClickedListener {
        void onMenuClicked();
    }

    public BottomMenuWindow(Activity activity) {
        this(activity, false);
    }

    /**
     * @param hasInput true when the content holds a text field: the window then takes the soft
     *                 keyboard and moves up above it
     */
    public BottomMenuWindow(Activity activity, boolean hasInput) {
        super(activity);
        mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (hasInput) {
            setInputMethodMode(INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public BottomMenuWindow(Activity activity, int layoutId) {
        this(activity);
        setContentView(layoutId);
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(mActivity).inflate(layoutId, null));
    }

    public void show() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
