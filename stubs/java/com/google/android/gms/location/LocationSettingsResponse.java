// Stand-in for Google Play services location's LocationSettingsResponse
// (com.google.android.gms.location), which can't run here: the answer of a settings check
// that passed.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
