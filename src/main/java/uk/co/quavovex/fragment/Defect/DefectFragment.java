/*
 * Shows the signed-in user's defect jobs in a one-column list, fetched from the server on a worker
 * thread and applied through the handler once the response arrives. getDefectJob refills the
 * shared allList in a fixed order: accepted high-risk jobs by SLA due time first, then every other
 * job by commitment-to-resolve date. It then sets a new adapter over that list, and searchTapped
 * filters the same list by prefix through the adapter. Header and footer buttons navigate through
 * MainActivity, and the home and daily-productivity shortcuts do nothing for one user role read
 * from shared preferences. Each fetch shows MainActivity's blocker and clears it when the posted
 * result runs.
 */
package uk.co.quavovex.fragment.Defect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.adapters.DefectJobAdapter;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.fragment.assetQualityCheck.AssetCFReferenceFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.fragment.home.HomeFragment;
import uk.co.quavovex.fragment.home.KitBagFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.QueueFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

public class DefectFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_DefectFragment";
    /**
     * Comma-separated role list read from the "userroles" preference in onCreateView; empty when
     * the preference is unset.
     */
    String user_roles;

    /**
     * Status ID that, together with the high-risk flag, puts a job into the first group in
     * getDefectJob, the one sorted by SLA due time.
     */
    public static int defectStatusAccepted = 3;

    public DefectJob defectJobAll;
    public DefectJobAdapter adapter;
    /**
     * Jobs in display order as built by getDefectJob. Search filters from this list without
     * changing it, so clearing the query restores the full sorted order.
     */
    public ArrayList<DefectJob> allList  = new ArrayList();
    public ArrayList<DefectJob> filterList  = new ArrayList();
    public ImageButton btnMap;

    /**
     * Worker threads post their results here, so list and view updates run on the looper of the
     * thread that created the fragment.
     */
    private Handler handler = new Handler();

    private GridLayoutManager layoutManager;
    ImageButton btnCancel;
    RecyclerView rvItems;
    private EditText etSearch;
    private LinearLayout llSearch;

    /**
     * Both parameters are ignored; the fragment only gets an empty argument bundle.
     */
    public static DefectFragment newInstance(String param1, String param2) {
        DefectFragment fragment = new DefectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_defect, container, false);

        // Roles are split on commas into a list that the click listeners below check for an exact
        // match. With no stored roles the list holds a single empty string.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_roles = sharedPreferences.getString("userroles", "");
        List<String> userRolesList = Arrays.asList(user_roles.split(","));

        // This call only starts the request. Its result is applied in a later posted task, by
        // which time rvItems below has been assigned.
        getDefectJob();

        rvItems = view.findViewById(R.id.rvItems);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        // The first adapter wraps allList, which is still empty here; getDefectJob replaces the
        // adapter once jobs arrive.
        adapter = new DefectJobAdapter(((MainActivity) getActivity()), allList);
        rvItems.setAdapter(adapter);

        rvItems.setLayoutManager(layoutManager);

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        AppUser appUser = ((MainActivity) getActivity()).getAppUser();
        // The header shows the user's name, followed by a comma and the gang when one is set. The
        // text stays as laid out when no user is loaded.
        if (appUser != null) {
            tvEngName.setText(appUser.getName());

            if (appUser.getGang() != null) {
                tvEngName.setText(tvEngName.getText() + ", " + appUser.getGang());
            }
        }

        LinearLayout lnHome = view.findViewById(R.id.lnHome);
        lnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users holding the build assurance engineer role get no response from this
                // shortcut or from the daily one below.
                if(!userRolesList.contains("App_Build Assurance Engineer")) {
                    ((MainActivity) getActivity()).navigate(new HomeFragment(), null);
                }
            }
        });

        LinearLayout lnDaily = view.findViewById(R.id.lnDaily);
        lnDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userRolesList.contains("App_Build Assurance Engineer")) {
                    // A submission is inserted before navigating so the form opens against a
                    // stored record. Its returned ID and the form's JSON file name are passed as
                    // arguments.
                    Submission submission = new Submission("CFDailyProductivity.json", "Daily Productivity", "", "");
                    int submissionId = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                    Bundle bundle = new Bundle();
                    bundle.putString("_arg_json_filename", "CFDailyProductivity.json");
                    bundle.putInt("_arg_submission_id", submissionId);

                    DailyProductivity nextFrag = new DailyProductivity();
                    nextFrag.setArguments(bundle);

                    ((MainActivity) getActivity()).navigate(nextFrag, null);
                }
            }
        });

        LinearLayout btnQueue = view.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                QueueFragment nextFrag = new QueueFragment();
                nextFrag.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(nextFrag, null);
            }
        });

        LinearLayout btnKitBag = view.findViewById(R.id.btnKitBag);
        btnKitBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startKitBag();
            }
        });

        btnMap = view.findViewById(R.id.btnMap);
        btnMap.setVisibility(View.VISIBLE);

        ImageButton btnBack = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen is told through the type argument to show defects, and its title
                // is passed in.
                Bundle bundle = new Bundle();
                bundle.putString("type", "defect");
                bundle.putString("title", "Defect Map");
                AssetCFReferenceFragment nextFrag = new AssetCFReferenceFragment();
                nextFrag.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(nextFrag, "_AssetCFReferenceFragment");
            }
        });

        llSearch = view.findViewById(R.id.llSearch);
        etSearch = view.findViewById(R.id.autoSearch);
        view.findViewById(R.id.btnCancelSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first clears a non-empty query, which through the text watcher resets the
                // list to all jobs; a press on an empty field hides the bar. Either way the jobs
                // are fetched again from the server.
                if(etSearch.getText().length() == 0){
                    llSearch.setVisibility(View.GONE);
                }else {
                    etSearch.setText("");
                }
                getDefectJob();
            }
        });
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the search bar and focuses the field when it opens. Hiding it leaves the
                // current query and filter in place.
                if (llSearch.getVisibility() == View.GONE) {
                    llSearch.setVisibility(View.VISIBLE);
                    etSearch.requestFocus();
                } else {
                    llSearch.setVisibility(View.GONE);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including the programmatic clear done by the
                // cancel button.
                searchTapped();
            }
        });

        return view;
    }

    /**
     * Builds a new list of jobs whose defect ID or CF reference starts with the query, ignoring
     * case, and hands it to the adapter; an empty query passes every job. For example, the query
     * "12" keeps a job with ID 1234 but not one with ID 5123.
     */
    private void searchTapped() {
        String defectID,location;
        ArrayList<DefectJob> allFilter = new ArrayList<>();
        String searchText = etSearch.getText().toString();
        if (searchText.length() > 0) {
            String q = searchText.toLowerCase();
            for (int i = 0; i < allList.size(); i++) {

                defectID = String.valueOf(allList.get(i).getDefectID());
                location = allList.get(i).getCfRef();

                if (defectID != null && !defectID.isEmpty() && defectID.toLowerCase().startsWith(q.toLowerCase(Locale.ROOT))) {
                    allFilter.add(allList.get(i));
                }
                if (location != null && !location.isEmpty() && location.toLowerCase().startsWith(q.toLowerCase(Locale.ROOT))) {
                    allFilter.add(allList.get(i));
                }
            }
            adapter.filterList(allFilter);

        } else {
            allFilter.addAll(allList);
            adapter.filterList(allFilter);
        }
    }

    /**
     * Fetches the kit bag documents off the main thread with the user's auth token. Through the
     * handler it then copies them into a list and opens the kit bag screen; a null response only
     * clears the blocker.
     */
    private void startKitBag() {
        // The activity is captured up front so the blocker can still be cleared if the fragment is
        // detached by the time the result is posted.
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUser appUser = activity.getAppUser();
                final ArrayList<Doc> docs = new ArrayList();

                final Doc[] response = activity.getConnectionHelper().getKitBagDocs(appUser.getAuthToken());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user left meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        if (response != null) {
                            for (int i = 0; i < response.length; ++i) {
                                docs.add(response[i]);
                            }
                            ((MainActivity) getActivity()).hideBlocker();
                            KitBagFragment kitBagFragment = KitBagFragment.newInstance(docs);
                            ((MainActivity) getActivity()).navigate(kitBagFragment, null);
                        } else {
                            ((MainActivity) getActivity()).hideBlocker();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Starts a fresh load: allList is emptied at once, the token is read on the calling thread and
     * only the request runs on the worker. The posted result hides the blocker first, then stops
     * if the fragment is detached.
     */
    public void getDefectJob(){
        allList.clear();
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        String token = activity.getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {

                    final DefectJob[] response = activity.getConnectionHelper().getDefectJob(token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideBlocker();
                            // The user left meanwhile: nothing more to show.
                            if (getActivity() == null) {
                                return;
                            }
                            // A null or empty response shows a toast and leaves allList empty.
                            if (response!=null && response.length > 0){


                                //for sorting accepted high risk jobs by SLA task due
                                ArrayList<DefectJob> sortedJobsSLADue = new ArrayList<DefectJob>();
                                //for sorting the remaining jobs by commitment to resolve date
                                ArrayList<DefectJob> sortedJobsCommitmentResolve = new ArrayList<DefectJob>();


                                ArrayList<DefectJob> arrayResponeList =  new ArrayList<DefectJob>(Arrays.asList(response));
                                for (int i=0; i < arrayResponeList.size(); i++){
                                    // accepted high risk jobs go first
                                    if (arrayResponeList.get(i).getHighRisk().equals(true) && arrayResponeList.get(i).getDefectStatusID() == defectStatusAccepted){
                                        sortedJobsSLADue.add(arrayResponeList.get(i));
                                    }else{
                                        sortedJobsCommitmentResolve.add(arrayResponeList.get(i));
                                    }

                                    // Each job's SLA due text becomes epoch milliseconds for the
                                    // numeric sort below. A missing value is parsed from an
                                    // all-zero placeholder, which the default lenient parser rolls
                                    // back to a date long before any real one, so such jobs lead
                                    // their group. If parsing throws, the calendar keeps the
                                    // current time.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                            Locale.UK);
                                    Calendar calendar1 = Calendar.getInstance();
                                    try {
                                        if (arrayResponeList.get(i).getSlaTaskDue()!=null){
                                            calendar1.setTime(simpleDateFormat.parse(arrayResponeList.get(i).getSlaTaskDue()));
                                        }else{
                                            calendar1.setTime(simpleDateFormat.parse("0000-00-00T00:00:00"));
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    long timeClockIn = calendar1.getTime().getTime();

                                    arrayResponeList.get(i).setSlaTaskTime(timeClockIn);

                                    // A missing commitment date becomes an all-zero string so the
                                    // string comparison below meets no nulls. Because the
                                    // fixed-width date text compares digit by digit in date order,
                                    // those jobs come first.
                                    if (arrayResponeList.get(i).getCommitmentToResolveDate()==null){
                                        arrayResponeList.get(i).setCommitmentToResolveDate("0000-00-00T00:00:00");
                                    }
                                }
                                // Ascending, so the earliest SLA due comes first.
                                Collections.sort(sortedJobsSLADue, new Comparator<DefectJob>() {
                                    @Override
                                    public int compare(DefectJob o1, DefectJob o2) {
                                        return Long.compare(o1.getSlaTaskTime(), o2.getSlaTaskTime());
                                    }
                                });
                                Collections.sort(sortedJobsCommitmentResolve, new Comparator<DefectJob>() {
                                    @Override
                                    public int compare(DefectJob object1, DefectJob object2) {
                                        return object1.getCommitmentToResolveDate().compareTo(object2.getCommitmentToResolveDate());
                                    }
                                });

                                // Accepted high-risk jobs are shown ahead of all others, whatever
                                // their commitment dates.
                                allList.addAll(sortedJobsSLADue);
                                allList.addAll(sortedJobsCommitmentResolve);

                                // A new adapter built over the refilled list replaces the current
                                // one.
                                adapter = new DefectJobAdapter(((MainActivity) getActivity()), allList);
                                rvItems.setAdapter(adapter);


                            } else {
                                Toast.makeText(getActivity(), "No Defect Job", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            }
        }).start();

    }
}
