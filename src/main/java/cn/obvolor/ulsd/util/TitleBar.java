/*
 * Wraps an activity and fills in the title bar views it finds by id, so each call works only after
 * the activity's content view, holding those ids, is set.
 */
package cn.obvolor.ulsd.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obvolor.ulsd.R;

/**
 * The title bar a screen's layout includes (res_title_bar): title, back button and right button.
 */
public class TitleBar {
	private final Activity mActivity;

	public TitleBar(Activity activity) {
		mActivity = activity;
	}

	/** Shows the back button, which closes the screen. */
	public void enableBack() {
		Button back = (Button) mActivity.findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_back, 0, 0, 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back just finishes the activity, with no result set.
				mActivity.finish();
			}
		});
	}

	public void setTitle(String title) {
		((TextView) mActivity.findViewById(R.id.title_txt)).setText(title);
	}

	public void enableRightBtn(String text, int iconRes, View.OnClickListener listener) {
		Button right = (Button) mActivity.findViewById(R.id.right_btn);
		right.setVisibility(View.VISIBLE);
		right.setText(text);
		// An iconRes of 0 leaves the button with no icon, showing only its text.
		right.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		right.setOnClickListener(listener);
	}
}
