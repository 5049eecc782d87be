/*
 * Holds a plain dialog built from one layout. The caller sets the total count, calls
 * updateUploadIndex and then updateUploadProgress for each file, and finally dismisses the dialog.
 * The cancel button only forwards to the listener given to setCancelClick and leaves the dialog
 * open.
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.topic.R;

/**
 * Upload progress dialog: which file of how many, the current file's progress and a cancel button.
 */
public class UploadDialog {

    public enum DialogType {
        content_with_attach
    }

    public interface onCancelClickListener {
        void onCancel();
    }

    private Dialog dialog;
    private TextView indexTv;
    private ProgressBar progressBar;
    private int totalCount;
    private onCancelClickListener cancelClick;

    public UploadDialog(Context context, DialogType type) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_upload_dialog, null);
        indexTv = view.findViewById(R.id.topic_upload_index);
        progressBar = view.findViewById(R.id.topic_upload_progress);
        view.findViewById(R.id.topic_upload_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null) {
                    cancelClick.onCancel();
                }
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // Back presses and outside taps are ignored, so closing the dialog is left to
        // dismissDialog.
        dialog.setCancelable(false);
    }

    public void setUploadTotalCount(int count) {
        totalCount = count;
    }

    /**
     * index counts from 1.
     */
    public void updateUploadIndex(int index) {
        // Formats index and totalCount into the string resource, e.g. 2 and 5; setUploadTotalCount
        // must be called first, or the total reads 0.
        indexTv.setText(indexTv.getContext().getString(R.string.topic_upload_index, index, totalCount));
        // Each new file starts its bar again from zero.
        progressBar.setProgress(0);
    }

    public void updateUploadProgress(int progress) {
        // The value is on the bar's own scale, whose maximum comes from the layout; a ProgressBar
        // defaults to 100.
        progressBar.setProgress(progress);
    }

    public void setCancelClick(onCancelClickListener listener) {
        cancelClick = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        // The check makes a second call, or a call after the dialog has closed, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
