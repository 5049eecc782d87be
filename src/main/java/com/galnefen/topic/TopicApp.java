/*
 * Keeps one process-wide registry that maps string keys, such as the constant names below, to
 * Callback objects, and also holds the Application passed to init. getInstance creates the shared
 * instance the first time it is called. Other code registers a callback under a key, looks it up
 * with getCallback and drops it with unRegisterCallback. Registering an existing key replaces its
 * callback, and getCallback returns null for a key that was never registered or has been removed.
 */
package com.galnefen.topic;

import android.app.Application;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class TopicApp {

    public static final String COMMONCALLBACK = "common_callback";
    public static final String LIVEHALLCALLBACK = "livehall_callback";
    public static final String HTTPCONFIGCALLBACK = "httpconfig_callback";
    public static final String REDPACKETCALLBACK = "redpacket_callback";
    public static final String CUSTOMHEADCALLBACK = "custom_head_callback";
    public static final String UPLOADCALLBACK = "upload_callback";

    private Map<String, Callback> callbackMap = null;
    private Application app;

    private TopicApp(){
        callbackMap = new HashMap<>();
    }

    public void init(Application app) {
        this.app = app;
    }

    /**
     * Reports whether the key currently has an entry, and logs the key and the result at debug
     * level.
     */
    public boolean allReadyRegisted(String name){
        boolean isResgister = callbackMap.containsKey(name);
        KLog.d(String.format("%s allready register:%b", name, isResgister));
        return isResgister;
    }

    public void registerCallback(String name, Callback callback){
        callbackMap.put(name, callback);
    }

    public Callback getCallback(String name){
        return callbackMap.get(name);
    }

    public void unRegisterCallback(String name){
        callbackMap.remove(name);
    }


    public Application getApp() {
        return app;
    }

    private static TopicApp sINSTANCE;
    public static TopicApp getInstance(){
        if(null == sINSTANCE){
            sINSTANCE = new TopicApp();
        }
        return sINSTANCE;
    }
}
