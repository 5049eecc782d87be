package com.galnefen.android.callback;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the host app registers its GalnefenLibCallback ("common_callback") for this library.
 */
public class GalnefenLibCallbackUtil {
    public static final String COMMON_CALLBACK = "common_callback";
    private static final GalnefenLibCallbackUtil INSTANCE = new GalnefenLibCallbackUtil();
    private final Map<String, GalnefenLibCallback> callbacks = new HashMap<>();
    private Context context;

    public static GalnefenLibCallbackUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerCallback(String key, GalnefenLibCallback callback) {
        callbacks.put(key, callback);
    }

    /** The registered app id, or the package name while none is registered. */
    public String getApplicationId(Context context) {
        GalnefenLibCallback callback = callbacks.get(COMMON_CALLBACK);
        return callback != null ? callback.getApplicationId() : (this.context != null ? this.context : context).getPackageName();
    }
}
