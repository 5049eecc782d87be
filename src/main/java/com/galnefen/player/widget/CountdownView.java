/*
 * Runs a self-posting Runnable on the view's message queue. Each tick shows the remaining time as
 * hours, minutes and seconds, lowers the count and posts itself again a second later. When the
 * count reaches 0, the view hides and the listener is called.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnefen.player.R;

/**
 * Counts seconds down to 0 once a second, then hides and tells its listener.
 */
public class CountdownView extends TextView {
    public interface OnCountDownFinishListener {
        void onCountdownFinish();
    }

    private int mSeconds;
    private OnCountDownFinishListener mListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // start(3) shows 3, 2 and 1, then hides and notifies on the fourth tick, three seconds
            // later; a count of 0 or less hides and notifies at once.
            if (mSeconds <= 0) {
                setVisibility(GONE);
                if (mListener != null) mListener.onCountdownFinish();
                return;
            }
            // E.g. 3725 seconds gives 1 hour, 2 minutes and 5 seconds to the format.
            setText(getContext().getString(R.string.player_countdown, mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60));
            mSeconds--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int seconds, OnCountDownFinishListener listener) {
        // Drops a pending tick, so a restart does not run two chains that count down twice a
        // second.
        removeCallbacks(mTick);
        mSeconds = seconds;
        mListener = listener;
        setVisibility(VISIBLE);
        mTick.run();
    }

    public void cancel() {
        removeCallbacks(mTick);
        setVisibility(GONE);
    }
}
