// Stand-in for XG push as an unregistered, offline service: registration, account and tags are kept on the device and reported through the callbacks.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    /** Gives the device a token on first use and reports it through onSuccess. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushConfig.prefs(context).edit().putString("token", token).apply();
        // The callback runs on the calling thread before registerPush returns, unlike the XG
        // service, which answers only after its server replies.
        callback.onSuccess(token, 0);
    }

    /** Nothing arrives offline anyway; the token stays for the next registration. */
    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().putString("account", account).apply();
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        if (account.equals(prefs.getString("account", null))) {
            prefs.edit().remove("account").apply();
        }
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void addTags(Context context, String operateName, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, all);
    }

    public static void setTag(Context context, String tag) {
        Set<String> all = tags(context);
        all.add(tag);
        saveTags(context, all);
    }

    public static void deleteTags(Context context, String operateName, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        saveTags(context, all);
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> all = tags(context);
        all.remove(tag);
        saveTags(context, all);
    }

    public static void cleanTags(Context context, String operateName) {
        saveTags(context, new HashSet<String>());
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }
}
