// Stand-in for Google Play services maps' GoogleMap (com.google.android.gms.maps), which can't
// run here (no Play services on these machines: getMapAsync never calls back). It keeps its
// markers and camera, and shows them in its own view: each marker is a row (icon, title and
// snippet) that fires the marker-click listener when tapped; a line at the bottom tells the
// camera's target and zoom.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Context context;
    private final RelativeLayout view;
    private final LinearLayout markerList;
    private final View myLocationButton;
    private final TextView cameraLabel;
    private final UiSettings uiSettings;
    private CameraPosition camera = new CameraPosition.Builder().build();
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        this.context = context;
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        view = new RelativeLayout(context);
        view.setBackgroundColor(0xFFE3EBD5);

        ScrollView scroll = new ScrollView(context);
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(markerList);
        view.addView(scroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The real map keeps its zoom controls (id 1) and my-location button (id 2) in one
        // RelativeLayout; the app finds the button through those ids to move it.
        View zoomControls = new View(context);
        zoomControls.setId(1);
        zoomControls.setBackgroundColor(0xFFFFFFFF);
        zoomControls.setVisibility(View.GONE);
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(40 * dp, 80 * dp);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.addView(zoomControls, zoomParams);
        uiSettings = new UiSettings(zoomControls);

        TextView myLocation = new TextView(context);
        myLocation.setId(2);
        myLocation.setText("\u25CE");
        myLocation.setTextSize(24);
        myLocation.setTextColor(0xFF1A73E8);
        myLocation.setVisibility(View.GONE);
        RelativeLayout.LayoutParams myLocationParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myLocationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        myLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.addView(myLocation, myLocationParams);
        myLocationButton = myLocation;

        cameraLabel = new TextView(context);
        cameraLabel.setTextColor(0xFF333333);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.addView(cameraLabel, labelParams);
        showCamera();
    }

    View getView() {
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Unlike the real map, which throws a SecurityException when location permission is missing,
     * this stub only shows or hides its button and checks no permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The real map draws each marker at its coordinates, but this stub ignores the position on
     * screen and adds each marker as a list row, in the order added.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
        BitmapDescriptor icon = options.getIcon() != null
                ? options.getIcon() : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon.toDrawable(context.getResources()));
        row.addView(image, new LinearLayout.LayoutParams(32 * dp, 32 * dp));
        TextView text = new TextView(context);
        text.setTextColor(0xFF000000);
        text.setPadding(8 * dp, 0, 0, 0);
        text.setText(options.getSnippet() == null ? options.getTitle() : options.getTitle() + "\n" + options.getSnippet());
        row.addView(text);
        row.setOnClickListener(v -> {
            // As in the real map, a listener returning false leaves the default: centre on it.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                camera = new CameraPosition.Builder().target(marker.getPosition()).zoom(camera.zoom).build();
                showCamera();
            }
        });
        markerList.addView(row);
        return marker;
    }

    public void clear() {
        markerList.removeAllViews();
    }

    /**
     * The real map animates the move over time, but here the camera jumps at once and the label
     * updates immediately.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        showCamera();
    }

    private void showCamera() {
        cameraLabel.setText(String.format(Locale.UK, "%.5f, %.5f  zoom %.0f",
                camera.target.latitude, camera.target.longitude, camera.zoom));
    }
}
