// Stand-in for the three-word-address library's W3WGoogleMapFragment
// (com.elnevia.components.maps.views), which no registry serves under this name: a fragment
// showing the Google Maps stand-in's MapView, handed to its callback as a W3WMap.
package com.elnevia.components.maps.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;

public class W3WGoogleMapFragment extends Fragment {

    public interface OnMapReadyCallback {
        void onMapReady(W3WMap map);
    }

    private MapView mapView;
    private OnMapReadyCallback waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        if (waiting != null) {
            start(waiting);
            waiting = null;
        }
        return mapView;
    }

    /** The key would open the address service; the stand-in computes addresses itself. */
    public void apiKey(String key, OnMapReadyCallback callback) {
        if (mapView == null) {
            waiting = callback;
        } else {
            start(callback);
        }
    }

    private void start(OnMapReadyCallback callback) {
        mapView.getMapAsync(googleMap -> callback.onMapReady(new W3WMap(googleMap)));
    }
}
