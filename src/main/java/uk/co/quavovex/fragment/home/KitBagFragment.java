/*
 * Shows the kit bag documents together with a bar of navigation actions. newInstance stores the
 * Doc list, and onCreate converts each Doc into a DownloadData with one fixed group id. It marks
 * files already on disk and gives the shared data list to KitBagAdapter with a freshly cleared
 * DownloadFileManager. onCreateView reads the user's roles and a defect flag from shared
 * preferences, and these decide what the home, defect and daily buttons do. setupDocs refills the
 * same data list from the server on a background thread and posts the update back through the
 * handler created in onCreateView.
 */
package uk.co.quavovex.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.adapters.KitBagAdapter;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.utils.DownloadFileManager;

public class KitBagFragment extends Fragment {

    private static final long UNKNOWN_REMAINING_TIME = -1;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    static final String FETCH_NAMESPACE = "SampleCoKitBagDownload";

    public final static String BACKSTACK_TAG = "_kitBagFragment";

    private RecyclerView rvItems;
    private KitBagAdapter adapter;
    private Context context;
    private DownloadFileManager downloadManager;
    private Handler handler;
    private String sessionToken;
    private ArrayList<DownloadData> data;
    private int GROUP_ID;
    private ImageButton btnback;
    String user_roles;
    Boolean user_show_defect;

    private Submission[] submissions_log;
    int submissionID = 0;

