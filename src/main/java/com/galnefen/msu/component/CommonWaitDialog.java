/*
 * Hides the text line when no text is given, and outside touches never close the dialog. A
 * callback set after construction still receives the cancel, since it is read only when the cancel
 * arrives.
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.msu.R;

/**
 * Progress dialog with a line of text. Back cancels it and tells the callback to cancel its
 * request, unless dismissing is forbidden.
 */
public class CommonWaitDialog extends Dialog {

    public interface IWaitDialogCallBack {
        void cancelRequest();
    }

    private IWaitDialogCallBack mCallBack;

    public CommonWaitDialog(Context context, String text) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.comp_wait_dialog);
        TextView textView = findViewById(R.id.comp_wait_text);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setCanceledOnTouchOutside(false);
        // Runs on a cancel, such as back, but not on a plain dismiss, so closing the dialog from
        // code doesn't cancel the request.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.cancelRequest();
                }
            }
        });
    }

    public void setCallBack(IWaitDialogCallBack callBack) {
        mCallBack = callBack;
    }

    public void setDissmissForbidden(boolean forbidden) {
        // While forbidden the dialog isn't cancelable, so back does nothing and the callback isn't
        // called.
        setCancelable(!forbidden);
    }
}
