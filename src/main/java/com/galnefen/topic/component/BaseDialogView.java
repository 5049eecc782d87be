package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.topic.R;

/**
 * Full-screen input dialog: show(layout) inflates the layout into a new dialog and hands the root
 * to initView; dimiss closes it and lets the subclass drop its view references in dimissView.
 */
public abstract class BaseDialogView implements View.OnClickListener {

    protected Context mContext;
    private Dialog dialog;

    public BaseDialogView(Context context) {
        mContext = context;
    }

    protected abstract void initView(View view);

    protected abstract void dimissView();

    protected void show(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        initView(view);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dimiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dimissView();
    }
}
