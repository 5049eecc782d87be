/*
 * Image view that works as a two-state toggle: it keeps a checked flag and swaps between an on and
 * an off image when the flag is set. Clicks go to a listener of its own interface, which receives
 * this button. A click does not flip the state, so the listener has to call Switch or setChecked.
 * The image ids must be set before setChecked for the change to appear.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;

public class BindSwitchButton extends BImageView implements View.OnClickListener {
    private boolean isCheck;
    private onQnClickListener mListener = null;
    /**
     * A value of -1 means no image was given, and setChecked then only updates the flag.
     */
    private int onbg = -1;
    private int offbg = -1;

    public BindSwitchButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initSwitch();
    }

    public BindSwitchButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initSwitch();
    }

    public BindSwitchButton(final Context context) {
        super(context);
        initSwitch();
    }

    private void initSwitch() {
        // No image ids are set yet at construction, so this only clears the flag.
        this.setChecked(false);
    }

    public void setChecked(final boolean isCheck) {
        this.isCheck = isCheck;
        if (this.isCheck) {
            if (-1 != this.onbg) {
                // The background is cleared so only the chosen image is drawn.
                this.setBackgroundResource(0);
                this.setImageResource(this.onbg);
            }
        } else if (-1 != this.offbg) {
            this.setBackgroundResource(0);
            this.setImageResource(this.offbg);
        }
    }

    /**
     * Only stores the id; it appears on the next setChecked call with true.
     */
    public void setOnBackgroundResource(final int resid) {
        this.onbg = resid;
    }

    public void setOffBackgroundResource(final int resid) {
        this.offbg = resid;
    }

    public void Switch() {
        this.setChecked(!this.isCheck);
    }

    public boolean isChecked() {
        return this.isCheck;
    }

    /**
     * 设置监听
     */
    public void setOnClickListener(final onQnClickListener l) {
        this.mListener = l;
        super.setOnClickListener(this);
    }

    public interface onQnClickListener {
        /**
         * 点击事件接口
         */
        void onClick(final BindSwitchButton view);
    }

    @Override
    public void onClick(final View v) {
        KLog.d("onClick::");
        // Passes this button rather than v, and leaves the checked state to the listener.
        this.mListener.onClick(this);
    }
}
