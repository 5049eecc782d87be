/*
 * Keeps the latest Wi-Fi RSSI, Wi-Fi link speed and cellular GSM signal strength in one
 * process-wide instance, and tells registered listeners when these change. Values arrive three
 * ways: the telephony callback onSignalStrengthsChanged, an RSSI_CHANGED_ACTION broadcast
 * receiver, and a Timer that every 3000 ms posts to a Handler, which re-reads the Wi-Fi info.
 * Listeners get only a no-argument notification and then read getRSSI or getLinkSpeed, which pick
 * a value by the current network type. release undoes all registrations and clears the instance.
 */
package cn.obvolor.jmeetingsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.obvolor.commonutil.NetConnectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 信号状态监听类
public class PhoneStateMonitor extends PhoneStateListener
{

    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 2;
    public static final int NETWORK_CLASS_3_G = 3;
    public static final int NETWORK_CLASS_4_G = 4;
    private List<SignalStrengthChangerListener> mPhoneStateMonitorList = null;
    private String TAG = "PhoneStateMonitor";

    private static PhoneStateMonitor mInstance;
    private Context mContext;
    /**
     * getRSSI returns this on 3G/4G until the first signal-strength callback replaces it.
     */
    private int mSignalStrength = 99;

    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private int type;
    private WifiInfo wifiInfo = null;
    private TelephonyManager telephoneManager = null;

    private WifiManager wifiManager = null;

    /**
     * Kept until the Wi-Fi info is first read successfully.
     */
    private int mRSSI = -200;
    private int mLinkSpeed = 0;

    private Timer timer = null;
    private TimerTask task = null;
    private Handler mHandler = null;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        // Only the GSM reading is kept, and every listener is notified on each change.
        mSignalStrength = signalStrength.getGsmSignalStrength();
        autoGetStrength();
    }

    /**
     * Only the first call builds the monitor, so the context passed then is kept for all later
     * lookups and the contexts of later calls are ignored.
     */
    public static synchronized PhoneStateMonitor getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new PhoneStateMonitor(context);
        }
        return mInstance;
    }

    private PhoneStateMonitor(Context context)
    {
        mContext = context;
        Log.e("PhoneState", "构造");
        mPhoneStateMonitorList = new ArrayList<SignalStrengthChangerListener>();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null)
        {
            mRSSI = wifiInfo.getRssi();
            mLinkSpeed = wifiInfo.getLinkSpeed();
        }
        Log.e("PhoneState", "初始值 .mRSSI = " + mRSSI + " mLinkSpeed= " + mLinkSpeed);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, mFilter);

        telephoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephoneManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Created without a Looper argument, so it runs on the Looper of the thread that first
        // calls getInstance, and that thread needs one. The Timer thread only posts to it, so the
        // Wi-Fi reads happen on that Looper thread. This polling refresh updates the values but
        // notifies no listener.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null)
                {
                    mRSSI = wifiInfo.getRssi();
                    mLinkSpeed = wifiInfo.getLinkSpeed();
                }

            }
        };

        timer = new Timer();
        // 延迟0ms，每隔3000ms执行一次run方法
        timer.schedule(task = new TimerTask()
        {
            @Override
            public void run()
            {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 3000);

        Log.d(TAG, "timer运行");

    }

    public void addListener(SignalStrengthChangerListener psListener)
    {
        if (mPhoneStateMonitorList != null)
        {
            Log.e("PhoneState", "非空");
        }
        else
        {
            Log.e("PhoneState", "空");
        }

        // A listener that is already present is not added twice.
        if (!mPhoneStateMonitorList.contains(psListener))
        {

            mPhoneStateMonitorList.add(psListener);
        }
        Log.e(TAG, "addListener");
        // Notifies every registered listener, not only the new one, so each of them reads the
        // current values right away.
        autoGetStrength();
    }

    public void removeListener(SignalStrengthChangerListener psListener)
    {
        if (mPhoneStateMonitorList.contains(psListener))
        {
            mPhoneStateMonitorList.remove(psListener);
        }
        Log.e(TAG, "removeListener ");
    }

    private void autoGetStrength()
    {
        for (SignalStrengthChangerListener listener : mPhoneStateMonitorList)
        {
            listener.onStrengthChanged();
        }
    }

    public int getRSSI()
    {

        // The Wi-Fi RSSI (dBm, from WifiInfo) and the cellular GSM value use different scales, so
        // callers need the network type to read the result; -1 means the network is neither Wi-Fi
        // nor 3G/4G.
        if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORK_WIFI)
        {
            return mRSSI;
        }
        else if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORK_3G
            || NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORK_4G)
        {
            return mSignalStrength;
        }
        else
        {
            return -1;
        }

    }

    public int getLinkSpeed()
    {

        if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORK_WIFI)
        {
            return mLinkSpeed;
        }
        else
        {
            return 0;
        }

    }

    /**
     * Stops the Wi-Fi polling, the RSSI receiver and the signal listener, and drops the single
     * instance so that the next getInstance builds a new monitor.
     */
    public void release()
    {
        // Uses the same lock as the static synchronized getInstance, so a concurrent getInstance
        // sees either this instance or null. The identity check keeps a newer instance from being
        // cleared.
        synchronized (PhoneStateMonitor.class)
        {
            if (mInstance == this)
            {
                mInstance = null;
            }
        }
        timer.cancel();
        // unregisterReceiver throws for a receiver that is no longer registered, so call release
        // only once per instance.
        mContext.unregisterReceiver(mReceiver);
        telephoneManager.listen(this, PhoneStateListener.LISTEN_NONE);
        mPhoneStateMonitorList.clear();
    }

    public interface SignalStrengthChangerListener
    {
        public void onStrengthChanged();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION))
            {
                wifiInfo = wifiManager.getConnectionInfo();
                // A null BSSID means no access point is associated, so the broadcast is ignored
                // and listeners are not notified.
                if (wifiInfo != null && wifiInfo.getBSSID() != null)
                {
                    mRSSI = wifiInfo.getRssi();
                    mLinkSpeed = wifiInfo.getLinkSpeed();
                    autoGetStrength();
                }
            }
        }

    };
}
