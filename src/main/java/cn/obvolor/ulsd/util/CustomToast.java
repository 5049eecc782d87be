package cn.obvolor.ulsd.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one shown.
 */
public class CustomToast {
	private static Toast sToast;

	public static void show(Context context, String text, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		sToast.show();
	}

	public static void show(Context context, int textId, int duration) {
		show(context, context.getString(textId), duration);
	}
}
