/*
 * Wraps a Dialog holding a text field with cancel and confirm buttons. Confirm passes the entered
 * text to the listener (an empty string if nothing was typed), cancel calls onCancel, and both
 * close the dialog. The Dialog is built once in the constructor and set to null on dismiss, so
 * after one dismiss, show and dismiss do nothing.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class ViewRightDialog {

    private Activity mActivity;
    private Dialog mDialog;
    private OnSetPwdListener mListener;
    private EditText mEdit;

    public ViewRightDialog(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(mActivity, R.style.CustomDialog);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.view_right_layout, null);

        mEdit = (EditText) v.findViewById(R.id.dialog_edit);

        View cancel = v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first, then notifies the listener.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        View confirm = v.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm notifies the listener first, then closes the dialog.
                if (mListener != null && mEdit != null) {
                    mListener.onSetPwd(TextUtils.isEmpty(mEdit.getText()) ? "" : mEdit.getText().toString());
                }
                dismiss();
            }
        });
        // Fixed 270dp width; the height follows the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CommonUtil.dp2px(mActivity, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.addContentView(v, layoutParams);
        mDialog.setCanceledOnTouchOutside(false);

    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            // The keyboard is requested 200 ms after show, once the window is up. requestFocus
            // comes first because showSoftInput targets the focused view.
            mEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        mEdit.requestFocus();
                        imm.showSoftInput(mEdit, 0);
                    }
                }
            }, 200);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Dropped here, so later show and dismiss calls skip their null check bodies.
            mDialog = null;
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ViewRightDialog setListener(OnSetPwdListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSetPwdListener {
        void onSetPwd(String pwd);
        void onCancel();
    }



}
