/*
 * Bottom menu with share, keep and cancel buttons, where the dialog itself handles the clicks.
 * Each button first dismisses the window; share and keep then call the matching listener method,
 * while cancel only closes.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.msu.R;

public class SpecialEWMBottomDialog extends BottomMenuWindow implements View.OnClickListener {
    private OnSpecialEWMListener mListener;

    public SpecialEWMBottomDialog(Activity activity) {
        super(activity);

        setContentView(R.layout.special_ewm_bottom_layout);
        getContentView().findViewById(R.id.share_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.keep_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    /**
     * Returns this so the listener can be set in a chain after construction.
     */
    public SpecialEWMBottomDialog setListener(OnSpecialEWMListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Dismisses before the callback, so the window closes even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                dismiss();
                if (mListener != null) {
                    mListener.onshare();
                }
                break;

            case R.id.keep_btn:
                dismiss();
                if (mListener != null) {
                    mListener.onKeep();
                }
                break;

            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    public interface OnSpecialEWMListener {
        void onshare();

        void onKeep();
    }
}
