/*
 * Shows a map of the assets for one primary node, with each marker coloured by photo completion
 * status, keeps only the assets that still await a quality check, and opens an asset's screen when
 * its marker is tapped. onViewCreated reads the node from the arguments, finds its record in the
 * cached node list and asks for the map asynchronously. It then either draws MainActivity's filter
 * list or starts a fetch chain: getAssetData, then getAssetDataDetail, then getLogASBuiltData.
 * Each fetch runs on a new thread and posts its result back to the main thread, where
 * assetMapLists and MainActivity's lists are updated. assetMapSet redraws every marker from
 * assetMapLists and is called both after data changes and from onMapReady, so whichever of the two
 * arrives last paints the map. A separate location path asks for permission, takes a current fix,
 * and falls back to a settings check and one-shot location updates that onDestroyView cancels.
 */
package uk.co.quavovex.fragment.assetQualityCheck.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.listener.LocationListener;
import uk.co.quavovex.map.FilterAssetMap;
import uk.co.quavovex.map.FilterAssetType;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Assumes its host is MainActivity: most paths cast the context or activity to it, so any other
 * host would throw ClassCastException.
 */
public class AssetQualityMapFragment extends Fragment {


    /**
     * Used as the back-stack tag when the asset type filter screen is opened from here.
     */
    public static final String BACKSTACK_TAG = "_assetMapsFragment";
    /**
     * Bundle key under which a tapped marker's asset id is passed to the asset screen.
     */
    public static final String ARG_SELECTED_ASSET_ID = "_arg_selected_asset_id";
    public static final String ARG_SELECTED_PN_REF_ID = "_arg_selected_pn_ref_id";
    /**
     * Built with the thread's looper when the fragment is created; the background fetches post
     * their results through it.
     */
    private Handler handler = new Handler();
    /**
     * Defaults to 1 when the argument is absent; it is forwarded unchanged in every bundle this
     * fragment builds.
     */
    private int submissionID;
    /**
     * Stays null unless the cached node list holds an entry whose id matches pnRefId.
     */
    private ProgressiveAssurancePN progressiveAssurancePN;

