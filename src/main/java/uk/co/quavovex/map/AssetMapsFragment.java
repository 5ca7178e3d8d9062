/*
 * Draws a project's assets as markers on a Google map and opens a detail screen when a marker is
 * tapped. Each marker is tinted by how many of its asset type's required photos it has.
 * onViewCreated reads the arguments and MainActivity's shared lists (assetFilterMapLists,
 * assetMapLists, assetMapType, assetId) and picks one of three paths: redraw a filtered list,
 * refresh a single asset, or reload asset types and then all assets from the server. Server calls
 * run on plain threads and post back through a main-thread Handler to assetMapSet. assetMapSet
 * draws nothing until both the map and the list exist, so it is called from the map-ready callback
 * and from each data path. onCreateView separately asks for location permission and centres on the
 * user when no assets are loaded.
 */
package uk.co.quavovex.map;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.assetmap.AssetPhotos;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetPhotoContent;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.listener.LocationListener;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Must be hosted by MainActivity: nearly every method casts getActivity() or getContext() to it,
 * and any other host would throw ClassCastException.
 */
public class AssetMapsFragment extends Fragment {

    public AssetMapsFragment() { }
    /**
     * Null until onMapReady runs, so every drawing and camera call first checks it.
     */
    private GoogleMap mMap;

    /**
     * Key for the serializable Job, read from this fragment's arguments and passed on to
     * AssetMapDetailFragment.
     */
    public static final String ARG_JOB = "_arg_job";
    /**
     * Navigation tag used both for the asset-type filter screen and for the asset detail screen.
     */
    public static final String BACKSTACK_TAG = "_assetMapsFragment";
    /**
     * Key under which assetMapLists is put in the FilterAssetMap arguments and in the saved state.
     */
    public static  final String ARG_LIST = "list";

    RecyclerView rvItems;
    private TextView autoSearch;
    private Job job;
    /**
     * Created without a Looper, so it binds to the thread that constructs the fragment. The
     * background threads below post through it so their UI work runs on that thread.
     */
    private Handler handler = new Handler();
    private ArrayList<LatLng> locationArrayList;
    private ImageButton btnback;

    /**
     * Assigned in onCreateView before checkLocationPermission uses it for both the one-shot
     * location and the repeating updates.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set only by startLocationUpdates. onDestroyView unregisters it when it is non-null.
     */
    private LocationCallback locCallback;
    /**
     * Request code sent with the fine-location permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    LatLng sydney = new LatLng(-34, 151);
    LatLng TamWorth = new LatLng(-31.083332, 150.916672);
    LatLng NewCastle = new LatLng(-32.916668, 151.750000);
    LatLng Brisbane = new LatLng(-27.470125, 153.021072);

    /**
     * Filled from MainActivity.assetMapType inside assetMapSet. Each type's photo contents give
     * the number of photos an asset of that type needs for a green marker.
     */
    public ArrayList<AssetType> assetTypesList;
    /**
     * The list currently drawn. It is often the very same object as one of MainActivity's lists
     * rather than a copy, so replacing elements here changes the activity's list too.
     */
    ArrayList<AssetMapList> assetMapLists = new ArrayList<>();
    String jobId, projectId, title;
    /**
     * Copied from MainActivity.assetId. A nonzero value means one asset should be refetched; the
     * fetch resets the activity's value to 0.
     */
    int assetId;
    /**
     * When true, assetMapSet skips markers for the NOI/POI pole, NOI/POI chamber, trench, toby, UG
     * SN and FAC types. Only the filtered-list path in onViewCreated sets it false.
     */
    boolean noiCheck = false;


    /*The map will be null until the GMS is able to load*/
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        // The annotation only silences lint; the runtime check below decides whether the location
        // layer is turned on.
        @SuppressLint("MissingPermission")
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Markers can only be drawn once this map is stored, so the list on show is drawn now.
            mMap = googleMap;
            // Covers the case where the asset data arrived before the map did: the earlier
            // assetMapSet calls found mMap null and drew nothing.
            assetMapSet();

            // If neither location permission is held, the my-location layer stays off. Asking for
            // the permission is left to checkLocationPermission.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_asset_maps, container, false);

