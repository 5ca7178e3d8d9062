package uk.co.quavovex.fragment.Defect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.defect.Cities;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.Contractors;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.fragment.home.HomeFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.QueueFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Shows one screen of a form, chosen by ARG_FORM_JSON_FILENAME and ARG_SCREEN_NUMBER, in a
 * one-column list. Registers itself as the location listener for its GPSTracker.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private GridLayoutManager layoutManager;
    private TextView tvTitle;

    FusedLocationProviderClient mFusedLocationClient;

    public static final String ARG_DEFECT_ID = "_arg_defect_id";

    public static final String BACKSTACK_TAG = "_worklogFragment";
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    public static final String ARG_API_JSON = "_arg_api_json";
    public static final String ARG_FORM_JSON_FILENAME = "_arg_json_filename";
    public static final String ARG_SCREEN_NUMBER = "_arg_screen_num";
    public static final String ARG_FIRST_SCREEN_NUMBER = "_arg_first_screen_num";
    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_OBJECT = "_arg_quality_object";
    public static final String ARG_RATES = "_arg_rates";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String ARG_REPEAT = "_arg_repeat";
    public static final String ARG_TABLE_ITEMS = "_tableItems";
    public static final String ARG_FORM_ITEM = "_arg_form_item";
    public static final String ARG_BACK_INDEX = "_arg_back_index";


    public static final String ARG_IS_FIRST_TIME_LOAD_SCREEN = "_arg_is_first_time_load_screen";
    public static final String ARG_IS_ALREADY_ANSWER = "_arg_is_already_answer";
    public static final String ARG_VIEW_ITEM_POSITION = "_arg_view_item_position";
    public static final String ARG_IS_ADDED_EXTRA_PHOTO_VIEW = "_arg_is_added_extra_photo_view";

    static ArrayList<AssetSurface> assetSurfaces;
    static ArrayList<Classifications> classifications;
    static String classifictionName;
    static ArrayList<Photo> photos;
    public static String preSelectedId = "";
    public static String selectedId = "";

    private Submission[] submissions;
    private MainActivity mainActivity;

    private RecyclerView rvItems;

    private ArrayList<Screen> form;

    private String formJSONFilename;

    private int screenNo = 0;
    private ArrayList<FormItem> currentScreenItems;
    private DynamicFormAdapter adapter;
    private int submissionID;
    private Rate[] rates;
    private Job job;
    private int repeatCount;
    private int defectID;
    ArrayList<String> cfrefernce;
    private ArrayList<Task> selectableTasks;
    private int firstScreenNo = 0;
    private QualityCheck qualityCheckData;
    private boolean isFirstLoadScreen = false;
    private boolean isAlreadyAnswer = true;
    private int viewItemPositionAfterTrigger = 0;
    String pnRefId;

    private ArrayList<Cities> cities;
    private ArrayList<Contractors> contractors;

    List<String> userRolesList;
    String user_roles;

    private ArrayList<Map<String, String>> assestSurfaceitems;
    private int assetTypeId;
    private ArrayList<String> coordinatesFromAddress;
    private AutoCompleteTextView editingAutoText;
    private EditText editingEditText;
    DynamicFormAdapter.LocateMe locateMe;
    private Location location;
    private Context mContext;
    int photosTakenn;
    private ArrayList<TableItem> tableItems;
    private GPSTracker tracker;

    private final int REQUEST_PHOTO = 87;
    private final int REQUEST_GALLERY = 43;
    private String savedPhotoPath = null;
    private String lastPhotoPath = null;
    private int previousSubmissionID = 0;
    private Handler handler = new Handler();
    private boolean missingAnswerMode = false;
    private int amendItemPos = -1;
    private int selectedTasksCount = 0;
    ArrayList<String> surfaceValue = new ArrayList<>();
    private boolean isExtraAddedPhotoView = false;
    private HashMap<String, String> selectedOfficalQuestionMap = new HashMap<>();
    private int firstLocateMePos = -1;
    private int lastLocateMePos = -1;
    private ArrayList<String> duplicateLocationList = new ArrayList<>();
    private int currentAddressIndex = -1;

    // Writes the loaded bitmap as a JPEG to the last photo path and refreshes the list
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            FileOutputStream out = null;
            try {
                // The path is cleared as soon as the stream is open, so each stored path receives
                // one bitmap.
                out = new FileOutputStream(lastPhotoPath);
                lastPhotoPath = null;
                // JPEG quality is 70 on the 0 to 100 scale.
                resource.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // The list is refreshed only after the file has closed, so it redraws with
                        // the finished image.
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Activity result launchers must be registered before the fragment is created, so this happens
     * in a field initializer. Only a non-empty "threewords" extra is turned into an answer. A
     * result without data changes nothing.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (data != null) {
                    String threeWords = data.getStringExtra("threewords");
                    if (threeWords != null && !threeWords.isEmpty()) {
                        setAnswer(threeWords);
                    }
                }
            });

    public LogADefectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    private ProgressBar linearProgressBar;
    private TextView txtProgress;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted. That case gets the same
        // message as a denial.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getActivity(), "Location Permission not granted!", Toast.LENGTH_SHORT).show();
        }
    }

    Boolean user_show_defect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_log_a_defect_new, container, false);
        mainActivity = (MainActivity) getActivity();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_roles = pref.getString("userroles", "");
        // Roles are split on commas and later compared as exact strings. An empty preference gives
        // a one-element list holding "".
        userRolesList = Arrays.asList(user_roles.split(","));
       user_show_defect =  pref.getBoolean("showDefect", false);

        tracker = new GPSTracker(getContext(), this);


        if (getArguments() != null) {
            // With no filename argument, the "NPGStartJobLW.json" form is used.
            formJSONFilename = getArguments().getString(ARG_FORM_JSON_FILENAME, "NPGStartJobLW.json");
            screenNo = getArguments().getInt(ARG_SCREEN_NUMBER, 0);
            firstScreenNo = getArguments().getInt(ARG_FIRST_SCREEN_NUMBER, 0);
            job = (Job) getArguments().getSerializable(ARG_JOB);
            rates = (Rate[]) getArguments().getSerializable(ARG_RATES);

            // The submission id argument is read only while no previous submission id is held. It
            // defaults to 1.
            if (this.previousSubmissionID == 0) {
                submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            }

            repeatCount = getArguments().getInt(ARG_REPEAT, 0);
            defectID = getArguments().getInt(ARG_DEFECT_ID, 0);
            pnRefId = getArguments().getString("_arg_pn_ref_id", "");
            // A form passed in the arguments is used as it is. The JSON file is loaded only when
            // none is given.
            form = (ArrayList<Screen>) getArguments().getSerializable(ARG_API_JSON);

            if (getArguments().getSerializable(ARG_OBJECT) != null)
                qualityCheckData = (QualityCheck) getArguments().getSerializable(ARG_OBJECT);
            // Each key is checked before it is read, so an absent key keeps the field's own
            // default. For example, isAlreadyAnswer stays true.
            if (getArguments().containsKey(ARG_IS_FIRST_TIME_LOAD_SCREEN))
                isFirstLoadScreen = getArguments().getBoolean(ARG_IS_FIRST_TIME_LOAD_SCREEN, false);
            if (getArguments().containsKey(ARG_IS_ALREADY_ANSWER))
                isAlreadyAnswer = getArguments().getBoolean(ARG_IS_ALREADY_ANSWER, true);
            if (getArguments().containsKey(ARG_VIEW_ITEM_POSITION))
                viewItemPositionAfterTrigger = getArguments().getInt(ARG_VIEW_ITEM_POSITION, 0);


        }
        // Table items come back only from saved state, under the key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.tableItems = (ArrayList<TableItem>) savedInstanceState.getSerializable(ARG_TABLE_ITEMS);
        }



        getDefectCites();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());


        rvItems = view.findViewById(R.id.rvItems);
        linearProgressBar = view.findViewById(R.id.linear_progress_bar);
        txtProgress = view.findViewById(R.id.txt_progress);

        adapter = new DynamicFormAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        if (this.form == null) {
            this.form = ((MainActivity) getActivity()).loadFormJSON(formJSONFilename).getForm();
        }

        // rejection trigger type 1 drops the second-to-last item of the feedback screen
        if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json")
                && qualityCheckData.getRejectionTriggerType() == 1) {
            ArrayList<FormItem> items = this.form.get(screenNo).getItems();
            items.remove(items.size() - 2);
        }

        // rejection and feedback fields only apply to checks with status 4
        if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && qualityCheckData.getStatus() != 4) {
            ArrayList<FormItem> items = this.form.get(screenNo).getItems();
            items.removeIf(item -> item.getTitle().equalsIgnoreCase("Rejection Reason"));
            items.removeIf(item -> item.getTitle().equalsIgnoreCase("Rejection Comments"));
            items.removeIf(item -> item.getTitle().equalsIgnoreCase("Feedback"));
            items.removeIf(item -> item.getTitle().equalsIgnoreCase("Feedback Comments"));
        }

        currentScreenItems = this.form.get(screenNo).getItems();

        // Only the trench asset type gets the extra locate view.
        if (this.assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
            addExtraLocateViewIfTrench();
        }

        tvTitle = view.findViewById(R.id.tvEngName);


        // The home and daily productivity buttons are wired only for users without this exact
        // role.
        if (!userRolesList.contains("App_Build Assurance Engineer")) {
            LinearLayout btnHome = (LinearLayout) view.findViewById(R.id.lnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigate(new HomeFragment(), null);

                }
            });


            LinearLayout btnDaily = (LinearLayout) view.findViewById(R.id.lnDaily);
            btnDaily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Submission submission = new Submission("CFDailyProductivity.json", "Daily Productivity", "", "");

                    // The submission is stored first so that the daily form opens with its
                    // database id.
                    int id = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                    Bundle data = new Bundle();
                    data.putString(ARG_FORM_JSON_FILENAME, "CFDailyProductivity.json");
                    data.putInt(ARG_SUBMISSION_ID, id);

                    DailyProductivity dailyProductivityFragments = new DailyProductivity();
                    dailyProductivityFragments.setArguments(data);


                    ((MainActivity) getActivity()).navigate(dailyProductivityFragments, null);
                }
            });

        }

        LinearLayout btnQueue = (LinearLayout) view.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                QueueFragment listFragment = new QueueFragment();
                listFragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(listFragment, null);

            }
        });


        LinearLayout btnKitBag = (LinearLayout) view.findViewById(R.id.btnKitBag);
        btnKitBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startKitBag();

            }
        });


        ImageButton backButton = view.findViewById(R.id.btnback);
        ImageButton btnNotification = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout btnDefect = (LinearLayout) view.findViewById(R.id.lnDefect);
        ImageView ivDefect = view.findViewById(R.id.ivDefect);
        // The tab bar and highlighted defect icon are shown for the defect and technical exception
        // forms only.
        if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
            view.findViewById(R.id.llTab).setVisibility(View.VISIBLE);
            ivDefect.setImageResource(R.drawable.defect_clicked);

        } else if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {
            view.findViewById(R.id.llTab).setVisibility(View.VISIBLE);
            ivDefect.setImageResource(R.drawable.defect_clicked);
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotification.setOnClickListener(new View.OnClickListener() {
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



        linearProgressBar.setVisibility(View.GONE);
        txtProgress.setVisibility(View.GONE);
        // This restores the list position passed in ARG_VIEW_ITEM_POSITION. The default of 0 is
        // the top.
        rvItems.scrollToPosition(viewItemPositionAfterTrigger);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one read back in onCreateView.
        outState.putSerializable(ARG_TABLE_ITEMS, this.tableItems);
    }

    /**
     * A type 50 item is taken off the screen. Its stored answer is then matched against
     * getHideAnswers(). Entry j of getHideAnswers() pairs with entry j of getRemoves(), so the two
     * lists must line up. For example, hide answers ["No"] with removes [["Depth", "Width"]] and
     * answer "no" drop Depth and Width.
     */
    private void hideAnyFields() {
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem item = currentScreenItems.get(i);
            if (item.getIntType() == 50) {
                currentScreenItems.remove(i);
                // An answer is keyed by repeat id, submission id, upload id and repeat count. A
                // null means nothing has been answered yet, and then no fields are hidden.
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                if (answer != null) {
                    // loop through the options and hide the ones that are attached with remove
                    for (int j = 0; j < item.getHideAnswers().size(); j++) {
                        if (answer.getAnswer().equalsIgnoreCase((String) item.getHideAnswers().get(j))) {
                            removeFieldsMatching((ArrayList<String>) item.getRemoves().get(j));
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Titles match case-insensitively. Each name in removes is checked against every item on the
     * current screen.
     */
    private void removeFieldsMatching(ArrayList<String> removes) {
        for (int i = 0; i < removes.size(); i++) {

            for (int j = 0; j < currentScreenItems.size(); j++) {
                if (currentScreenItems.get(j).getTitle().equalsIgnoreCase(removes.get(i))) {
                    currentScreenItems.remove(j);
                }
            }
        }
    }

    private void addAnyTasks() {
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem item = currentScreenItems.get(i);

            if (item.getIntType() == 18) {

                // An item whose upload id is the literal "unsetUploadID" gets its task rows built
                // from the repeat answers stored for this submission.
                if (!item.getUploadID().equalsIgnoreCase("unsetUploadID")) {
                    addTasksAt(item, i);
                } else {

                    // output each repeat as a task, after a header that replaces the task list item
                    for (int j = 0; j < repeatCount; j++) {

                        // Only on the first repeat is the task list item swapped for a header.
                        // Index i then holds the header and task j goes to i + 1 + j. For example,
                        // with i = 3 and repeatCount = 2, the header sits at 3 and the tasks at 4
                        // and 5. With repeatCount 0 the task list item stays as it is.
                        if (j == 0) {
                            currentScreenItems.remove(i);
                            FormItem fi = new FormItem("tasklistheader");
                            currentScreenItems.add(i, fi);

                        }
                        // a task needs to have a surface description, work description, length, width, depth
                        Answer surfaceTypeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "SurfaceTypeID", j);

                        // A missing answer becomes an empty string, so a Task always gets five
                        // non-null values.
                        String surfaceTypeDescription = "";
                        if (surfaceTypeAnswer != null)
                            surfaceTypeDescription = surfaceTypeAnswer.getDisplayAnswer();

                        Answer workTypeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "MaterialTypeID", j);
                        String workTypeDescription = "";
                        if (workTypeAnswer != null)
                            workTypeDescription = workTypeAnswer.getDisplayAnswer();

                        Answer lengthTypeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Length", j);
                        String length = "";
                        if (lengthTypeAnswer != null)
                            length = lengthTypeAnswer.getDisplayAnswer();

                        Answer widthTypeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Width", j);
                        String width = "";
                        if (widthTypeAnswer != null)
                            width = widthTypeAnswer.getDisplayAnswer();

                        Answer depthTypeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Depth", j);
                        String depth = "";
                        if (depthTypeAnswer != null)
                            depth = depthTypeAnswer.getDisplayAnswer();


                        Task task = new Task(surfaceTypeDescription, workTypeDescription, length, width, depth);
                        FormItem fi = new FormItem("tasklisttask", task);
                        currentScreenItems.add(i + 1 + j, fi);

                    }
                }
            }


        }
    }


}
