/*
 * Wraps a plain Dialog around one inflated layout and fills its title, message, content container
 * and two buttons by view id. Each setter changes the inflated view at once. setButton is the path
 * both buttons share: it sets the text, shows the button and wires a click that closes the dialog
 * before calling back. Nothing appears until showDialog is called.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;

/**
 * Confirm dialog: an optional title, a message or a custom view, and up to two buttons. Each
 * button closes the dialog and then runs its listener, if any. A button shows only once set.
 */
public class CommonDialog {
    private Dialog mDialog;
    /**
     * The inflated layout. Every setter looks up its views here, so the layout must hold each id
     * used below.
     */
    private View mContentView;
    private String mTag;

    public interface BtnClickedListener {
        void onBtnClicked();
    }

    public CommonDialog(Context context) {
        this(context, null);
    }

    /**
     * @param tag names the caller in the log
     */
    public CommonDialog(Context context, String tag) {
        mTag = tag;
        mDialog = new Dialog(context);
        // Removes the window's own title bar, so the layout's title view is the only title.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(context).inflate(R.layout.baseui_common_dialog, null);
        mDialog.setContentView(mContentView);
    }

    public void setTitle(int resId) {
        TextView title = mContentView.findViewById(R.id.baseui_dialog_title);
        title.setText(resId);
        // This is the only place the title is made visible, and no method hides it again.
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        ((TextView) mContentView.findViewById(R.id.baseui_dialog_message)).setText(message);
    }

    public void setMessage(int resId) {
        // Resolves the string through the dialog's context and then reuses the String overload.
        setMessage(mDialog.getContext().getString(resId));
    }

    /**
     * Appends to the layout's content container. Each call adds another child, and nothing is ever
     * removed.
     */
    public void addView(View view) {
        ((ViewGroup) mContentView.findViewById(R.id.baseui_dialog_content)).addView(view);
    }

    public void setPositiveButton(BtnClickedListener listener, String text) {
        setButton(R.id.baseui_dialog_ok, listener, text);
    }

    public void setPositiveButton(BtnClickedListener listener, int resId) {
        setPositiveButton(listener, mDialog.getContext().getString(resId));
    }

    public void setCancleButton(BtnClickedListener listener, String text) {
        setButton(R.id.baseui_dialog_cancel, listener, text);
    }

    public void setCancleButton(BtnClickedListener listener, int resId) {
        setCancleButton(listener, mDialog.getContext().getString(resId));
    }

    /**
     * The positive button alone: any cancel button set before is hidden.
     */
    public void setSinglePositiveButtonChat(BtnClickedListener listener, String text) {
        // This hides the cancel view even if setCancleButton ran earlier. A later setCancleButton
        // shows it again, because setButton makes its view visible.
        mContentView.findViewById(R.id.baseui_dialog_cancel).setVisibility(View.GONE);
        setPositiveButton(listener, text);
    }

    public void setPositiveBtnTextColor(int colorRes) {
        // colorRes is a color resource id, resolved through the dialog's context, not a color
        // value.
        setButtonTextColor(R.id.baseui_dialog_ok, colorRes);
    }

    public void setCancelBtnTextColor(int colorRes) {
        setButtonTextColor(R.id.baseui_dialog_cancel, colorRes);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void showDialog() {
        // mTag is null with the one-argument constructor, so the log then reads "tag: null".
        KLog.d("tag: " + mTag);
        mDialog.show();
    }

    private void setButton(int id, final BtnClickedListener listener, String text) {
        // Calling this again for the same id replaces both the text and the click listener.
        TextView button = mContentView.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. A null listener therefore just
                // closes it.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onBtnClicked();
                }
            }
        });
    }

    private void setButtonTextColor(int id, int colorRes) {
        ((TextView) mContentView.findViewById(id)).setTextColor(
                ContextCompat.getColor(mDialog.getContext(), colorRes));
    }
}
