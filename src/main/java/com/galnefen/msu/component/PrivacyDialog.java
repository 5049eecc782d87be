/*
 * Builds a dialog from the shared common layout and fills in the title. Its message contains two
 * bracketed titles that are clickable spans, opening the agreement page and the declaration page.
 * Each button stays as the layout has it until setPositiveButton or setCancleButton gives it text,
 * makes it visible and attaches its listener. Because the dialog cannot be cancelled, closing it
 * is left to those listeners through dismiss().
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;

/**
 * First-start dialog asking the user to accept the user agreement and the declaration, both
 * readable through links in its text. It cannot be cancelled; the buttons' listeners decide.
 */
public class PrivacyDialog {
    private final Dialog mDialog;
    private final View mView;

    public PrivacyDialog(Context context) {
        mDialog = new Dialog(context, R.style.CustomDialog);
        // Inflated with no parent; the dialog takes the view as its content below.
        mView = View.inflate(context, R.layout.baseui_common_dialog, null);
        TextView title = mView.findViewById(R.id.baseui_dialog_title);
        title.setText(R.string.comp_privacy_title);
        title.setVisibility(View.VISIBLE);
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.comp_privacy_msg));
        appendLink(context, text, context.getString(R.string.set_useragreement), HtmlPageHelper.getAgreementPageUrl());
        text.append(context.getString(R.string.comp_privacy_and));
        appendLink(context, text, context.getString(R.string.set_declare), HtmlPageHelper.getDeclarePageUrl());
        TextView message = mView.findViewById(R.id.baseui_dialog_message);
        message.setText(text);
        // Without LinkMovementMethod the clickable spans are drawn but do not react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
    }

    private static void appendLink(final Context context, SpannableStringBuilder text, final String title, final String url) {
        // The span covers the brackets as well, from the old end of the text to the new end; with
        // 10 characters already present and title "AB" it covers 10 to 14.
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Appends the current time in milliseconds as parameter t, so each opening
                // requests a different URL; the page URL must not already carry a query, because
                // "?" is added unconditionally.
                GotoActivityHelper.gotoStaticWebAcitivity(context, url + "?t=" + System.currentTimeMillis(), title, false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        setButton(R.id.baseui_dialog_ok, R.string.comp_privacy_agree, listener);
    }

    public void setCancleButton(View.OnClickListener listener) {
        setButton(R.id.baseui_dialog_cancel, R.string.comp_privacy_disagree, listener);
    }

    /**
     * Looks the button up in the inflated view, so the id must exist in that layout.
     */
    private void setButton(int id, int text, View.OnClickListener listener) {
        TextView button = mView.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
