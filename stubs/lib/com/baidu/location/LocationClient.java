// Stand-in for the unserved Baidu location SDK (a location device service): start() reports, on the
// main thread, the newest last-known location of Android's LocationManager to the registered
// listeners, or Double.MIN_VALUE latitude and longitude when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                Location last = lastKnown();
                BDLocation fix = last == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE)
                        : new BDLocation(last.getLatitude(), last.getLongitude());
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    // Only the last known (cached) fixes exist here, so a disabled cache gives none.
    private Location lastKnown() {
        if (option.disableLocCache) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) continue;
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            } catch (SecurityException noPermission) {
                // Not allowed to read this provider: no fix from it.
            }
        }
        return newest;
    }
}
