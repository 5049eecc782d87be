/*
 * Routes tag and account operations to XGPushManager. handleAction reads a TagAliasBean: with
 * isAliasAction set it binds or deletes an account, otherwise it adds or deletes tags. Before
 * dispatching, it stores the bean in a SparseArray under the caller's sequence number so it can be
 * read back with get or remove. The static tag methods can also be called directly; those that
 * check their arguments log and return when the arguments are invalid, and none of them reports
 * success or failure to the caller. The singleton keeps the application context from the last
 * non-null context given to init.
 */
package com.galnefen.msu.tpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Set;

public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasHelper";
    /**
     * Codes stored in TagAliasBean.action. handleAction treats GET, CHECK and any unlisted code as
     * unsupported and only logs a warning.
     */
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;
    /**
     * Created once in getInstance, and all callers share its cache and stored context.
     */
    private static TagAliasOperatorHelper mInstance;
    private Context context;
    public static int sequence = 1;
    /**
     * Holds beans by sequence. Putting an existing sequence replaces the old bean, and an entry
     * stays until remove is called with its sequence.
     */
    private SparseArray<Object> setActionCache = new SparseArray();

    private TagAliasOperatorHelper() {}

    public static TagAliasOperatorHelper getInstance() {
        // Double-checked: the lock is taken only while mInstance is still null, and the inner
        // check keeps two threads that both passed the outer check from each constructing an
        // instance.
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }

        return mInstance;
    }

    public void init(Context context) {
        if (context != null) {
            // Keeps the application context rather than the given one, so a short-lived context
            // such as an Activity is not retained; a null argument leaves the earlier value in
            // place.
            this.context = context.getApplicationContext();
        }
    }

    public Object get(int sequence) {
        return this.setActionCache.get(sequence);
    }

    /**
     * Returns null when the sequence has no entry, and removing a missing key changes nothing.
     */
    public Object remove(int sequence) {
        Object object = this.setActionCache.get(sequence);
        this.setActionCache.remove(sequence);
        return object;
    }

    public void put(int sequence, Object object) {
        this.setActionCache.put(sequence, object);
    }

    public void handleAction(Context context, int sequence, TagAliasOperatorHelper.TagAliasBean aliasBean) {
        // The XG calls below use the context argument, not the stored application context, so a
        // null context makes each account and tag method log an invalid parameter and return.
        this.init(context);
        if (aliasBean == null) {
            Logger.w("TagAliasHelper", "tagAliasBean was null");
        } else {
            // The bean is cached before dispatch, so it is stored even when its action is
            // unsupported or its arguments are later rejected.
            this.put(sequence, aliasBean);
            // isAliasAction decides how the code is read. Here ACTION_SET and ACTION_DELETE mean bind and delete
            // account; below, the same codes mean add and delete tags.
            if (aliasBean.isAliasAction) {
                switch (aliasBean.action) {
                    case ACTION_SET:
                        this.bindAccount(context, aliasBean.alias);
                        break;
                    case ACTION_DELETE:
                        this.delAccount(context, aliasBean.alias);
                        break;
                    default:
                        Logger.w("TagAliasHelper", "unsupport alias action type");
                }
            } else {
                switch (aliasBean.action) {
                    case ACTION_ADD:
                        this.addTags(context, aliasBean.tags);
                        break;
                    // In tag mode SET makes the same addTags call as ADD.
                    case ACTION_SET:
                        this.addTags(context, aliasBean.tags);
                        break;
                    case ACTION_DELETE:
                        this.deleteTags(context, aliasBean.tags);
                        break;
                    // CLEAN goes to cleanTag(Context, Set), which deletes only the listed tags;
                    // the overload that takes no set is not used here.
                    case ACTION_CLEAN:
                        this.cleanTag(context, aliasBean.tags);
                        break;
                    case ACTION_GET:
                    case ACTION_CHECK:
                    default:
                        Logger.w("TagAliasHelper", "unsupport tag action type");
                }
            }

        }
    }

    private void bindAccount(Context context, String account) {
        // Skips the call when context is null or the account is null or empty; the callback only
        // logs, so the caller never learns the result.
        if (context != null && !TextUtils.isEmpty(account)) {
            XGPushManager.bindAccount(context, account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    KLog.d("TPush", "bindAccount succ:" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    KLog.d("TPush", "bindAccount fail errCode:" + errCode + ", msg:" + msg);
                }
            });
        } else {
            KLog.d("TPush", "bindAccount invalid parameter");
        }
    }

    private void delAccount(Context context, String account) {
        // Same argument checks as bindAccount, and the outcome is likewise only logged.
        if (context != null && !TextUtils.isEmpty(account)) {
            XGPushManager.delAccount(context, account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    KLog.d("TPush", "delAccount succ:" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    KLog.d("TPush", "delAccount fail errCode:" + errCode + ", msg:" + msg);
                }
            });
        } else {
            KLog.d("TPush", "delAccount invalid parameter");
        }
    }

    public static void addTags(Context context, Set<String> tags) {
        // Accepts the set only when it is non-null and non-empty; the tags inside are not checked,
        // so a set holding blank strings still goes through.
        if (context != null && tags != null && !tags.isEmpty()) {
            XGPushManager.addTags(context, "0", tags);
        } else {
            KLog.d("TPush", "cleanTag invalid parameter");
        }
    }

    public static void addTag(Context context, String tag) {
        // The trim check rejects whitespace-only tags: "  " is not empty but trims to empty. A
        // valid tag is passed on untrimmed, so " news " goes out with its spaces.
        if (context != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag.trim())) {
            XGPushManager.setTag(context, tag);
        } else {
            KLog.d("TPush", "addTag invalid parameter");
        }
    }

    public static void deleteTags(Context context, Set<String> tags) {
        if (context != null && tags != null && !tags.isEmpty()) {
            XGPushManager.deleteTags(context, "1", tags);
        } else {
            KLog.d("TPush", "cleanTag invalid parameter");
        }
    }

    public static void deleteTag(Context context, String tag) {
        if (context != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag.trim())) {
            XGPushManager.deleteTag(context, tag);
        } else {
            KLog.d("TPush", "delTag invalid parameter");
        }
    }

    public static void cleanTag(Context context, Set<String> tags) {
        // Same check and the same XGPushManager.deleteTags call as deleteTags, so for a given set
        // the two have the same effect.
        if (context != null && tags != null && !tags.isEmpty()) {
            XGPushManager.deleteTags(context, "1", tags);
        } else {
            KLog.d("TPush", "cleanTag invalid parameter");
        }
    }

    public static void cleanTag(Context context){
        // Unlike the other tag methods there is no argument check; the context goes straight to
        // cleanTags.
        XGPushManager.cleanTags(context, "4");
    }

    private String getActionStr(int action) {
        // Maps an action code to a readable label; any code outside 1 to 6 gives the fallback
        // label.
        switch(action) {
            case ACTION_ADD:
                return "add";
            case ACTION_SET:
                return "set";
            case ACTION_DELETE:
                return "delete";
            case ACTION_CLEAN:
                return "clean";
            case ACTION_GET:
                return "get";
            case ACTION_CHECK:
                return "check";
            default:
                return "unkonw operation";
        }
    }

    /**
     * Mutable holder read by handleAction: alias is used only when isAliasAction is true, and tags
     * only when it is false.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        public TagAliasBean() {}

        @Override
        public String toString() {
            return "TagAliasBean{action=" + this.action + ", tags=" + this.tags + ", alias='" + this.alias + '\'' + ", isAliasAction=" + this.isAliasAction + '}';
        }
    }
}
