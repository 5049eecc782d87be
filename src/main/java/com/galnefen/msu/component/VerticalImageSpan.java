/*
 * An ImageSpan that centers its bitmap vertically on the text line and, when the global gray flag
 * is set, draws it desaturated. getSize stretches the line's font metrics around the image, and
 * draw places the image in the middle of the line box.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.galnefen.android.components.BImageView;

/**
 * 自定义的 ImageSpan , CenterVertical ，Gray
 */
public class VerticalImageSpan extends ImageSpan {


    public VerticalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    /**
     * Returns the drawable's right edge as the span width. Line metrics are set so ascent plus
     * descent equals the image height, shifted by a quarter of the font height. Example: a 40px
     * image with a 32px font gives paintLineHeight 20 and fontLineHeight 8, so top/ascent become
     * -28 and bottom/descent 12.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int paintLineHeight = (rect.bottom - rect.top)/2;
            int fontLineHeight = fontHeight/4;
            int lineHeight = paintLineHeight - fontLineHeight;
            fm.top = fm.ascent = -(paintLineHeight + fontLineHeight);
            fm.bottom = lineHeight;
            fm.descent = lineHeight;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (BImageView.GRAY_FLAG) {
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 removes all color, drawing the image in grayscale.
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            b.setColorFilter(filter);
        }
        // Saving and restoring the canvas keeps the translation below from shifting anything drawn
        // after the span.
        canvas.save();
        int textH = bottom - top;
        int picH = b.getBounds().bottom;
        // Centers the image in the line box. For example, top 0, bottom 50 and a 40px image give
        // transY 5.
        int transY = (textH - picH)/2+top;
        canvas.translate(x,transY);
        b.draw(canvas);
        canvas.restore();
    }
}
