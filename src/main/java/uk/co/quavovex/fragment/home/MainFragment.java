/*
 * Drives the home screen: it shows shortcuts that depend on the user's role, fills the task and
 * asset-quality counts, and each time the view is created inserts a new defect submission and
 * pre-fills it from saved preference answers while it walks a fixed chain of lookup fetches. Each
 * network call runs on a new worker thread and posts back through handler or HandlerUtils, and
 * each callback starts the next fetch. The order is contractors, cities, regions, disciplines,
 * asset surfaces, asset type defect groups, classifications, reasons, positions and CF references,
 * and the last step hides the blocker. Alongside this, release notifications are fetched and
 * version names compared to choose between an update dialog and a what's-new dialog. A one-shot
 * location read stores the current street address and coordinates in the "address" preferences
 * file, and submissionID, set before any fetch starts, ties the seeded answers to the log-a-defect
 * screen.
 */
package uk.co.quavovex.fragment.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.defect.AssetDescription;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.defect.AssetTypeDefectGroups;
import uk.co.quavovex.data.defect.Cfrefernce;
import uk.co.quavovex.data.defect.Cities;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.Contractors;
import uk.co.quavovex.data.defect.Disciplines;
import uk.co.quavovex.data.defect.Positions;
import uk.co.quavovex.data.defect.Reasons;
import uk.co.quavovex.data.defect.Regions;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.notifications.ReleaseNotification;
import uk.co.quavovex.data.notifications.ReleaseNotify;
import uk.co.quavovex.database.Database;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.Defect.QueueDefectFragment;
import uk.co.quavovex.fragment.assetQualityCheck.AssetQualityChecksFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.listener.LocationListener;
import uk.co.quavovex.widget.DNTextView;

/**
 * Almost every method casts the host activity or the stored context to MainActivity without
 * checking, so the fragment works only when hosted by MainActivity.
 */
public class MainFragment extends Fragment {
    public static final String BACKSTACK_TAG = "_discoFragment";
    @Nullable
    private Context context;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. Every lookup callback runs through it, and those callbacks are where views,
     * preferences and the database are touched.
     */
    private Handler handler = new Handler();

    private Submission[] submissions;
    private ArrayList<Map<Integer, Boolean>> items = new ArrayList<>();
    /**
     * Holds one entry per unread release notification. Only its size is read, in getVersionName,
     * and setupReleaseNotifs clears it before each fetch.
     */
    private ArrayList<Boolean> notifyItem = new ArrayList<>();
    ProgressBar pbLoading;
    /**
     * submissionID is the id of the defect submission inserted by setupQueue and stays 0 until
     * then. The seeded answers, startLogaDefect and the asset-quality screen all use it, while
     * startForm and startTechnicalException insert rows of their own.
     */
    int submissionID = 0, rejectedQualityChecks;
    DNTextView tvInternetStatus;
    TextView txt_task_count,txt_asset_count;
    boolean connected;
    Boolean user_show_defect;
    String user_roles,inspectionDate;
    ArrayList<ReleaseNotify> releaseNotify;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set only when startLocationUpdates registers for updates, so that onDestroyView can
     * unregister them. It stays null when the one-shot current-location read succeeded on its own.
     */
    private LocationCallback locCallback;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the view.

        View view = inflater.inflate(R.layout.fragment_main_new, container, false);

        // Created before checkLocationPermission runs, because both the one-shot read and the
        // update path below go through this client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both available and connected.
        // A null network gives false. Together with the role, this value picks which fetch chain
        // starts further down.
        connected = activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String str_user_roles = sharedPreferences.getString("userroles", "");
        user_roles = str_user_roles;
        // Roles are split on bare commas with no trimming, so matching is exact. For example
        // "A,App_Build Assurance Engineer" matches, but "A, App_Build Assurance Engineer" yields "
        // App_Build Assurance Engineer" with a leading space and does not. An empty preference
        // gives a single empty entry, which matches no role.
        List<String> roles = Arrays.asList(str_user_roles.split(","));
        boolean checked_defect = sharedPreferences.getBoolean("showDefect", false);
        user_show_defect = checked_defect;
        rejectedQualityChecks = sharedPreferences.getInt("rejected_quality_checks", 0);
        //Connection status
        this.tvInternetStatus = view.findViewById(R.id.tvInternetStatus);
        pbLoading = view.findViewById(R.id.pbLoading);
        // Both calls run before any lookup chain starts. setupReleaseNotifs shows the blocker, and
        // setupQueue assigns submissionID synchronously, and the seeded answers read that id
        // later.
        setupReleaseNotifs();
        setupQueue();

