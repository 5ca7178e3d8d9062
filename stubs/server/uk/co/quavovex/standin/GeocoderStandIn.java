/*
 * Stand-in for the device's geocoding service behind android.location.Geocoder, for Robolectric
 * runs (use it with @Config(shadows = GeocoderStandIn.class)). Robolectric's own shadow answers
 * every position lookup with an empty list and leaves name lookups to time out after 15 s, so the
 * app's forms never get an address. This one names a position by its coordinates
 * ("53.81990, -1.57860") and reads such a name back into that position; any other name is unknown.
 */
package uk.co.quavovex.standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>();
        Address address = new Address(Locale.UK);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, String.format(Locale.ROOT, "%.5f, %.5f", latitude, longitude));
        out.add(address);
        return out;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String[] parts = locationName.split(",");
        try {
            return getFromLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), maxResults);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