    /**
     * The key includes a trailing space, and onCreate reads it with exactly the same key.
     */
    public static KitBagFragment newInstance(ArrayList<Doc> url) {

        Bundle args = new Bundle();
        args.putSerializable("Kitbag ", url);

        KitBagFragment myFragment = new KitBagFragment();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        Bundle bundle = getArguments();

        downloadManager = new DownloadFileManager(getActivity());
        ArrayList<Doc> list = (ArrayList<Doc>) bundle.getSerializable("Kitbag ");
        // Every kit bag download gets this same constant group id, whatever the document.
        GROUP_ID = 1957018174;


        // get authentication token
        sessionToken = "Bearer " + ((MainActivity) getActivity()).getAppUser().getAuthToken();
        // Unlike the job pack list, these entries carry no Job, and their paths depend on the
        // document id alone.
        for (int i = 0; i < list.size(); i++) {
            Doc d = list.get(i);
            DownloadData downloadData = new DownloadData();
            downloadData.setFilename(d.getDocumentName());
            downloadData.setDateUploaded(d.getDateUploaded());
            downloadData.setDocumentId(d.getDocumentId());
            downloadData.setType(d.getType());
            downloadData.setDownloadUrl("https://api.example/" + d.getDownloadUrl());
            downloadData.setGroupId(GROUP_ID);
            downloadData.setPosition(i);
            // For document id 12 named "guide.pdf", the check is for <save
            // dir>/DownloadList/Kitbag__12.pdf/guide.pdf. If that file is missing, the path stays
            // null.
            String savePath = getFilePath(d.getDownloadUrl(),""+ d.getDocumentId());
            if (new File(savePath + "/" + d.getDocumentName()).exists()) {
                    downloadData.setFilePath(savePath);
            } else {
                downloadData.setFilePath(null);
            }

            data.add(downloadData);
        }

        downloadManager.clearDownloadTasks();

        // The adapter is given the data list that setupDocs later clears and refills in place
        // before calling notifyDataSetChanged.
        adapter = new KitBagAdapter(context, data, downloadManager);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_kitbag, container, false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Roles are stored comma-separated and matched exactly, without trimming. "App_Build
        // Assurance Engineer,Other" matches, but a space after a comma would stop the next role
        // matching. The empty default yields one empty entry, which matches no role.
        user_roles = sharedPref.getString("userroles", "");
        List<String> arr = Arrays.asList(user_roles.split(","));

        // Defects are hidden from users without the role unless this flag was stored as true.
        user_show_defect = sharedPref.getBoolean("showDefect", false);
        // The no-argument Handler binds to the looper of the thread running onCreateView.
        // setupDocs posts its results here, so it needs the view to have been created first.
        handler = new Handler();
        rvItems = layout.findViewById(R.id.rvItems);
        // A single-column grid lays the documents out as a plain vertical list.
        GridLayoutManager glmFiles = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(glmFiles);

        LinearLayout lnHome = layout.findViewById(R.id.lnHome);
        LinearLayout lnKitbagBar = layout.findViewById(R.id.btnKitBag);
        btnback = layout.findViewById(R.id.btnback);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        lnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users holding the assurance role get no action from the home button.
                if (arr.contains("App_Build Assurance Engineer") == false) {
                    ((MainActivity) getActivity()).navigate(new HomeFragment(), null);
                }
            }
        });

        ImageButton btnSettings = layout.findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) (getActivity())).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        ImageButton btnNotifs = layout.findViewById(R.id.btnNotifications);
        btnNotifs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) (getActivity())).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });


        LinearLayout btnQueue = layout.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QueueFragment is given an empty arguments bundle.
                Bundle args = new Bundle();
                Fragment fragment = new QueueFragment();
                fragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(fragment, null);
            }
        });

        LinearLayout defectButton = layout.findViewById(R.id.lnDefect);
        ImageView defectIcon = layout.findViewById(R.id.defectIcon);
        // The defect icon's resting image depends on whether the user holds the assurance role.
        if(arr.contains("App_Build Assurance Engineer") == true) {
            defectIcon.setImageResource(R.drawable.defect_icon_grey);
        }else {
            defectIcon.setImageResource(R.drawable.defect_grey_image);
        }

        defectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open logdefect form if build and assurance

                if(arr.contains("App_Build Assurance Engineer") == true) {

                    // Role holders open the log-a-defect form with the submissionID field, which
                    // starts at 0. Other users reach the defect list only when showDefect is true,
                    // and otherwise the press does nothing.
                    defectIcon.setImageResource(R.drawable.defect_clicked);
                    Bundle args = new Bundle();
                    args.putString("_arg_json_filename", "CFLogADefect.json");
                    args.putInt("_arg_submission_id", submissionID);
                    Fragment fragment = new LogADefectFragment();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, null);

                }else if(user_show_defect){

                    defectIcon.setImageResource(R.drawable.defect_green_icon);
                    Fragment fragment = new DefectFragment();
                    ((MainActivity) getActivity()).navigate(fragment, "_DefectFragment");
                }

            }
        });

        LinearLayout dailyButton = layout.findViewById(R.id.lnDaily);
        dailyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open daily productivity form unless build and assurance
                if(arr.contains("App_Build Assurance Engineer") == false) {

                    // A new submission row is inserted first so the form opens with the database
                    // id it gets back. Each press creates another row.
                    Submission submission = new Submission("CFDailyProductivity.json", "Daily Productivity", "", "");
                    int daily_submission_id = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                    Bundle args = new Bundle();
                    args.putString("_arg_json_filename", "CFDailyProductivity.json");
                    args.putInt("_arg_submission_id", daily_submission_id);
                    Fragment fragment = new DailyProductivity();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, null);
                }
            }
        });

        // This runs on every view creation. Unlike the job pack screen, a denial here triggers no
        // second request.
        checkStoragePermissions(); // all android downloads require file storage access permissions
        return layout;
    }

    private static final int STORAGE_PERMISSION_CODE = 200;

    // checking storage permissions
    private void checkStoragePermissions() {
        // Check if build version is at least API 23
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Check if build version is at least API 33
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO},
                        STORAGE_PERMISSION_CODE);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list is emptied and the blocker shown at once, before the network call begins.
     */
    private void setupDocs() {
        data.clear();
        ((MainActivity)getActivity()).showBlocker();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network request runs off the main thread. getActivity is called from that
                // background thread.
                Doc[] response = ((MainActivity)getActivity()).getConnectionHelper().getKitBagDocs(sessionToken);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Rows are added and the blocker is hidden only when the response is
                        // non-null.
                        if (response != null) {
                            for (int i = 0; i < response.length; i++) {
                                Doc fileModel = response[i];
                                    DownloadData downloadData = new DownloadData();
                                    downloadData.setFilename(fileModel.getDocumentName());
                                    downloadData.setDateUploaded(fileModel.getDateUploaded());
                                    downloadData.setDateUploaded(fileModel.getDateUploaded());
                                    downloadData.setDocumentId(fileModel.getDocumentId());
                                    // Rows added here keep the server's URL as given and get no
                                    // group id, position or file path, unlike the rows built in
                                    // onCreate.
                                    downloadData.setDownloadUrl(fileModel.getDownloadUrl());
                                    downloadData.setType(fileModel.getType());
                                data.add(downloadData);
                            }
                            adapter.notifyDataSetChanged();
                            ((MainActivity)getActivity()).hideBlocker();
                        }

                    }
                });

            }
        });

        thread.start();
    }

        /**
         * The url argument is not used. The name comes from the document id with a ".pdf" suffix,
         * so id 12 gives "Kitbag__12.pdf".
         */
        private String getFilePath(String url, String documentId) {
        String fileName = "Kitbag__"+ documentId + ".pdf";
        return getSaveDir() + "/DownloadList/" + fileName;
    }

    /**
     * This resolves to the same save directory as the job pack screen.
     */
    public String getSaveDir() {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/CityFibre";
    }
}