        ((MainActivity)getActivity()).assetQualityChecksNotification();

        txt_task_count = view.findViewById(R.id.txt_task_count);
        txt_asset_count = view.findViewById(R.id.txt_asset_count);
        // Engineers get log-a-defect and technical exception, and their my-work, productivity,
        // defect-list and asset-quality entries are hidden. Every other role sees asset quality,
        // my work, productivity and log-a-defect, and technical exception is hidden for them.
        if (roles.contains("App_Build Assurance Engineer") )
        {
           view.findViewById(R.id.bnLogaDefect).setOnClickListener(v -> startLogaDefect());
           view.findViewById(R.id.bnTechnicalException).setOnClickListener(v -> startTechnicalException());
            view.findViewById(R.id.bnMyWork).setVisibility(View.GONE);
            view.findViewById(R.id.bnDailyProductivity).setVisibility(View.GONE);
            view.findViewById(R.id.lnDefect).setVisibility(View.GONE);
            view.findViewById(R.id.lnAssetQuality).setVisibility(View.GONE);

        }else{
            view.findViewById(R.id.lnAssetQuality).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bnMyWork).setOnClickListener(v -> ((MainActivity)context).navigate(new HomeFragment(),"_HomeFragment"));
            view.findViewById(R.id.bnDailyProductivity).setOnClickListener(v -> startForm());
            // The defect list gets a click handler only when the saved showDefect flag is true;
            // otherwise the entry is hidden. The flag defaults to false when it was never saved.
            if (checked_defect) {
                view.findViewById(R.id.lnDefect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DefectFragment defectFragment = new DefectFragment();
                        ((MainActivity)context).navigate(defectFragment,"_DefectFragment");
                    }
                });
            }else{
                view.findViewById(R.id.lnDefect).setVisibility(View.GONE);
            }
            view.findViewById(R.id.bnLogaDefect).setOnClickListener(v -> startLogaDefect());
            view.findViewById(R.id.bnTechnicalException).setVisibility(View.GONE);

        }

        // The count text decides the path. A "0" starts a fresh fetch that navigates only if the
        // server returns a result, and any other text navigates at once. Engineers have this entry
        // hidden, so for them the listener is never reached.
        view.findViewById(R.id.lnAssetQuality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txt_asset_count.getText().equals("0")) {
                    getAssetQualityChecksCountItem();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("_arg_submission_id", submissionID);

                    Fragment newFragment = new AssetQualityChecksFragment();
                    newFragment.setArguments(bundle);
                    ((MainActivity) context).navigate(newFragment, "_AssetQualityChecksFragment");
                }
            }
        });

        view.findViewById(R.id.btnSettings).setOnClickListener(v -> ((MainActivity) context).navigate(new SettingsFragment(), "_settingsFrag"));

        // The queue screen gets an empty argument bundle and no submission id.
        ImageButton callButton = view.findViewById(R.id.btnQueue);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                Fragment newFragment = new QueueDefectFragment();
                newFragment.setArguments(bundle);

                ((MainActivity) getActivity()).navigate(newFragment, "_queueFragment");
            }
        });

        // Engineers with a network go straight to the contractor chain. Everyone else, including
        // engineers without a network, first fetches the defect count, which leads through
        // getAssetQualityChecksCount into the same chain. As a result, the count fields are filled
        // only on the second path.
        if(connected && roles.contains("App_Build Assurance Engineer"))
        {
            getDefectContractorsData();
        }else{
            getDefectCount();
        }

        checkLocationPermission(new LocationListener() {
            @Override
            public void onSuccess(Location location) {
                // The success callback turns the coordinates into a street address and stores it
                // for later forms. Neither the success nor the failure callback updates the view.
                Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                try {
                    List<Address> addresses;
                    // Asks for at most one address. Any geocoder error, including an I/O failure,
                    // falls into the empty catch below, so nothing is stored in that case.
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);

                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String streetAddress = address.getAddressLine(0);
                        // The preference file "address" keeps the first address line under
                        // "answer", and the latitude and longitude as decimal strings. A later fix
                        // overwrites all three keys together with a single apply.
                        SharedPreferences sharedPrefs = getContext().getSharedPreferences("address", getContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("answer",streetAddress);
                        editor.putString("latitude", String.valueOf(location.getLatitude()));
                        editor.putString("longitude", String.valueOf(location.getLongitude()));
                        editor.apply();
                    }
                } catch (Exception e) {
                }
            }
            // Nothing happens here on failure. The update request that checkLocationPermission may
            // start can still call onSuccess later with a fresh fix.
            @Override
            public void onFailure() {
            }
        });


        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the one-shot update callback if it was registered and has not yet delivered
        // a location. The callback also removes itself after its first fix.
        if (locCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locCallback);
        }
    }

    /**
     * Shows the blocker, fetches the asset-quality checks on a worker thread, writes the assigned
     * count into the view on the UI thread, and then hands on to the contractor chain. The blocker
     * is hidden only at the end of that chain.
     */
    private void getAssetQualityChecksCount()
    {

        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetQualityPNChecks mList = activity.getConnectionHelper().getAssetQualityChecks();
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment has been detached by the time the result arrives,
                            // the callback returns here. The rest of the chain and its hideBlocker
                            // call then never run.
                            if (getActivity() == null) {
                                return;
                            }
                            if (mList!=null){
                            // A null result shows "0", and that text later makes the asset-quality
                            // tap refetch before it navigates.
                            txt_asset_count.setText(String.valueOf(mList.getAssignedAssetQualityCheckCount()));}
                            else
                            {
                                txt_asset_count.setText(String.valueOf(0));
                            }
                            // Continues into the contractor chain whatever the count was, so the
                            // chain on this path always follows the count fetch.
                            getDefectContractorsData();
                        }
                    });

                }
            }).start();

    }

    /**
     * Used when the shown count is "0". It refetches the checks and navigates to the checks screen
     * with submissionID only when the fetch returns a non-null result.
     */
    private void getAssetQualityChecksCountItem()
    {

        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetQualityPNChecks mList = activity.getConnectionHelper().getAssetQualityChecks();
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList!=null){
                            Bundle bundle = new Bundle();
                            bundle.putInt("_arg_submission_id", submissionID);

                            Fragment newFragment = new AssetQualityChecksFragment();
                            newFragment.setArguments(bundle);
                            ((MainActivity) context).navigate(newFragment, "_AssetQualityChecksFragment");
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                    }
                });

            }
        }).start();

    }

    /**
     * Each call inserts a new Daily Productivity submission and passes its fresh id with the form
     * file name. Repeated taps therefore create separate rows.
     */
    public void startForm(){
        Submission submission = new Submission("CFDailyProductivity.json","Daily Productivity","","");

        int newSubmisissionID = ((MainActivity)getActivity()).getDatabase().insertSubmission(submission);

        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename","CFDailyProductivity.json");
        bundle.putInt("_arg_submission_id", newSubmisissionID);

        Fragment newFragment = new DailyProductivity();
        newFragment.setArguments(bundle);
        ((MainActivity)getActivity()).navigate(newFragment,"_DailyProductivityFragment");
    }

    /**
     * Unlike the other two form starters, this inserts nothing. It reuses submissionID from
     * setupQueue, which is the row that the lookup chain pre-fills with saved answers.
     */
    public void startLogaDefect(){

        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename","CFLogADefect.json");
        bundle.putInt("_arg_submission_id", submissionID);

        Fragment newFragment = new LogADefectFragment();
        newFragment.setArguments(bundle);
        ((MainActivity)getActivity()).navigate(newFragment,"_worklogFragment");
    }

    /**
     * Opens the same defect screen as startLogaDefect, but with the technical-exception form file
     * and a newly inserted submission. Seeded answers for submissionID therefore do not appear
     * here.
     */
    public void startTechnicalException(){
        Submission submission = new Submission("CFTechnicalException.json","Tec Exception","","");

        int newSubmisissionID = ((MainActivity)getActivity()).getDatabase().insertSubmission(submission);

        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename","CFTechnicalException.json");
        bundle.putInt("_arg_submission_id", newSubmisissionID);

        Fragment newFragment = new LogADefectFragment();
        newFragment.setArguments(bundle);
        ((MainActivity)getActivity()).navigate(newFragment,"_worklogFragment");
    }

    /**
     * First step of the lookup chain. It fetches contractors on a worker thread, then on the
     * handler thread copies three saved contractor-related answers into submissionID before moving
     * on to cities.
     */
    public void getDefectContractorsData(){
        // The catch covers only the activity cast and the token lookup on the calling thread.
        // Anything thrown inside the worker thread or the posted runnable is outside this try
        // block.
        try {
            final MainActivity activity = (MainActivity) getActivity();
            final String token = activity.getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    final Contractors[] mList = activity.getConnectionHelper().getContractorsData(token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            // A null list skips all seeding below and goes straight on to cities,
                            // so saved answers are copied only when the contractor fetch returned
                            // data.
                            if (mList != null) {

                                ArrayList<Contractors> mItemArray = new ArrayList<>(Arrays.asList(mList));


                                // Each seeded field follows the same rule. A value saved under
                                // "answer" in the preference file of that field's name is copied,
                                // together with its "displayAnswer", into a new row for
                                // submissionID at repeat count 0. This happens only when no such
                                // row exists yet, so an answer already on the submission is never
                                // overwritten.
                                SharedPreferences sharedPrefs = getContext().getSharedPreferences("originalContractorID", getContext().MODE_PRIVATE);
                                String answerContractoriD = sharedPrefs.getString("answer", null);
                                String displayAnswer0 = sharedPrefs.getString("displayAnswer", null);

                                if (answerContractoriD!=null){
                                    // submissionID is the id assigned by setupQueue's insert.
                                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "originalContractorID", 0);
                                    if (answer == null) {
                                        answer = new Answer(submissionID, "originalContractorID");
                                        answer.setAnswer(answerContractoriD);
                                        answer.setDisplayAnswer(displayAnswer0);
                                        answer.setRepeatID(null);
                                        answer.setRepeatCount(0);
                                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                                    }
                                }

                                // Same seeding rule as above, applied to the allocated contractor
                                // field.
                                SharedPreferences sharedPrefs1 = getContext().getSharedPreferences("allocatedContractorID", getContext().MODE_PRIVATE);
                                String answerContractoriD1 = sharedPrefs1.getString("answer", null);
                                String displayAnswer2 = sharedPrefs1.getString("displayAnswer", null);
                                if (answerContractoriD1!=null) {
                                    Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "allocatedContractorID", 0);
                                    if (answer1 == null) {
                                        answer1 = new Answer(submissionID, "allocatedContractorID");
                                        answer1.setAnswer(answerContractoriD1);
                                        answer1.setDisplayAnswer(displayAnswer2);
                                        answer1.setRepeatID(null);
                                        answer1.setRepeatCount(0);
                                        ((MainActivity) getActivity()).getDatabase().replace(answer1);
                                    }
                                }

                                // Same seeding rule again, for the work stream type field.
                                SharedPreferences sharedPrefs2 = getContext().getSharedPreferences("workStreamTypeID", getContext().MODE_PRIVATE);
                                String answerContractoriD2 = sharedPrefs2.getString("answer", null);
                                String displayAnswer3 = sharedPrefs2.getString("displayAnswer", null);
                                if (answerContractoriD2!=null) {
                                    // This reads the third contractor only when the response
                                    // holds at least three entries. The returned value is not
                                    // used.
                                    if (mItemArray.size() > 2) {
                                        mItemArray.get(2).getWorkStreams();
                                    }
                                    if (((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "workStreamTypeID", 0) == null) {
                                        Answer answer2 = new Answer(submissionID, "workStreamTypeID");
                                        answer2.setAnswer(answerContractoriD2);
                                        answer2.setDisplayAnswer(displayAnswer3);
                                        answer2.setRepeatID(null);
                                        answer2.setRepeatCount(0);
                                        ((MainActivity) getActivity()).getDatabase().replace(answer2);
                                    }
                                }

                                getDefectCitiesData();
                            } else {

                                getDefectCitiesData();
                            }
                        }
                    });
                }
            }).start();

        } catch(NullPointerException e)
        {
            System.out.println("NullPointerException thrown!");
        }
    }

    /**
     * Second step of the chain. It fetches cities, seeds a saved city answer when the fetch
     * returned data, and then continues to regions on every path.
     */
    public void getDefectCitiesData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Cities[] mList = activity.getConnectionHelper().getCitiesData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            new ArrayList<>(Arrays.asList(mList));

                            // The city answer is seeded only when the city list came back non-null
                            // and no row for "cityID" exists yet.
                            SharedPreferences shared = getContext().getSharedPreferences("cityID", getContext().MODE_PRIVATE);
                            String answerCityId = shared.getString("answer", null);
                            String displayAnswer = shared.getString("displayAnswer", null);



                            if (answerCityId != null) {
                                if (((MainActivity)getActivity()).getDatabase().getAnswer(null, submissionID, "cityID",0) == null) {
                                    Answer answer = new Answer(submissionID, "cityID");
                                    answer.setAnswer(answerCityId);
                                    answer.setDisplayAnswer(displayAnswer);
                                    answer.setRepeatID(null);
                                    answer.setRepeatCount(0);
                                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                                }
                                getDefectRegionsData();
                            } else {
                                getDefectRegionsData();
                            }
                        } else {

                            getDefectRegionsData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Third step. It fetches regions, seeds a saved region answer under the same rule as the other
     * fields, and moves on to disciplines on every path.
     */
    public void getDefectRegionsData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Regions[] mList = activity.getConnectionHelper().getRegionsData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            new ArrayList<>(Arrays.asList(mList));

                            SharedPreferences shared = getContext().getSharedPreferences("defectRegionID", getContext().MODE_PRIVATE);
                            String regionID = shared.getString("answer", null);
                            String displayAnswer = shared.getString("displayAnswer", null);


                            // Skipped when no region was saved, or when the submission already has
                            // a "defectRegionID" row at repeat count 0.
                            if (regionID != null) {
                                if (((MainActivity)getActivity()).getDatabase().getAnswer(null, submissionID, "defectRegionID",0) == null) {
                                    Answer answer = new Answer(submissionID, "defectRegionID");
                                    answer.setAnswer(regionID);
                                    answer.setDisplayAnswer(displayAnswer);
                                    answer.setRepeatID(null);
                                    answer.setRepeatCount(0);
                                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                                }
                            }

                            getDefectDisciplinesData();
                        } else {

                            getDefectDisciplinesData();
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Fourth step. Both branches call getDefectAssetSurfaceData, so a failed fetch here never
     * stops the chain.
     */
    public void getDefectDisciplinesData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Disciplines[] mList = activity.getConnectionHelper().getDisciplinesData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectAssetSurfaceData();
                        } else {

                            getDefectAssetSurfaceData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fifth step. Whatever the fetch returns, the chain continues to getDefectDescription.
     */
    public void getDefectAssetSurfaceData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final AssetSurface[] mList = activity.getConnectionHelper().getAssetSurfacetypesData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectDescription();
                        } else {

                            getDefectDescription();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs after classifications and hands on to positions. The chain follows the calls inside
     * each callback, not the order of the methods in this file.
     */
    public void getDefectReasonsData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Reasons[] mList = activity.getConnectionHelper().getReasonsData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectPositionsData();
                        } else {

                            getDefectPositionsData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Ninth step. Both branches lead to getDefectCfReferences, the last link of the chain.
     */
    public void getDefectPositionsData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Positions[] mList = activity.getConnectionHelper().getPositionsData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectCfReferences();
                        } else {

                            getDefectCfReferences();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The wrapper returned by the connection helper is null when the fetch fails with nothing
     * cached (a first start without network); the chain then goes on as for a null list.
     */
    public void getDefectDescription(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final AssetDescription description = activity.getConnectionHelper().getAssetTypeDefectGroupsData(token);
                // The wrapper is unwrapped on the worker thread, so the posted callback only ever
                // sees the group array or null.
                final AssetTypeDefectGroups[] mList = description == null ? null : description.getAssetTypeDefectGroups();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectClassificationsData();
                        } else {

                            getDefectClassificationsData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Seventh step. It continues to getDefectReasonsData whatever the fetch returned.
     */
    public void getDefectClassificationsData(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Classifications[] mList = activity.getConnectionHelper().getClassificationsData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {

                            getDefectReasonsData();
                        } else {

                            getDefectReasonsData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Last step of the chain. Every branch that passes the detached-activity guard hides the
     * blocker that setupReleaseNotifs or getAssetQualityChecksCount showed.
     */
    public void getDefectCfReferences(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();


        new Thread(new Runnable() {
            @Override
            public void run() {

                final Cfrefernce mList = activity.getConnectionHelper().getDefectCfReferencesData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mList != null) {
                            // The CF reference is stored under the key "text", not "answer". Its
                            // value is used as both the answer and the display answer, and it is
                            // seeded only when no "cfRef" row exists yet.
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("cfRef", getContext().MODE_PRIVATE);
                            String cfRef = sharedPreferences.getString("text", null);
                            if (cfRef!=null){
                                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(null, submissionID, "cfRef",0);
                                if (answer==null) {
                                    answer = new Answer(submissionID, "cfRef");
                                    answer.setAnswer(cfRef);
                                    answer.setDisplayAnswer(cfRef);
                                    answer.setRepeatID(null);
                                    answer.setRepeatCount(0);
                                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                                }
                                ((MainActivity) getActivity()).hideBlocker();
                            }else{
                                ((MainActivity) getActivity()).hideBlocker();

                            }
                        } else {
                            ((MainActivity) getActivity()).hideBlocker();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches release notifications on a worker thread, counts the unread ones into notifyItem,
     * and passes the server's version and release date to getVersionName. Nothing is shown when
     * the fetch returns null.
     */
    private void setupReleaseNotifs(){
        try {
            final MainActivity activity = (MainActivity) getActivity();
            activity.showBlocker();
            final String token = activity.getAppUser().getAuthToken();
            // Cleared before the thread starts so that a recreated view does not count
            // notifications from an earlier fetch.
            notifyItem.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ReleaseNotify mItem = activity.getConnectionHelper().getReleaseNotifications(token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (mItem != null) {
                                String version = mItem.getVersion();
                                String releaseDate = mItem.getReleaseDate();
                                ArrayList<ReleaseNotification> mList = mItem.getReleaseNotification();
                                if (mList!=null)
                                {


                                    // Only unread entries are added. For example, three
                                    // notifications marked read, unread and unread leave
                                    // notifyItem with a size of 2.
                                    for (int i = 0; i < mList.size(); i++) {
                                        ReleaseNotification cfResultObject = mList.get(i);
                                        Boolean notify = cfResultObject.getRead();
                                        if (!notify){

                                            notifyItem.add(cfResultObject.getRead());
                                        }
                                    }
                                    // Called only when the notification list is non-null. A
                                    // response with a version but no list therefore never shows an
                                    // update dialog.
                                    getVersionName(version,releaseDate);
                                }

                            }
                        }
                    });
                }
            }).start();
        } catch(NullPointerException e)
        {
            System.out.println("NullPointerException thrown!");
        }
    }

    /**
     * Compares the installed version name with the server's version. A newer server version opens
     * the update dialog, and an exact match with unread notifications opens the what's-new dialog.
     * A null context or a null server version does nothing.
     */
    public void getVersionName(String version, String releaseDate)
    {
        PackageInfo pInfo = null;
        try {
            if (context != null) {
                String packageName = context.getPackageName();
                pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String currentVersion = pInfo.versionName;

                if (version != null) {

                    // For example, an installed "1.9" against a server "1.10" compares 9 with 10,
                    // gives -1, and shows the update dialog.
                    int versionCompare = (versionCompare(currentVersion, version));
                    if (versionCompare < 0) {
                        updateAppDialog(version,releaseDate);
                    } else {
                        // This branch is reached only when the installed version is the same or
                        // newer by number. The "what's new" dialog needs an exact text match plus
                        // at least one unread notification. Any other text, such as an older
                        // server version or "1.2.0" against "1.2", shows nothing.
                        if (version.equalsIgnoreCase(currentVersion)) {
                            if (notifyItem.size() >= 1)
                            {
                                    updateWhatNewDialog();
                            }
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog carries the formatted release date and target version, and its button wipes local
     * data before it sends the user to the install page.
     */
    protected void updateAppDialog(String version,String releaseDate) {

        final Dialog dialog = new Dialog((MainActivity) getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(true);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.updatedialog, null);
        dialog.setContentView(convertView);

        TextView tvDate = convertView.findViewById(R.id.tv_date);
        // The release date is parsed as an ISO-style timestamp without a zone and shown as
        // day/month/year, with both formats fixed to the UK locale.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
        SimpleDateFormat formatDateShort = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        try {
            // If parsing fails, the text keeps whatever the layout defines, and the rest of the
            // dialog is still set up.
            tvDate.setText(formatDateShort.format(formatDate.parse(releaseDate)) + " There is a new version of the app to version "+version+" Click here to install");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView tvOk = convertView.findViewById(R.id.tv_ok);
        Button btnSubmit = convertView.findViewById(R.id.btnSubmit);

        // The OK text is hidden, so the dialog closes only through its button or by being
        // cancelled, which setCancelable allows.
        tvOk.setVisibility(View.GONE);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order matters: local data is cleared first, then the browser opens in a new
                // task, and then the activity finishes, so the app restarts from an empty state.
                clearAppData();
                dialog.dismiss();

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/install/"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);

                ((MainActivity) context).finish();

            }
        });

        dialog.show();
    }


    /**
     * Shown when the installed version matches the server's and at least one notification is
     * unread. Its button opens the release notification list.
     */
    protected void updateWhatNewDialog() {

        final Dialog dialog = new Dialog((MainActivity) getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(true);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.updatewhatnew, null);
        dialog.setContentView(convertView);

        TextView tvDate = convertView.findViewById(R.id.tv_date);

        TextView tvOk = convertView.findViewById(R.id.tv_ok);
        Button btnSubmit = convertView.findViewById(R.id.btnSubmit);

        tvOk.setVisibility(View.GONE);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        dialog.show();
    }

    /**
     * Compares dotted version strings numerically, segment by segment, and returns 1, -1 or 0. A
     * segment that one string lacks counts as 0, so "1.2" and "1.2.0" compare equal, while "2.0"
     * against "10" returns -1 because 2 is less than 10.
     */
    static int versionCompare(String str1, String str2) {
        int vnum1 = 0, vnum2 = 0;

        for (int i = 0, j = 0; (i < str1.length() || j < str2.length());) {
            while (i < str1.length() && str1.charAt(i) != '.') {
                // Builds the segment's value one decimal digit at a time; for example "12" gives 1
                // and then 1*10+2 = 12.
                vnum1 = vnum1 * 10 + (str1.charAt(i) - '0');
                i++;
            }

            while (j < str2.length() && str2.charAt(j) != '.') {
                vnum2 = vnum2 * 10 + (str2.charAt(j) - '0');
                j++;
            }

            if (vnum1 > vnum2)
                return 1;
            if (vnum2 > vnum1)
                return -1;

            // Resets both accumulators and steps past the dot, or past the end of a shorter
            // string, before the next segment.
            vnum1 = vnum2 = 0;
            i++;
            j++;
        }
        return 0;
    }

    /**
     * Inserts a fresh "Defect" submission and keeps its id for the defect fields, before the
     * lookup chain starts, then loads queued submissions on a worker thread. Each time the view is
     * created, one more row is inserted.
     */
    private void setupQueue(){

        final MainActivity activity = (MainActivity) getActivity();
        final Submission newSubmission = new Submission("CFLogADefect.json","Defect","","");

        submissionID = activity.getDatabase().insertSubmission(newSubmission);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The queued list is assigned on the worker thread, and nothing in this method
                // waits for it to arrive.
                submissions = activity.getDatabase().getQueuedSubmisisons();

            }
        }).start();

    }

    /**
     * Resets the database and clears the default preferences. Named preference files such as
     * "address", "cfRef" or "cityID" are separate files, and this method does not clear them.
     */
    private void clearAppData()
    {
        try{
            Database dbHelper = new Database(this.getContext());
            dbHelper.resetDatabase();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        }
        catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception er){
                er.printStackTrace();
                String e2 = er.toString();
                Log.e("Sup",e2);
            }

        }
    }

    /**
     * Fetches the defect job count on a worker thread, shows it in the task count, and then starts
     * getAssetQualityChecksCount, which leads into the lookup chain.
     */
    public void getDefectCount(){
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final int mList = activity.getConnectionHelper().getDefectJobCount(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }

                            // The returned number is shown as it is, with no formatting or check.
                            txt_task_count.setText(String.valueOf(mList));

                            getAssetQualityChecksCount();


                    }
                });
            }
        }).start();
    }

    /**
     * Request code passed with the runtime permission request below.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    /**
     * Without fine location permission this only requests it, and the listener gets no call on
     * this pass. With the permission, it tries a one-shot current location first and falls back to
     * settings-checked updates.
     */
    private void checkLocationPermission(LocationListener listener) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Before Android 6.0 there are no runtime permission requests, so nothing is asked and
            // nothing is reported to the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // No cancellation token is passed, so this request cannot be cancelled from here.
            mFusedLocationClient.getCurrentLocation(100, null)
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            listener.onSuccess(location);
                        } else {
                            // A null fix starts the update path and then reports failure. The
                            // update path can still deliver a location through onSuccess later.
                            createLocationRequest(listener);
                            listener.onFailure();
                        }
                    })
                    .addOnFailureListener(e -> {
                        listener.onFailure();
                        createLocationRequest(listener);

                        Log.d("ADD JOB", "Error trying to get last GPS location");
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Checks that the device's location settings allow a high-accuracy request at a 10 s interval,
     * with updates no faster than every 5 s, and starts updates only when they do.
     */
    private void createLocationRequest(LocationListener listener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Both are needed for the settings client and the activity-scoped listeners. If the
        // fragment is already detached, nothing is requested.
        if(getContext() != null && getActivity() != null) {
            SettingsClient client = LocationServices.getSettingsClient(getContext());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            task.addOnSuccessListener(getActivity(), locationSettingsResponse -> {
                // All location settings are satisfied, so location updates can start
                startLocationUpdates(listener);
            });

            task.addOnFailureListener(getActivity(), e -> {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user a dialog
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Shows the system dialog for turning on location. The user's choice comes
                        // back to the host activity under request code 11, and this method does
                        // not start updates itself in that case.
                        resolvable.startResolutionForResult(getActivity(), 11);
                    } catch (IntentSender.SendIntentException sendEx) {
                        sendEx.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Registers for high-accuracy updates on the main looper and keeps the callback in
     * locCallback, so that the first non-null fix reaches the listener and both this method and
     * onDestroyView can unregister it.
     */
    private void startLocationUpdates(LocationListener listener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Either fine or coarse permission is enough to continue. With neither, the method returns
        // and no updates are registered.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mFusedLocationClient.requestLocationUpdates(locationRequest, locCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if(locationResult == null) {
                    return;
                }

                // Takes the first non-null location in the batch, hands it to the listener, and
                // removes the callback, so the listener gets at most one fix.
                for(Location location : locationResult.getLocations()) {
                    if(location != null) {
                        listener.onSuccess(location);
                        mFusedLocationClient.removeLocationUpdates(this);
                        break;
                    }
                }
            }
        }, Looper.getMainLooper());
    }

}