        // Takes the view found by one parsed id, goes to its parent, and casts the layout params
        // of the parent's child with a second parsed id. This throws NullPointerException if
        // either view is absent, or ClassCastException if the params are not RelativeLayout
        // params.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                ((View)v.findViewById(Integer.parseInt("1")).getParent()).
                        findViewById(Integer.parseInt("2")).getLayoutParams();

// position at bottom right
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // The top rule is cleared first because keeping both top and bottom alignment would
        // stretch the view between the two edges instead of pinning it to the bottom.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are raw pixels, so the 30-pixel right and bottom offsets look smaller on dense
        // screens.
        rlp.setMargins(0, 0, 30, 30);


        // Must be set before checkLocationPermission, which calls getCurrentLocation on it
        // straight away.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        // The listener can fire from the one-shot location or later from the repeating updates;
        // both reach it on the main thread.
        checkLocationPermission(new LocationListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(Location location) {
                // When assets are already loaded, assetMapSet has moved the camera onto them, so
                // the user's position must not pull it away. If the map is not ready yet, the
                // location is simply dropped.
                if (assetMapLists.size() <1){
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                   if (mMap!=null){
                    // Zoom 15 matches the zoom assetMapSet uses for assets, so both views show the
                    // same scale.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(ll).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
            }

            // No action is needed here: checkLocationPermission itself falls back to
            // createLocationRequest when the one-shot lookup fails or returns null.
            @Override
            public void onFailure() {

            }
        });
        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one request code is ever sent, so other codes fall through with no effect. A grant
        // here does not rerun checkLocationPermission, so the location is fetched the next time
        // the view is created.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty result array, which occurs when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Location Permission not granted!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map child fragment is looked up by id and may be null, which is checked before
        // getMapAsync.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (getArguments() != null) {

            jobId = getArguments().getString("jobId", "1");
            job = (Job) getArguments().getSerializable(ARG_JOB);
            title = getArguments().getString("title");
            projectId = getArguments().getString("projectId");

        }

        // A Job in the arguments overrides any projectId argument. For example, a job with project
        // 7 makes projectId "7" whatever the "projectId" string held.
        if (job != null) {
            projectId = String.valueOf(job.getProjectId());
        }
        // Read before the branch below, which uses it to choose between refreshing a single asset
        // and redrawing or reloading the whole list.
        assetId = ((MainActivity) getActivity()).assetId;

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        // A title equal to "Asset Map" in any letter case is shown as given. Any other value,
        // including null, shows "Completion Photos".
        if (title!=null && title.equalsIgnoreCase("Asset Map")){
            tvEngName.setText(title);
        }else{
            tvEngName.setText("Completion Photos");
        }

        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotif = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout llSearchAsset = view.findViewById(R.id.llSearchAssetType);
        Button btnCurrentLoc = view.findViewById(R.id.currentLoc);

        // Pops the activity's back stack, which returns to whatever screen navigated here.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotif.setOnClickListener(new View.OnClickListener() {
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

