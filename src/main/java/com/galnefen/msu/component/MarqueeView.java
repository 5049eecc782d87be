/*
 * A ViewFlipper that startWithList fills with one full-size TextView per string. It then sets the
 * enter and exit animations and, when there are at least two lines, flips every 3000 ms. Each
 * line's click listener reports its own index to whatever listener is set at click time.
 * setShowSingleLine affects only lines built by a later startWithList.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Text lines that take turns, one at a time, every few seconds; a tap reports the line's index.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private boolean mSingleLine = true;
    private OnItemClickListener mListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flip interval in milliseconds.
        setFlipInterval(3000);
    }

    /** One line of text per item, or two. */
    public void setShowSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void startWithList(List<String> texts, int inAnimRes, int outAnimRes) {
        // Stopping and clearing first makes a new list replace the old lines instead of adding to
        // them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The line limit is read here, so setShowSingleLine must be called before
            // startWithList to take effect.
            textView.setMaxLines(mSingleLine ? 1 : 2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after startWithList.
                    if (mListener != null) {
                        mListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimRes));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimRes));
        // With one line there is nothing to flip to, and with none the flipper stays empty.
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
