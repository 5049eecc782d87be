/*
 * Builds and shows the new-version dialog from the values fixed at construction: the notes as
 * message and two buttons whose behaviour depends on whether the update is required. The positive
 * button starts the download first and then tells the callback; the cancel button only tells the
 * callback, which decides what leaving means. The callback may be null, since every use is
 * checked.
 */
package com.galnefen.msu.version;

import android.app.Activity;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.msu.R;

/**
 * Offers the new version with its notes. "Update" downloads and installs it (ApkUpdateManager);
 * a required update can't be dismissed, only left by the cancel button ("exit").
 */
public class NewVersionDialog {
    private final Activity mActivity;
    private final boolean mForceUpdate;
    private final String mContent;
    private final NewVersionDialogCallback mCallback;

    public NewVersionDialog(Activity activity, boolean forceUpdate, String content, NewVersionDialogCallback callback) {
        mActivity = activity;
        mForceUpdate = forceUpdate;
        mContent = content;
        mCallback = callback;
    }

    public void showDialog() {
        CommonDialog dialog = new CommonDialog(mActivity, "NewVersionDialog");
        dialog.setTitle(R.string.new_version_title);
        // Null notes show as an empty message instead of passing null on.
        dialog.setMessage(mContent == null ? "" : mContent);
        // For a required update neither the back key nor a touch outside dismisses the dialog, so
        // only one of its two buttons can close it.
        dialog.setCancelable(!mForceUpdate);
        dialog.setCanceledOnTouchOutside(!mForceUpdate);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                ApkUpdateManager.getInstance(mActivity).downloadApk();
                if (mCallback != null) {
                    mCallback.positiveButtonClickedListener(mForceUpdate);
                }
            }
        }, R.string.update_now);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (mCallback != null) {
                    mCallback.cancleButtonClickedListener(mForceUpdate);
                }
            }
        }, mForceUpdate ? R.string.update_exit : R.string.update_later);
        dialog.showDialog();
    }
}
