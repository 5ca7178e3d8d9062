// Stand-in for Google Play services location's LocationSettingsRequest
// (com.google.android.gms.location), which can't run here. The stand-in SettingsClient only
// checks that location is switched on, so the requests added are not kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
