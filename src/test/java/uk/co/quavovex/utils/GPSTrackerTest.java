/*
 * A Robolectric test of a GPSTracker built while location permission is still missing. The grant
 * comes afterwards, then getLocation() is called, and a fix is fed in through the shadowed
 * LocationManager.
 */
package uk.co.quavovex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

    // CameraFragment builds its tracker before the location permission is granted; photos then
    // take their position from getLocation() and the fragment hears of new fixes.
    @Test
    public void trackerBuiltBeforeTheGrantReportsTheDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        List<Location> heard = new ArrayList<>();
        GPSTracker tracker = new GPSTracker(app, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                heard.add(location);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // getLocation() is called once after the grant and before any fix exists.
        tracker.getLocation();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix. The tracker must then return it from
        // getLocation() and pass it exactly once to the listener given at construction.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(51.5, tracker.getLocation().getLatitude(), 1e-9);
        assertEquals(1, heard.size());
    }
}
