/*
 * Shows the signed-in user's open jobs as an expandable list with search and pull-to-refresh, plus
 * tiles that open other screens such as the kit bag, queue, daily productivity, defects, settings,
 * notifications and the asset map. Network calls run on worker threads through the activity's
 * connection helper. Their results are posted back through the shared Handler made in
 * onCreateView, so list and view updates run on the main thread. The jobs list holds the server
 * list after filtering and sorting, matchingJobs holds search hits taken from it, and tapValue
 * picks which of the two the adapter reads. onResume does a blocking first fetch when jobs is
 * empty and otherwise refreshes in the background, and row buttons open per-job screens, first
 * requesting storage or media permission before the job pack fetch.
 */
package uk.co.quavovex.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notification;
import uk.co.quavovex.data.json.BaseResponse;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.assetQualityCheck.AssetCFReferenceFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.fragment.form.FormFragment;
import uk.co.quavovex.fragment.job.JobDetailsFragment;
import uk.co.quavovex.fragment.job.RiskAssessmentFragment;
import uk.co.quavovex.fragment.job.WorkLogFragment;
import uk.co.quavovex.map.AssetMapsFragment;
import uk.co.quavovex.utils.JobUtil;

/**
 * Implements the permission-result callback so a job pack request blocked by a permission prompt
 * can be retried for the same row once access is granted.
 */
