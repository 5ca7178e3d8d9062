/*
 * Keeps a listener subscribed to location updates from the GPS and network providers, and answers
 * one-off queries for the newest cached fix. The constructor and each getLocation() call go
 * through requestUpdates(), which registers only when a location permission is held, the manager
 * exists and no registration is active. So a tracker built before the grant starts updates on a
 * later getLocation(). The updatesRequested flag is the state shared by requestUpdates() and
 * stopUsingGPS(): stopping clears it, so the next getLocation() registers again.
 */
package uk.co.quavovex.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Device location through Android's LocationManager (GPS and network providers). Updates go to
 * the given listener. It may be built before the location permission is granted: updates then
 * start on the first getLocation() after the grant.
 */
public class GPSTracker {

    /**
     * 10 * 1000 = 10000 ms, so each provider sends an update at most every 10 s.
     */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000;
    /**
     * Minimum movement between updates, which LocationManager takes in metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Order matters in getLocation(): the GPS fix is seen first, so it wins when two timestamps
     * are equal.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationListener listener;
    private final LocationManager locationManager;
    /**
     * True once at least one provider is registered. It stays false when no provider was enabled,
     * so the next call tries again.
     */
    private boolean updatesRequested = false;

    public GPSTracker(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without permission this does nothing, and registration waits for a later getLocation().
        requestUpdates();
    }

    /**
     * Either fine or coarse permission is enough for both providers to be tried.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestUpdates() {
        if (updatesRequested || locationManager == null || !hasPermission()) {
            return;
        }
        try {
            // Each enabled provider gets its own registration with the same listener, so with both
            // on, callbacks come from both. A provider switched on after registration is not added
            // until stopUsingGPS() clears the flag.
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Callbacks are delivered on the main looper, whatever thread makes this call.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, listener, Looper.getMainLooper());
                    updatesRequested = true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The newest last-known fix of the enabled providers, or null without permission or fix.
     */
    public Location getLocation() {
        // Without permission this returns null even if updates were registered earlier.
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        requestUpdates();
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Only a strictly newer fix replaces the current one. A GPS fix at time 1000
                    // and a network fix at 2000 return the network fix; if both are at 1000, the
                    // GPS fix is kept.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    public boolean canGetLocation() {
        // Checks only whether a provider is switched on, not whether permission is held.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to switch location on, opening the location settings on "Settings".
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // Removes this listener from every provider it was registered with. Clearing the flag
            // lets the next getLocation() register again.
            locationManager.removeUpdates(listener);
            updatesRequested = false;
        }
    }
}
