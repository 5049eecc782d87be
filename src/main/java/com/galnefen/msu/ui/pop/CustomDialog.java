/*
 * Builds a modal dialog from one inflated layout, configured through chained setters before
 * showDialog is called. The private constructor, reached through builder, inflates the content
 * view, attaches it at a fixed width and forwards dismissal to whatever listener
 * setDismissListener stored. Most setters change views inside the content view directly. The
 * button count and outside-touch cancellation are kept in fields and applied only in showDialog,
 * so they must be set before it. Close, cancel and positive clicks run the caller's callback
 * first, then dismiss the dialog and drop the reference, after which this instance can no longer
 * be shown.
 */
package com.galnefen.msu.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.galnefen.msu.R;

/**
 * 自定义弹出框
 */
public class CustomDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mContentView;
    /**
     * Raised by setCancelBtn and setPositiveBtn; showDialog reads it to decide whether the button
     * bar and its divider appear.
     */
    private int mBtnNum = 0;
    /**
     * Held until showDialog applies it just before show; the constructor's own
     * setCanceledOnTouchOutside(false) is only the default until then.
     */
    private boolean mCanceledOnTouchOutside = false;
    /**
     * Read at dismissal time by the wrapper listener installed in the constructor, so it may be
     * set or replaced any time before the dialog closes.
     */
    private DialogInterface.OnDismissListener mDismissListener = null;
    private CustomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.CustomDialog);
        // Inflated without a parent, so the XML root's layout params are not applied; the params
        // passed to addContentView below set the size instead.
        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        // Width comes from the custom_dialog_width dimension as whole pixels; height wraps the
        // content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.addContentView(mContentView, layoutParams);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The wrapper is registered once and delegates to mDismissListener on each dismissal, so a
        // null field simply means no callback.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Only way to create an instance; chain the setters on the result and finish with showDialog.
     */
    public static CustomDialog builder(Context ctx) {
        return new CustomDialog(ctx);
    }

    /**
     * With one button the divider between buttons is hidden, with two it is shown, and with none
     * the bottom bar keeps the layout's default. For example, a dialog built with only
     * setPositiveBtn has mBtnNum 1, so the bar shows without a divider.
     */
    public void showDialog() {
        if (mBtnNum > 0) {
            if (mBtnNum == 1) {
                mContentView.findViewById(R.id.custom_bt_divider).setVisibility(View.GONE);
            } else {
                mContentView.findViewById(R.id.custom_bt_divider).setVisibility(View.VISIBLE);
            }
            mContentView.findViewById(R.id.custom_bottom).setVisibility(View.VISIBLE);
        }
        // mDialog is null once dismiss or a button click has closed the dialog, so a dismissed
        // instance is not shown again and a new one must be built.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.show();
        }
    }


    /**
     * Acts only while the dialog is showing; the reference is dropped afterwards, so later calls
     * do nothing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Makes the title area visible and sets its text; showClose only toggles the close icon, and
     * the click handler is attached either way. A click runs closeBtnListener, which may be null,
     * then closes the dialog.
     */
    public CustomDialog setTitle(final String title, boolean showClose, final BtnClickListener closeBtnListener) {
        mContentView.findViewById(R.id.custom_title).setVisibility(View.VISIBLE);
        TextView txtTitle = mContentView.findViewById(R.id.tv_custom_title);
        txtTitle.setText(title);
        ImageView ivCloseBtn = mContentView.findViewById(R.id.iv_close);
        ivCloseBtn.setVisibility(showClose ? View.VISIBLE : View.GONE);
        ivCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeBtnListener != null) {
                    closeBtnListener.onBtnClick();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        return this;
    }

    public CustomDialog setTitleColor(@ColorInt int color) {
        TextView txtTitle = mContentView.findViewById(R.id.tv_custom_title);
        txtTitle.setTextColor(color);
        return this;
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels (sp).
     */
    public CustomDialog setTitleSize(int size) {
        TextView txtTitle = mContentView.findViewById(R.id.tv_custom_title);
        txtTitle.setTextSize(size);
        return this;
    }

    public CustomDialog setMessage(String message) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setText(message);
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setGravity(gravity);
        return this;
    }

    public CustomDialog setMessagePadding(int left, int top, int right, int bottom) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * setPadding takes pixels, so the same pixel value is applied to all four sides.
     */
    public CustomDialog setMessagePadding(int dpx) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setPadding(dpx, dpx, dpx, dpx);
        return this;
    }

    public CustomDialog setMessageColor(@ColorInt int color) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setTextColor(color);
        return this;
    }

    public CustomDialog setMessageSize(int size) {
        final TextView txtContent = mContentView.findViewById(R.id.custom_message);
        txtContent.setTextSize(size);
        return this;
    }
    /**
     * Shows the left button and counts it in mBtnNum; its click runs cancelBtnListener, which may
     * be null, and then dismiss().
     */
    public CustomDialog setCancelBtn(String text, final BtnClickListener cancelBtnListener) {
        mBtnNum++;
        final TextView txtLeft = mContentView.findViewById(R.id.custom_left_bt);
        txtLeft.setVisibility(View.VISIBLE);
        txtLeft.setText(text);
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelBtnListener != null) {
                    cancelBtnListener.onBtnClick();
                }
                dismiss();
            }
        });
        return this;
    }

    public CustomDialog setCancelBtnColor(@ColorInt int color) {
        final TextView txtLeft = mContentView.findViewById(R.id.custom_left_bt);
        txtLeft.setTextColor(color);
        return this;
    }

    public CustomDialog setCancelBtnSize(int size) {
        final TextView txtLeft = mContentView.findViewById(R.id.custom_left_bt);
        txtLeft.setTextSize(size);
        return this;
    }

    /**
     * Shows the right button and counts it in mBtnNum; its click runs positiveBtnListener, which
     * may be null, and then dismiss().
     */
    public CustomDialog setPositiveBtn(String text, final BtnClickListener positiveBtnListener) {
        mBtnNum++;
        final TextView txtRight = mContentView.findViewById(R.id.custom_right_bt);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(text);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBtnListener != null) {
                    positiveBtnListener.onBtnClick();
                }
                dismiss();
            }
        });
        return this;
    }

    public CustomDialog setPositiveBtnColor(@ColorInt int color) {
        final TextView txtRight = mContentView.findViewById(R.id.custom_right_bt);
        txtRight.setTextColor(color);
        return this;
    }

    public CustomDialog setPositiveBtnSize(int size) {
        final TextView txtRight = mContentView.findViewById(R.id.custom_right_bt);
        txtRight.setTextSize(size);
        return this;
    }

    /**
     * Only stored here; it takes effect when showDialog runs.
     */
    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Replaces any earlier listener; pass null to stop receiving dismissal callbacks.
     */
    public CustomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /**
     * Called on the UI thread from a click handler, before the dialog is closed.
     */
    public interface BtnClickListener {
        void onBtnClick();
    }
}
