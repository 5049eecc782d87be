/*
 * Registry of Callback objects under string keys, such as CALLBACK_PLAYER and CALLBACK_FLOAT,
 * reached through a lazily created shared instance. The constructor is public, so other instances
 * with separate maps can also exist.
 */
package com.galnefen.player.manager;

import com.galnefen.player.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static PlayerManager INSTANCE;
    private Map<String, Callback> callbackMap = null;

    public final static String CALLBACK_PLAYER = "callback_player";
    public final static String CALLBACK_FLOAT = "callback_float";

    public static PlayerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PlayerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayerManager();
                }
            }
        }
        return INSTANCE;
    }

    public PlayerManager() {
        callbackMap = new HashMap<>();
    }

    public void registerCallback(String key, Callback callback) {
        // Registering again under the same key replaces the earlier callback.
        callbackMap.put(key, callback);
    }

    public Callback getCallback(String key) {
        // Returns null for a key that was never registered or has been removed.
        return callbackMap.get(key);
    }

    public void unRegisterCallback(String key) {
        callbackMap.remove(key);
    }

    public void cleanCaches() {

    }
}
