// Stand-in for the three-word-address library's W3WMap (com.elnevia.components.maps.views),
// which no registry serves under this name: a map (the Google Maps stand-in) marked with
// three-word squares. Each marker is titled with its square's address; tapping one selects
// that square. Addresses come from AddressGrid, the stand-in for the address service.
package com.elnevia.components.maps.views;

import androidx.core.util.Consumer;

import com.elnevia.components.maps.models.W3WMarkerColor;
import com.elnevia.components.maps.models.W3WZoomOption;
import com.elnevia.javawrapper.AddressGrid;
import com.elnevia.javawrapper.response.APIResponse;
import com.elnevia.javawrapper.response.SuggestionWithCoordinates;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps a table from each marker it adds to the GoogleMap to that marker's square, and the click
 * listener set in the constructor uses the table to hand a tapped square to the consumer given to
 * onSquareSelected, always with false, true. Clicks on unknown markers, or clicks before a
 * consumer is set, return false. addMarkerAtCoordinates resolves the square first, and
 * removeAllMarkers empties the map and the table together.
 */
public class W3WMap {

    public interface SelectedSquareConsumer {
        void accept(SuggestionWithCoordinates square, Boolean oldSquareRemoved, Boolean newSquareSelected);
    }

    private static final float SQUARE_ZOOM = 19f;

    private final GoogleMap map;
    private final Map<Marker, SuggestionWithCoordinates> squares = new HashMap<>();
    private SelectedSquareConsumer onSelected;

    W3WMap(GoogleMap map) {
        this.map = map;
        map.setOnMarkerClickListener(marker -> {
            SuggestionWithCoordinates square = squares.get(marker);
            if (square == null || onSelected == null) {
                return false;
            }
            onSelected.accept(square, false, true);
            return true;
        });
    }

    public void addMarkerAtSquare(SuggestionWithCoordinates square, W3WMarkerColor color, W3WZoomOption zoom,
            Consumer<SuggestionWithCoordinates> onSuccess, Consumer<APIResponse.ElneViaError> onError) {
        LatLng centre = new LatLng(square.getLatitude(), square.getLongitude());
        Marker marker = map.addMarker(new MarkerOptions()
                .position(centre)
                .title("///" + square.getWords())
                .snippet(String.format(Locale.UK, "%.6f, %.6f", centre.latitude, centre.longitude))
                .icon(BitmapDescriptorFactory.defaultMarker(color.hue)));
        squares.put(marker, square);
        if (zoom == W3WZoomOption.CENTER_AND_ZOOM) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(centre).zoom(SQUARE_ZOOM).build()));
        }
        onSuccess.accept(square);
    }

    public void addMarkerAtCoordinates(double latitude, double longitude, W3WMarkerColor color, W3WZoomOption zoom,
            Consumer<SuggestionWithCoordinates> onSuccess, Consumer<APIResponse.ElneViaError> onError) {
        SuggestionWithCoordinates square = AddressGrid.atCoordinates(latitude, longitude);
        if (square == null) {
            onError.accept(APIResponse.ElneViaError.BAD_COORDINATES);
            return;
        }
        addMarkerAtSquare(square, color, zoom, onSuccess, onError);
    }

    /** Selecting a square can't fail here, so onError is never called. */
    public void onSquareSelected(SelectedSquareConsumer onSelected, Consumer<APIResponse.ElneViaError> onError) {
        this.onSelected = onSelected;
    }

    public void removeAllMarkers() {
        map.clear();
        squares.clear();
    }
}
