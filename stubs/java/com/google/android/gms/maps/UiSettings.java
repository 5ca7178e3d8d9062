// Stand-in for Google Play services maps' UiSettings (com.google.android.gms.maps), which can't
// run here. The stand-in map has no gestures; only the zoom controls are shown or hidden.
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {
    private final View zoomControls;

    UiSettings(View zoomControls) {
        this.zoomControls = zoomControls;
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
