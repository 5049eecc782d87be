/*
 * Draws the letters in equal-height cells down the view and maps touch positions to a cell index;
 * the chosen index is drawn highlighted, sent to the listener and shown in the optional text view
 * until the finger lifts.
 */
package cn.obvolor.ulsd.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters of a list down its side. Touching or sliding over a letter reports it and shows it
 * in the given text view; letting go hides that view and clears the background.
 */
public class SideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private String[] letters = new String[0];
	/**
	 * -1 means no letter is touched; otherwise it is the highlighted index.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetter(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float cell = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// The baseline is the cell's middle plus a third of the text size, roughly centring
			// the glyph: 520 px high with 26 letters gives 20 px cells, so letter 3 sits at 70
			// plus size/3.
			canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (letters.length > 0) {
			// E.g. y 130 on a 520 px view with 26 letters gives 6.5, cut to 6; a finger dragged
			// well above or below the view gives an index out of range, which is ignored.
			int index = (int) (event.getY() / getHeight() * letters.length);
			// Only a change of letter is reported, so sliding within one cell fires once.
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Consuming every event keeps the whole gesture, up to the lift, coming to this view.
		return true;
	}
}
