/*
 * Keeps three "has new" flags in persistent SPUtil storage and reports them as one combined state.
 * The message flag and the latest message timestamp are stored per user id through
 * getUserParam/putUserParam, while the notify flag, the notify timestamp and the system TIM flag
 * are global. The check methods compare an incoming yyyyMMddHHmmss timestamp with the saved one,
 * and when it is newer they set the flag and post NewMsgNotifyEvent. The saved timestamps change
 * only through the saveLatest methods, so every newer incoming value keeps setting the flag until
 * the baseline moves.
 */
package com.galnefen.msu.helper;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.NewMsgNotifyEvent;

import java.util.Locale;

/**
 * 新消息提醒助手
 */

public class NewMsgNotifyHelper {
    private static final String KEY_MSG_HASNEW = "KEY_MSG_HASNEW";
    private static final String KEY_MSG_LATEST_TIMESTAMP = "KEY_MSG_LATEST_TIMESTAMP";

    private static final String KEY_SYS_TIM_HASNEW = "KEY_SYS_TIM_HASNEW";//是否有新的系统TIM消息

    private static final String KEY_NOTIFY_HASNEW = "KEY_NOTIFY_HASNEW";
    private static final String KEY_NOTIFY_LATEST_TIMESTAMP = "KEY_NOTIFY_LATEST_TIMESTAMP";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees that only one instance exists across threads.
     */
    public static NewMsgNotifyHelper getInstance() {
        return NewMsgNotifyHolder.INSTANCE;
    }

    private static class NewMsgNotifyHolder {
        private static final NewMsgNotifyHelper INSTANCE = new NewMsgNotifyHelper();
    }

    public boolean hasNewMsgNotify() {
        String userId = UserData.getInstance().getUserId();
        // The casts assume the stored values are booleans; unset keys read as false.
        boolean hasNewMsgFlag = (boolean) SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), KEY_MSG_HASNEW, false);
        boolean hasNewNotifyFlag = (boolean) SPUtil.get(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_HASNEW, false);
        boolean newSysTimMsgFlag = (boolean) SPUtil.get(AppApplication.getApp().getApplicationContext(),KEY_SYS_TIM_HASNEW, false);
        KLog.d(String.format(Locale.getDefault(), "hasNewMsg:%b, hasNewNotify:%b, newSysTimMsgFlag:%b",
                hasNewMsgFlag, hasNewNotifyFlag, newSysTimMsgFlag));
        // Any single flag is enough, so clearing one flag leaves the result true while the others
        // are still set.
        return hasNewMsgFlag || hasNewNotifyFlag || newSysTimMsgFlag;
    }


    public void checkNewMsg(String msgTimeStamp) {
        String userId = UserData.getInstance().getUserId();
        String timeStamp = SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), KEY_MSG_LATEST_TIMESTAMP, "0").toString();
        // Both values use the same yyyyMMddHHmmss pattern, so a later moment parses to a larger
        // long.
        long newDate = DateUtil.formatString2Long(msgTimeStamp, "yyyyMMddHHmmss");
        long curDate = DateUtil.formatString2Long(timeStamp, "yyyyMMddHHmmss");
        KLog.d(String.format(Locale.getDefault(), "newDate:%s,curDate:%s", msgTimeStamp, timeStamp));
        // Strictly greater, so an equal timestamp is not new; the stored baseline is left
        // unchanged here.
        if (newDate > curDate) {
            NewMsgNotifyHelper.this.recordNewMsgTag();
            EventBusHelper.postEvent(new NewMsgNotifyEvent());
        }
    }

    public void checkNewNotify(String notifyTimeStamp) {
        // Unlike checkNewMsg, this baseline is global rather than per user.
        String timeStamp = SPUtil.get(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_LATEST_TIMESTAMP, "0").toString();
        long newDate = DateUtil.formatString2Long(notifyTimeStamp, "yyyyMMddHHmmss");
        long curDate = DateUtil.formatString2Long(timeStamp, "yyyyMMddHHmmss");
        KLog.d(String.format(Locale.getDefault(), "newDate:%s,curDate:%s", notifyTimeStamp, timeStamp));
        if (newDate > curDate) {
            NewMsgNotifyHelper.this.recordNewNotifyTag();
            EventBusHelper.postEvent(new NewMsgNotifyEvent());
        }
    }

    /**
     * Of the record methods, only this one posts an event itself; the other two rely on the check
     * methods to post.
     */
    public void recordNewSysTimMsgTag() {
        saveNewSysTimMsgStatus(true);
        EventBusHelper.postEvent(new NewMsgNotifyEvent());
    }

    public void clearNewSysTimMsgTag() {
        saveNewSysTimMsgStatus(false);
    }

    public void recordNewMsgTag() {
        saveNewMsgStatus(true);
    }

    public void clearNewMsgTag() {
        saveNewMsgStatus(false);
    }

    public void recordNewNotifyTag() {
        saveNewNotifyStatus(true);
    }

    public void clearNewNotifyTag() {
        saveNewNotifyStatus(false);
    }


    private void saveNewSysTimMsgStatus(boolean flag) {
        // Locking on the singleton serializes all save methods against one another.
        synchronized (NewMsgNotifyHelper.this) {
            KLog.d(flag);
            SPUtil.put(AppApplication.getApp().getApplicationContext(), KEY_SYS_TIM_HASNEW, flag);
        }
    }

    private void saveNewMsgStatus(boolean flag) {
        synchronized (NewMsgNotifyHelper.this) {
            KLog.d(flag);
            // The user id is read at write time, so the flag is stored under whichever user is
            // current then.
            SPUtil.putUserParam(UserData.getInstance().getUserId(), AppApplication.getApp().getApplicationContext(), KEY_MSG_HASNEW, flag);
        }
    }

    private void saveNewNotifyStatus(boolean flag) {
        synchronized (NewMsgNotifyHelper.this) {
            KLog.d(flag);
            SPUtil.put(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_HASNEW, flag);
        }
    }

    public void saveLatestMsgTimeStamp(String timeStamp) {
        synchronized (NewMsgNotifyHelper.this) {
            KLog.d(timeStamp);
            String userId = UserData.getInstance().getUserId();
            SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), KEY_MSG_LATEST_TIMESTAMP, timeStamp);
        }
    }

    public void saveLatestNotifyTimeStamp(String timeStamp) {
        synchronized (NewMsgNotifyHelper.this) {
            KLog.d(timeStamp);
            SPUtil.put(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_LATEST_TIMESTAMP, timeStamp);
        }
    }


}
