/*
 * One shared instance turns each user action into a call of record, with a BehaviorConstant type,
 * a content id or keyword, and a detail. record only writes a debug log line tagged with the data
 * version. Actions that name no content read it from ContentConfig, so the page has to set the
 * open content there first.
 */
package com.galnefen.msu.userbehavior;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

/**
 * Collects user behaviour (BehaviorConstant types) on content. This build reports none
 * (BuildConfig.UPLOAD_USERACTION is off): the records go to the log.
 */
public class CollectBehaviorManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CollectBehaviorManager sInstance = new CollectBehaviorManager();

    public static CollectBehaviorManager getInstance() {
        return sInstance;
    }

    public void startup() {
        record(BehaviorConstant.TYPE_STARTUP, "", "");
    }

    public void login() {
        record(BehaviorConstant.TYPE_LOGIN, "", "");
    }

    public void register() {
        record(BehaviorConstant.TYPE_REG, "", "");
    }

    public void view(String contentId, String scene) {
        record(BehaviorConstant.TYPE_VIEW, contentId, scene);
    }

    public void detailView(String contentId, String scene) {
        record(BehaviorConstant.TYPE_DETAIL_VIEW, contentId, scene);
    }

    public void click(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_CLICK_HT, contentId, contentType);
    }

    public void detailClick(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_DETAIL_CLICK, contentId, contentType);
    }

    /**
     * The keyword takes the slot of the content id.
     */
    public void search(String keyword) {
        record(BehaviorConstant.TYPE_SEARCH, keyword, "");
    }

    public void searchClick(String keyword, String contentId, String contentType) {
        // The detail joins the type and the keyword with a bar; for example, type video and
        // keyword heart give video|heart.
        record(BehaviorConstant.TYPE_SEARCH_CLICK, contentId, contentType + "|" + keyword);
    }

    /** On the open content when contentId is empty. */
    public void comment(String contentId) {
        // Uses ContentConfig's type even when a contentId is given.
        record(BehaviorConstant.TYPE_COMMENT, TextUtils.isEmpty(contentId) ? ContentConfig.getContentId() : contentId,
                ContentConfig.getContentType());
    }

    public void like(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_LIKE, contentId, contentType);
    }

    public void cancelLike(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_CANCEL_LIKE, contentId, contentType);
    }

    public void collect(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_COLLECT, contentId, contentType);
    }

    public void uncollect(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_UNCOLLECT, contentId, contentType);
    }

    public void share(String contentId, String contentType) {
        record(BehaviorConstant.TYPE_SHARE_HT, contentId, contentType);
    }

    /** Seconds played of the open content. */
    public void playDuration(int seconds) {
        // For example, 90 seconds on open content of type video gives the detail video|90.
        record(BehaviorConstant.TYPE_USED, ContentConfig.getContentId(), ContentConfig.getContentType() + "|" + seconds);
    }

    private void record(String type, String contentId, String detail) {
        // Null arguments print as null; nothing is stored or sent.
        KLog.d("behavior " + BehaviorConstant.DATA_VERSION + ": " + type + " | " + contentId + " | " + detail);
    }
}
