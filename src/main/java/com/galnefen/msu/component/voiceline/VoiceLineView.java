/*
 * Draws a sine wave of two full periods across the width. While running, it redraws every 40 ms
 * and advances the phase by 0.3 radians each frame. setVolume only stores the level, which the
 * next frame picks up. startVoice begins the redraw loop; stopVoice ends it and flattens the line.
 */
package com.galnefen.msu.component.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnefen.msu.R;

/**
 * A moving wave across the view while recording; its height follows the last volume (in dB,
 * 0 to about 90). Flat when stopped.
 */
public class VoiceLineView extends View {
    private static final float MAX_VOLUME = 90f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;
    private float mPhase;
    private boolean mRunning;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_theme));
    }

    public void setVolume(int volume) {
        // Negative readings count as silence.
        mVolume = Math.max(0, volume);
    }

    public void startVoice() {
        mRunning = true;
        invalidate();
    }

    public void stopVoice() {
        mRunning = false;
        mVolume = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        // Volume 45 in a 100 px high view gives 45/90 × 50 × 0.9 = 22.5 px; levels above 90 are
        // capped, so the wave stays inside the view.
        float amplitude = mRunning ? Math.min(mVolume, MAX_VOLUME) / MAX_VOLUME * mid * 0.9f : 0;
        mPath.reset();
        mPath.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            // x·4π/w spans two periods over the width; max(w, 1) avoids a division by zero before
            // layout.
            mPath.lineTo(x, mid + amplitude * (float) Math.sin(x * 4 * Math.PI / Math.max(w, 1) + mPhase));
        }
        canvas.drawPath(mPath, mPaint);
        if (mRunning) {
            mPhase += 0.3f;
            // Each frame schedules the next one, so the loop ends by itself once mRunning is
            // false.
            postInvalidateDelayed(40);
        }
    }
}
