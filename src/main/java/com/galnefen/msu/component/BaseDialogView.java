/*
 * Base for full-screen dialogs. A subclass calls show with a layout id, fills in the inflated
 * views in initView, and releases them in dimissView, which runs after dimiss closes the window.
 * It also implements the click listener interface, so subclasses can route view clicks to
 * themselves.
 */
package com.galnefen.msu.component;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galnefen.msu.R;

public abstract class BaseDialogView implements View.OnClickListener {
    protected Context mContext;
    private AlertDialog dialog = null;

    public BaseDialogView(Context mContext) {
        this.mContext = mContext;
    }

    protected void show(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        // initView runs on the detached view before the dialog exists, so it must not touch the
        // dialog itself.
        initView(view);
        dialog = new AlertDialog.Builder(mContext, R.style.PayDialog).create();
        dialog.show();
        // The content is set after show, once the window exists, so it replaces the AlertDialog's
        // own layout.
        dialog.setContentView(view);
        // 设置可以取消
        dialog.setCancelable(true);
        /**
         * 让Dialog铺满屏幕，并允许弹出输入法
         */
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    protected abstract void initView(View view);

    protected abstract void dimissView();

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * This does nothing unless the dialog is visible, so dimissView is only called once per shown
     * dialog; a later show builds a new dialog.
     */
    public void dimiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dimissView();
            dialog = null;
        }
    }
}
