// Stand-in for Google Play services maps' MapsInitializer (com.google.android.gms.maps), which
// can't run here: the stand-in map needs no set-up, so this always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
