/*
 * Draws a progress ring: a light grey full circle, with a blue arc over it that starts at the top.
 * setProgress stores the clamped value and asks for a redraw, and onDraw sizes the stroke from the
 * current view size on every pass.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgressView extends View {
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 150 draws a full ring and -5 an empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the shorter side, so a 200x100 px view gets a 10 px stroke. The oval is inset
        // by that width so the stroke, which is centred on the oval's edge, stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, mPaint);
        mPaint.setColor(0xFF3A8EE6);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 360 * 25 / 100 = 90 degrees, which
        // ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
