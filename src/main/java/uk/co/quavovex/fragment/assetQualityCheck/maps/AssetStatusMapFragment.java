/*
 * Shows the quality checks of one primary node as markers on a Google map, with a name search and
 * a status filter screen. onViewCreated reads the node id from its arguments, finds that node's
 * entry in a cached list, and loads the checks on a background thread into allList and filterList.
 * The list that is actually drawn, filterMapList, is rebuilt from the activity's shared filter
 * list when that list is non-empty, and from filterList otherwise. assetMapSet clears the map,
 * groups checks lying within 5 metres of each other and draws one icon per group. Tapping a marker
 * prepares a local submission for that group's last check and opens the defect form. In parallel,
 * a one-shot location lookup centres the camera on the device while no checks are loaded.
 */
package uk.co.quavovex.fragment.assetQualityCheck.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksLatLong;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetQualityModel.QualityAssetsCheck;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.listener.LocationListener;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Needs a MainActivity host: handlers cast getActivity() or getContext() to it to reach the
 * connection helper, the database, navigation and the shared filter list.
 */
public class AssetStatusMapFragment extends Fragment {
    private GoogleMap mMap;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    /**
     * Created in onCreateView. It serves both the single current-location request and the fallback
     * updates.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Holds the callback registered by startLocationUpdates so onDestroyView can unregister it. It
     * is null until updates start and again after the view is destroyed.
     */
    private LocationCallback locationCallback;
    public final static String ARG_JOB = "_arg_job";
    /**
     * Every check from the first AssetQuality entry, in assigned, completed, rejected order.
     */
    public ArrayList<QualityCheck> allList = new ArrayList<>();
    /**
     * Holds the same items as allList. The name search scans this list, and the filter screen
     * receives it.
     */
    public ArrayList<QualityCheck> filterList = new ArrayList<>();
    /**
     * What assetMapSet draws. Load, cancel, empty search and resume all refill it with the
     * activity's assetQualityChecksFilterMapLists when that is non-null and non-empty, and with
     * filterList otherwise.
     */
    public ArrayList<QualityCheck> filterMapList = new ArrayList<>();
    SupportMapFragment mapFragment;
    String title;
    private int submissionID;
    /**
     * Primary node id from the arguments, kept as text. It is parsed to an int for loading,
     * compared with cached node entries, and forwarded to the defect form.
     */
    private String pnRefId;
    /**
     * Scratch value for the search loop: the lower-cased name of the check last examined.
     */
    public String assetName = "";
    /**
     * Name of the last check of the group drawn most recently, or of the group tapped last.
     */
    public String lastAssetName = "";
    RecyclerView rvItems;

    /**
     * Back-stack tag used when the filter screen is pushed from here.
     */
    public static final String BACKSTACK_TAG = "_assetMapsFragment";
    private TextView autoSearch;
    private EditText etautoSearch;

    /**
     * Inflates the layout, repositions the location button and starts the permission check and
     * one-shot location lookup. The map itself is requested later, in onViewCreated.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_asset_maps, container, false);

        // Move the map's "my location" button to the bottom of the map
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((View) view.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();
        // A rule value of 0 removes the top alignment so the bottom alignment below takes effect.
        // Margins are in pixels, in the order left, top, right, bottom.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 30, 30);

        // Must exist before checkLocationPermission runs, because that method uses it directly
        // when the permission is already held.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        // Without fine location permission this only asks for it. The listener is called only when
        // the permission was already granted at this point.
        checkLocationPermission(new LocationListener() {
            @Override
            public void onSuccess(Location location) {
                // The camera moves to the device only while no checks are loaded and the map is
                // ready. Once asset data has arrived, the asset markers decide where the camera goes.
                if (filterList.size() < 1 && mMap != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Zoom 15 is the same zoom assetMapSet uses when it centres on a marker.
                    CameraPosition googlePlex = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(15)
                            .build();

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                }
            }

            @Override
            public void onFailure() {

            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getActivity(), "Location Permission not granted!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Passed to getMapAsync in onViewCreated and invoked once the map instance exists.
     */
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        @SuppressLint("PotentialBehaviorOverride")
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;

            // Draws whatever filterMapList holds right now. While the checks are still loading
            // this draws nothing, and getAssetData redraws when they arrive.
            assetMapSet();

