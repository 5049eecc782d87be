/*
 * Decodes the source picture at a reduced sample size and shows it in a custom view under a fixed
 * frame, with two equal-width buttons laid over the bottom. Dragging the picture moves it only as
 * far as keeps the frame covered. On confirm, the view maps the frame back into bitmap pixels and
 * scales that region to the requested output size. That bitmap is then written to the target path
 * before the activity finishes.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;

import java.io.FileOutputStream;

/**
 * Crops a picture: the picture (image_path_original) covers a clip_width x clip_height frame and
 * can be moved under it; "confirm" saves the framed part at saved_width x saved_height to
 * image_path_after_crop (PNG for a .png path, else JPEG) and returns RESULT_OK.
 */
public class ClipPictureActivity extends Activity {
    private ClipView mClipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first decode only reads the bounds, so the sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("image_path_original");
        BitmapFactory.decodeFile(path, options);
        // The longer side is divided by 2048, with a floor of 1. For example, a 5000x3000 file
        // gives 2, which decodes to about 2500x1500. If the bounds could not be read, the width is
        // negative and the result falls back to 1. The decoder uses powers of two, so a quotient
        // of 3 acts as 2.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or missing path leaves the bitmap null; the return stops the view from
        // being built around a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, R.string.clipping_photos_failure, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mClipView = new ClipView(this, bitmap, getIntent().getIntExtra("clip_width", 480), getIntent().getIntExtra("clip_height", 480));

        LinearLayout buttons = new LinearLayout(this);
        // A width of 0 with weight 1 splits the row evenly between the two buttons; -2 is
        // WRAP_CONTENT.
        buttons.addView(button(R.string.cancel_message), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(R.string.confirm_message), new LinearLayout.LayoutParams(0, -2, 1));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(mClipView);
        // MATCH_PARENT width, with bottom gravity, so the buttons overlay the lower edge of the
        // clip view.
        root.addView(buttons, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
    }

    private Button button(final int textId) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm saves, but both buttons finish. Cancel never sets a result, so the
                // caller receives the default RESULT_CANCELED.
                if (textId == R.string.confirm_message) {
                    save();
                }
                finish();
            }
        });
        return button;
    }

    private void save() {
        String target = getIntent().getStringExtra("image_path_after_crop");
        Bitmap cropped = mClipView.crop(getIntent().getIntExtra("saved_width", 480), getIntent().getIntExtra("saved_height", 480));
        try (FileOutputStream out = new FileOutputStream(target)) {
            // The quality of 90 applies to JPEG only; PNG ignores it.
            cropped.compress(target.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            // RESULT_OK is set only when writing raised no exception; on failure the result stays
            // cancelled and a toast is shown instead.
            setResult(RESULT_OK);
        } catch (Exception e) {
            KLog.e(e);
            Toast.makeText(this, R.string.clipping_photos_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /** The picture under a centred frame; the picture always covers the frame. */
    private static class ClipView extends View {
        private final Bitmap mBitmap;
        private final int mClipWidth;
        private final int mClipHeight;
        /**
         * The larger of the two frame-to-bitmap ratios, so the scaled picture covers the frame on
         * both axes. For example, a 1000x500 bitmap in a 480x480 frame gives max(0.48, 0.96) =
         * 0.96, which draws it at 960x480.
         */
        private final float mScale;
        private final RectF mFrame = new RectF();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Position of the scaled picture's top-left corner, in view coordinates.
         */
        private float mLeft;
        private float mTop;
        private float mLastX;
        private float mLastY;

        ClipView(Context context, Bitmap bitmap, int clipWidth, int clipHeight) {
            super(context);
            mBitmap = bitmap;
            mClipWidth = clipWidth;
            mClipHeight = clipHeight;
            mScale = Math.max(clipWidth / (float) bitmap.getWidth(), clipHeight / (float) bitmap.getHeight());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Centres the frame in the view; the picture position is reset to centre on it
            // whenever the size changes.
            mFrame.set((w - mClipWidth) / 2f, (h - mClipHeight) / 2f, (w + mClipWidth) / 2f, (h + mClipHeight) / 2f);
            mLeft = mFrame.centerX() - mBitmap.getWidth() * mScale / 2;
            mTop = mFrame.centerY() - mBitmap.getHeight() * mScale / 2;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The left edge may move only between frame.right minus the scaled width and
                // frame.left, so the picture never uncovers the frame. For example, with a
                // 960-wide picture and a frame from 300 to 780, left stays within -180..300.
                mLeft = clamp(mLeft + event.getX() - mLastX, mFrame.right - mBitmap.getWidth() * mScale, mFrame.left);
                mTop = clamp(mTop + event.getY() - mLastY, mFrame.bottom - mBitmap.getHeight() * mScale, mFrame.top);
                invalidate();
            }
            // Recording the position on every event, including ACTION_DOWN, makes the first move's
            // delta start from the touch-down point.
            mLastX = event.getX();
            mLastY = event.getY();
            // Consuming ACTION_DOWN is what lets the later move events reach this view.
            return true;
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // save/restore confines the translate and scale to the bitmap, so the frame is drawn
            // in plain view coordinates.
            canvas.save();
            canvas.translate(mLeft, mTop);
            canvas.scale(mScale, mScale);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            canvas.restore();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(3);
            canvas.drawRect(mFrame, mPaint);
            // Restores the fill style after the frame stroke; the colour and stroke width stay as
            // set.
            mPaint.setStyle(Paint.Style.FILL);
        }

        Bitmap crop(int width, int height) {
            // Each frame edge is mapped into bitmap pixels by subtracting the picture offset and
            // dividing by the scale, truncated to int. For example, a frame left of 300 with mLeft
            // -180 and scale 0.96 gives (300+180)/0.96 = 500.
            Rect src = new Rect((int) ((mFrame.left - mLeft) / mScale), (int) ((mFrame.top - mTop) / mScale),
                    (int) ((mFrame.right - mLeft) / mScale), (int) ((mFrame.bottom - mTop) / mScale));
            // The output takes the requested size, so the framed region is stretched whenever the
            // saved aspect ratio differs from the clip ratio.
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(mBitmap, src, new Rect(0, 0, width, height), mPaint);
            return out;
        }
    }
}