        // Opens the asset-type filter screen under the same back-stack tag as the detail screen.
        llSearchAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new FilterAssetType(), BACKSTACK_TAG);
            }
        });

        // Only turns on the map's my-location layer. The camera is not moved here; the layer's own
        // button does that.
        btnCurrentLoc.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                    return;
                }
                if (mMap != null) mMap.setMyLocationEnabled(true);

            }

        });

        rvItems = view.findViewById(R.id.rvItems);
        autoSearch = view.findViewById(R.id.autoSearch);
        locationArrayList = new ArrayList<>();

        // Hands the current list to FilterAssetMap. For the Bundle to be written out, AssetMapList
        // must be serializable.
        autoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable(ARG_LIST, assetMapLists);
                FilterAssetMap fragment = new FilterAssetMap();
                fragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(fragment, "_filterAssetMapsFragment");
            }
        });

        if (supportMapFragment != null) {
            // The callback runs later on the main thread. Any assetMapSet call made below before
            // then finds mMap null, and onMapReady redraws.
            supportMapFragment.getMapAsync(callback);
        }

        /**
         * check if assetFilterMapLists available
         */
        if (((MainActivity) getContext()).assetFilterMapLists != null && ((MainActivity) getContext()).assetFilterMapLists.size() >= 1) {
            // Filtered results show every asset type, so the six types gated by noiCheck are
            // drawn.
            noiCheck = false;
            if (assetId != 0) {
                getAssetData();
            } else {
                // The activity's list object itself is shared, not copied, before drawing.
                assetMapLists = ((MainActivity) getContext()).assetFilterMapLists;
                assetMapSet();
            }
        } else {
            assetMapLists = ((MainActivity) getContext()).assetMapLists;
            if (assetMapLists != null && assetMapLists.size() >= 1) {
                if (assetId != 0) {
                    noiCheck = true;
                    getAssetAllData();
                } else {
                    // Even with a cached list, assetId 0 reloads types and assets from the server
                    // instead of reusing the cache.
                    noiCheck = true;
                    ((MainActivity) getActivity()).showBlocker();
                    getLogASBuiltData();
                }
            } else {
                noiCheck = true;
                ((MainActivity) getActivity()).showBlocker();
                getLogASBuiltData();
            }
        }

    }


    /**
     * Stores the current list under ARG_LIST. Writing the state requires each AssetMapList to be
     * serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable(ARG_LIST, assetMapLists);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Non-null only if startLocationUpdates ran. Removing it stops updates from calling into
        // this fragment after its view is gone.
        if (locCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locCallback);
        }
    }

    /**
     * Fetches every asset of projectId. It passes the array to MainActivity.getAllAssetMap and
     * then draws whatever that method left in activity.assetMapLists, not the raw array. It hides
     * the blocker that its caller showed, on success and on failure alike.
     */
    public void getAssetMapList() {
        // The token and activity are captured on the main thread because getActivity() can return
        // null by the time the background thread finishes.
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            public void run() {

                // This blocking call runs off the main thread. Its result is only used inside the
                // posted Runnable.
                AssetMapList[] response = activity.getConnectionHelper().getAssetMap(token, projectId);

                handler.post(new Runnable() {
                    public void run() {
                        // A null response and an empty array are both treated as no assets and
                        // reported with the error dialog.
                        if (response != null && response.length >= 1) {
                            ArrayList<AssetMapList> aLst = new ArrayList<>(Arrays.asList(response));
                            activity.getAllAssetMap(aLst);
                            assetMapLists = activity.assetMapLists;
                            // Drawing waits 2000 ms. This Handler is created inside a main-thread
                            // post, so the delayed redraw also runs on the main thread.
                            // assetMapSet checks for a missing activity or map itself.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    assetMapSet();
                                }
                            },2000);

                        } else {
                            // When the fragment is detached getContext() is null and the dialog is
                            // skipped, but the captured activity still hides the blocker below.
                            if ((MainActivity) getContext() != null) {
                                ((MainActivity) getContext()).showErrorDialog("Error", "Asset not available");
                            }
                        }
                        activity.hideBlocker();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the asset types first and then chains to getAssetMapList, so the types that set marker
     * colour are in place before any marker is drawn. The chain continues even when the type
     * response is null, unless the fragment has been detached.
     */
    public void getLogASBuiltData() {
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            public void run() {
                Asset response = activity.getConnectionHelper().getLogAsBuiltData(token);
                handler.post(new Runnable() {
                    public void run() {
                        // If the fragment was detached while the call ran, the blocker is cleared
                        // through the captured activity and the asset fetch is skipped.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        if (response != null) {
                            ArrayList<AssetType> tempList = response.getAssetTypes();

                            // Both NOI/POI types are marked unselected before the list is handed
                            // to the activity.
                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                    tempList.get(i).setSelected(false);
                                }
                                if (tempList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                    tempList.get(i).setSelected(false);
                                }
                            }

                            // If the activity's assetMapType is null, it is not replaced.
                            // assetMapSet then draws nothing, because it needs that list.
                            if (tempList != null && tempList.size() >= 1 && ((MainActivity) getContext()).assetMapType != null) {
                                ((MainActivity) getContext()).assetMapType.clear();
                                ((MainActivity) getContext()).getAllAsset(tempList);
                            }
                        }
                        getAssetMapList();
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the map and redraws every asset. It draws nothing unless the activity, its
     * assetMapType, mMap and assetMapLists all exist. With no photos the locator is red. If the
     * type is found, it is green when the distinct photo-content ids equal the type's content
     * count and amber otherwise. If the type is not found, it has no background.
     */
    public void assetMapSet() {
        if (mMap != null) {
            mMap.clear();
        }
        // Holds a drawable resource id for the locator background, not a type id; 0 means no
        // background.
        int AssetType = 0;
        if ((MainActivity) getContext() != null && ((MainActivity) getContext()).assetMapType != null) {
            if (mMap != null && assetMapLists != null) {
                assetTypesList = ((MainActivity) getContext()).assetMapType;
                for (int i = 0; i < assetMapLists.size(); i++) {
                    AssetMapList assetMapObj = assetMapLists.get(i);
                    LatLng latLng = new LatLng(assetMapObj.getLatitude(), assetMapObj.getLongitude());

                    // Keyed by photo-content id, so several photos for the same content count
                    // once. For example, content ids 1, 2, 2 and 3 give a size of 3.
                    Hashtable<Integer, AssetPhotos> htSummaryLst = new Hashtable<>();
                    if (assetMapObj.photos.size() >= 1) {
                        // no locator background when the asset type is unknown
                        AssetType = 0;
                        for (int j = 0; j < assetTypesList.size(); j++) {
                            // Reset on each pass so a colour is kept only from the type that
                            // actually matches.
                            AssetType = 0;

                            // Cleared per type so a failed comparison never carries photo counts
                            // into the next.
                            htSummaryLst.clear();
                            if (assetMapObj.getAssetTypeId() == assetTypesList.get(j).getAssetTypeId()) {
                                ArrayList<AssetPhotoContent> photoContents = assetTypesList.get(j).getPhotoContents();
                                ArrayList<AssetPhotos> photoObj = assetMapObj.photos;

                                for (int k = 0; k < photoObj.size(); k++) {
                                    htSummaryLst.put(photoObj.get(k).getAssetPhotoContentId(), photoObj.get(k));
                                }

                                // Only sizes are compared. A type with 4 contents and photos for
                                // ids 1, 2, 3 and 4 gives green, while ids 1, 2, 2 and 3 give 3
                                // entries and so amber.
                                if (photoContents.size() == htSummaryLst.size()) {
                                    AssetType = R.drawable.green_locator;
                                } else {
                                    AssetType = R.drawable.amber_locator;
                                }

                                // Stops at the first type whose id matches, leaving AssetType set
                                // for the marker below.
                                break;
                            }
                        }
                    } else {
                        // An asset with no photos is red whatever its type, without searching the
                        // type list.
                        AssetType = R.drawable.red_locator;
                    }

                    // Each known type gets its own icon drawn over the locator background. The
                    // snippet carries the asset id as text for the click handler. Anchor (0.5, 1)
                    // puts the bottom-centre of the bitmap on the asset's position.
                    if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.pn_cabinet_map_icon, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        // Every drawn asset animates the camera, and each call takes over from the
                        // previous one, so the view ends on the last asset drawn in list order.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.ug_pn, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.sn_cabinet_map_icon, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.asn, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.joint, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.newcfpole, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId) {

                        Bitmap b = createStoreMarker(AssetType, R.drawable.chambers, assetMapObj.getName());

                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId()))
                                .icon(BitmapDescriptorFactory.fromBitmap(b))
                                .anchor(0.5f, 1));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {

                        // With noiCheck true this type gets neither a marker nor a camera move.
                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.noi_poi_pole, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {

                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.noi_poi_chamber, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {

                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.trench, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId) {

                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.toby, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId) {

                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.ug_sn, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else if (assetMapObj.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId) {

                        if (noiCheck == false) {
                            Bitmap b = createStoreMarker(AssetType, R.drawable.fac, assetMapObj.getName());

                            mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(String.valueOf(assetMapObj.getName()))
                                    .snippet(String.valueOf(assetMapObj.getAssetId()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                                    .anchor(0.5f, 1));

                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    } else {
                        // Unknown types get the default pin with no icon or colour, but still
                        // carry the asset id in the snippet so they can be tapped.
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(assetMapObj.getName()))
                                .snippet(String.valueOf(assetMapObj.getAssetId())));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    // Set again for every asset, so only the last listener stays. All of them
                    // behave the same, and the list is read when a marker is tapped, not when it
                    // is drawn.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            marker.getPosition();
                            // The snippet holds the asset id that was written when the marker was
                            // added.
                            String clickAssetId = marker.getSnippet();
                            for (int i = 0; i < assetMapLists.size(); i++) {

                                // Compared as text against each asset's id. If the same id appears
                                // twice, the detail screen is opened once per match.
                                if (clickAssetId.equals(String.valueOf(assetMapLists.get(i).getAssetId()))) {

                                    Bundle args = new Bundle();
                                    args.putInt("assetTypeId",assetMapLists.get(i).getAssetTypeId());
                                     args.putInt("assetId", assetMapLists.get(i).getAssetId());
                                    args.putString("assetName", assetMapLists.get(i).getName());
                                    args.putString("poleId", assetMapLists.get(i).getPoleId());
                                    args.putString("projectId",projectId);
                                    args.putSerializable(ARG_JOB,job);
                                    AssetMapDetailFragment fragment = new AssetMapDetailFragment();
                                    fragment.setArguments(args);
                                    ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                                }

                            }

                            // Returning false keeps the map's default tap behaviour, showing the
                            // info window and centring the marker, along with the navigation.
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a marker bitmap off-screen from the mapmarker layout. A background id of 0 clears the
     * background image, so unknown types show only the icon and title.
     */
    private Bitmap createStoreMarker(int AssetType, int assetRes, String title) {

        // Inflated with no parent, so the layout's root params are ignored and the view's size
        // comes only from the measure pass below.
        View customMarkerView = (getLayoutInflater()).inflate(R.layout.mapmarker, null);

        ImageView markerAssetImageView = customMarkerView.findViewById(R.id.marker_image);
        ImageView markerType = customMarkerView.findViewById(R.id.marker_back);
        TextView markerTextView = customMarkerView.findViewById(R.id.marker_text);

        markerType.setImageResource(AssetType);
        markerAssetImageView.setImageResource(assetRes);
        markerTextView.setText(title);

        // UNSPECIFIED lets the view take its natural size. Measuring must come before layout, and
        // layout before draw, or the children keep zero size. A zero width or height would make
        // createBitmap throw.
        customMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());

        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        customMarkerView.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Checks only fine location. When it is missing, the permission is requested and the method
     * returns without calling the listener. Otherwise it asks once for a high-accuracy fix. A fix
     * goes to onSuccess; a null fix or a failure calls onFailure and starts the settings check
     * that leads to repeating updates.
     */
    private void checkLocationPermission(LocationListener listener) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
            return;
        }

        // fetch the current location using the fused location client

        mFusedLocationClient
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    // getCurrentLocation can succeed with null when no fix can be obtained. That
                    // case falls back to continuous updates.
                    if (location != null) {
                        listener.onSuccess(location);
                    } else {
                        createLocationRequest(listener);
                        listener.onFailure();
                    }

                }).addOnFailureListener(e -> {
            listener.onFailure();
            createLocationRequest(listener);
            // The failure is logged and printed; the fallback request above is already under way.
            Log.d("ADD JOB", "Error trying to get last GPS location");
            e.printStackTrace();

        });

    }

    /**
     * Builds a high-accuracy request (every 10 s, no faster than every 5 s) and asks whether the
     * device settings allow it. If they do, updates start. If they can be fixed, the system dialog
     * is shown with request code 11. Other failures get no action.
     */
    private void createLocationRequest(LocationListener listener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(getContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Passing the activity scopes the listener, so it is dropped when the activity stops and
        // cannot fire into a stopped screen.
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                startLocationUpdates(listener);
            }
        });

        task.addOnFailureListener(getActivity(), e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The result of the dialog goes to the activity's onActivityResult under code
                    // 11, not to this fragment.
                    resolvable.startResolutionForResult(getActivity(),
                            11);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a repeating request whose callback unregisters itself after the first non-null
     * location, so in effect it delivers a single fix. Without a location permission it returns
     * before registering anything.
     */
    private void startLocationUpdates(LocationListener listener) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        locCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // A null result is ignored; the callback stays registered and waits for the next
                // batch.
                if (locationResult == null) {
                    return;
                }
                // once we have new location, we don't require any more location
                // updates, so we remove this callback

                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        listener.onSuccess(location);
                        // Removing the callback right after the first usable fix stops the updates
                        // from running every 10 s.
                        mFusedLocationClient.removeLocationUpdates(this);
                        break;
                    }
                }

            }
        };

        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
            return;
        }
        // Callbacks run on the main looper, since the listener animates mMap, which must happen on
        // the UI thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locCallback, Looper.getMainLooper());

    }

    /**
     * Refetches the asset with id assetId and swaps it into MainActivity's filtered list in place,
     * then redraws that list. If the response is null, the cached filtered list is drawn
     * unchanged. For example, assetId 42 with a filtered list of 17, 42 and 58 replaces the middle
     * element.
     */
    public void getAssetData() {
        ((MainActivity) getActivity()).showBlocker();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            public void run() {

                AssetMapList response = activity.getConnectionHelper().getAssetMapDetails(token, String.valueOf(assetId));

                handler.post(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        ((MainActivity) getActivity()).assetId = 0;
                        if (response != null) {
                            ArrayList<AssetMapList> aLst = new ArrayList<>(Arrays.asList(response));
                            ArrayList<AssetMapList> tempLst = ((MainActivity) getContext()).assetFilterMapLists;

                            for (int i = 0; i < tempLst.size(); i++) {
                                // Entries are matched by asset id, and each match is replaced with
                                // the single fetched object.
                                if (aLst.get(0).getAssetId() == tempLst.get(i).getAssetId()) {
                                    tempLst.set(i, aLst.get(0));
                                }
                            }

                            assetMapLists = tempLst;
                            assetMapSet();
                            ((MainActivity) getActivity()).hideBlocker();
                        } else {
                            assetMapLists = ((MainActivity) getContext()).assetFilterMapLists;
                            assetMapSet();
                            ((MainActivity) getActivity()).hideBlocker();
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                    }
                });
            }
        }).start();
    }

    /**
     * Same as getAssetData, but it works on MainActivity's full asset list, which onViewCreated
     * only sends here when that list is non-empty.
     */
    public void getAssetAllData() {
        ((MainActivity) getActivity()).showBlocker();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            public void run() {

                AssetMapList response = activity.getConnectionHelper().getAssetMapDetails(token, String.valueOf(assetId));

                handler.post(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        ((MainActivity) getActivity()).assetId = 0;
                        if (response != null) {
                            ArrayList<AssetMapList> aLst = new ArrayList<>(Arrays.asList(response));
                            ArrayList<AssetMapList> tempLst = ((MainActivity) getContext()).assetMapLists;

                            for (int i = 0; i < tempLst.size(); i++) {
                                if (aLst.get(0).getAssetId() == tempLst.get(i).getAssetId()) {
                                    tempLst.set(i, aLst.get(0));
                                }
                            }

                            assetMapLists = tempLst;
                            assetMapSet();
                            ((MainActivity) getActivity()).hideBlocker();
                        } else {
                            assetMapLists = ((MainActivity) getContext()).assetMapLists;
                            assetMapSet();
                            ((MainActivity) getActivity()).hideBlocker();
                        }

                        ((MainActivity) getActivity()).hideBlocker();
                    }
                });
            }
        }).start();
    }

    /**
     * Rasterises a drawable at its intrinsic size into a map icon. A drawable with no intrinsic
     * size reports -1, and createBitmap would then throw.
     */
    private BitmapDescriptor BitmapFromVector(Context context, int vectorResId) {
        // below line is use to generate a drawable.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);

        // below line is use to set bounds to our vector drawable.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        // below line is use to create a bitmap for our
        // drawable which we have added.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        // below line is use to add bitmap in our canvas.
        Canvas canvas = new Canvas(bitmap);

        // below line is use to draw our
        // vector drawable in canvas.
        vectorDrawable.draw(canvas);

        // after generating our bitmap we are returning our bitmap.
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