    /**
     * The node id as text: it is compared with cached node ids as a string, parsed to int for
     * getAssetData and sent as-is to getAssetMap and to the next screens.
     */
    private String pnRefId;
    private TextView autoSearch;
    /**
     * The list currently drawn. It is replaced as a whole rather than edited, and the marker click
     * listener reads it at tap time, so taps always see the latest list.
     */
    ArrayList<AssetMapList> assetMapLists = new ArrayList<>();
    /**
     * Refreshed from MainActivity.assetMapType at the start of each assetMapSet call.
     */
    public ArrayList<AssetType> assetTypesList;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * The active location updates callback, kept so onDestroyView can unregister it; null when
     * none has been registered.
     */
    private LocationCallback locationCallback;
    /**
     * The host activity captured in onAttach; background callbacks keep using it after the user
     * leaves, which is why they check getActivity() before touching the screen.
     */
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, so the view and location code below can rely on it.
        mContext = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_asset_maps, container, false);
        // Finds a view by an id parsed from text and takes its parent; if no view has that id,
        // findViewById returns null and the chained getParent call throws.
        View zoomLayout = (View) view.findViewById(Integer.parseInt("1")).getParent();
        // A view inside that parent is looked up by a second parsed id; the cast assumes it is
        // laid out in a RelativeLayout, otherwise ClassCastException is thrown.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ((View) zoomLayout.findViewById(Integer.parseInt("2"))).getLayoutParams();
        // Passing 0 clears the top rule; keeping both top and bottom rules would stretch the view
        // between the two edges instead of pinning it to the bottom.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // position on bottom right
        int margin = 0;
        // setMargins takes raw pixels, so the 30-pixel right and bottom gap looks smaller on
        // denser screens.
        rlp.setMargins(margin, margin, 30, 30);

        // Must exist before checkLocationPermission, which uses it straight away for the
        // current-location request.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // Both callbacks are empty, so this call's lasting effects are the permission prompt and,
        // through createLocationRequest, the settings check and location updates.
        checkLocationPermission(new LocationListener() {
            @Override
            public void onSuccess(Location location) {

            }

            @Override
            public void onFailure() {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment of this layout, so it is found through the child fragment
        // manager; a null result skips getMapAsync below.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);
        if (getArguments() != null) {
            // Arguments are read before any fetch or listener needs submissionID and pnRefId;
            // without arguments both keep their previous values.
            submissionID = getArguments().getInt("_arg_submission_id", 1);
            pnRefId = getArguments().getString("_arg_pn_ref_id");
        }
        ((TextView)view.findViewById(R.id.tvEngName)).setText(R.string.asset_quality_checks);
        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout llSearchAssetType = view.findViewById(R.id.llSearchAssetType);
        Button currentLoc = view.findViewById(R.id.currentLoc);
        // Each button casts mContext to MainActivity and uses its back stack or navigate method.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });
        // Opens the asset type filter with this fragment's back-stack tag.
        llSearchAssetType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new FilterAssetType(), AssetQualityMapFragment.BACKSTACK_TAG);
            }
        });

        currentLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either fine or coarse permission is enough; with neither, or before onMapReady
                // has stored the map, the tap does nothing.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mMap == null) {
                    return;
                }
                mMap.setMyLocationEnabled(true);

            }
        });

        rvItems = view.findViewById(R.id.rvItems);
        autoSearch = view.findViewById(R.id.autoSearch);
        // Hands the list currently on show, with the submission and node ids, to the asset search
        // screen.
        autoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Bundle bundle = new Bundle();
                // The list travels in the bundle as a Serializable, so AssetMapList must be
                // serializable when the bundle is saved.
                bundle.putSerializable("list", assetMapLists);
                bundle.putInt("_arg_submission_id", submissionID);
                bundle.putString("_arg_pn_ref_id", pnRefId);

                FilterAssetMap filterAssetMap = new FilterAssetMap();
                filterAssetMap.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(filterAssetMap, "_filterAssetMapsFragment");
            }
        });

        // The node list comes only from the connection helper's cache; nothing is fetched here.
        String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/primarynodelist";
        // A null cache entry skips the lookup, leaving progressiveAssurancePN as it was.
        String cacheResult = ((MainActivity) mContext).getConnectionHelper().getCachedResponse(url);
        if (cacheResult != null) {
            List<ProgressiveAssurancePN> progressiveAssurancePNList = new ArrayList<>();
            progressiveAssurancePNList.addAll(new Gson().fromJson(cacheResult, AssetQualityPNChecks.class).getProgressiveAssurancePNListItems());

            for (int i = 0; i< progressiveAssurancePNList.size(); i++){
                ProgressiveAssurancePN progress = progressiveAssurancePNList.get(i);
                // Node ids are compared as text, ignoring case, and the first match wins. Example:
                // node id 5123 matches pnRefId "5123" but not " 5123".
                if(String.valueOf(progress.getPrimaryNodeId()).equalsIgnoreCase(pnRefId)){
                    progressiveAssurancePN = progress;
                    break;
                }
            }
        }

        // mMap is only assigned when this callback fires, which is later. Any drawing that runs
        // before then skips markers because assetMapSet checks for a null map; the callback
        // draws the list again.
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }

        // A non-empty filter list in MainActivity takes priority: it is drawn as it stands and no
        // fetch starts. Example: a filter that left 3 assets shows those 3; a null or empty list
        // falls through to the fetch branch.
        if(((MainActivity) getContext()).assetFilterMapLists != null && ((MainActivity) getContext()).assetFilterMapLists.size()>=1) {
            noiCheck = false;
            // Clears only when a map is already stored; otherwise onMapReady draws later.
            if (mMap != null) {
                mMap.clear();
            }
            assetMapLists = ((MainActivity) getContext()).assetFilterMapLists;
            assetMapSet();
        }else {
            assetMapLists = ((MainActivity) getContext()).assetMapLists;
            // pnRefId must be a decimal integer string here, or Integer.parseInt throws
            // NumberFormatException; with no pnRefId the activity's list is kept and nothing is
            // fetched.
            if (pnRefId != null)
                getAssetData(Integer.parseInt(pnRefId), progressiveAssurancePN);
        }


    }

    /**
     * First step of the fetch chain: loads the node's quality checks, then hands over to
     * getAssetDataDetail, which reads the cache those checks are expected to fill.
     */
    private void getAssetData(int nodeId, ProgressiveAssurancePN progressiveAssurancePN) {

        ((MainActivity) getActivity()).showBlocker();
        // The network call runs on a new thread so the main thread stays responsive; the blocker
        // covers the screen meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList assetQuality =
                        ((MainActivity) mContext).getConnectionHelper().getAssetQualityChecksByPrimaryNode(nodeId, progressiveAssurancePN);
                // Results are handed back to the main thread, because the toast and the next step
                // touch the UI.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).hideBlocker();
                        // The user left meanwhile: nothing more to show.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only whether the result is null decides what follows; a non-null result
                        // starts getAssetDataDetail, which shows the blocker again.
                        if(assetQuality!=null){
                            getAssetDataDetail();
                        }else {
                            Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }


    RecyclerView rvItems;
    /**
     * While false, assets of the NOI_POI_POLE, NOI_POI_CHAMBER, TRENCH, TOBY, UG_SN and FAC types
     * get markers; while true, assetMapSet skips them.
     */
    boolean noiCheck = false;

    /**
     * Second step of the chain: fetches the node's assets, drops those already checked, stores and
     * draws the rest, then loads the asset types.
     */
    public void getAssetDataDetail() {
        ((MainActivity) mContext).showBlocker();
        // The token is read on the main thread before the worker starts, so the worker only needs
        // the connection helper.
        String token = ((MainActivity) mContext).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetMapList[] response = ((MainActivity) mContext).getConnectionHelper().getAssetMap(token, pnRefId);
                // handler returns the response to its thread; the assetId reset there happens
                // before the getActivity check, so it takes effect even if the user has left.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).assetId = 0;
                        // The user left meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            ((MainActivity) mContext).hideBlocker();
                            return;
                        }
                        // A null response counts as a failed fetch, and MainActivity's filter list
                        // is drawn instead.
                        if (response != null) {
                            // The per-project quality data is read only from the cache for this
                            // URL; the code needs the earlier getAssetData call to have left an
                            // entry there.
                            String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + pnRefId;
                            String cacheResult = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(url);
                            AssetQuality assetQuality = new Gson().fromJson(cacheResult, AssetQuality.class);
                            List<QualityCheck> completedQualityCheckList = assetQuality.getCompletedQualityChecks();
                            List<QualityCheck> approvedQualityCheckList = assetQuality.getApprovedQualityChecks();
                            // Copied into a mutable list so it can be walked by index alongside
                            // the two check lists.
                            ArrayList<AssetMapList> listAssets = new ArrayList<AssetMapList>(Arrays.asList(response));
                            ArrayList<AssetMapList> listOfAssets = new ArrayList<AssetMapList>();

                            // Keep only assets that have neither a completed nor an approved quality check
                            for (int i = 0; i < listAssets.size(); i++) {
                                    // Example: assets 10, 11 and 12, a completed check on 11 and
                                    // an approved check on 12, so only asset 10 is kept. Each
                                    // inner loop stops at its first match.
                                    boolean isTempExists = false;
                                    boolean isPermExists = false;
                                    for(int j=0 ; j<completedQualityCheckList.size(); j++){
                                        // Ids are compared as ints, the check's boxed id being
                                        // unboxed with intValue().
                                        if(listAssets.get(i).getAssetId() == completedQualityCheckList.get(j).getAsset().getAssetId().intValue()){
                                            isTempExists = true;
                                            break;
                                        }
                                    }
                                    for(int k=0 ; k<approvedQualityCheckList.size(); k++){
                                        if(listAssets.get(i).getAssetId() == approvedQualityCheckList.get(k).getAsset().getAssetId().intValue()){
                                            isPermExists = true;
                                            break;
                                        }
                                    }
                                    if(!isPermExists && !isTempExists){
                                        listOfAssets.add(listAssets.get(i));
                                    }
                                }
                            // Stored in the fragment and in MainActivity, so the fallback branch
                            // of onViewCreated and any other reader of MainActivity.assetMapLists
                            // see the filtered list.
                            assetMapLists = listOfAssets;
                            ((MainActivity) getContext()).assetMapLists = assetMapLists;
                            assetMapSet();
                            // Asset types are loaded after the markers are drawn; that fetch runs
                            // on its own thread and does not redraw the map.
                            getLogASBuiltData();
                            ((MainActivity) mContext).hideBlocker();

                        } else {
                            assetMapLists = ((MainActivity) mContext).assetFilterMapLists;
                            assetMapSet();
                            ((MainActivity) mContext).hideBlocker();

                        }
                        ((MainActivity) mContext).hideBlocker();

                    }
                });
            }
        }).start();
    }

    /**
     * Third step of the chain: fetches asset types and refreshes MainActivity's type list through
     * getAllAsset.
     */
    public void getLogASBuiltData() {

        String token = ((MainActivity) mContext).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Asset response = ((MainActivity) mContext).getConnectionHelper().getLogAsBuiltData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            ArrayList<AssetType> asset = response.getAssetTypes();

                            // Both NOI_POI types are marked unselected before the list is handed
                            // to the activity. Example: of 12 types, those two come back with
                            // setSelected(false) and the other 10 keep their flags.
                            for (int i = 0; i < asset.size(); i++) {
                                if (asset.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                    asset.get(i).setSelected(false);
                                }
                                if (asset.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                    asset.get(i).setSelected(false);
                                }
                            }


                            // The activity's type list is cleared only when at least one type
                            // arrived, so an empty response leaves the previous types in place.
                            if (asset != null && asset.size() >= 1) {
                                ((MainActivity) mContext).assetMapType.clear();
                                ((MainActivity) mContext).getAllAsset(asset);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requests fine location if it is missing; otherwise asks for one current fix and falls back
     * to location updates when no fix is available.
     */
    private void checkLocationPermission(LocationListener locationListener) {
        // PERMISSION_GRANTED = 0;
        String [] wantedPermisisons = {Manifest.permission.ACCESS_FINE_LOCATION};

        int fineLocationServiceScanPermissionState =
                ContextCompat
                        .checkSelfPermission((mContext),
                                Manifest.permission.ACCESS_FINE_LOCATION);
        // In this branch the listener is never called; the outcome of the prompt arrives through
        // the fragment's permission result callback under MY_PERMISSIONS_REQUEST_LOCATION.
        if (fineLocationServiceScanPermissionState != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    wantedPermisisons,
                    MY_PERMISSIONS_REQUEST_LOCATION
            );
        } else {
            // A null cancellation token means this one-off request cannot be cancelled from here.
            mFusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                    null).addOnSuccessListener(location -> {
                // In some rare situations the location can be null.
                if (location != null) {
                    locationListener.onSuccess(location);
                } else {
                    // Updates are started first and onFailure is called at once, so a listener can
                    // get onFailure now and onSuccess later from the updates.
                    createLocationRequest(locationListener);
                    locationListener.onFailure();

                }
            })
                    .addOnFailureListener(e -> {
                        // The failure path makes the same two calls in the opposite order; the
                        // stack trace is logged only after the fallback has been started.
                        locationListener.onFailure();
                        createLocationRequest(locationListener);
                        Log.d("ADD JOB", "Error trying to get last GPS location");
                        e.printStackTrace();
                    });
        }


    }

    /**
     * The request code that identifies this fragment's location permission request in the result
     * callback.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    @Override
    public void onDestroyView() {
        // Updates are unregistered before the view goes, and the field is cleared so a second
        // teardown does not unregister again.
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Checks that device settings can serve a high-accuracy request; on success it starts updates,
     * and on a resolvable failure it shows the system dialog.
     */
    private void createLocationRequest(LocationListener locationListener) {
        LocationRequest locationRequest = LocationRequest.create();
        // Requests every 10 seconds, and takes updates as often as every 5 seconds, at high
        // accuracy; startLocationUpdates builds the same request.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(mContext).
                checkLocationSettings(builder.build());

        // These listeners are tied to the activity and are removed when it stops; the cast means
        // mContext must be an Activity.
        task.addOnSuccessListener((Activity) mContext, (OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> {
            startLocationUpdates(locationListener);
        });

        task.addOnFailureListener((Activity) mContext, e -> {
            // Only resolvable failures prompt the user; any other failure leaves location updates
            // unstarted with no message.
            if (e instanceof ResolvableApiException) {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                try {
                    int REQUEST_CHECK_SETTINGS = 0xb;
                    // The resolution dialog's result goes to the activity's onActivityResult under
                    // this request code, not back to this method.
                    resolvable.startResolutionForResult((Activity) mContext, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });

    }

    /**
     * Registers a callback that delivers one location and then unregisters itself.
     */
    private void startLocationUpdates(LocationListener locationListener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Either fine or coarse permission lets updates start; with neither, nothing is registered
        // and the listener is never called.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The callback is stored in locationCallback as it is registered, so onDestroyView can
        // remove it; the main looper delivers results on the UI thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if (locationResult == null) {
                    return;
                }

                // Only the first non-null location in a batch is delivered, and updates stop right
                // after. Example: a batch of 3 locations delivers the first non-null one only.
                for (Location mLastGpsPoint : locationResult.getLocations()) {
                    if (mLastGpsPoint != null) {
                        locationListener.onSuccess(mLastGpsPoint);
                        mFusedLocationClient.removeLocationUpdates(this);
                        return;
                    }
                }
            }
        }, Looper.getMainLooper());
    }

    /**
     * Fetches assets for a fixed node reference instead of pnRefId, lets MainActivity merge them,
     * and draws the activity's list after a delay.
     */
    public void getAssetMapList() {
        String token = ((MainActivity) mContext).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetMapList[] response = ((MainActivity) mContext).getConnectionHelper().getAssetMap(token, "389");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.length >= 1) {
                            ArrayList<AssetMapList> asset = new ArrayList<AssetMapList>(Arrays.asList(response));
                            ((MainActivity) mContext).getAllAssetMap(asset);
                            assetMapLists = ((MainActivity) mContext).assetMapLists;
                            // Drawing is put off by 2000 ms on the current looper; hideBlocker
                            // below runs first, in both branches.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    assetMapSet();
                                }
                            }, 2000);
                        } else {
                            ((MainActivity) mContext).showErrorDialog("Error", "Asset not available");
                        }
                        ((MainActivity) mContext).hideBlocker();
                    }
                });
            }

        }).start();
    }


    /**
     * Null until onMapReady; assetMapSet and the current-location button check for null before
     * using it.
     */
    private GoogleMap mMap;
    /**
     * Called by the map fragment once the map can be used; only assigning mMap here allows markers
     * to appear.
     */
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        /**
         * Manipulates the map once available.
         * This callback is triggered when the map is ready to be used.
         * If Google Play services is not installed on the device, the user will be prompted to
         * install it inside the SupportMapFragment. This method will only be triggered once the
         * user has installed Google Play services and returned to the app.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {

            mMap = googleMap;
            // Markers can only be drawn once this map is stored, so the list on show is drawn now.
            assetMapSet();

            // Without fine or coarse permission the my-location layer stays off, and the markers
            // drawn above remain.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }

    };


    /**
     * Clears the map and adds one marker for each entry in assetMapLists; with no map yet the loop
     * still runs but adds nothing.
     */
    public void assetMapSet() {

        if (mMap != null) {
            mMap.clear();
        }

        assetTypesList = ((MainActivity) mContext).assetMapType;
        // An empty list just leaves the map cleared.
        for (int i = 0; i < assetMapLists.size(); i++) {

            AssetMapList asset = assetMapLists.get(i);

            Log.e("MapDebug" , asset.getLatitude() + " "  + asset.getLongitude());
            LatLng latLng = new LatLng(asset.getLatitude(), asset.getLongitude());
            // Photo status maps to the marker background, ignoring case: "noneSubmitted" gives
            // red, "partSubmitted" amber, "fullSubmitted" green. Any other status leaves locator
            // at 0.
            int locator = 0;
            if (asset.getAssetPhotoCompletionStatusApp().equalsIgnoreCase("noneSubmitted"))
                locator = R.drawable.red_locator;
            else if (asset.getAssetPhotoCompletionStatusApp().equalsIgnoreCase("fullSubmitted"))
                locator = R.drawable.green_locator;
            else if (asset.getAssetPhotoCompletionStatusApp().equalsIgnoreCase("partSubmitted"))
                locator = R.drawable.amber_locator;

            if (mMap != null) {

                // Each known asset type gets its own icon on the status background; types matching
                // no branch fall to the last branch, which uses the library's default pin with no
                // status colour.
                if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.pn_cabinet_map_icon, asset.getName());
                    // The anchor (0.5, 1) puts the icon's bottom centre on the asset's position;
                    // the snippet holds the asset id, which the click listener matches on.
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    // The camera animates to each marker at zoom 15 in turn; each new animation
                    // replaces the last, so the view ends on the last asset drawn.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.ug_pn, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.sn_cabinet_map_icon, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.asn, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.joint, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.newcfpole, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId) {
                    Bitmap bitmap = createStoreMarker(locator, R.drawable.chambers, asset.getName());
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                    // Markers for this type, and the five types below it, are added only while
                    // noiCheck is false.
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.noi_poi_pole, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.noi_poi_chamber, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }

                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.trench, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId) {
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.toby, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }

                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId) {
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.ug_sn, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                } else if (asset.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId) {
                    if (!noiCheck) {
                        Bitmap bitmap = createStoreMarker(locator, R.drawable.fac, asset.getName());
                        mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, 1));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                } else {
                    // Default pin for asset types matching no branch above; it still carries the
                    // asset id in its snippet, so tapping it opens the asset screen.
                    mMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(asset.getName())).snippet(String.valueOf(asset.getAssetId())));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }


                // Set again on every pass; each call replaces the previous listener, so only one
                // is ever active.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        LatLng pos = marker.getPosition();
                        String status = marker.getSnippet();


                        for (int i = 0; i < assetMapLists.size(); i++) {

                            // Snippets are matched against the list as it stands at tap time; if
                            // two entries share the tapped id, navigate runs once for each.
                            if (status.equals(String.valueOf(assetMapLists.get(i).getAssetId()))) {

                                Bundle bundle = new Bundle();
                                bundle.putInt("_arg_submission_id", submissionID);
                                bundle.putInt(ARG_SELECTED_ASSET_ID, assetMapLists.get(i).getAssetId());
                                bundle.putString("_arg_pn_ref_id", pnRefId);
                                // The whole list goes with the selected id, so the next screen
                                // gets the same assets as the map.
                                bundle.putSerializable("listData", assetMapLists);

                                AssetQualityFilterAssetMap filterAssetMap = new AssetQualityFilterAssetMap();
                                filterAssetMap.setArguments(bundle);
                                ((MainActivity) mContext).navigate(filterAssetMap, "_AssetQualityFilterAssetMap");
                            }
                        }
                        // Returning false keeps the map's default tap behaviour: the camera
                        // centres on the marker and its info window opens.
                        return false;
                    }
                });
            }
        }
    }


    /**
     * Renders an off-screen layout made of a status background, an asset icon and a name into a
     * bitmap that can serve as a marker icon.
     */
    private Bitmap createStoreMarker(int background, int asset, String body) {
        final View markerLayout
                = getLayoutInflater().inflate(R.layout.mapmarker, null);

        final ImageView markerImage = markerLayout.findViewById(R.id.marker_image);
        final ImageView markerBacground = markerLayout.findViewById(R.id.marker_back);
        final TextView txt_name = markerLayout.findViewById(R.id.marker_text);
        markerBacground.setImageResource(background);
        markerImage.setImageResource(asset);
        txt_name.setText(body);

        // Measuring with UNSPECIFIED lets the layout take its natural size, since it has no parent
        // to limit it.
        markerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run before draw; otherwise the children have no positions and nothing is
        // drawn.
        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());

        // ARGB_8888 keeps the alpha channel, so transparent parts of the marker stay see-through
        // on the map.
        final Bitmap bitmap = Bitmap.createBitmap(markerLayout.getMeasuredWidth(),
                markerLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        markerLayout.draw(canvas);
        return bitmap;
    }


}