            // mMap is stored before this check, so later assetMapSet calls from data loading,
            // search or onResume still draw markers without location permission. Only the
            // my-location layer is skipped.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Turns on the my-location layer, which also shows the map's own location button that
            // onCreateView repositioned.
            mMap.setMyLocationEnabled(true);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Finds the map child fragment declared in the layout. If it is absent, mMap stays null
        // and assetMapSet only builds groups without drawing anything.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        this.mapFragment = mapFragment;
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }

        // submissionID defaults to 1 when the argument is missing. pnRefId has no default and is
        // parsed to an int below, so callers must pass it as numeric text.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            submissionID = getArguments().getInt("_arg_submission_id", 1);
            pnRefId = getArguments().getString("_arg_pn_ref_id");
        }

        // Stays null when there is no cached response or no entry matches. getAssetData receives
        // it either way.
        ProgressiveAssurancePN progressiveAssurancePN = null;
        // Reads a previously cached response for the current user's primary node list instead of
        // making a new request.
        String jsonData = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/asset/progressive-assurance/current-user/primarynodelist");
        if (jsonData != null) {
            ArrayList<ProgressiveAssurancePN> list = new ArrayList<>();
            AssetQualityPNChecks response = new Gson().fromJson(jsonData, AssetQualityPNChecks.class);
            list.addAll(response.getProgressiveAssurancePNListItems());
            for (int i = 0; i < list.size(); i++) {
                ProgressiveAssurancePN listItem = list.get(i);
                // Ids are compared as text, ignoring case, so a primary node id of 123 matches
                // pnRefId "123". The first match wins and ends the loop.
                if (String.valueOf(listItem.getPrimaryNodeId()).equalsIgnoreCase(pnRefId)) {
                    progressiveAssurancePN = listItem;
                    break;
                }
            }
        }
        // Starts the background load. The map may not be ready yet, which is why both this load
        // and onMapReady call assetMapSet.
        getAssetData(Integer.parseInt(pnRefId), progressiveAssurancePN);

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        TextView tvFilterName = view.findViewById(R.id.tvFilterName);

        tvEngName.setText(title);
        tvFilterName.setText("Filter By Status");

        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotify = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout llSearchAssetType = view.findViewById(R.id.llSearchAssetType);
        Button btnCurrentLocation = view.findViewById(R.id.currentLoc);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "Asset Check Map");
                // Passes filterList as it stands at tap time, which is empty if loading has not
                // finished. It is not the searched subset.
                bundle.putSerializable("filterList", filterList);
                FilterAssetStatusType filterFragment = new FilterAssetStatusType();
                filterFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(filterFragment, BACKSTACK_TAG);
            }
        });

        btnCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs fine or coarse permission and a ready map; otherwise the tap is ignored.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mMap == null) {
                    return;
                }
                // Only enables the my-location layer. It does not move the camera itself.
                mMap.setMyLocationEnabled(true);
            }
        });

        rvItems = view.findViewById(R.id.rvItems);

        autoSearch = view.findViewById(R.id.autoSearch);
        etautoSearch = view.findViewById(R.id.etautoSearch);

        // The read-only search label is hidden and the editable field is used in its place as
        // plain text input.
        autoSearch.setVisibility(View.GONE);
        etautoSearch.setVisibility(View.VISIBLE);
        etautoSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etautoSearch.setHint("Search Asset Name");


        View btnCancelSearch = view.findViewById(R.id.btnCancelSearch);

        btnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the text was non-empty, setText("") also fires the watcher below.
                // searchTapped therefore rebuilds and redraws once before this handler rebuilds
                // filterMapList and redraws again.
                if (etautoSearch.getText().length() == 0) {
                    etautoSearch.setText("");
                    filterMapList.clear();
                    if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
                        filterMapList.addAll(((MainActivity) getContext()).assetQualityChecksFilterMapLists);
                    } else {
                        filterMapList.addAll(filterList);
                    }
                    assetMapSet();
                } else {
                    etautoSearch.setText("");
                    filterMapList.clear();
                    if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
                        filterMapList.addAll(((MainActivity) getContext()).assetQualityChecksFilterMapLists);
                    } else {
                        filterMapList.addAll(filterList);
                    }
                    assetMapSet();
                }
            }
        });
        // Runs the search after every edit, including programmatic changes such as the cancel
        // button's setText.
        etautoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTapped();
            }
        });
    }

    /**
     * Loads the node's checks off the main thread and applies them on the UI thread. The blocker
     * is shown before the thread starts and is hidden once the result is posted back, before the
     * detach check.
     */
    private void getAssetData(int pnId, ProgressiveAssurancePN progressiveAssurancePN) {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking call on the worker thread. A null result ends in the "No data found"
                // toast instead of touching the lists.
                ArrayList<AssetQuality> assetQuality = activity.getConnectionHelper().getAssetQualityChecksByPrimaryNode(pnId, progressiveAssurancePN);

                // The lists and the map are only changed inside this runnable, on the UI thread,
                // which map calls require.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the activity captured before the thread started, so the blocker is
                        // removed even if the fragment has been detached since.
                        activity.hideBlocker();
                        // The user left the map meanwhile: nothing to show.
                        if (getActivity() == null) {
                            return;
                        }

                        if (assetQuality != null) {
                            // Only the first AssetQuality entry is read. Its assigned, completed
                            // and rejected checks replace the contents of allList in that order,
                            // and filterList receives the same items.
                            allList.clear();
                            filterList.clear();
                            allList.addAll(assetQuality.get(0).getAssignedQualityChecks());
                            allList.addAll(assetQuality.get(0).getCompletedQualityChecks());
                            allList.addAll(assetQuality.get(0).getRejectedQualityChecks());
                            filterList.addAll(allList);
                            // Refilled by the shared rule, so a filter list the activity already
                            // holds wins over the freshly loaded data.
                            filterMapList.clear();
                            if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
                                filterMapList.addAll(((MainActivity) getContext()).assetQualityChecksFilterMapLists);
                            } else {
                                filterMapList.addAll(filterList);
                            }
                            assetMapSet();
                        } else {
                            Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds filterMapList from the search box. Non-empty text keeps the checks from filterList
     * whose asset name contains it, ignoring case, so "cab" matches "PN Cabinet 4" but not "Joint
     * 7". Matches come from all loaded checks, whatever status filter the activity holds. Empty
     * text falls back to the shared rule.
     */
    private void searchTapped() {
        filterMapList.clear();
        String search = etautoSearch.getText().toString();
        if (search.length() > 0) {
            for (int i = 0; i < filterList.size(); i++) {
                assetName = String.valueOf(filterList.get(i).getAsset().getName());
                if (!assetName.isEmpty()) {
                    assetName = assetName.toLowerCase();
                    if (assetName.contains(search.toLowerCase())) {
                        QualityCheck qualityCheck = filterList.get(i);
                        filterMapList.add(qualityCheck);
                    }
                }
            }
            // On no match the list is left empty and assetMapSet is not called. The markers from
            // the previous draw therefore stay on the map while the dialog is shown.
            if (filterMapList != null && filterMapList.size() > 0) {
                assetMapSet();
            } else {
                if ((MainActivity) getContext() != null) {
                    ((MainActivity) getContext()).showErrorDialog("Message", "No Asset with this Name found on the map, please search the list of Asset Quality Checks");
                }
            }
        } else {
            if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
                filterMapList.addAll(((MainActivity) getContext()).assetQualityChecksFilterMapLists);
            } else {
                filterMapList.addAll(filterList);
            }
            assetMapSet();
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
        filterMapList.clear();
        if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
            filterMapList.addAll(((MainActivity) getContext()).assetQualityChecksFilterMapLists);
        } else {
            filterMapList.addAll(filterList);
        }
        assetMapSet();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Only fine location is checked and requested here. When it is held, one high-accuracy fix is
     * requested. A null fix or an error both report onFailure and start the settings check in
     * createLocationRequest, in opposite orders, so onSuccess can still arrive later from
     * startLocationUpdates.
     */
    private void checkLocationPermission(LocationListener locationListener) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            mFusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            locationListener.onSuccess(location);
                        } else {
                            createLocationRequest(locationListener);
                            locationListener.onFailure();
                        }
                    }).addOnFailureListener(e -> {
                        locationListener.onFailure();
                        createLocationRequest(locationListener);
                        Log.d("ADD JOB", "Error trying to get last GPS location");
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Asks the settings client whether high-accuracy updates every 10 seconds, and at most every 5
     * seconds, can be served. If they can, updates start. If the settings block them in a way the
     * API can resolve, the system dialog is launched with request code 11.
     */
    private void createLocationRequest(LocationListener locationListener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(getContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Listeners bound to the activity are removed when it stops, so a settings answer arriving
        // after that never starts updates.
        task.addOnSuccessListener(getActivity(), locationSettingsResponse -> startLocationUpdates(locationListener));

        task.addOnFailureListener(getActivity(), e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(getActivity(), 11);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a callback on the main looper that hands the first non-null location to the
     * listener and then unregisters itself. The updates therefore act as a single delayed fix.
     */
    private void startLocationUpdates(LocationListener locationListener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // The settings check may answer after the view is gone; updates started then could no
        // longer be removed by onDestroyView.
        if (getView() == null) {
            return;
        }

        // Either fine or coarse permission is enough here, unlike the fine-only check in
        // checkLocationPermission.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The assignment inside the call stores the callback in the field before registration, so
        // onDestroyView can remove it if no fix has arrived by then.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult == null) {
                    return;
                }
                // Locations in a batch are checked in order, skipping nulls. Only the first usable
                // one is delivered.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        locationListener.onSuccess(location);
                        // Removing `this` stops further deliveries. The field still refers to the
                        // callback afterwards.
                        mFusedLocationClient.removeLocationUpdates(this);
                        break;
                    }
                }
            }
        }, Looper.getMainLooper());
    }

    /**
     * Redraws the map from filterMapList in two passes: it first groups the checks, then draws one
     * marker per group plus a warning marker for status 4. Each marker drawn also animates the
     * camera to it. Groups are built even without a map, but drawing happens only once mMap is
     * set. Every caller runs on the UI thread, as the map calls require.
     */
    public void assetMapSet() {
        if (mMap != null) {
            // Removes every marker from the previous draw, the status-4 warning markers included.
            mMap.clear();
        }

        // Quality checks grouped by position; checks within 5 metres share one entry
        ArrayList<AssetQualityChecksLatLong> uniqueLatLongs = new ArrayList<>();


        Number latitude1, longitute1;
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.UP);

        // Checks missing either coordinate join no group and are never drawn.
        for (int i = 0; i < filterMapList.size(); i++) {
            QualityAssetsCheck asset = filterMapList.get(i).getAsset();

            if (asset.getLatitude() != null && asset.getLongitude() != null) {
                latitude1 = asset.getLatitude();
                longitute1 = asset.getLongitude();
                LatLng pos = new LatLng(latitude1.doubleValue(), longitute1.doubleValue());

                // Example: check A starts group 1 with count 1. Check B, 3 m from A's stored
                // position, joins it and the count becomes 2. Check C, 8 m away, starts group 2.
                // Distances are measured from the position a group was created with, not from an
                // average.
                if (uniqueLatLongs.size() != 0) {
                    boolean isFound = false;
                    // Stops at the first group in range, so a check near two groups joins the one
                    // created earlier.
                    for (int j = 0; j < uniqueLatLongs.size(); j++) {


                        Location startPoint = new Location("locationA");
                        startPoint.setLatitude(uniqueLatLongs.get(j).getLatitude());
                        startPoint.setLongitude(uniqueLatLongs.get(j).getLongitude());

                        Location endPoint = new Location("locationB");
                        endPoint.setLatitude(asset.getLatitude());
                        endPoint.setLongitude(asset.getLongitude());

                        // distanceTo gives the distance in metres, so 5.0 below means five metres.
                        double distance = startPoint.distanceTo(endPoint);

                        if (distance <= 5.0) {

                            int count = uniqueLatLongs.get(j).getCount() + 1;
                            uniqueLatLongs.get(j).setCount(count);
                            uniqueLatLongs.get(j).setQualityChecksList(filterMapList.get(i));
                            isFound = true;
                            break;
                        }

                    }

                    if (!isFound) {
                        AssetQualityChecksLatLong countingObj = new AssetQualityChecksLatLong();
                        countingObj.setLatitude(asset.getLatitude());
                        countingObj.setLongitude(asset.getLongitude());
                        countingObj.setCount(1);
                        // The group keeps the asset status of its first check. Drawing uses the
                        // quality check status of the group's last check instead.
                        countingObj.setStatus(asset.getStatus());
                        countingObj.setQualityChecksList(filterMapList.get(i));
                        uniqueLatLongs.add(countingObj);
                    }
                } else {
                    // The first check with coordinates always starts a group, since there is
                    // nothing to compare it with.
                    AssetQualityChecksLatLong countingObj = new AssetQualityChecksLatLong();
                    countingObj.setLatitude(asset.getLatitude());
                    countingObj.setLongitude(asset.getLongitude());
                    countingObj.setCount(1);
                    countingObj.setStatus(asset.getStatus());
                    countingObj.setQualityChecksList(filterMapList.get(i));
                    uniqueLatLongs.add(countingObj);
                }
            }
        }

        if (mMap != null) {
            // Reset for every group, so a check whose status is none of 7, 6, 2 or 4 gets
            // background resource 0.
            int status = 0;
            for (int i = 0; i < uniqueLatLongs.size(); i++) {
                if (uniqueLatLongs.get(i).getLatitude() != null && uniqueLatLongs.get(i).getLongitude() != null) {

                    // The marker stands for the last check in the group's list: its name, asset
                    // id, type icon and status colour all come from that check.
                    int size = uniqueLatLongs.get(i).getQualityChecksList().size() - 1;
                    lastAssetName = uniqueLatLongs.get(i).getQualityChecksList().get(size).getAsset().getName();
                    LatLng latLng = new LatLng(uniqueLatLongs.get(i).getLatitude(), uniqueLatLongs.get(i).getLongitude());
                    QualityCheck qualityCheck = uniqueLatLongs.get(i).getQualityChecksList().get(size);
                    status = 0;

                    // Status picks the background locator: 7 red, 6 amber, 2 green, 4 cyan.
                    if (qualityCheck.getStatus() == 7) {
                        status = R.drawable.red_locator;

                    } else if (qualityCheck.getStatus() == 6) {
                        status = R.drawable.amber_locator;

                    } else if (qualityCheck.getStatus() == 2) {
                        status = R.drawable.green_locator;

                    } else if (qualityCheck.getStatus() == 4) {
                        status = R.drawable.cyan_locator;
                    }


                    if (mMap != null) {
                        // Each recognised asset type gets its own icon drawn over the status
                        // locator together with the asset name. The branches differ only in that
                        // icon.
                        if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.pn_cabinet_map_icon, qualityCheck.getAsset().getName());
                            // Anchor (0.5, 1) places the bottom centre of the bitmap on the
                            // position. The title shows the asset name and the snippet carries the
                            // asset id.
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            // Every group drawn animates the camera to itself at zoom 15. Each new
                            // animation replaces the one before, so the camera settles on the last
                            // group drawn.
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));

                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.ug_pn, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.sn_cabinet_map_icon, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.asn, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.joint, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.newcfpole, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.chambers, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.noi_poi_pole, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.noi_poi_chamber, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.trench, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.toby, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.ug_sn, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else if (qualityCheck.getAsset().getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.fac, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        } else {
                            // Unrecognised asset types get the default pin, with no status colour
                            // and no name label.
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        }


                        // Status 4 adds a second marker at the same position: the warning icon
                        // over the cyan locator.
                        if (qualityCheck.getStatus() == 4) {
                            Bitmap mapMarker = createStoreMarker(status, R.drawable.red_exclamation_mark, qualityCheck.getAsset().getName());
                            mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(qualityCheck.getAsset().getName())).snippet(String.valueOf(qualityCheck.getAsset().getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(mapMarker)).anchor(0.5F, 1F));
                            CameraPosition googlePlex = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(15)
                                    .build();

                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                        }


                        // Set once per group drawn, each call replacing the one before. The map
                        // ends up with one listener that reads this draw's full group list.
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                LatLng position = marker.getPosition();
                                marker.getSnippet();


                                // Every group whose stored position equals the tapped marker's
                                // position opens its last check. Groups of one check and of
                                // several are handled alike.
                                for (int k = 0; k < uniqueLatLongs.size(); k++) {


                                    if (uniqueLatLongs.get(k).getLatitude() != null && uniqueLatLongs.get(k).getLongitude() != null) {
                                        int sizes = uniqueLatLongs.get(k).getQualityChecksList().size() - 1;
                                        QualityCheck qualityCheck = uniqueLatLongs.get(k).getQualityChecksList().get(sizes);

                                        if (uniqueLatLongs.get(k).getQualityChecksList().size() == 1) {
                                            LatLng pos = new LatLng(uniqueLatLongs.get(k).getLatitude(), uniqueLatLongs.get(k).getLongitude());

                                            if (pos.equals(position)) {
                                                lastAssetName = uniqueLatLongs.get(k).getQualityChecksList().get(sizes).getAsset().getName();
                                                gotoAssignedQualityChecks(qualityCheck);
                                            }
                                        } else {
                                            LatLng pos = new LatLng(uniqueLatLongs.get(k).getLatitude(), uniqueLatLongs.get(k).getLongitude());

                                            if (pos.equals(position)) {
                                                lastAssetName = uniqueLatLongs.get(k).getQualityChecksList().get(sizes).getAsset().getName();
                                                gotoAssignedQualityChecks(qualityCheck);
                                            }
                                        }
                                    }
                                }

                                // Returning false lets the map also run its default tap behaviour,
                                // centring on the marker and showing its info window.
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Prepares the local submission for the tapped check, then opens the defect form. An existing
     * submission for the asset id and this form file is reused, and removeAnswer is called on it
     * when the check carries answers. Otherwise a new submission is inserted and queued with the
     * asset name.
     */
    private void gotoAssignedQualityChecks(QualityCheck qualityCheck) {

        Submission existingSubmission = ((MainActivity) getActivity()).getDatabase().getSubmissionData(qualityCheck.getAsset().getAssetId(), "AssetInfoLocationForm.json");
        int submissionID;
        if (existingSubmission != null) {

            submissionID = existingSubmission.getID();
            if (qualityCheck.getAnswers() != null && !qualityCheck.getAnswers().isEmpty()) {
                ((MainActivity) getActivity()).getDatabase().removeAnswer(submissionID);
            }
        } else {
            Submission submission = new Submission("AssetInfoLocationForm.json", "Asset Quality Checks", qualityCheck.getAsset().getAssetId() + "", "");
            submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
            ((MainActivity) getActivity()).getDatabase().addJsonDataQueued(submissionID, qualityCheck.getAsset().getName());
        }

        // Reuses a stored QualityCheckId answer when there is one and creates it otherwise. Either
        // way, both its value and its display value become the check id before replace writes it.
        Answer answerN = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "QualityCheckId");
        if (answerN == null) {
            answerN = new Answer(submissionID, "QualityCheckId");
        }
        answerN.setAnswer(qualityCheck.getId());
        answerN.setDisplayAnswer(qualityCheck.getId());
        ((MainActivity) getActivity()).getDatabase().replace(answerN);

        // The form screens are loaded here and passed in the bundle together with the same form
        // file name.
        ArrayList<Screen> apiScreens = ((MainActivity) getActivity()).loadFormJSON("AssetInfoLocationForm.json").getForm();
        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename", "AssetInfoLocationForm.json");
        bundle.putInt("_arg_submission_id", submissionID);
        bundle.putSerializable("_arg_quality_object", qualityCheck);
        bundle.putSerializable("_arg_api_json", apiScreens);
        // Forwarded under the same key it arrived with.
        bundle.putString("_arg_pn_ref_id", pnRefId);
        Fragment fragment = new LogADefectFragment();
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");

    }

    /**
     * Renders the marker layout to a bitmap off-screen. The status locator is the background
     * image, the type icon the foreground, and the asset name the text. Measuring with UNSPECIFIED
     * lets the view take its natural size, and that size then sets the bitmap's dimensions.
     */
    private Bitmap createStoreMarker(int imagesss, int imageAsseName, String na) {
        View marker = getLayoutInflater().inflate(R.layout.mapmarker, null);

        ImageView mImage = marker.findViewById(R.id.marker_image);

        ImageView mImagess = marker.findViewById(R.id.marker_back);

        TextView tvName = marker.findViewById(R.id.marker_text);

        mImagess.setImageResource(imagesss);

        mImage.setImageResource(imageAsseName);

        tvName.setText(na);


        marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout has to follow measure so the children have bounds when draw paints them onto the
        // canvas.
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());

        final Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(),
                marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);

        return bitmap;
    }
}
