/*
 * Builds a vertical list of tappable rows from a static menu list that callers set with
 * setMenuInfo before starting the screen; each row closes the screen and then runs its entry's
 * listener.
 */
package cn.obvolor.ulsd.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu: the items set before starting it, each an icon and a text; tapping one runs
 * its action and closes the menu.
 */
public class PopDialogActivity extends Activity {
	public static class MenuInfo {
		public final int iconRes;
		public final String text;
		public final View.OnClickListener listener;

		public MenuInfo(int iconRes, String text, View.OnClickListener listener) {
			this.iconRes = iconRes;
			this.text = text;
			this.listener = listener;
		}
	}

	/**
	 * Static and read in onCreate, so the list set last before the screen is created is the one
	 * shown; the reference is kept, not copied.
	 */
	private static List<MenuInfo> sMenuInfo = new ArrayList<MenuInfo>();

	public static void setMenuInfo(List<MenuInfo> menuInfo) {
		sMenuInfo = menuInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Twelve density-independent pixels, e.g. 24 px at density 2; the right side gets twice
		// that.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (final MenuInfo info : sMenuInfo) {
			TextView item = new TextView(this);
			item.setText(info.text);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(pad, pad, pad * 2, pad);
			item.setCompoundDrawablePadding(pad);
			item.setCompoundDrawablesWithIntrinsicBounds(info.iconRes, 0, 0, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The screen is finished before the listener runs; an entry with no listener
					// just closes the menu.
					finish();
					if (info.listener != null) {
						info.listener.onClick(v);
					}
				}
			});
			layout.addView(item);
		}
		setContentView(layout);
	}
}
