package uk.co.quavovex.fragment.Defect;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow for the platform geocoder, which has no service here: every look-up finds no
 * address at once. Robolectric's own shadow leaves the by-name look-up of API 33+ unshadowed, so
 * each call would wait out the 15 s timeout of Geocoder's synchronous wrapper.
 */
@Implements(Geocoder.class)
public class GeocoderWithoutService {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>();
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        listener.onGeocode(new ArrayList<>());
    }
}
