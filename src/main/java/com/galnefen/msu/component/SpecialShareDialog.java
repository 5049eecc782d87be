/*
 * Share sheet with five targets, each wired to this object's onClick. The constructor creates a
 * Dialog with a transparent frame style and sets the window animation. It also sets the window
 * width to the full screen width and its y to the screen height. A click calls the matching
 * listener method first and then dismisses.
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.R;

public class SpecialShareDialog implements View.OnClickListener {
    private Dialog dialog;
    private OnShareClickListener mListener;

    public SpecialShareDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.special_share_layout, null);
        view.findViewById(R.id.wechat_layout).setOnClickListener(this);
        view.findViewById(R.id.wx_layout).setOnClickListener(this);
        view.findViewById(R.id.qq_layout).setOnClickListener(this);
        view.findViewById(R.id.qzon_layout).setOnClickListener(this);
        view.findViewById(R.id.sms_layout).setOnClickListener(this);
        // The layout is inflated with a null parent, so the LayoutParams passed to setContentView
        // set its size: full width, wrap-content height.
        dialog = new Dialog(context, R.style.sharedialg_transparentFrameWindowStyle);

        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();

        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);

        // 设置窗口位置和大小
        WindowManager.LayoutParams wl = window.getAttributes();

        // x is 0 and y is the screen height in px, with the width set to the full screen width;
        // the window's gravity comes from the style.
        wl.x = 0;
        wl.y = CommonUtil.getDeviceSize(context).y;

        wl.width = CommonUtil.getDeviceSize(context).x;

        // Passes the edited attributes back to the dialog so the new position and width are used.
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The isShowing check keeps a second call from showing the dialog twice. After dismiss() has
     * dropped the Dialog, this does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Nulls the Dialog after closing it, so the instance cannot be shown again; an outside-touch
     * cancel skips this method and keeps the Dialog.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * wechat_layout calls onClickPYQ and wx_layout calls onClickWX. The listener runs before
     * dismiss, the reverse of SpecialEWMBottomDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_layout:
                if (mListener != null) {
                    mListener.onClickPYQ();
                }
                dismiss();
                break;
            case R.id.wx_layout:
                if (mListener != null) {
                    mListener.onClickWX();
                }
                dismiss();
                break;
            case R.id.qq_layout:
                if (mListener != null) {
                    mListener.onClickQQ();
                }
                dismiss();
                break;
            case R.id.qzon_layout:
                if (mListener != null) {
                    mListener.onClickZONE();
                }
                dismiss();
                break;
            case R.id.sms_layout:
                if (mListener != null) {
                    mListener.onclickSMS();
                }
                dismiss();
                break;

        }
    }

    public SpecialShareDialog setListener(OnShareClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnShareClickListener {
        void onClickPYQ();

        void onClickWX();

        void onClickQQ();

        void onClickZONE();

        void onclickSMS();
    }
}
