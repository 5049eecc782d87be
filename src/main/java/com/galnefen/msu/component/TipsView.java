/*
 * Draws a tinted overlay with a circular hole around a target rectangle and a tip image placed
 * just below the hole. setCircleRect stores the rectangle and invalidates; onDraw then derives the
 * circle through getCircleCenter, erases it with a CLEAR paint and positions the bitmap from the
 * circle's center and bottom edge. Until a rectangle is set, only the tint is drawn.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class TipsView extends FrameLayout {

    /**
     * Bounds of the highlighted target in this view's canvas coordinates; null means no hole and
     * no tip image.
     */
    private Rect mRect;
    private final Context mContext;
    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){
        setBackgroundColor(Color.parseColor("#7f000000"));
    }

    public void setCircleRect(Rect rect){
        this.mRect = rect;
        invalidate();
    }


    /**
     * Returns {centerX, centerY, radius}, where the radius is half the rectangle's diagonal so the
     * circle encloses all four corners; for a rect 0,0,60,80 the diagonal is 100, which gives
     * center (30,40) and radius 50.
     */
    private int[] getCircleCenter(){
        int[] center = new int[3];
        int rectLeft = mRect.left;
        int rectTop = mRect.top;
        int rectRight = mRect.right;
        int rectBottom = mRect.bottom;
        int rectWidth = rectRight - rectLeft;
        int rectHeight = rectBottom - rectTop;
        int radiusCircle = (int)(Math.sqrt(rectWidth*rectWidth + rectHeight*rectHeight)/2);
        center[0] = rectLeft + rectWidth/2;
        center[1] = rectTop + rectHeight/2;
        center[2] = radiusCircle;
        return center;
    }


    /*
    * (non-Javadoc)
    *
    * @see android.view.View#onDraw(android.graphics.Canvas)
    */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#2f000000"));
        if(mRect!=null) {
            Paint paint = new Paint();
            // CLEAR wipes the tint already drawn inside the circle, leaving it transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setAntiAlias(true);
            int[] center = getCircleCenter();
            // Widened by CommonUtil.dp2px(mContext, 2) beyond the radius that just touches the
            // corners.
            int radius = center[2] + CommonUtil.dp2px(mContext, 2);
            canvas.drawCircle(center[0], center[1], radius, paint);
            paint.setXfermode(null);
            int margineRight = CommonUtil.dp2px(mContext, 9);
            int marginTop = CommonUtil.dp2px(mContext, 2);
            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_channeltips_bg);
            int imageWidth = bitmap.getWidth();
            // The image's right edge sits dp2px(9) right of the circle center, and its top
            // overlaps the circle's bottom by marginTop.
            canvas.drawBitmap(bitmap, center[0] + margineRight - imageWidth, center[1] + radius - marginTop, bitmapPaint);
        }
    }
}
