// Stand-in for Google Play services maps' CameraUpdate (com.google.android.gms.maps), which
// can't run here: the camera position GoogleMap.animateCamera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
