// Stand-in for Google Play services location's Priority (com.google.android.gms.location),
// which can't run here.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
