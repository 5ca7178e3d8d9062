/*
 * Callback reporting a location result: onSuccess with the Location, otherwise onFailure.
 */
package uk.co.quavovex.listener;

import android.location.Location;

public interface LocationListener {

    void onSuccess(Location myLocation);

    void onFailure();
}
