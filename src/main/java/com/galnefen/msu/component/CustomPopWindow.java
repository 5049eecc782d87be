/*
 * Wraps an Android PopupWindow set up from a builder. The builder only records the view, size,
 * focus and outside-touch flags, and create passes them to the private constructor, which makes
 * the PopupWindow once. After that the wrapper can only show the window below an anchor or dismiss
 * it, so settings cannot change after create.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow built step by step: its view, size, focus and whether a touch outside closes it.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Width and height are 0 when size was never called, since int fields start at 0.
        mPopupWindow = new PopupWindow(builder.mView, builder.mWidth, builder.mHeight);
        mPopupWindow.setFocusable(builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // The transparent ColorDrawable (color 0) is set only for the outside-dismiss option;
        // PopupWindow needs a background set before a touch outside it can close it on older
        // platform versions.
        if (builder.mOutsideDismiss) {
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mView;
        private int mWidth;
        private int mHeight;
        private boolean mFocusable;
        private boolean mOutsideTouchable;
        private boolean mOutsideDismiss;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        /**
         * Only stored here; its effect is the background chosen in the constructor.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mOutsideDismiss = dismiss;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