public class HomeFragment extends Fragment
    implements ActivityCompat.OnRequestPermissionsResultCallback {

  public static final String BACKSTACK_TAG = "_HomeFragment";
  /**
   * Request code used by both permission requests in the job pack handler;
   * onRequestPermissionsResult matches on it.
   */
  private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;

  /**
   * Created on the main thread in onCreateView; every worker thread in this class posts its result
   * through it.
   */
  private Handler handler;
  private JobListAdapter adapter;
  private SwipeRefreshLayout srlRefresh;
  private RecyclerView rvItems;
  private GridLayoutManager layoutManager;
  private ImageButton btnNotifications, btnback, btnSearch;
  private Button btnClearSearch;
  /**
   * jobs is saved in the instance state and replaced or refilled by each fetch; matchingJobs is
   * rebuilt from jobs on each search and is shown only while tapValue is nonzero.
   */
  private ArrayList<JobItem> jobs, matchingJobs;
  private LinearLayout llSearch;
  private EditText etSearch;
  /**
   * Picks the red or green bell icon; it is set when a notification fetch returns any item and
   * cleared when the bell is pressed.
   */
  private boolean haveNewNotifications = false;
  /**
   * Row whose job pack button led to a permission request, or -1 before any request; read when the
   * result arrives to retry that row.
   */
  private int currentAdapterPosition = -1;
  /**
   * True while bgJobUpdate has a fetch in flight, so a swipe during it only stops the spinner
   * instead of starting a second fetch.
   */
  private boolean isUpdating = false;
  public ImageButton btnMap;
  /**
   * Selects which list the adapter shows: 0 means the full jobs list, any other value means
   * matchingJobs. Every search action increments it and clearing the search sets it back to 0. The
   * adapter methods and the permission retry must all read the list it picks.
   */
  private int tapValue = 0;
  private Context context;
  /**
   * Both are read from the default shared preferences in onCreateView; the comma-separated roles
   * and the showDefect flag decide whether the defect tile opens anything.
   */
  String user_roles;
  Boolean user_show_defect;


  /**
   * Retaining the instance keeps the jobs field across configuration changes, so onResume can
   * refresh it in the background instead of reloading behind the blocker.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  /**
   * Shows the blocker, fetches kit bag documents on a worker thread and, back on the main thread,
   * copies them into a list and opens KitBagFragment; a null response only hides the blocker. The
   * activity is captured up front so the blocker can still be hidden after the fragment has been
   * detached.
   */
  private void startKitBag() {
    final MainActivity activity = (MainActivity) getActivity();
    activity.showBlocker();
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        AppUser appUser = activity.getAppUser();
        ArrayList<Doc> docs = new ArrayList<Doc>();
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
              for (int i = 0; i < response.length; i++) {
                docs.add(response[i]);
              }

              ((MainActivity) getActivity()).hideBlocker();
              KitBagFragment frag = KitBagFragment.newInstance(docs);
              ((MainActivity) getActivity()).navigate(frag, null);
              return;
            }

            ((MainActivity) getActivity()).hideBlocker();
          }
        });
      }
    });
    t.start();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View vRoot = inflater.inflate(R.layout.fragment_home_new, container, false);
    handler = new Handler();
    // With no stored roles the split yields a list holding one empty string, which never matches
    // the build assurance role, so the defect tile then depends only on showDefect.
    final SharedPreferences m=PreferenceManager.getDefaultSharedPreferences(this.getActivity());
    user_roles = m.getString("userroles", "");
    List<String> myList = Arrays.asList(user_roles.split(","));
    user_show_defect=m.getBoolean("showDefect",false);

    ((MainActivity) getContext()).assetMapLists.clear();
    ((MainActivity) getContext()).assetFilterMapLists.clear();

    Calendar calendar = Calendar.getInstance();

    calendar.add(Calendar.DATE, -1); // one day back: risk assessments older than yesterday are deleted
    // The cutoff is passed to deleteRA as a yyyy-MM-dd string in the device locale, and this runs
    // on every creation of the view, before any job is loaded.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    String current_date = df.format(calendar.getTime());
    ((MainActivity) getActivity()).getDatabase().deleteRA(current_date);

    final LinearLayout btnKitBag = vRoot.findViewById(R.id.btnKitBag);
    LinearLayout lnDaily = vRoot.findViewById(R.id.lnDaily);
    btnKitBag.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startKitBag();
      }
    });

    lnDaily.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A new Daily Productivity submission row is inserted before navigating, and its returned
        // id travels in the arguments with the form file name; no job is attached, so the job id
        // and reference are empty strings.
        Submission submission = new Submission("CFDailyProductivity.json",
                "Daily Productivity", "","");
        int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

        Bundle args = new Bundle();
        args.putString("_arg_json_filename", "CFDailyProductivity.json");
        args.putInt("_arg_submission_id", submissionID);

        DailyProductivity frag = new DailyProductivity();
        frag.setArguments(args);
        ((MainActivity) getActivity()).navigate(frag, null);
      }
    });

    LinearLayout lnDefect =  vRoot.findViewById(R.id.lnDefect);
    lnDefect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The defect screen opens only when the user lacks the build assurance role and showDefect
        // is true; in every other case the tap does nothing.
        if (!myList.contains("App_Build Assurance Engineer")){
          if(user_show_defect) {
          Fragment frag = new DefectFragment();
          ((MainActivity) getActivity()).navigate(frag, "_DefectFragment");
        }
      }
      }
    });
    final LinearLayout btnkQueue = vRoot.findViewById(R.id.btnQueue);
    btnkQueue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        QueueFragment frag = new QueueFragment();
        frag.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(frag, null);
      }
    });

    srlRefresh = vRoot.findViewById(R.id.srlRefresh);
    rvItems = vRoot.findViewById(R.id.rvItems);
    TextView tvEngName = vRoot.findViewById(R.id.tvEngName);
    AppUser appUser = ((MainActivity) getActivity()).getAppUser();
    // The label reads "name, gang" when a gang is set and just the name otherwise; with no
    // signed-in user it keeps its layout text.
    if (appUser != null) {
      tvEngName.setText(appUser.getName());
      if(appUser.getGang() != null)tvEngName.setText(tvEngName.getText() + ", " + appUser.getGang());
    }

    // Restores jobs saved by onSaveInstanceState; when absent, jobs keeps its current value, null
    // on a fresh instance or the retained list, and onResume decides how to load.
    if (savedInstanceState != null && savedInstanceState.containsKey("jobs")) {
      jobs = (ArrayList<JobItem>) savedInstanceState.getSerializable("jobs");
    }
    // matchingJobs is recreated empty on every view creation.
    matchingJobs = new ArrayList<JobItem>();
    adapter = new JobListAdapter();
    // A one-column grid, which lays the rows out like a vertical list.
    layoutManager = new GridLayoutManager(getActivity(), 1);

    rvItems.setAdapter(adapter);
    rvItems.setLayoutManager(layoutManager);

    ImageButton btnSettings = vRoot.findViewById(R.id.btnSettings);
    btnSettings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
      }
    });

    llSearch = vRoot.findViewById(R.id.llSearch);
    LinearLayout lnHome = vRoot.findViewById(R.id.lnHome);
    btnback = vRoot.findViewById(R.id.btnback);
    btnSearch = vRoot.findViewById(R.id.btnSearch);
    btnNotifications = vRoot.findViewById(R.id.btnNotifications);
    btnClearSearch = vRoot.findViewById(R.id.btnCancelSearch);

    btnMap = vRoot.findViewById(R.id.btnMap);
    btnMap.setVisibility(View.VISIBLE);

    btnback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
      }
    });

    // etSearch is assigned further down in this method, before any click can arrive, so it is set
    // when this listener runs.
    btnSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (llSearch.getVisibility() == View.GONE) {
          llSearch.setVisibility(View.VISIBLE);
          etSearch.requestFocus();
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(etSearch, 0);
        } else {
          llSearch.setVisibility(View.GONE);

        }
      }
    });

    btnNotifications.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the flag here means the next notification check shows the green icon unless new
        // items arrive.
        haveNewNotifications = false;
        ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
      }
    });

    btnClearSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Both branches reset tapValue to 0 so the adapter reads the full list again; setText does
        // not fire the editor action listener, which is why getAllJob is called directly.
        if (etSearch.getText().length() == 0) {
          tapValue=0;
          getAllJob();
        } else {
          tapValue=0;
          etSearch.setText("");
          getAllJob();
        }
      }
    });

    etSearch = vRoot.findViewById(R.id.etSearch);
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action bumps tapValue, which only has to be nonzero to show matchingJobs. Any
        // other action on an empty field returns to the full list and is consumed, while other
        // actions on a non-empty field fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          tapValue = tapValue + 1;
          searchTapped();
          return true;
        }else {
          if (v.getText().length() == 0) {
            tapValue=0;
            getAllJob();
            return true;
          }
        }

        return false;
      }
    });

    srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // When an update is already running, the spinner is stopped at once and that fetch's own
        // callback refreshes the list.
        if (!isUpdating) {
          bgJobUpdate();
        } else {
          srlRefresh.setRefreshing(false);
        }
      }
    });

    btnMap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Opens the contract-wide asset reference screen in "mywork" mode, unlike the row map
        // button, which opens a map for one job.
        Bundle bundle = new Bundle();
        bundle.putString("type", "mywork");
        bundle.putString("title", "Asset Map");
        AssetCFReferenceFragment frag = new AssetCFReferenceFragment();
        frag.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(frag, "_AssetCFReferenceFragment");
      }
    });

    // The action bar is hidden on every view creation, and nothing in this class shows it again.
    ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    actionBar.hide();
    return vRoot;
  }

  /**
   * Checks notifications without navigating, then loads jobs: a missing or empty list gets the
   * blocking first fetch in setupJobs, while a retained or restored list is refreshed in the
   * background by bgJobUpdate.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateNotifications(false);

    if (jobs == null || jobs.size() == 0) {
      setupJobs();
    }else{
      bgJobUpdate();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_WRITE: {
        // Only the first grant result is checked, so on API 33 and above, where three media
        // permissions are requested, granting the images permission alone is enough to retry.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          //retry the job pack request for the row that asked for the permission
          if (currentAdapterPosition >= 0) {
            // The saved position indexes whichever list tapValue selects now, and it is
            // range-checked because that list may have changed while the permission dialog was
            // open.
            ArrayList<JobItem> shownJobs = tapValue == 0 ? jobs : matchingJobs;
            if (currentAdapterPosition < shownJobs.size()) {
              jobPackTapped(shownJobs.get(currentAdapterPosition).getJob());
            }
          }

        } else {
          Toast.makeText(getActivity(),
              "Save job pack permission not granted!",
              Toast.LENGTH_SHORT)
              .show();
        }
        return;
      }

    }
  }

  /**
   * Fetches notifications newer than the stored notificationdate on a worker thread, then on the
   * main thread sets the bell colour and advances the stored date. When isNotificationBtnPress is
   * true the flag is cleared first and the notification screen opens after the update; onResume
   * passes false.
   */
  private void updateNotifications(final boolean isNotificationBtnPress){

    AppUser appUser = ((MainActivity) getActivity()).getAppUser();
    if (appUser == null) return;
    final String token = appUser.getAuthToken();
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Stops early if the fragment was detached before the thread ran, since the preferences
        // and connection helper are reached through the activity.
        if (!isAdded()) return;
        final SharedPreferences m=PreferenceManager.getDefaultSharedPreferences(getActivity());
        // On first use the stored date is empty and is passed to the request as is.
        String notificationDate = m.getString("notificationdate", "");
        final Notification[] response = ((MainActivity) getActivity()).getConnectionHelper().getNotifications(token, notificationDate);
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (isNotificationBtnPress){
              haveNewNotifications = false;
            }

            // Any returned item marks new notifications, and the date of the last item in the
            // array becomes the new lower bound.
            if (response != null && response.length > 0) {
              haveNewNotifications = true;

              try {
                SimpleDateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
                Date lastNotifDate = dfmt.parse(response[response.length-1].date);
                dfmt.format(lastNotifDate);

                Calendar c = Calendar.getInstance();
                c.setTime(lastNotifDate);
                // One second is added so the next request starts just after the last item
                // received; a last item at 10:15:59 is stored as 10:16:00, and one at 23:59:59
                // rolls over to midnight of the next day.
                c.add(Calendar.SECOND, 1);
                Date nextDate = c.getTime();
                m.edit().putString("notificationdate", dfmt.format(nextDate)).apply();
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }

            if (haveNewNotifications) {
              btnNotifications.setImageResource(R.drawable.notif_red);
            } else {
              btnNotifications.setImageResource(R.drawable.notif_green);
            }

            if (isNotificationBtnPress){
              ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsFragment");
            }
          }
        });
      }
    });
    thread.start();
  }


  /**
   * Rebuilds matchingJobs from scratch for the current text and redraws. With empty text
   * addMatchingJobs adds nothing, so no rows show while tapValue is nonzero.
   */
  private void searchTapped() {
    InputMethodManager inputManager =
        (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

    inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    matchingJobs.removeAll(matchingJobs);
    addMatchingJobs(etSearch.getText().toString());
    adapter.notifyDataSetChanged();
    etSearch.clearFocus();
  }


  /**
   * Only hides the keyboard and redraws; callers reset tapValue to 0 first, and that reset is what
   * switches the adapter back to jobs.
   */
  private void getAllJob() {
    InputMethodManager inputManager =
            (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

    inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    adapter.notifyDataSetChanged();
    etSearch.clearFocus();
  }

  /**
   * Case-insensitive substring match over the description, job id, area name, address, contract
   * and reference, joined by single spaces and skipping null fields. A query such as "high st"
   * matches an address containing "High St", and a query can also span two adjacent fields.
   * Matches keep the order of jobs, so they stay sorted by start date.
   */
  private void addMatchingJobs(String s) {
    if (s == null || s.length() == 0) return;

    for (int i = 0; i < jobs.size(); i++) {
      JobItem jobItem = jobs.get(i);
      String jobStr = "";
        if(jobItem.getJob().getJobDescription() != null) {
            jobStr += jobItem.getJob().getJobDescription();
        }
        if(jobItem.getJob().getJobID() != null) {
            jobStr += " " + jobItem.getJob().getJobID();
        }
        if(jobItem.getJob().getAreaName() != null) {
            jobStr += " " + jobItem.getJob().getAreaName();
        }
        if(jobItem.getJob().getAddress() != null) {
            jobStr += " " + jobItem.getJob().getAddress();
        }
        if(jobItem.getJob().getContract() != null) {
            jobStr += " " + jobItem.getJob().getContract();
        }
        if(jobItem.getJob().getJobReference() != null) {
            jobStr += " " + jobItem.getJob().getJobReference();
        }

      if (jobStr.toLowerCase().contains(s.toLowerCase())) {
        matchingJobs.add(jobItem);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // JobItem's title field is transient, so it is not kept with the saved list.
    outState.putSerializable("jobs", jobs);
  }

  /**
   * Refetches jobs for the user's contract in the background and refills jobs in place, keeping
   * the same list object the adapter reads. isUpdating and the spinner are cleared when the result
   * arrives, even when it is null, and a null response leaves the old list on screen. With no
   * signed-in user both are reset at once and nothing is fetched.
   */
  private void bgJobUpdate(){
    isUpdating = true;
    AppUser appUser = ((MainActivity) getActivity()).getAppUser();
    if (appUser == null) {
      isUpdating = false;
      srlRefresh.setRefreshing(false);
      return;
    }
    final String contractID = appUser.getContractID();
    final String token = appUser.getAuthToken();
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        final Job[] response = ((MainActivity) getActivity()).getConnectionHelper().getJobs(token, contractID, "");

        handler.post(new Runnable() {
          @Override
          public void run() {
            isUpdating = false;
            srlRefresh.setRefreshing(false);
            if (response != null) {

              // matchingJobs is not rebuilt here, so search results on screen keep their old items
              // until the next search.
              jobs.removeAll(jobs);
              for (int i = 0; i < response.length; i++) {

                  JobItem jobItem = new JobItem(response[i]);
                  // A job is kept only if its status name is none of Closed, Authorised, Paid or
                  // Cancelled in any case, and its on-hold flag is not the string true; status
                  // "paid" or on-hold "TRUE" drops it. Both getters must return non-null, since
                  // equalsIgnoreCase is called on them.
                  if (!jobItem.getJob().getJobStatusName().equalsIgnoreCase("Closed") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Authorised") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Paid") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Cancelled")&& !jobItem.getJob().getIsJobOnHold().equalsIgnoreCase("true")) {
                      jobs.add(new JobItem(response[i]));
                  }

              }
              // Sorted before notifying so the adapter draws the final order.
              sortJobs();
              adapter.notifyDataSetChanged();

            }
          }
        });
      }
    });
    thread.start();
  }

  /**
   * First-load path: shows the blocker and fetches on a worker thread, then fills jobs with the
   * same status filter as bgJobUpdate. The blocker is hidden behind a null check because the
   * fragment may be detached by then. Unlike bgJobUpdate, it does not touch isUpdating or the
   * refresh spinner.
   */
  private void setupJobs() {
    // Assigned before the null-user return, so jobs is non-null after any call; with no user it
    // simply stays empty.
    jobs = new ArrayList<JobItem>();
    AppUser appUser = ((MainActivity) getActivity()).getAppUser();
    if (appUser == null) {
      return;
    }
    ((MainActivity) getActivity()).showBlocker();
    final String contractID = appUser.getContractID();
    final String token = appUser.getAuthToken();
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {

        final Job[] response = ((MainActivity) getActivity()).getConnectionHelper().getJobs(token, contractID, "");

        handler.post(new Runnable() {
          @Override
          public void run() {
            if((MainActivity) getActivity() != null) {
              ((MainActivity) getActivity()).hideBlocker();
            }
            //populate the main job list
            if (response != null) {

              for (int i = 0; i < response.length; i++) {

                  JobItem jobItem = new JobItem(response[i]);
                  if (!jobItem.getJob().getJobStatusName().equalsIgnoreCase("Closed") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Authorised") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Paid") && !jobItem.getJob().getJobStatusName().equalsIgnoreCase("Cancelled")&& !jobItem.getJob().getIsJobOnHold().equalsIgnoreCase("true")) {
                      jobs.add(new JobItem(response[i]));
                  }
              }
              sortJobs();
              adapter.notifyDataSetChanged();
            }
          }
        });
      }
    });
    thread.start();
  }

  /**
   * Sorts jobs in place by project start date through parseStartDate. Any exception while
   * comparing, such as from a null job, makes the left item sort first.
   */
  private void sortJobs() {
    Collections.sort(jobs, new Comparator<JobItem>() {
      @Override
      public int compare(JobItem lhs, JobItem rhs) {
        try {
          Date j1d = parseStartDate(lhs.getJob().getProjectStartDate());
          Date j2d = parseStartDate(rhs.getJob().getProjectStartDate());

          // Jobs without a usable start date sort ahead of dated ones. Dated jobs compare by their
          // yyyy-MM-dd day, earliest first.
          if (j1d == null && j2d == null) {
            return 0;
          } else if (j1d == null) {
            return -1;
          } else if (j2d == null) {
            return 1;
          }

          return j1d.compareTo(j2d);
        } catch (Exception ex) {
          ex.printStackTrace();
          return -1;
        }

      }
    });
  }

  /**
   * parse reads only the leading yyyy-MM-dd, so a value with a trailing time such as "T08:00:00"
   * still parses to that day at midnight. Null or unparsable input returns null, which sortJobs
   * places first.
   */
  private static Date parseStartDate(String s) {
    if (s == null) return null;
    try {
      return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(s);
    } catch (ParseException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Fetches the job pack documents for one job on a worker thread. An empty or null result shows
   * an error dialog; otherwise JobPackFragment opens with only the documents whose file path is
   * non-empty, even when none remain. With no signed-in user the tap does nothing.
   */
  private void jobPackTapped(final Job job) {
    AppUser appUser = ((MainActivity) getActivity()).getAppUser();
    if (appUser == null) return;

    final String token = appUser.getAuthToken();
    ((MainActivity) getActivity()).showBlocker();
    final Thread t = new Thread(new Runnable() {
      @Override
      public void run() {

         final Doc[] jobPackURL = ((MainActivity) getActivity()).getConnectionHelper().getJobPackURL(token, job.getJobID());

        handler.post(new Runnable() {
          @Override
          public void run() {
            ((MainActivity) getActivity()).hideBlocker();

            if (jobPackURL == null || jobPackURL.length == 0) {
              ((MainActivity) getActivity()).showErrorDialog("Job Pack Missing",
                  "No job pack available for this item on our server");
            } else {
              System.out.println("test sam download getJobPackURL size "+jobPackURL.length);

              ArrayList<Doc> docList = new ArrayList<Doc>();
              for(int i=0; i<jobPackURL.length;i++) {
                String url = jobPackURL[i].getFilePath();
                System.out.println("test sam download getJobPackURL url "+url);
                if(url != null && !url.isEmpty()){
                  docList.add(jobPackURL[i]);
                }
              }

              JobPackFragment frag =
                  JobPackFragment.newInstance(job, docList);
              ((MainActivity) getActivity()).navigate(frag, frag.getClass().getName());
            }

          }
        });
      }
    });
    t.start();
  }

  /**
   * Wraps the file in a FileProvider content URI and grants read permission, since the receiving
   * viewer app needs a content URI with a read grant rather than a file path.
   */
  private void showPdf(File file){

    PackageManager packageManager = getActivity().getPackageManager();
    Intent testIntent = new Intent(Intent.ACTION_VIEW);
    testIntent.setType("application/pdf");
    packageManager.queryIntentActivities(testIntent,
            PackageManager.MATCH_DEFAULT_ONLY);

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setDataAndType(FileProvider.getUriForFile(getActivity(),"uk.co.depotnet.cityfibre.cfh",file),"application/pdf");

    startActivity(intent);
  }

  /**
   * Serializable so the jobs list can go into the saved state. The title is transient and set only
   * by the String constructor, so a restored item has a null title; every item reports
   * VIEW_TYPE_JOB.
   */
  public static class JobItem implements Serializable {

    public static final int VIEW_TYPE_JOB = 1;
    private transient String title;
    private Job job;

    public JobItem(String title) {
      this.title = title;
    }

    public JobItem(Job job) {
      this.job = job;
    }

    public String getTitle() {
      return title;
    }

    public Job getJob() {
      return job;
    }

    public int getViewType() {
      return VIEW_TYPE_JOB;
    }

  }

  /**
   * Every method reads tapValue, so counts, view types and bound items all come from the same
   * list. Click listeners are attached afresh on each bind and capture the bound job.
   */
  private class JobListAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View view;
      view = getActivity().getLayoutInflater().inflate(R.layout.listitem_job, viewGroup, false);
      return new JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      // position indexes the list that tapValue picks, the same one getItemCount measures.
      JobItem item = null;
      if (tapValue == 0) {
        item = jobs.get(position);
      } else {
        item = matchingJobs.get(position);
      }

      final Job job = item.getJob();
      final JobViewHolder viewHolder = (JobViewHolder) holder;
      viewHolder.tvJobID.setText(job.getJobReference());
      viewHolder.tvAddress.setText(job.getLocation() + "," + job.getAddress());
      viewHolder.tvWorkStream.setText("Location: " + job.getLocation());
      viewHolder.tvWorkType.setText("");
      viewHolder.tvArea.setText(job.getAreaName());
      viewHolder.tvStatus.setText(job.getJobStatusName());
      viewHolder.tvJobDates.setText(job.getScheduledDates());
      // The toggle changes only this holder's views, and bind does not reset them, so a recycled
      // holder keeps its open or closed state when shown for another job.
      viewHolder.llViewHideJob.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (viewHolder.llJobBtnPanel.getVisibility() == View.GONE) {
            viewHolder.llJobBtnPanel.setVisibility(View.VISIBLE);
            viewHolder.tvPlusMinus.setText("-");
          } else {
            viewHolder.llJobBtnPanel.setVisibility(View.GONE);
            viewHolder.tvPlusMinus.setText("+");
          }
        }
      });

      viewHolder.llWorkLog.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Today's date as yyyy-MM-dd in the device locale is the key for a risk assessment
          // already stored for this job today.
          SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
          String date = df.format(new Date());

          RiskAssessment ra = ((MainActivity) getActivity()).getDatabase().getRA(date, job.getJobID());

          // A NETENB job with no risk assessment stored for today opens the risk assessment screen
          // first; other project types, or a job with one stored, go straight to the work log.
          // Both use the same back-stack tag.
          if (job.getProjectTypeId() == JobUtil.ProjectType.NETENB.getProjectTypeId() && ra == null) {
            Bundle b = new Bundle();
            b.putSerializable("_arg_job", job);

            Fragment frag = new RiskAssessmentFragment();
            frag.setArguments(b);
            ((MainActivity) getActivity()).navigate(frag, "_worklogFragment");
          } else {
            Bundle b = new Bundle();
            b.putSerializable("_arg_job", job);

            Fragment frag = new WorkLogFragment();
            frag.setArguments(b);
            ((MainActivity) getActivity()).navigate(frag, "_worklogFragment");
          }

        }
      });

      viewHolder.llJobPhoto.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each tap inserts a new submission row for this job, so tapping twice creates two rows;
          // the risk assessment tile below follows the same pattern with its own form file.
          Submission submission = new Submission("CFJobPhoto.json",
                  "Job Photo", job.getJobID(),job.getJobReference());
          int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

          Bundle args = new Bundle();
          args.putString("_arg_json_filename", "CFJobPhoto.json");
          args.putSerializable("_arg_job", job);
          args.putInt("_arg_submission_id", submissionID);

          FormFragment frag = new FormFragment();
          frag.setArguments(args);
          ((MainActivity) getActivity()).navigate(frag, "_worklogFragment");
        }
      });

      viewHolder.llRA.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Submission submission = new Submission("RiskAssessment.json",
                  "Risk Assessment", job.getJobID(), job.getJobReference());
          int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

          Bundle args = new Bundle();
          args.putString("_arg_json_filename", "RiskAssessment.json");
          args.putSerializable("_arg_job", job);
          args.putInt("_arg_submission_id", submissionID);

          FormFragment frag = new FormFragment();
          frag.setArguments(args);
          ((MainActivity) getActivity()).navigate(frag, "_worklogFragment");
        }
      });

      // Final copy so the delete callback can remove this exact item from jobs.
      final JobItem item1 = item;
      viewHolder.llRemoveJob.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          //remove the job via web api
          final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
          Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
              final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().deleteJob(token, job.getJobID());

              handler.post(new Runnable() {
                @Override
                public void run() {

                  // The item is removed only from jobs and only when the server reports success; a
                  // failed or null response leaves the list unchanged.
                  if (response != null && response.isSuccess()) {
                    jobs.remove(item1);
                    adapter.notifyDataSetChanged();
                  }

                }
              });
            }
          });
          thread.start();
        }
      });


      // Icons, visibility and text colours are set on every bind so a recycled holder does not
      // carry another row's styling.
      viewHolder.ivThumb.setVisibility(View.VISIBLE);

      viewHolder.tvCompleted.setVisibility(View.GONE);

      viewHolder.ivStatusIcon.setImageResource(R.drawable.info_status);
      viewHolder.ivJobDetail.setImageResource(R.drawable.info_new);
      viewHolder.ivJobPack.setImageResource(R.drawable.job_pack_selector);
      viewHolder.ivWorkLog.setImageResource(R.drawable.log_work_selector);
      viewHolder.ivJobPhoto.setImageResource(R.drawable.photo_selector);

      viewHolder.tvWorkType.setTextColor(getResources().getColor(R.color.black));
      viewHolder.tvJobID.setTextColor(getResources().getColor(R.color.black));
      viewHolder.tvJobDates.setTextColor(getResources().getColor(R.color.grey));
      viewHolder.tvAddress.setTextColor(getResources().getColor(R.color.black));
      viewHolder.tvWorkStream.setTextColor(getResources().getColor(R.color.black));
      viewHolder.tvArea.setTextColor(getResources().getColor(R.color.black));
      viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.grey));

      viewHolder.llRemoveJob.setVisibility(View.GONE);

      // On API 33 and above it checks the images permission and requests all three media
      // permissions; below that it checks and requests external storage write access. Either way
      // the row position is saved before the request so onRequestPermissionsResult can retry, and
      // when access is already held the pack is fetched at once.
      viewHolder.llJobPack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(Build.VERSION.SDK_INT >= 33){
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {

              //save the adapter position and make a request
              currentAdapterPosition = holder.getAdapterPosition();

              requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                              Manifest.permission.READ_MEDIA_AUDIO,
                              Manifest.permission.READ_MEDIA_VIDEO},
                      MY_PERMISSIONS_REQUEST_WRITE);
            } else {
              jobPackTapped(job);
            }

          }else {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

              //save the adapter position and make a request
              currentAdapterPosition = holder.getAdapterPosition();

              requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      MY_PERMISSIONS_REQUEST_WRITE);
            } else {
              jobPackTapped(job);
            }
          }

        }
      });

      viewHolder.tvJobDetails.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          jobDetailsTapped(job);
        }
      });


      // Clears the activity's asset map list and resets its asset id before opening the single-job
      // map, so no earlier job's assets are carried in.
      viewHolder.llAssetMap.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

              ((MainActivity) getContext()).assetMapLists.clear();
              ((MainActivity) getActivity()).assetId=0;

              Bundle args = new Bundle();
              args.putString("jobId", String.valueOf(job.getJobID()));
              args.putSerializable("_arg_job", job);

              Fragment frag = new AssetMapsFragment();
              frag.setArguments(args);
              ((MainActivity) getActivity()).navigate(frag, "_assetMapsFragment");
        }
      });
    }

    /**
     * Uses the _detail_job_arg key, unlike the _arg_job key the other job screens here take.
     */
    private void jobDetailsTapped(Job job) {
      Bundle args = new Bundle();
      args.putSerializable("_detail_job_arg", job);
      Fragment frag = new JobDetailsFragment();
      frag.setArguments(args);
      ((MainActivity) getActivity()).navigate(frag, "_jobDetailsFragment");
    }

    /**
     * Returns 0 while jobs is still null before the first load assigns it; matchingJobs is made in
     * onCreateView before the adapter, so it is not null here.
     */
    @Override
    public int getItemCount() {
      if (tapValue == 0) {
        return (jobs == null || jobs.size() == 0) ? 0 : jobs.size();
      } else {
        return matchingJobs.size();
      }
    }

    /**
     * Every JobItem returns VIEW_TYPE_JOB, and onCreateViewHolder ignores the type, so all rows
     * share one layout.
     */
    @Override
    public int getItemViewType(int position) {
      if (tapValue == 0) {
        return jobs.get(position).getViewType();
      } else {
        return matchingJobs.get(position).getViewType();
      }
    }


    /**
     * Looks up the row's views once per inflated layout so each bind reuses them instead of
     * searching again.
     */
    public class JobViewHolder extends RecyclerView.ViewHolder {
      private LinearLayout llJobItem;
      private TextView tvJobID, tvWorkType, tvAddress, tvWorkStream, tvArea, tvStatus;
      private TextView tvPlusMinus, tvJobPack, tvJobDetails, tvJobDates, tvCompleted;
      private LinearLayout llJobBtnPanel, llViewHideJob, llRemoveJob, llWorkLog, llJobPhoto, llAssetMap, llJobPack, llRA;

      public ImageView ivThumb, ivStatusIcon, ivJobDetail, ivJobPack, ivWorkLog, ivJobPhoto;

      private JobViewHolder(View v) {
        super(v);
        llJobItem = v.findViewById(R.id.ll_job_item);
        tvJobID = v.findViewById(R.id.tvJobID);
        tvWorkType = v.findViewById(R.id.tvWorkType);
        tvAddress = v.findViewById(R.id.tvJobAddr);
        tvWorkStream = v.findViewById(R.id.tvWorkStream);
        tvArea = v.findViewById(R.id.tvAreaName);
        tvStatus = v.findViewById(R.id.tvJobStatus);

        tvPlusMinus = v.findViewById(R.id.tvPlusMinus);
        tvJobPack = v.findViewById(R.id.tvJobPack);
        tvJobDetails = v.findViewById(R.id.tvJobDetails);
        tvJobDates = v.findViewById(R.id.tvJobDates);
        tvCompleted = v.findViewById(R.id.tvCompleted);

        llJobBtnPanel = v.findViewById(R.id.llJobBtnPanel);
        llViewHideJob = v.findViewById(R.id.llViewJob);
        llRemoveJob = v.findViewById(R.id.llRemoveJob);
        llWorkLog = v.findViewById(R.id.llWorkLog);
        llJobPhoto = v.findViewById(R.id.llJobPhoto);
        llAssetMap = v.findViewById(R.id.llAssetMap);
        llJobPack = v.findViewById(R.id.llJobPack);
        llRA = v.findViewById(R.id.llRA);

        ivThumb = v.findViewById(R.id.ivThumb);
        ivStatusIcon = v.findViewById(R.id.ivStatusIcon);
        ivJobDetail = v.findViewById(R.id.ivJobDetail);
        ivJobPack = v.findViewById(R.id.ivJobPack);
        ivWorkLog = v.findViewById(R.id.ivWorkLog);
        ivJobPhoto = v.findViewById(R.id.ivJobPhoto);
      }
    }
  }
}
