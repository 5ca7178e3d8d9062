// Stand-in for Google Play services maps' OnMapReadyCallback (com.google.android.gms.maps),
// which can't run here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
