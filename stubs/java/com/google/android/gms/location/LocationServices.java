// Stand-in for Google Play services location's LocationServices
// (com.google.android.gms.location), which can't run here (no Play services on these
// machines: the fused provider fails with API error 17). Its clients answer from Android's
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
