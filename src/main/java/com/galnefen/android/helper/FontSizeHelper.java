package com.galnefen.android.helper;

import android.content.Context;

import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.R;

/**
 * The user's text size level: 0 small, 1 middle (default), 2 large.
 */
public class FontSizeHelper {
    public static final String KEY_FONT_SIZE = "font_size_level";
    private static final int[] NAMES = {R.string.font_size_small, R.string.font_size_middle, R.string.font_size_large};

    public static int getFontSize(Context context) {
        return (Integer) SPUtil.get(context, KEY_FONT_SIZE, 1);
    }

    public static CharSequence getFontSizeString(Context context) {
        return context.getString(NAMES[getFontSize(context)]);
    }

    /** Stores level; true when it differs from the one before. */
    public static boolean changeFontSize(Context context, int level) {
        if (level < 0 || level >= NAMES.length || level == getFontSize(context)) {
            return false;
        }
        SPUtil.put(context, KEY_FONT_SIZE, level);
        return true;
    }
}
