/*
 * Shows defect jobs as custom pins on a Google map and opens a details pop-up for a tapped pin.
 * The job list comes in as a fragment argument. Once the map is ready, and again on every resume,
 * defectMapSet rebuilds all markers from either the activity's shared filter result or that
 * argument list. Each marker carries its defect ID in its snippet; the click listener parses it
 * and passes it to showDefectInfo, which fetches details on a worker thread and posts the pop-up
 * back through handler. mMap is null before onMapReady and after onDestroyView, so every user
 * checks it first.
 */
package uk.co.quavovex.fragment.Defect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.defect.DefectJobDetail;
import uk.co.quavovex.databinding.DefectInfoDetailBinding;
import uk.co.quavovex.databinding.MapmarkerDefectBinding;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

/**
 * Defect map: one marker per defect job of the chosen CF reference (argument "filterList"), or
 * the jobs FilterDefectType left in MainActivity.defectFilterMapLists once a classification
 * filter was applied. A marker tap shows the defect's details in a pop-up.
 */
public class AssetDetailFragment extends Fragment {

    /**
     * Back-stack name passed to navigate when the filter screen is opened from here.
     */
    public static final String BACKSTACK_TAG = "_assetDetailFragment";

    /**
     * Made with the fragment, on that thread's looper; worker threads post their UI work through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Null until onMapReady and again after onDestroyView; every method that draws markers or
     * enables location checks it first.
     */
    private GoogleMap mMap;
    private String title;
    /**
     * The argument jobs. It stays an empty list when there is no argument or the list is null, so
     * defectMapSet can always addAll it.
     */
    private ArrayList<DefectJob> filterList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each defectMapSet call, holding the jobs last drawn.
     */
    private ArrayList<DefectJob> defectMapList = new ArrayList<>();

