/*
 * Shows the locally queued form submissions in a one-column list and uploads them, either one row
 * at a time from a row's upload control or all of them in sequence from the submit button.
 * onCreateView wires the navigation bar and toolbar, reads the user's roles and defect flag from
 * default shared preferences, then setupQueue loads queued rows from the database on a worker
 * thread. QueueAdapter.itemTapped chooses an upload call by the submission's JSON file name or its
 * form's last screen URL, runs it on a worker thread, and handles the result in a Runnable posted
 * through the shared Handler, where success removes the row from database and list. While
 * uploadingAll is set, completion handlers call uploadNext, which takes the next item from a
 * snapshot copy, so a batch runs one upload at a time.
 */
package uk.co.quavovex.fragment.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;

/**
 * Worker threads never touch views or the adapter directly; they post Runnables to handler, which
 * is created in onCreateView on the main thread, so those Runnables run on the UI thread. Most
 * callbacks recheck getActivity() because a worker can finish after the fragment has been
 * detached, when getActivity() returns null.
 */
public class QueueFragment extends Fragment {

    private Context context;
    private RecyclerView rvItems;
    /**
     * Backing list for QueueAdapter: getItemCount, getItemViewType and onBindViewHolder all index
     * into this field, so every add or remove must happen on the main thread and be followed by an
     * adapter notify call, as the completion handlers do.
     */
    private ArrayList<QueueItem> submissions;
    private QueueAdapter adapter;
    private TextView btnSubmit;
    /**
     * Built from the comma-separated userroles preference; whether it contains the App_Build
     * Assurance Engineer role changes the home, defect and daily tab behaviour and what setupQueue
     * does when the database returns null.
     */
    List<String> userRolesList;
    String user_roles;
    /**
     * Read from the showDefect preference with a default of false; it only matters for users
     * without the App_Build Assurance Engineer role, for whom it gates opening the defect list.
     */
    Boolean user_show_defect;
    /**
     * Snapshot taken by uploadAll; uploadNext consumes it from the front, so rows removed from
     * submissions while a batch runs do not shift which item comes next.
     */
    private ArrayList<QueueItem> uploadAllSubmissions;
    /**
     * True only while a batch runs; completion handlers test it to decide whether to chain to
     * uploadNext. It is cleared when the snapshot is exhausted or when itemTapped finds no
     * network.
     */
    private boolean uploadingAll = false;
    private GridLayoutManager layoutManager;
    private ImageButton btnback;
    /**
     * Written on setupQueueData's worker thread and read in the Runnable it then posts, so the
     * read always follows the write.
     */
    private Submission[] submissions_log;
    /**
     * Set by setupQueueData to the first queued submission's ID, or to the ID of a newly inserted
     * Defect submission; the technical exception upload paths pass this value to
     * submitTechnicalExceptionForm.
     */
    int submissionID = 0;
    /**
     * Relative path that onBindViewHolder appends the job ID to when building the key for
     * getConnectionHelper().getCachedResponse.
     */
    private String BASE_ASSET_GET_URL = "asset/get/";
    private Handler handler;
    private String BASE_ASSET_PN = "asset/progressive-assurance/current-user/primarynodelist";

    public static final String BACKSTACK_TAG = "_queueFragment";
    ImageButton btnCancel;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Keeps the context given at attach time; the rest of the class reaches the host through
        // getActivity() and casts it to MainActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_queue, container, false);
        // A no-argument Handler binds to the calling thread's Looper; onCreateView runs on the
        // main thread, so every post made from the worker threads below lands on the UI thread.
        handler = new Handler();

        rvItems = view.findViewById(R.id.rvItems);

        // Starting from an empty list means getItemCount returns 0 until setupQueue's posted
        // Runnable fills the list; setupQueue replaces the field again before loading.
        submissions = new ArrayList<>();
        adapter = new QueueAdapter();

