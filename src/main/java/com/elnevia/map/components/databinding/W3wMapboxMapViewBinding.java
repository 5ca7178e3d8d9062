/*
 * Wraps the inflated Mapbox map layout as a ViewBinding that exposes its root ConstraintLayout and
 * the child MapView. The inflate overloads inflate without attaching, optionally add the root to
 * parent, and then hand it to bind, which looks up the MapView and fails if it is absent.
 */
package com.elnevia.map.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.MapView;
import com.elnevia.map.components.R;

public final class W3wMapboxMapViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MapView mapView;

    private W3wMapboxMapViewBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    @NonNull @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static W3wMapboxMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static W3wMapboxMapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.w3w_mapbox_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static W3wMapboxMapViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets the success path return from inside, while a missing view falls
        // through to the error path with id still set.
        missingId: {
            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            return new W3wMapboxMapViewBinding((ConstraintLayout) rootView, mapView);
        }
        // The id is turned into its resource name so the exception message names the missing view
        // rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
