// Stand-in for Google Play services location's FusedLocationProviderClient
// (com.google.android.gms.location), which can't run here. It answers from Android's
// LocationManager: the current location is the newest last-known fix of the enabled providers,
// or else the next fix that arrives (null after 30 s without one, as the real one gives up);
// updates are the fixes LocationManager reports.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public final class FusedLocationProviderClient {
    private static final long CURRENT_LOCATION_TIMEOUT = 30000;

    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike Play services, which uses the priority for accuracy and cancels the task when the
     * token is cancelled, this stub ignores both arguments.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                source.setResult(newest);
                return source.getTask();
            }
            LocationListener once = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    source.trySetResult(location);
                }
            };
            listen(0, once, Looper.getMainLooper());
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                manager.removeUpdates(once);
                source.trySetResult(null);
            }, CURRENT_LOCATION_TIMEOUT);
        } catch (SecurityException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        try {
            listen(request.interval, listener, looper);
        } catch (SecurityException e) {
            listeners.remove(callback);
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private void listen(long interval, LocationListener listener, Looper looper) {
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            manager.requestLocationUpdates(provider, interval, 0f, listener, looper);
        }
    }
}