        layoutManager = new GridLayoutManager(getActivity(), 1);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_roles = sharedPreferences.getString("userroles", "");
        // Java split on an empty string yields one empty element, so a missing userroles value
        // gives the list [""], which is non-empty but matches no role. Values are not trimmed: "a,
        // b" gives ["a", " b"], which does not contain "b". Arrays.asList returns a fixed-size
        // list, so adding to it would throw.
        userRolesList = Arrays.asList(user_roles.split(",")); //array of roles for user
        user_show_defect = sharedPreferences.getBoolean("showDefect", false);

        TextView textView2 = view.findViewById(R.id.tvEngName);
        textView2.setText("Queue");

        LinearLayout lnHome = view.findViewById(R.id.lnHome);
        lnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For users with the App_Build Assurance Engineer role the home tab does nothing.
                if(!userRolesList.contains("App_Build Assurance Engineer")) {
                    ((MainActivity) getActivity()).navigate(new HomeFragment(), null);
                }
            }
        });

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the whole queue through uploadNext, one item after another.
                uploadAll();
            }
        });

        LinearLayout lnDefect = view.findViewById(R.id.lnDefect);
        ImageView ivDefect = view.findViewById(R.id.defectIcon);

        // The idle defect icon depends on the role, matching the two different behaviours of the
        // click handler below.
        if(userRolesList.contains("App_Build Assurance Engineer")){
            ivDefect.setImageResource(R.drawable.defect_icon_grey);
        } else {
            ivDefect.setImageResource(R.drawable.defect_grey_image);
        }

        lnDefect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The engineer path inserts a new Defect submission row before navigating, so
               // LogADefectFragment receives a real database ID through its arguments; each tap
               // creates another row.
               if(userRolesList.contains("App_Build Assurance Engineer")){
                    ivDefect.setImageResource(R.drawable.defect_clicked);
                    Submission submission = new Submission("CFLogADefect.json", "Defect","", "");

                    int submission_id = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                    Bundle arguments = new Bundle();
                    arguments.putString("_arg_json_filename", "CFLogADefect.json");
                    arguments.putInt("_arg_submission_id", submission_id);
                    LogADefectFragment logADefectFragment = new LogADefectFragment();
                    logADefectFragment.setArguments(arguments);

                    ((MainActivity) getActivity()).navigate(logADefectFragment, null);
                }  else {
                   // Other users reach the defect list only when the showDefect preference is
                   // true; with it false the tap changes nothing.
                   if(user_show_defect) {
                       ivDefect.setImageResource(R.drawable.defect_green_icon);
                       ((MainActivity) getActivity()).navigate(new DefectFragment(), "_DefectFragment");
                   }
                }
            }
        });

        LinearLayout btnQueue = view.findViewById(R.id.btnQueue);

        LinearLayout btnKitBag = view.findViewById(R.id.btnKitBag);
        btnKitBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches kit bag documents before opening the kit bag screen.
                startKitBag();
            }
        });

        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).navigate(new NotificationReleaseFragment(),"_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).navigate(new SettingsFragment(),"_settingsFrag");
            }
        });

        LinearLayout lnDaily = view.findViewById(R.id.lnDaily);
        lnDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users without the App_Build Assurance Engineer role can start a daily
                // productivity form; as with the defect tab, the submission row is inserted first
                // so the form screen gets its ID.
                if(!userRolesList.contains("App_Build Assurance Engineer")) {
                    Submission submission = new Submission("CFDailyProductivity.json", "Daily Productivity","", "");
                    int submission_id = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                    Bundle arguments = new Bundle();
                    arguments.putString("_arg_json_filename", "CFDailyProductivity.json");
                    arguments.putInt("_arg_submission_id", submission_id);

                    DailyProductivity dailyProductivity = new DailyProductivity();
                    dailyProductivity.setArguments(arguments);
                    ((MainActivity)getActivity()).navigate(dailyProductivity,null);
                }
            }
        });

        // Loading is asynchronous: the list is shown empty and fills in when the posted Runnable
        // runs.
        setupQueue();

        return view;
    }

    /**
     * Shows the activity's blocker, fetches kit bag documents with the user's auth token on a
     * worker thread, then on the main thread copies the array into an ArrayList for
     * KitBagFragment.newInstance and navigates to it. activity is captured before the thread
     * starts so the blocker can still be hidden after the fragment is detached, when getActivity()
     * would return null.
     */
    private void startKitBag() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final AppUser appUser = activity.getAppUser();
                final ArrayList<Doc> docList = new ArrayList<>();
                // The network call runs off the main thread; only the posted Runnable below
                // touches the UI.
                final Doc[] docs = activity.getConnectionHelper().getKitBagDocs(appUser.getAuthToken());


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user left meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        // A null result only hides the blocker: no error is shown and no
                        // navigation happens. An empty array still opens the kit bag screen with
                        // an empty list.
                        if(docs != null) {
                            for (int i = 0; i < docs.length; i++) {
                                docList.add(docs[i]);
                            }
                            ((MainActivity) getActivity()).hideBlocker();

                            KitBagFragment fragment = KitBagFragment.newInstance(docList);
                            ((MainActivity)getActivity()).navigate(fragment,null);
                        } else {
                            ((MainActivity)getActivity()).hideBlocker();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Example: with queued rows A, B and C, the snapshot is [A, B, C]; uploadNext uploads A, A's
     * completion handler calls uploadNext for B, then C, and the next call finds the snapshot
     * empty and clears uploadingAll. With an empty queue the flag is cleared at once and nothing
     * is uploaded. Each new batch replaces any earlier snapshot.
     */
    private void uploadAll() {
        uploadAllSubmissions = new ArrayList<>();
        // The snapshot holds the same QueueItem references as submissions, so when a completion
        // handler calls submissions.remove with an item taken from the snapshot, identity matching
        // finds the row in the displayed list.
        uploadAllSubmissions.addAll(submissions);

        uploadingAll = true;
        uploadNext();
    }

    // Uploads the next pending item; each upload calls back here while uploadingAll is set
    private void uploadNext() {
        // Removes the head before uploading it, so a completion handler calling back here always
        // gets the following item. When there is no network, itemTapped() starts no upload and
        // ends the batch, so the chain stops there.
        if(uploadAllSubmissions != null && uploadAllSubmissions.size() > 0) {
            QueueItem nextSubmission = uploadAllSubmissions.get(0);
            uploadAllSubmissions.remove(0);
            // Goes through the same path as a single-row tap, including the network check and the
            // blocker.
            adapter.itemTapped(nextSubmission);
        } else {
            uploadingAll = false;
        }
    }

    /**
     * Replaces submissions with a fresh list, reads queued rows on a worker thread, then on the
     * main thread hides the blocker, wraps each row in a QueueItem and notifies the adapter. A
     * null result is treated differently from an empty array: an empty array simply adds nothing,
     * while null leads engineers to setupQueueData.
     */
    private void setupQueue() {
        submissions = new ArrayList();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Database read kept off the main thread; the result is copied into a final local
                // for the posted Runnable.
                final Submission[] submissions = ((MainActivity)getActivity()).getDatabase().getQueuedSubmisisons();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).hideBlocker();

                        // Rows are added on the main thread before notifyDataSetChanged, so the
                        // adapter never sees a partly filled list while laying out.
                        if(submissions != null) {
                            for (int i = 0; i < submissions.length; i++) {
                                QueueFragment.this.submissions.add(new QueueItem(submissions[i]));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if(userRolesList.contains("App_Build Assurance Engineer")){
                                setupQueueData();
                            }
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Reads the queued submissions again on a worker thread, then on the main thread sets
     * submissionID to the first row's ID, or, when there is none, inserts a new Defect submission
     * and uses its returned ID. The Submission object is built on each call but only inserted in
     * the second case. setupQueue calls this only when its own read returned null.
     */
    private void setupQueueData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                submissions_log = ((MainActivity)getActivity()).getDatabase().getQueuedSubmisisons();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Submission submission = new Submission("CFLogADefect.json", "Defect","", "");
                        // Both null and a zero-length array lead to the insert, so submissionID
                        // always ends up holding a database ID once this Runnable has run.
                        if(submissions_log != null && submissions_log.length > 0) {
                            submissionID = submissions_log[0].getID();
                        }  else {
                            submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Raw RecyclerView.Adapter, so holders are cast to SubmissionViewHolder; all data comes from
     * the enclosing fragment's submissions list and all uploads go through itemTapped.
     */
    private class QueueAdapter extends RecyclerView.Adapter
    {
        public QueueAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // There is one layout for every row, so viewType is not consulted.
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_queue, parent, false);
            return new SubmissionViewHolder(view);
        }

        /**
         * Picks the row labels by JSON file name, compared case-insensitively. The three asset
         * forms use the cached asset name, with fallbacks below. AssetGangSupervisor.json shows
         * its job reference under an "Asset:" prefix. CFTechnicalException.json hides the job
         * line, shows the edit control and uses a fixed title. Any other file shows "Job:" with
         * the job reference. The listeners are set again on each bind, so they always capture the
         * item currently shown in this recycled holder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Visibility is reset on every bind because holders are recycled: a holder last used
            // for a technical exception row has tvJobID hidden and tapEdit shown, and without this
            // reset those states would carry over to an ordinary row.
            final QueueItem item = submissions.get(position);
            final Submission submisison = item.getSubmisison();
            ((SubmissionViewHolder) holder).tvJobID.setVisibility(View.VISIBLE);
            ((SubmissionViewHolder) holder).tapEdit.setVisibility(View.GONE);

            // The asset forms label the row from the cached response for the asset URL built from
            // the job ID. Gson returns null when given a null string, so a missing cache entry
            // leads to the database fallback below instead of the asset name.
            if((submisison.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")) || (submisison.getJsonFileName().equalsIgnoreCase("AssetFeedbackForm.json")) || (submisison.getJsonFileName().equalsIgnoreCase("AddNewAssetForm.json"))) {
                String assetUrl = "https://api.fieldworks.example/" + BASE_ASSET_GET_URL + submisison.getJobID();
                String result = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(assetUrl);

                Gson gson = new Gson();
                AssetMapList assetMap = gson.fromJson(result, AssetMapList.class);

                if (assetMap != null) {
                    ((SubmissionViewHolder) holder).tvJobID.setText("Asset: " + assetMap.getName());
                    ((SubmissionViewHolder) holder).tvTitle.setText("Form: " + submisison.getTitle());
                } else {

                    // Fallback order for the asset label: the stored JSON data of the reloaded
                    // submission if it is non-null, otherwise the job ID; the title is the same in
                    // both cases.
                    Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submisison.getID());
                    String jsonData = submission != null ? submission.getJsonData() : null;

                    if (submission != null) {
                            if (jsonData != null) {
                                ((SubmissionViewHolder) holder).tvJobID.setText("Asset: " + jsonData);
                                ((SubmissionViewHolder) holder).tvTitle.setText("Form: " + submisison.getTitle());
                            } else {
                                ((SubmissionViewHolder) holder).tvJobID.setText("Asset: " + submisison.getJobID());
                                ((SubmissionViewHolder) holder).tvTitle.setText("Form: " + submisison.getTitle());
                            }
                    }
                }

            } else  if(submisison.getJsonFileName().equalsIgnoreCase("AssetGangSupervisor.json")){
                ((SubmissionViewHolder) holder).tvJobID.setText("Asset: " + submisison.getJobReference());
                ((SubmissionViewHolder) holder).tvTitle.setText("Form: " + submisison.getTitle());
            } else if(submisison.getJsonFileName().equalsIgnoreCase("CFTechnicalException.json")){
                ((SubmissionViewHolder) holder).tvJobID.setVisibility(View.GONE);
                ((SubmissionViewHolder) holder).tapEdit.setVisibility(View.VISIBLE); //tap on edit and  re-edit logic
                ((SubmissionViewHolder) holder).tvTitle.setText("Form: Tech Exception");
            } else {
                ((SubmissionViewHolder) holder).tvJobID.setText("Job: " + submisison.getJobReference());
                ((SubmissionViewHolder) holder).tvTitle.setText("Form: " + submisison.getTitle());
            }

            ((SubmissionViewHolder) holder).tapUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single tap normally runs with uploadingAll false, so its completion
                    // handler does not chain to further items.
                    itemTapped(item);
                }
            });

            ((SubmissionViewHolder) holder).tapEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only technical exception rows show the edit control. Editing passes the
                    // row's existing submission ID, instead of inserting a new submission as the
                    // defect tab does.
                    if(submisison.getJsonFileName().equalsIgnoreCase("CFTechnicalException.json")){
                        int submissionId = submisison.getID();

                        Bundle arguments = new Bundle();
                        arguments.putString("_arg_json_filename", "CFTechnicalException.json");
                        arguments.putInt("_arg_submission_id", submissionId);
                        LogADefectFragment logADefectFragment = new LogADefectFragment();
                        logADefectFragment.setArguments(arguments);

                        ((MainActivity) getActivity()).navigate(logADefectFragment, null);
                    }
                }
            });
        }

        /**
         * Without a network this shows an error and clears uploadingAll, which ends any batch.
         * Otherwise it shows the blocker and chooses an upload by the submission's JSON file name,
         * compared case-insensitively: AssetMap, AssetGangSupervisor.json,
         * AssetInfoLocationForm.json, AssetFeedbackForm.json, AddNewAssetForm.json or
         * CFTechnicalException.json. Any other file uses the URL of the last screen in its form
         * definition. Each path makes its network call on a new thread and handles the result in a
         * Runnable posted to handler, removing the row only on success.
         */
        public void itemTapped(final QueueItem queueItem) {
            if(!((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable()) {
                ((MainActivity)getActivity()).showErrorDialog("No network", "No network connection - please try again when connected.");
                uploadingAll = false;
            } else {
                ((MainActivity)getActivity()).showBlocker();
                // Kept for hiding the blocker when an upload completes after the screen was left.
                final MainActivity activity = (MainActivity) getActivity();

                // The token is read on the main thread and captured as final, so the worker
                // threads never need getAppUser.
                final String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();
                final Submission submission = queueItem.getSubmisison();

                // Sends the job ID and the stored JSON data to saveAssetMapDetails; any non-null
                // response counts as success. When the fragment is detached by the time the result
                // arrives, this handler does nothing at all.
                if(submission.getJsonFileName().equalsIgnoreCase("AssetMap")) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(submission.getJobID(), submission.getJsonData());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).hideBlocker();
                                        if (response != null) {
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            // QueueItem does not override equals, so remove
                                            // matches by reference; this works because the same
                                            // instance is both displayed and passed to itemTapped.
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                        }
                                        // Chaining happens after failures as well as successes: a
                                        // failed item stays in the database and the list, and the
                                        // batch moves on to the next one.
                                        if(uploadingAll) {
                                            uploadNext();
                                        }
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                }  else if(submission.getJsonFileName().equalsIgnoreCase("AssetGangSupervisor.json")) {
                       // Reads the assetId multi-answer at index "0", then the gang and supervisor
                       // multi-answers keyed by that asset answer. Each entry with a non-empty
                       // display answer adds its answer, parsed with Integer.parseInt, to the ID
                       // list. Example: gang entries ("Gang A", "12"), ("", "13") and ("Gang B",
                       // "15") give gangIds [12, 15]. The answers must be decimal integer strings.
                       // These database reads run on the main thread before the worker starts.
                       final ArrayList<Integer> gangIds = new ArrayList<>();
                       final ArrayList<Integer> supervisorIds = new ArrayList<>();
                       final Answer[] answer = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submission.getID(), "assetId", "0");
                       final Answer[] multiAnswers2;
                       final Answer[] multiAnswers;

                        if(answer != null && answer.length > 0) {
                            ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submission.getID(), "pn_reference", answer[0].getAnswer());

                            multiAnswers2 = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submission.getID(), "gang", answer[0].getAnswer());

                            if(multiAnswers2 != null) {
                                StringBuilder tmp = new StringBuilder();
                                for(int i = 0; i < multiAnswers2.length; i++) {
                                    if(!TextUtils.isEmpty(multiAnswers2[i].getDisplayAnswer())) {
                                        tmp.append(multiAnswers2[i].getDisplayAnswer()).append(",");
                                        gangIds.add(Integer.parseInt(multiAnswers2[i].getAnswer()));
                                    }
                                }
                            }

                            multiAnswers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submission.getID(), "supervisor", answer[0].getAnswer());

                            if(multiAnswers != null) {
                                StringBuilder tmp = new StringBuilder();
                                for(int i = 0; i < multiAnswers.length; i++) {
                                    if(!TextUtils.isEmpty(multiAnswers[i].getDisplayAnswer())) {
                                        tmp.append(multiAnswers[i].getDisplayAnswer()).append(",");
                                        supervisorIds.add(Integer.parseInt(multiAnswers[i].getAnswer()));
                                    }
                                }
                            }

                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The asset ID is parsed from the first assetId answer; any
                                    // non-null string returned by submitAssetGangSuperVisor counts
                                    // as success.
                                    final String response =  ((MainActivity) getActivity()).getConnectionHelper().submitAssetGangSuperVisor(Integer.parseInt(answer[0].getAnswer()), gangIds, supervisorIds);

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hiding the blocker through the captured activity
                                            // before the null check clears it even when the user
                                            // has left the screen; the dialogs, removal and
                                            // chaining are then skipped.
                                            activity.hideBlocker();
                                            if (getActivity() == null) return;
                                            if (response != null) {
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                                ((MainActivity)getActivity()).getDatabase().removeSubmission(submission.getID());
                                                submissions.remove(queueItem);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error",
                                                        "Submission Error - unknown error uploading submission");
                                            }

                                            if(uploadingAll) {
                                                uploadNext();
                                            }
                                        }
                                    });
                                }
                            });

                            thread.start();
                        } else {
                            ((MainActivity) getActivity()).hideBlocker();
                            // With no assetId answer no request is sent: the blocker is hidden,
                            // the item stays queued and a batch continues with the next item.
                            if(uploadingAll) {
                                uploadNext();
                            }
                        }
                } else  if(submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    // The reloaded submission's job reference picks the endpoint: "partial-save"
                    // (any case) sends the answers to the partial-save path, anything else to the
                    // main progressive-assurance path. Both the lookup and the answer read happen
                    // on the main thread.
                    final String partialSubmissionUrl = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submission.getID()).getJobReference();
                    final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final SubmissionDefectResponse finalResponse;
                            if (partialSubmissionUrl.equalsIgnoreCase("partial-save")) {
                                finalResponse = ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submission.getID(),"asset/progressive-assurance/partial-save/", answers);

                            } else {
                                finalResponse = ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submission.getID(),"asset/progressive-assurance", answers);
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideBlocker();
                                    if (getActivity() == null) return;

                                    // Result handling goes by HTTP code. 200 removes the row and
                                    // starts a background refresh of asset notifications. 404 asks
                                    // whether to delete the row, since another user has already
                                    // submitted it. Any other code, or a null response, shows a
                                    // generic error and keeps the row.
                                    if (finalResponse != null) {
                                        if (finalResponse.getResponseCode() == 200) {
                                            // The notifications call runs on its own thread and
                                            // its result is not used here.
                                            final Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MainActivity) getActivity()).getConnectionHelper().getAssetNotifications();
                                                }
                                            });

                                            thread.start();

                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();

                                        } else if (finalResponse.getResponseCode() == 404) {
                                            ((MainActivity) getActivity()).showDeleteDialog("Already Submitted by Other User",
                                                    "Do you want to delete from your queue?",
                                                    null,

                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Removal happens only when the user confirms, and
                                                            // it clears both the database row and the list
                                                            // entry, as a successful upload does.
                                                            dialog.dismiss();

                                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                                            submissions.remove(queueItem);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    });

                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                        }
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                    }

                                    // This runs as soon as the 404 dialog is shown, not after it
                                    // is answered, so a batch keeps going while the dialog is
                                    // open.
                                    if (uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                } else if(submission.getJsonFileName().equalsIgnoreCase("AssetFeedbackForm.json")){
                    // Answers are read on the main thread, then sent to the resubmit path; any
                    // non-null response is treated as success.
                    final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());

                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final SubmissionDefectResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitAssetFeedBackForm(submission.getID(),"asset/progressive-assurance/resubmit",answers);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideBlocker();
                                    if (getActivity() == null) return;
                                    if (response != null) {
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                        submissions.remove(queueItem);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                    }

                                    if(uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        }
                    });

                    thread2.start();
                } else if (submission.getJsonFileName().equalsIgnoreCase("AddNewAssetForm.json")){
                    final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());

                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The path template is passed unchanged, together with the job ID, to
                            // submitAddNewAssetForm; any non-null response counts as success.
                            final SubmissionDefectResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitAddNewAssetForm(submission.getID(),"asset/save/{project-id}", answers, submission.getJobID());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideBlocker();
                                    if (getActivity() == null) return;
                                    if (response != null) {
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                        submissions.remove(queueItem);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                    }

                                    if(uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        }
                    });

                    thread2.start();
                } else if (submission.getJsonFileName().equalsIgnoreCase("CFTechnicalException.json")) {
                    // Reads the defectID answer at index 0. A non-empty value is first checked
                    // with the server, and only a valid ID leads to the submission. An empty or
                    // null value skips the check and submits directly, as the else branch below
                    // shows.
                    final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submission.getID(), "defectID", 0);

                    if (answer.getAnswer() != null && !answer.getAnswer().isEmpty()) {

                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Boolean idResponse = ((MainActivity) getActivity()).getConnectionHelper().getCheckValidDefectId(token, answer.getAnswer());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The blocker is cleared through the captured activity
                                        // even when the user has left; the second request is then
                                        // not started.
                                        if (getActivity() == null) {
                                            activity.hideBlocker();
                                            return;
                                        }
                                        // A valid ID starts a second worker that reads the answers
                                        // and submits the technical exception form. On failure the
                                        // message says the item stays queued, which matches the
                                        // code: the row is only removed on success.
                                        if (idResponse) {
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());
                                                    final String techResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(token, submissionID, "defects/technicalexception/CreateTechnicalException", answers);

                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() != null) {
                                                                ((MainActivity) getActivity()).hideBlocker();

                                                                if (techResponse != null) {
                                                                    ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                                                    ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                                                    submissions.remove(queueItem);
                                                                    adapter.notifyDataSetChanged();
                                                                } else {
                                                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                                }
                                                                if (uploadingAll) {
                                                                    uploadNext();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            thread.start();
                                        } else {
                                            ((MainActivity) getActivity()).hideBlocker();
                                            ((MainActivity) getActivity()).showErrorDialog("Message", "This defect ID does not exist. Please enter a Valid defect ID");

                                            if (uploadingAll) {
                                                uploadNext();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        thread.start();
                    } else {

                        // No defect ID was entered, so there is nothing to check: the form is
                        // submitted directly, with the same result handling as the checked path.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());
                                final String techResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(token, submissionID, "defects/technicalexception/CreateTechnicalException", answers);

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            ((MainActivity) getActivity()).hideBlocker();

                                            if (techResponse != null) {
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                                submissions.remove(queueItem);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                            }
                                            if (uploadingAll) {
                                                uploadNext();
                                            }
                                        }
                                    }
                                });
                            }
                        });

                        thread.start();
                    }
                } else {

                    // Loads the form definition for this file name on the main thread. Its last
                    // Screen's URL picks the upload call below, so the form must have at least one
                    // screen, because index form.size() - 1 is read.
                    final ArrayList form = ((MainActivity) getActivity()).loadFormJSON(submission.getJsonFileName()).getForm();

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submission.getID());
                            // A null URL becomes "no_url", which matches none of the named
                            // branches and so falls through to submitForm. That branch passes the
                            // raw getUrl() value, which is null in this case. Example: a last
                            // screen URL of "defects/makesafe" goes to submitDefectJobForm.
                            String url = ((Screen) form.get(form.size() - 1)).getUrl() == null ? "no_url" : ((Screen) form.get(form.size() - 1)).getUrl();

                            if (url.equals("defects/submitDefect")) {
                                // Unlike the earlier paths, this path reads the answers on the
                                // worker thread and calls the network from that same thread,
                                // posting only the result handling.
                                final SubmissionDefectResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitDefectForm(token, submission.getID(), submission.getJobID(), ((Screen) form.get(form.size() - 1)).getUrl(), answers, null);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hideBlocker();
                                        if (getActivity() == null) return;
                                        if (response != null) {
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                        }

                                        if (uploadingAll) {
                                            uploadNext();
                                        }
                                    }
                                });
                            } else if (url.equals("asset/uploadPhotosTo/{assetID}")) {
                                // The resolved url string is passed here; in this branch it equals
                                // the raw screen URL.
                                final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitLogAsBuiltForm(token, submission.getID(), submission.getJobID(), url, answers);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hideBlocker();
                                        if (getActivity() == null) return;
                                        if (response != null) {
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                        }

                                        if (uploadingAll) {
                                            uploadNext();
                                        }
                                    }
                                });
                            } else if (url.equals("defects/resolve") || url.equals("defects/submitbeforeevidence") || url.equals("defects/submitinprogressevidence") || url.equals("defects/makesafe")) {
                                // Four defect job URLs share submitDefectJobForm; any non-null
                                // string response counts as success.
                                final String response = ((MainActivity) getActivity()).getConnectionHelper().submitDefectJobForm(token, submission.getID(), submission.getJobID(), ((Screen) form.get(form.size() - 1)).getUrl(), answers, null);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hideBlocker();
                                        if (getActivity() == null) return;
                                        if (response != null) {
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");

                                        }

                                        if (uploadingAll) {
                                            uploadNext();
                                        }
                                    }
                                });
                            } else {
                                // The generic path returns a SubmissionResponse: null shows a
                                // generic error, isSuccess false shows the server's getError text,
                                // and only isSuccess true removes the row.
                                final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(token, submission.getID(), submission.getJobID(), ((Screen) form.get(form.size() - 1)).getUrl(), answers, null);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hideBlocker();
                                        if (getActivity() == null) return;

                                        if (response != null) {
                                            if (response.isSuccess()) {
                                                    ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                                    ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                                    submissions.remove(queueItem);
                                                    adapter.notifyDataSetChanged();
                                            } else {
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", response.getError());
                                            }
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                        }

                                        if (uploadingAll) {
                                            uploadNext();
                                        }
                                    }
                                });
                            }
                        }
                    });

                    thread.start();
                }
            }
        }

        @Override
        public int getItemCount() {
            return submissions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every QueueItem returns VIEW_TYPE_SUBMISSION, so all rows share one holder type.
            return submissions.get(position).getViewType();
        }

        /**
         * Holds the row's views: tvJobID and tvTitle for the labels, tapUpload to start an upload,
         * tapEdit for editing technical exceptions, and tapTarget, the tap area in listitem_queue.
         */
        public class SubmissionViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tvJobID;
            public TextView tvTitle;
            public TextView tapUpload;
            public TextView tapEdit;
            public LinearLayout tapTarget;

            public SubmissionViewHolder(View itemView) {
                super(itemView);

                tvJobID = itemView.findViewById(R.id.tvJobID);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tapUpload = itemView.findViewById(R.id.tapUpload);

                tapEdit = itemView.findViewById(R.id.tapEdit);
                tapTarget = itemView.findViewById(R.id.llTapArea);
            }
        }
    }

    /**
     * Wraps one Submission for the list. With no equals override, two items are equal only when
     * they are the same instance, which the submissions.remove calls rely on.
     */
    public static class QueueItem implements Serializable {
        public static final int VIEW_TYPE_SUBMISSION = 1;

        private Submission submission;

        public QueueItem(Submission submission) {
            this.submission = submission;
        }

        public Submission getSubmisison() {
            return submission;
        }

        public int getViewType() {
            // Always 1, the only view type the adapter handles.
            return VIEW_TYPE_SUBMISSION;
        }
    }
}