    private OnMapReadyCallback callback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            // Set before defectMapSet runs, so the listener covers every marker it adds.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The snippet holds the defect ID as text (see defectMapSet), so parsing it
                    // gives the ID back: snippet "1042" gives 1042.
                    showDefectInfo(Integer.parseInt(marker.getSnippet()));
                    // Returning false keeps the map's default tap behaviour as well, so the camera
                    // moves to the marker and its title shows while the pop-up is fetched.
                    return false;
                }
            });
            // The first draw happens here, because the call from onResume found mMap still null.
            defectMapSet();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_maps, container, false);

        if (getArguments() != null) {
            title = getArguments().getString("title");
            // Read as a Parcelable list. The same key is used when this list is handed on to
            // FilterDefectType.
            ArrayList<DefectJob> list = getArguments().getParcelableArrayList("filterList");
            if (list != null) {
                filterList = list;
            }
        }

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        TextView tvFilterName = view.findViewById(R.id.tvFilterName);
        tvEngName.setText(title);
        tvFilterName.setText("Filter By Classification");

        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotify = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout llSearchAssetType = view.findViewById(R.id.llSearchAssetType);
        Button btnCurrentLocation = view.findViewById(R.id.currentLoc);
        // The defect map has no name search.
        view.findViewById(R.id.llSearch).setVisibility(View.GONE);

        // Pops this fragment off the activity's back stack, returning to the previous screen.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        llSearchAssetType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen picks from these jobs and leaves its choice in
                // MainActivity.defectFilterMapLists, which onResume draws.
                Bundle bundle = new Bundle();
                // The full argument list is passed, not the filtered one, so the filter choices
                // always span every job of the reference.
                bundle.putParcelableArrayList("filterList", filterList);
                FilterDefectType filterFragment = new FilterDefectType();
                filterFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(filterFragment, BACKSTACK_TAG);
            }
        });

        btnCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // && binds tighter than ||. So this returns when there is no map yet, or when fine
                // and coarse location are both denied; either permission granted is enough to go
                // on.
                if (mMap == null || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Turns on the map's own my-location layer; the map itself finds and shows the
                // device position.
                mMap.setMyLocationEnabled(true);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment inside fragment_asset_maps. If it is not found, no callback
        // is registered and no markers are ever drawn.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume, so a filter chosen on FilterDefectType shows on return; before
        // the map is ready this returns at once.
        defectMapSet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map belongs to this view; a new view gets its own through onMapReady.
        mMap = null;
    }

    /**
     * Redraws the markers: the classification filter's result when there is one, else every job of
     * the CF reference. The camera ends on the last marker.
     */
    public void defectMapSet() {
        // Called from both onResume and onMapReady; whichever call comes while mMap is still null
        // does nothing.
        if (mMap == null) {
            return;
        }
        // Removes every existing marker, so a redraw never duplicates pins.
        mMap.clear();
        defectMapList = new ArrayList<>();
        // A non-empty filter result wins. Null or an empty list falls back to all the argument
        // jobs. Example: 12 jobs passed in and 3 left by the filter gives 3 pins.
        if (((MainActivity) getContext()).defectFilterMapLists != null && ((MainActivity) getContext()).defectFilterMapLists.size() >= 1) {
            defectMapList.addAll(((MainActivity) getContext()).defectFilterMapLists);
        } else {
            defectMapList.addAll(filterList);
        }

        for (int i = 0; i < defectMapList.size(); i++) {
            DefectJob defectJob = defectMapList.get(i);
            // Jobs without both coordinates get no marker, but they stay in defectMapList.
            if (defectJob.getLatitude() == null || defectJob.getLongitude() == null) {
                continue;
            }
            LatLng latLng = new LatLng(defectJob.getLatitude(), defectJob.getLongitude());
            // The title is the CF reference and the snippet is the defect ID read back by the
            // click listener. Anchor (0.5, 1) puts the bottom centre of the pin image on the
            // position.
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(String.valueOf(defectJob.getCfRef()))
                    .snippet(String.valueOf(defectJob.getDefectID()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createDefectMarker(defectJob)))
                    .anchor(0.5f, 1));

            // The camera is animated once per marker, each call replacing the last, so it settles
            // on the last job with coordinates at zoom 15. With no such job the camera does not
            // move.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Renders the mapmarker_defect layout to a bitmap: red pin for a high-risk defect, amber
     * otherwise, with the defect type code on the pin and the CF reference under it.
     */
    private Bitmap createDefectMarker(DefectJob defectJob) {
        // Inflated without a parent, so it has no size until it is measured below.
        MapmarkerDefectBinding marker = MapmarkerDefectBinding.inflate(getLayoutInflater());
        // Boolean.TRUE.equals treats a null highRisk as not high risk, which gives an amber pin.
        if (Boolean.TRUE.equals(defectJob.getHighRisk())) {
            marker.markerBack.setImageResource(R.drawable.red_locator);
        } else {
            marker.markerBack.setImageResource(R.drawable.amber_locator);
        }
        marker.markerImage.setText(defectJob.getDefectTypeCode());
        marker.markerText.setText(defectJob.getCfRef());

        View markerView = marker.getRoot();
        // UNSPECIFIED lets the layout take its natural size, since a detached view has no parent
        // to size it.
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view must be laid out at its measured size before draw; otherwise its children are
        // drawn at zero size.
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        // ARGB_8888 keeps the transparency around the pin. A zero measured width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches the tapped defect's details (GET defects/{id}/details) and shows them in the
     * defect_info_detail pop-up.
     */
    private void showDefectInfo(int defectId) {
        ((MainActivity) getActivity()).showBlocker();
        // The token is read on the calling thread, before the worker starts.
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        // The request runs off the main thread; only the posted block touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DefectJobDetail response = ((MainActivity) getActivity()).getConnectionHelper().getDefectJobDetails(token, defectId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity while the request ran; then
                        // nothing more is done.
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                        // A null result shows an error instead of the pop-up.
                        if (response == null) {
                            ((MainActivity) getActivity()).showErrorDialog("Error", "No defect details");
                            return;
                        }
                        // A plain Dialog holding the defect_info_detail layout; a new one is built
                        // for each tap.
                        final Dialog dialog = new Dialog(getActivity());
                        DefectInfoDetailBinding info = DefectInfoDetailBinding.inflate(getLayoutInflater());
                        info.tvDefectIdValue.setText(String.valueOf(response.getDefectID()));
                        info.tvAddressValue.setText(response.getAddress());
                        info.tvAssetTypeValue.setText(response.getDefectAssetTypeName());
                        info.tvClassificationValue.setText(response.getDefectClassificationName());
                        info.tvDescriptionValue.setText(response.getShowDefectDescription());
                        info.btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(info.getRoot());
                        dialog.show();
                        // The width is set after show, so the pop-up spans the screen width and
                        // wraps its height.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
            }
        }).start();
    }
}
