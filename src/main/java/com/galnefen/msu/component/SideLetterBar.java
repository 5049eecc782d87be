/*
 * Draws a vertical column of tag strings, one per fixed-height row, and reports which row the
 * finger is on. Callers set the tags and row height before layout, because onMeasure, onDraw and
 * dispatchTouchEvent read mTags without a null check. dispatchTouchEvent turns the touch height
 * into a row index, stores it in choose and calls the listener. It also shows the tag in the
 * optional overlay and invalidates, so onDraw paints that row in the highlight colour.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galnefen.msu.R;

public class SideLetterBar extends View {

    private static final String TAG = "SideLetterBar";

    /**
     * Must be set for any row to be chosen: down and move events skip the selection, the highlight
     * and the overlay while it is null.
     */
    private OnLetterChangedListener onLetterChangedListener;

    /**
     * Index of the highlighted tag; -1 means none, and it is reset to -1 on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int choose = -1;

    private Paint paint = new Paint();

    /**
     * Optional bubble that shows the current tag while a finger is down; it is set to GONE on
     * release or cancel.
     */
    private TextView overlay;
    private boolean showBg = false;

    private String[] mTags;

    /**
     * Row width in px, used for the wrap-content width and for centring text; if it is still 0 at
     * draw time, onDraw replaces it with the view's width.
     */
    private int mSingleWidth;
    private int mSingleHeight;


    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SideLetterBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setSingleWidth(int singleWidth) {
        mSingleWidth = singleWidth;
    }

    public void setSingleHeight(int singleHeight) {
        mSingleHeight = singleHeight;
    }

    /**
     * Only redraws, so a new tag count changes the measured height only on a later layout pass.
     */
    public void setTags(String[] tags) {
        mTags = tags;
        invalidate();
    }

    /**
     * A wrap-content side takes the computed size (27 tags at 20 px give 540 px high) and the
     * other side keeps the spec size; when neither side is wrap-content, the result of
     * super.onMeasure stays.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w_mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int h_mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = mSingleWidth;
        int height = mTags.length * mSingleHeight;

        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT &&
                getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightSize);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 按下时绘制背景.
        if (showBg) {
            canvas.drawColor(Color.TRANSPARENT);
        }

        if (mSingleWidth == 0) {
            mSingleWidth = getWidth();
        }
        // Text size, colour and anti-aliasing are set again for each tag, because paint.reset() at
        // the end of each pass clears them, along with the fake bold of a highlighted row.
        for (int i = 0; i < mTags.length; i++) {
            paint.setTextSize(getResources().getDimension(R.dimen.word_size_10sp));
            paint.setColor(getResources().getColor(R.color.side_letter_bar_color));
            paint.setAntiAlias(true);
            if (i == this.choose) {
                paint.setColor(getResources().getColor(R.color.side_letter_bar_choose_color));
                paint.setFakeBoldText(true);
            }
            // Centres the text, e.g. a 40 px row with 12 px of text gives x 14; mSingleWidth / 2
            // is integer division.
            float xPos = mSingleWidth / 2 - paint.measureText(mTags[i]) / 2;
            // Places the baseline at the bottom of row i, e.g. row 3 with 20 px rows gives y 80.
            float yPos = mSingleHeight * i + mSingleHeight;
            canvas.drawText(mTags[i], xPos, yPos, paint);
            paint.reset();
        }

    }


    /**
     * Handles the whole gesture here and always returns true, so ACTION_DOWN is consumed and the
     * move and up events that follow keep coming to this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnLetterChangedListener listener = onLetterChangedListener;
        // Maps the touch height to a row index, e.g. y 100 with a cell height of 20 px gives 5.
        // Touches above or below the bar give an index outside the range and are ignored.
        final int c = (int) (y / mSingleHeight);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // Only a change of row fires the listener, so staying within one row sends a
                // single callback; after a release choose is -1, so the first row touched always
                // counts.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mTags.length) {
                        listener.onLetterChanged(mTags[c]);
                        choose = c;
                        invalidate();

                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(mTags[c]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mTags.length) {
                        listener.onLetterChanged(mTags[c]);
                        choose = c;
                        invalidate();

                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(mTags[c]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                choose = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;

        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(
            OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
