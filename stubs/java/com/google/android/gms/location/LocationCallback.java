// Stand-in for Google Play services location's LocationCallback
// (com.google.android.gms.location), which can't run here.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
