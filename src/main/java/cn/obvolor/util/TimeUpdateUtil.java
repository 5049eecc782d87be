/*
 * Keeps one process-wide clock helper with a Calendar and a list of listeners. A broadcast
 * receiver for locale changes, minute ticks, time changes and time zone changes calls every
 * listener. It registers when the instance is built, or when a listener is added while
 * unregistered, and unregisters when the last listener is removed. The text getters reset the
 * shared Calendar to the current time before formatting it.
 */
package cn.obvolor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 获取时间信息
 */
public class TimeUpdateUtil {

    private final String TAG = "TimeUpdateUtil";

    /**
     * addListener keeps entries unique; callbacks run in insertion order.
     */
    private List<TimeUpdateListener> mTimeUpdateListenerList;

    /**
     * Only the context passed on the first getInstance call is kept; later contexts are ignored.
     */
    private static TimeUpdateUtil mInstance;

    private Context mContext;
    /**
     * Replaced on a time zone change; the getters mutate this same object, so a reference from
     * getCurrentCalendar changes under the caller.
     */
    private Calendar mCalendar;
    /**
     * Set only after a successful registration, so a failed one is retried by the next
     * addListener.
     */
    private boolean mReceiverRegistered;

    private TimeUpdateUtil(Context context) {
        mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeUpdateListenerList = new ArrayList<>();
        // Registered when the single instance is built, and again by addListener after the last
        // listener was removed.
        registerReceivers();
    }

    public static synchronized TimeUpdateUtil getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new TimeUpdateUtil(context);
        }
        return mInstance;
    }

    public Calendar getCurrentCalendar() {
        return mCalendar;
    }


    public void addListener(TimeUpdateListener listener) {
        if (!mTimeUpdateListenerList.contains(listener)) {
            mTimeUpdateListenerList.add(listener);
        }
        if (!mReceiverRegistered) {
            registerReceivers();
        }
        // Notifies every listener, not only the new one.
        autoUpdateTime();
    }

    public void removeListener(TimeUpdateListener listener) {

        if (mTimeUpdateListenerList.contains(listener)) {
            mTimeUpdateListenerList.remove(listener);
        }

        // Unregisters whenever the list is empty, even if already unregistered; the exception that
        // follows is caught and logged.
        if (mTimeUpdateListenerList.size() == 0) {
            unregisterReceivers();
        }
    }

    public boolean getDayOrNight() {

        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int h = mCalendar.get(Calendar.HOUR_OF_DAY);

        // Daytime is hours 6 to 17, so 17:59 gives true and 18:00 gives false.
        if (h < 18 && h >= 6) {
            return true;
        } else {
            return false;
        }

    }

    public String getCurrentWeekText() {

        String text;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // "E" gives the short weekday in the default locale; replaceFirst treats the week string
        // as a regular expression.
        text = new SimpleDateFormat("E").format(mCalendar.getTime())
                .replaceFirst(mContext.getString(R.string.week), mContext.getString(R.string.xingqi));

        return text;
    }

    public String getCurrentDayText() {

        String text;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        text = new SimpleDateFormat("dd").format(mCalendar.getTime());

        return text;
    }

    public String getCurrentTimeText() {

        String text;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        text = new SimpleDateFormat("HH:mm").format(mCalendar.getTime());

        return text;
    }

    public String getCurrentDateText() {

        String text;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        text = new SimpleDateFormat("MM/dd").format(mCalendar.getTime());

        return text;
    }

    private void autoUpdateTime() {

        // Listeners must not add or remove listeners inside onTimeUpdated, or this for-each loop
        // throws ConcurrentModificationException.
        for (TimeUpdateListener listener : mTimeUpdateListenerList) {
            listener.onTimeUpdated();
        }

    }

    private void registerReceivers() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(android.content.Intent.ACTION_LOCALE_CHANGED);
        // ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered in
        // code.
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            mContext.registerReceiver(mClockChangeReceiver, mIntentFilter);
            mReceiverRegistered = true;
        } catch (Exception e) {
            CustomLog.e(TAG, "TimeUpdateUtil 注册广播 error!" + e.toString());
        }

    }

    private void unregisterReceivers() {
        try {
            // Cleared before the call, so a failed unregister still counts as unregistered.
            mReceiverRegistered = false;
            mContext.unregisterReceiver(mClockChangeReceiver);
        } catch (Exception e) {
            CustomLog.e(TAG, "TimeUpdateUtil 取消注册广播 error!" + e.toString());
        }
    }

    /**
     * Field initialisers run before the constructor body, so this receiver exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver mClockChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {//系统时区改变
                //获取到时区
                String tzId = intent.getStringExtra("time-zone");
                // The new zone comes from the broadcast's "time-zone" extra.
                mCalendar = Calendar.getInstance(TimeZone.getTimeZone(tzId));

            }
            autoUpdateTime();
        }
    };

    public interface TimeUpdateListener {
        public void onTimeUpdated();
    }


}
