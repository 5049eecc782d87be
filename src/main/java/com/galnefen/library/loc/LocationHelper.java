/*
 * Gets one position fix from Android's LocationManager and hands it on as a BDLocation. start
 * picks a provider and registers the updates listener on the main looper. The first fix removes
 * that registration, and deliver builds the result on a background task, with a reverse-geocoded
 * address when one is found. Success and failure both reach the single listener through report,
 * each time from a main-thread post.
 */
package com.galnefen.library.loc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;

import java.util.List;

/**
 * One position fix from the device's location providers, with its address when the geocoder
 * knows it. The result reaches the listener on the main thread.
 */
public class LocationHelper {
    /**
     * Process-wide singleton: the context given to the first getInstance call is used, and later
     * ones are ignored.
     */
    private static LocationHelper instance;
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener at a time: setListener replaces it, and a result that arrives while it is null
     * is dropped.
     */
    private LocationListener listener;

    public interface LocationListener {
        void onResult(boolean success, BDLocation location);
    }

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates are removed at the first fix, so one start gives one fix.
            stop();
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationHelper(Context context) {
        // The application context is kept so that the long-lived singleton does not hold an
        // activity.
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /** Asks the network provider, else GPS, for a fix; with neither (or no permission) reports failure. */
    @SuppressLint("MissingPermission")
    public void start() {
        try {
            // Example: with network off and GPS on, GPS is picked. With both off, GPS is also
            // picked, and the check below rejects it, so failure is reported.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (manager.isProviderEnabled(provider)) {
                // Zero minimum time and distance, so the first available fix is delivered at once,
                // on the main looper.
                manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
                return;
            }
        } catch (Exception e) {
            // A SecurityException from a missing permission lands here and falls through to the
            // failure report.
            KLog.e(e);
        }
        // Posted rather than called directly, so the listener never runs inside start.
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(false, null);
            }
        });
    }

    public void stop() {
        manager.removeUpdates(updates);
    }

    private void deliver(final Location location) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = new BDLocation();
                // Coordinates come straight from the device provider, hence the WGS84 coordinate
                // type.
                result.setCoorType("wgs84");
                result.setLatitude(location.getLatitude());
                result.setLongitude(location.getLongitude());
                try {
                    // Geocoding may block, hence the background task. A failure or no match still
                    // reports success, with coordinates only.
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result.setAddr(addresses.get(0));
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
                // Back to the main thread before the listener is called.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(true, result);
                    }
                });
            }
        });
    }

    private void report(boolean success, BDLocation location) {
        if (listener != null) {
            listener.onResult(success, location);
        }
    }
}
