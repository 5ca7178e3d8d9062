/*
 * Lists primary nodes that have assigned quality checks, read from a cached server response, and
 * lets the user narrow them by primary node reference. Tapping a node fetches its quality checks
 * on a worker thread. Back on the UI thread, each answer is stored in the local database under one
 * submission per asset. Any attached file is downloaded by an AsyncTask and saved as a photo
 * answer. If media access is missing, permission is requested; once it is granted the stored
 * `partialAssets` are processed again, and the `submissionID` field is shared by all of these
 * steps.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.quavovex.AssetQualityChecksNotificationActivity;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.adapters.AssignedAssetQualityAdapter;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksNotification;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksAnswer;
import uk.co.quavovex.data.assetQualityModel.QualityChecksFiles;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * The adapter calls back through `onAssignedAssetQuality` when a row is tapped, which starts the
 * per-node fetch.
 */
public class AssignedAssetQualityListFragment extends Fragment implements AssignedAssetQualityAdapter.AssignedAssetQualityListener {
    public static final String BACKSTACK_TAG = "_AssignedAssetQualityListFragment";
    /**
     * Argument key read in `onCreateView`; a missing key gives 1, while a missing arguments bundle
     * leaves the field at 0.
     */
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    private Context mContext;
    private RecyclerView rvItems;
    /**
     * Starts as the argument value and is handed to the adapter, then is overwritten in
     * `insertPartialAssetData` with the submission of each asset that has answers.
     */
    private int submissionID;
    private TextView aqcNotificationCountTxt;
    private AssignedAssetQualityAdapter assignedAssetQualityAdapter;
    /**
     * The `requestPermissions` calls pass a literal 1, which equals this constant, so their
     * results reach the matching case in `onRequestPermissionsResult`.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private AssetQualityPNChecks assetQualityPNChecks;
    private EditText autoSearch;
    private Button btnCancelSearch;
    /**
     * Full unfiltered node list; `filter` always searches this list and passes the adapter a new
     * list, so clearing the search can restore every row.
     */
    private ArrayList<ProgressiveAssurancePN> mList = new ArrayList<>();
    /** The checks last stored, stored again once media access is granted. */
    private ArrayList<AssetQuality> partialAssets;
    private boolean isUpdating = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assigned_asset_quality_list, container, false);

        TextView tvTitle = view.findViewById(R.id.tvEngName);
        // The title is built in two steps, for example "Sam" and then "Sam, North" when a gang is
        // set.
        AppUser user = ((MainActivity) getActivity()).getAppUser();
        if (user != null) {
            tvTitle.setText(user.getName());
            if (user.getGang() != null) {
                tvTitle.setText(tvTitle.getText() + ", " + user.getGang());
            }
        }

        ImageButton btnBack = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnMap = view.findViewById(R.id.btnMap);
        aqcNotificationCountTxt = view.findViewById(R.id.aqcNotificationCount);
        FrameLayout frmMobileNotification = view.findViewById(R.id.frmMobileNotification);
        // The framed notification counter replaces the plain notification button on this screen.
        frmMobileNotification.setVisibility(View.VISIBLE);
        btnNotifications.setVisibility(View.GONE);
        btnMap.setVisibility(View.VISIBLE);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);

        rvItems = view.findViewById(R.id.rvItems);

        if (getArguments() != null) {
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
        }
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvItems.setLayoutManager(gridLayoutManager);

        autoSearch = view.findViewById(R.id.autoSearch);
        btnCancelSearch = view.findViewById(R.id.btnCancelSearch);

        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the list narrows as each character is typed.
                filter(autoSearch.getText().toString());
            }
        });

        // Cancel search event
        btnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear search bar
                autoSearch.setText("");
                // With empty text every reference starts with "", so the whole list comes back.
                filter(autoSearch.getText().toString());
            }
        });

        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The opened fragment receives a type naming the map view and a title string as
                // its arguments.
                args.putString("type","AssetQualityChecksMap");
                args.putString("title","Asset Quality Checks");
                AssetCFReferenceFragment fragment = new AssetCFReferenceFragment();
                fragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(fragment,"_AssetCFReferenceFragment");
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        frmMobileNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notification List
                Intent intent = new Intent(getActivity(), AssetQualityChecksNotificationActivity.class);
                startActivity(intent);
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)mContext).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });
        // Load list from cached response
        getAssetListFromDB();
        return view;
    }

    // Asset quality checks list offline caching
    private void getAssetListFromDB() {
        // Cleared first so that calling this again, as each new view creation does, does not
        // duplicate rows.
        mList.clear();
        ArrayList<ProgressiveAssurancePN> filterList = new ArrayList<>();
        // Only the cached response is read here, so without a cache the list stays empty and "No
        // data found" is shown.
        String responseString = ((MainActivity) mContext).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/asset/progressive-assurance/current-user/primarynodelist");
        if (responseString != null) {
            //JSON response read and append to ArrayList
            Gson gson = new Gson();
            assetQualityPNChecks = gson.fromJson(responseString, AssetQualityPNChecks.class);
            filterList.addAll(assetQualityPNChecks.getProgressiveAssurancePNListItems());

            for (int i = 0; i < filterList.size(); i++) {
                // Keeps only nodes with work assigned; for example, counts of 0, 2 and 5 leave two
                // rows.
                if (filterList.get(i).getAssignedQualityCheckCount()>0){
                    mList.add(filterList.get(i));
                }
            }
        }
        // Check asset list
        if (mList != null) {
            if (mList != null && mList.size() > 0) {
                // The adapter holds `mList` and the `submissionID` value current at this moment.
                assignedAssetQualityAdapter = new AssignedAssetQualityAdapter(mContext, submissionID,mList, this);
                rvItems.setAdapter(assignedAssetQualityAdapter);
            } else {
                Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
            }
        }

        // Notification list
        ((MainActivity) getActivity()).assetQualityChecksNotification();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asset quality checks notification list offline caching
        String notificationResString = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/EventNotifications/FindByEntityEventIDs");
        if (notificationResString != null) {
            try {
                Gson gson = new Gson();
                List<AssetQualityChecksNotification> itemList = gson.fromJson(notificationResString,
                        new TypeToken<List<AssetQualityChecksNotification>>() {
                        }.getType());
                aqcNotificationCountTxt.setText(itemList.size() + "");
            } catch (Exception e) {
            }
        }
    }

    // Asset quality checks list
    private void getAssetList() {
        ((MainActivity) getActivity()).showBlocker();
        // The fetch runs off the main thread because it goes to the network through the connection
        // helper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isUpdating = false;
                assetQualityPNChecks = ((MainActivity) mContext).getConnectionHelper().getAssetQualityChecks();
                // Blocker, list and toast changes are posted to the UI thread, since views may
                // only be touched there.
                HandlerUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((MainActivity) mContext).hideBlocker();
                        if (assetQualityPNChecks != null){
                            // Appends to the existing rows without clearing them first.
                            mList.addAll(assetQualityPNChecks.getProgressiveAssurancePNListItems());
                        }else{
                            Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }
        }).start();

        // Runs on the calling thread right after the worker starts, so it sees `mList` as it was
        // before the fetch result was added.
        if (mList != null && mList.size() > 0) {
            assignedAssetQualityAdapter = new AssignedAssetQualityAdapter(mContext, submissionID,mList, this);
            rvItems.setAdapter(assignedAssetQualityAdapter);
        }
    }

    //Insert data to DB and download images to device folder
    private void insertPartialAssetData (ArrayList<AssetQuality> asset) {
        // Kept so that, once permission is granted, `onRequestPermissionsResult` can run the whole
        // pass again over the same checks.
        partialAssets = asset;
        for (int i = 0; i < asset.size(); i++) {
            List<QualityCheck> checks = asset.get(i).getAssignedQualityChecks();
            // Walks assets, then their checks, then each check's answers; a check with no answers
            // touches neither the database nor `submissionID`.
            for (int j = 0; j < checks.size(); j++){
                int id = checks.get(j).getAsset().getAssetId();
                ArrayList<QualityChecksAnswer> itemAnswersList = checks.get(j).getAnswers();
                if (itemAnswersList.size() > 0){
                    // Looks up the submission by asset id and form name so that all answers for
                    // one asset share a single submission, creating it on first use.
                    Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionData(id, "AssetInfoLocationForm.json");
                    if (submission == null){
                        Submission sub = new Submission("AssetInfoLocationForm.json", "Asset Quality Checks", id+ "", "");
                        // Overwrites the field; each download task keeps the value it started with.
                        submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(sub);
                    }else{
                        submissionID = submission.getID();
                    }
                    for (int k = 0; k < itemAnswersList.size(); k++) {
                        String questionId = itemAnswersList.get(k).getQuestionId();
                        String awsFilePath = itemAnswersList.get(k).getAnswer();
                        ArrayList<QualityChecksFiles> files = itemAnswersList.get(k).getFiles();
                        // An answer with attached files stores its text first, then downloads each
                        // file as a separate photo answer.
                        if (files != null && files.size() > 0) {
                            Answer answer = new Answer(submissionID, questionId);
                            answer.setAnswer(awsFilePath);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                            // Android 13 and later need the READ_MEDIA_IMAGES permission, while
                            // older versions check WRITE_EXTERNAL_STORAGE instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                //Permission handling for Android 13+
                                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                    //Asks permission from user
                                    requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO}, 1);
                                } else {
                                    //Download each file from its URL and store it as a photo answer
                                    for (int l = 0; l < files.size(); l++) {
                                        // One task per file; its `submissionId` is captured when
                                        // the task is constructed, so later passes of the loop
                                        // cannot redirect it.
                                        ProcessDownloadImage processDownloadImage = new ProcessDownloadImage(mContext);
                                        processDownloadImage.execute(files.get(l).getFileName(), questionId);
                                    }
                                }
                            }else{
                                // For Android 12-
                                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    //Asks permission from user
                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    //Download each file from its URL and store it as a photo answer
                                    for (int l = 0; l < files.size(); l++) {
                                        ProcessDownloadImage processDownloadImage = new ProcessDownloadImage(mContext);
                                        processDownloadImage.execute(files.get(l).getFileName(), questionId);
                                    }
                                }
                            }
                        } else {
                            // Answers without files are stored as plain text only, with no
                            // download.
                            Answer answer = new Answer(submissionID, questionId);
                            answer.setAnswer(awsFilePath);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }
            }
        }
    }

    /**
     * The node's id and the node itself are passed on together, because the fetch needs both.
     */
    @Override
    public void onAssignedAssetQuality(ProgressiveAssurancePN quality) {
        // load quality checks for the selected primary node
        getAssetData(quality.getPrimaryNodeId(), quality);
    }

    // Filter by primary node reference
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<ProgressiveAssurancePN> filteredList = new ArrayList<>();
        filteredList.clear();
        for (ProgressiveAssurancePN item : mList) {
            // Case-insensitive prefix match: "ab" matches "ABC12". `String.valueOf` turns a null
            // reference into "null" instead of throwing.
            if (String.valueOf(item.getPrimaryNodeRef()).toLowerCase().startsWith(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Fall back to an exact match when no prefix matched
        if (filteredList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                if (text.equals(mList.get(i).getPrimaryNodeRef())) {
                    filteredList.add(mList.get(i));
                }
            }
        }
        //calling a method of the adapter class and passing the filtered list
        if (assignedAssetQualityAdapter != null) {
            // The adapter is null when no cached list was loaded, and then filtering changes
            // nothing on screen.
            assignedAssetQualityAdapter.filterList(filteredList);
        }
    }

    //Async task for download image from a URL
    private class ProcessDownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Downloads one image per instance: the background step fetches the bitmap, and the
         * UI-thread step saves it and records the answer.
         */
        Context context;
        String urlAddress;
        String questionId;
        // The submission of the asset in hand when the download starts; the loop moves the field on.
        int submissionId = submissionID;

        public ProcessDownloadImage(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap img = null;
            // The parameter order, URL first and question id second, matches both `execute` calls.
            urlAddress = params[0];
            questionId = params[1];
            try {
                InputStream in = new URL(urlAddress).openStream();
                // Any failure, such as a bad URL, a network error or undecodable data, is printed
                // and leaves the result null.
                img = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread with the downloaded bitmap, which is null when fetching or
            // decoding failed.
            String filePath = PhotoUtils.saveImageToFile(context, bitmap);
            Answer answer = new Answer(submissionId, questionId);
            answer.setAnswer(filePath);
            // Marks the answer as a photo, with zero latitude and longitude, since no location
            // accompanies a downloaded file.
            answer.setIsPhoto(1);
            answer.setLatitude(0);
            answer.setLongitude(0);
            ((MainActivity) context).getDatabase().replace(answer);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE:
                // Only the first result is checked; on Android 13 and later that is
                // READ_MEDIA_IMAGES, the first permission requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the full pass over the stored checks, now able to start the
                    // downloads.
                    insertPartialAssetData(partialAssets);
                } else {
                    // A refusal leaves the text answers already stored and skips only the
                    // downloads.
                    Toast.makeText(getActivity(), "Save photo permission not granted!", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                break;
        }
    }

    // Fetch quality checks for a primary node and refresh the list
    private void getAssetData(final int id, ProgressiveAssurancePN progressiveAssurancePN) {
        ((MainActivity) getActivity()).showBlocker();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, made on this worker thread; the node is passed through
                // to the connection helper along with its id.
                final ArrayList<AssetQuality> assetQuality = ((MainActivity) mContext).getConnectionHelper().getAssetQualityChecksByPrimaryNode(id, progressiveAssurancePN);
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).hideBlocker();
                        // The user left meanwhile: nothing more to show.
                        if (getActivity() == null) {
                            return;
                        }
                        if(assetQuality != null){
                            // Stores answers and starts downloads before the list is redrawn,
                            // using the current fragment state.
                            insertPartialAssetData(assetQuality);
                            assignedAssetQualityAdapter.notifyDataSetChanged();
                        }else{
                            // A null result from the fetch is reported as no data, with nothing
                            // stored.
                            Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
