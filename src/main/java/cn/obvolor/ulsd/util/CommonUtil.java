/*
 * Static helpers for screens: a double-click guard, showing or hiding the soft keyboard for the
 * focused view, finding a letter's first row in an index list, and building a loading dialog.
 */
package cn.obvolor.ulsd.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvolor.ulsd.contacts.LetterInfo;

import java.util.List;

public class CommonUtil {
	/**
	 * Shared by every caller, so a click anywhere is measured against the previous click anywhere;
	 * it starts at 0, so the first call returns false.
	 */
	private static long lastClickTime;

	/** True for a click within 500 ms of the one before. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		// Updated on every call, fast or not: clicks 300 ms and then 400 ms apart both return
		// true, since each is measured from the click just before.
		lastClickTime = time;
		return fast;
	}

	public static void hideSoftInputFromWindow(Activity activity) {
		View focus = activity == null ? null : activity.getCurrentFocus();
		// With no focused view, or a null activity, nothing happens; the keyboard is tied to the
		// focused view's window.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showSoftInputFromWindow(Activity activity) {
		View focus = activity == null ? null : activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** The first row whose index letter is the given one, or -1. */
	public static int getLetterPosition(List<LetterInfo> list, String letter) {
		// A null list gives -1, as does a letter no row has; rows are scanned in order, so the
		// earliest match wins.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getLetter().equals(letter)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** A spinner with the message; the listener hears when it is cancelled. */
	public static Dialog createLoadingDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		layout.addView(text);
		// The dialog is returned unshown; the caller shows and dismisses it.
		Dialog dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.setOnCancelListener(listener);
		return dialog;
	}
}
