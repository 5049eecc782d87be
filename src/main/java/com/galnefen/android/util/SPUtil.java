/*
 * Both put and get branch on the runtime type of the value, so a key written as one type must be
 * read with a default of the same type; otherwise SharedPreferences throws ClassCastException.
 * Writes go through apply, which saves in the background.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared-preference values typed by the value given: String, Integer, Boolean, Long or Float. get
 * returns a value of the default's type. User params are stored per user id.
 */
public class SPUtil {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, null and every other type land here: other objects are saved as their
            // toString text, and null is saved as a null string, which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * A Double default falls through to the string branch, so it comes back as text: a default of
     * 1.5 returns "1.5" when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void putUserParam(String userId, Context context, String key, Object value) {
        // Prefixing the key with the user id and an underscore keeps each user's values apart in
        // the same file: user 42 with key name becomes 42_name.
        put(context, userId + "_" + key, value);
    }

    public static Object getUserParam(String userId, Context context, String key, Object defaultValue) {
        return get(context, userId + "_" + key, defaultValue);
    }
}
