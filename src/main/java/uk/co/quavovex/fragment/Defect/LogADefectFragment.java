package uk.co.quavovex.fragment.Defect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.json.JSONException;
import org.json.JSONObject;
import uk.co.quavovex.GetThreeWordsActivity;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.Options;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksAnswer;
import uk.co.quavovex.data.assetQualityModel.QualityChecksFiles;
import uk.co.quavovex.data.assetQualityModel.Trigger;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.defect.Cities;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.Contractors;
import uk.co.quavovex.data.defect.SlaDateInquiry;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.assetQualityCheck.AssetQualityAssignedDetailFragment;
import uk.co.quavovex.fragment.form.CameraFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;
import uk.co.quavovex.fragment.form.JobCantStartFragment;
import uk.co.quavovex.fragment.form.ListSelectionFragment;
import uk.co.quavovex.fragment.form.MultiListSelectionFragment;
import uk.co.quavovex.fragment.home.HomeFragment;
import uk.co.quavovex.fragment.home.KitBagFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.QueueFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.map.AssetMapsFragment;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;
import uk.co.quavovex.widget.AlertRequestDialog;

/**
 * Form screen for logging a defect, and for the other forms hosted here. It shows one screen of a
 * form, chosen by ARG_FORM_JSON_FILENAME and ARG_SCREEN_NUMBER (the screen at index screenNo of
 * form), as a one-column list of FormItem rows bound by a dynamic adapter. Registers itself as the
 * location listener for its GPSTracker; location rows fill addresses from device location, cached
 * quality check data or stored preferences.
 * <p>
 * Every answer this fragment writes is kept in MainActivity's database, keyed by submissionID and
 * repeatCount together with each item's repeat and upload ids. Photo answers are saved together
 * with coordinates, and the last known location is used for answer coordinates.
 * <p>
 * Answers that fire triggers rebuild the current screen and move to a new instance of this
 * fragment. A submit sends the form when a network is available and otherwise adds it to the
 * offline queue. Which upload path runs depends on formJSONFilename and on the stored submission's
 * JSON file name.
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

    private static final String INFO_LOCATION_FORM_JSON = "AssetInfoLocationForm.json";
    private static final String ADD_NEW_ASSET_FORM_JSON = "AddNewAssetForm.json";

    /**
     * Static and shared across instances. It must be non-null before a hide-dropdown row binds,
     * since its size is read there.
     */
    static ArrayList<AssetSurface> assetSurfaces;
    /**
     * Static and shared across instances. Used to map a stored classification ID to its display
     * name.
     */
    static ArrayList<Classifications> classifications;
    static String classifictionName;
    /**
     * Static, so one list is shared by every instance of this fragment rather than held per
     * screen. It holds the photos of whichever photo item was bound or tapped last.
     */
    static ArrayList<Photo> photos;
    public static String preSelectedId = "";
    /**
     * Static, so every instance of this fragment shares it. It stays empty until a photoType
     * answer has been bound, and then holds the last photoType answer, which is used as the upload ID
     * of the "Job Photo" answer. When not empty, validate() and each bind of a photo item write it
     * into the photo ID of every photo titled "Job Photo".
     */
    public static String selectedId = "";

    private Submission[] submissions;
    private MainActivity mainActivity;

    private RecyclerView rvItems;

    private ArrayList<Screen> form;

    private String formJSONFilename;

    /**
     * Index into form. The screen at this index supplies the upload URL for every submit call.
     */
    private int screenNo = 0;
    private ArrayList<FormItem> currentScreenItems;
    private DynamicFormAdapter adapter;
    private int submissionID;
    private Rate[] rates;
    private Job job;
    /**
     * This is the repeat count used in every answer lookup and save in this form: it selects which
     * repeat of repeated answers is read and written.
     */
    private int repeatCount;
    private int defectID;
    ArrayList<String> cfrefernce;
    private ArrayList<Task> selectableTasks;
    private int firstScreenNo = 0;
    private QualityCheck qualityCheckData;
    /**
     * Once true, the quality check prefill in bindCommonDropDownItem no longer runs, and the
     * quality check prefill and caching in the location row are skipped.
     */
    private boolean isFirstLoadScreen = false;
    private boolean isAlreadyAnswer = true;
    /**
     * This is the adapter position of the row that last opened the list selection.
     */
    private int viewItemPositionAfterTrigger = 0;
    String pnRefId;

    private ArrayList<Cities> cities;
    private ArrayList<Contractors> contractors;

    List<String> userRolesList;
    String user_roles;

    private ArrayList<Map<String, String>> assestSurfaceitems;
    private int assetTypeId;
    /**
     * Shared scratch list overwritten by each address-to-coordinates lookup; index 0 is latitude
     * and index 1 is longitude.
     */
    private ArrayList<String> coordinatesFromAddress;
    private AutoCompleteTextView editingAutoText;
    /**
     * The text field that currently has focus, or null when none is being edited. Set and cleared
     * by the focus listeners.
     */
    private EditText editingEditText;
    DynamicFormAdapter.LocateMe locateMe;
    /**
     * Fallback coordinates for a new photo answer when the question has no recorded location.
     */
    private Location location;
    private Context mContext;
    /**
     * Overwritten on every photo item bind, so it holds the answered count of the last photo item
     * bound, not a total.
     */
    int photosTakenn;
    private ArrayList<TableItem> tableItems;
    private GPSTracker tracker;

    private final int REQUEST_PHOTO = 87;
    private final int REQUEST_GALLERY = 43;
    private String savedPhotoPath = null;
    private String lastPhotoPath = null;
    /**
     * For CFLogADefect.json with a defect_status of "H", the queue or remove step acts on this ID
     * rather than on submissionID.
     */
    private int previousSubmissionID = 0;
    private Handler handler = new Handler();
    /**
     * When true, mandatory items that have no answer are flagged for highlighting.
     */
    private boolean missingAnswerMode = false;
    /**
     * Row of the most recently bound amend (type 21) item. A negative value means no item is
     * waiting on the task selection. Otherwise it is the index in currentScreenItems whose answer
     * depends on how many tasks are selected.
     */
    private int amendItemPos = -1;
    /**
     * This is recounted by saveTaskAnswers and read by recreateCurrentItems to decide whether type
     * 21 items show their enabled children. It controls amend visibility: the amend label shows only
     * when this is exactly 1.
     */
    private int selectedTasksCount = 0;
    ArrayList<String> surfaceValue = new ArrayList<>();
    private boolean isExtraAddedPhotoView = false;
    /**
     * Maps an item uploadID to its selected option id; deleteUnSelectedData reads it.
     */
    private HashMap<String, String> selectedOfficalQuestionMap = new HashMap<>();
    private int firstLocateMePos = -1;
    private int lastLocateMePos = -1;
    /**
     * Holds "lat_lng" strings compared against a row's display answer to flag repeated trench
     * coordinates.
     */
    private ArrayList<String> duplicateLocationList = new ArrayList<>();
    /**
     * Position in currentScreenItems of the item whose answer setAnswer writes.
     */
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
            LinearLayout btnHome = view.findViewById(R.id.lnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigate(new HomeFragment(), null);

                }
            });


            LinearLayout btnDaily = view.findViewById(R.id.lnDaily);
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

        LinearLayout btnQueue = view.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                QueueFragment listFragment = new QueueFragment();
                listFragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(listFragment, null);

            }
        });


        LinearLayout btnKitBag = view.findViewById(R.id.btnKitBag);
        btnKitBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startKitBag();

            }
        });


        ImageButton backButton = view.findViewById(R.id.btnback);
        ImageButton btnNotification = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        LinearLayout btnDefect = view.findViewById(R.id.lnDefect);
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

    // Replaces each list item (type 25) with a title row and one display row per repeated answer
    private void addAnyLists() {
        for (int r=0;r<currentScreenItems.size();r++) {
            FormItem item = currentScreenItems.get(r);
            if (item.getIntType() == 25) {
                ArrayList<String> listFields = item.getFields();
                if (listFields != null && listFields.size() > 0) {
                    // Only the first field drives the rows. The other fields are looked up per
                    // answer using that answer's own repeat ID and repeat count.
                    Answer[] coveredJobs = ((MainActivity)getActivity()).getDatabase().getRepeatedAnswers(submissionID, listFields.get(0), repeatCount, item.getRepeatID());
                    if (coveredJobs.length > 0) {
                        FormItem i = new FormItem("displaylistitem", item.getTitle(), "", "", true);
                        currentScreenItems.add(r + 1, i);
                    }
                    for (int q = 0; q < coveredJobs.length; q++) {
                        // For example, with fields [Pole, Height], the second answer gives "2
                        // Pole: <answer>, Height: <answer>". Any field with no stored answer is
                        // left out of that row.
                        String val = (q + 1) + " " + listFields.get(0) + ": " + coveredJobs[q].getDisplayAnswer();
                        if (listFields.size() > 1) {
                            for (int ii = 1; ii < listFields.size(); ii++) {
                                Answer fillin = ((MainActivity)getActivity()).getDatabase().getAnswer(coveredJobs[q].getRepeatID(), submissionID, listFields.get(ii), coveredJobs[q].getRepeatCount());
                                if (fillin != null)
                                    val += ", " + listFields.get(ii) + ": " + fillin.getDisplayAnswer();
                            }
                        }
                        FormItem i = new FormItem("displaylistitem", val, "", "", true);
                        currentScreenItems.add(r + 2 + q, i);
                    }
                }
                // The type 25 item is removed even when it has no fields or no answers. Removing
                // it after the inserts shifts the title row into its slot.
                currentScreenItems.remove(r);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the item at pos with a header row followed by one row per task. Tasks already
     * loaded are reused; otherwise they are fetched off the calling thread and applied through the
     * handler.
     */
    private void addTasksAt(final FormItem item, final int pos) {
        // The token is read here, before the background thread starts.
        final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        if (selectableTasks != null && selectableTasks.size() > 0) {
            for (int q = 0; q < selectableTasks.size(); q++) {
                if (q == 0) {
                    currentScreenItems.remove(pos);
                    FormItem i = new FormItem("tasklistheader");
                    currentScreenItems.add(pos, i);
                }
                FormItem taskItem = new FormItem("tasklisttask", selectableTasks.get(q), true);
                currentScreenItems.add(pos + 1 + q, taskItem);
            }
            adapter.notifyDataSetChanged();
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Task[] response = ((MainActivity) getActivity()).getConnectionHelper().getTasks(token, job.getJobID(), item.getOptionsURL());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)getActivity()).hideBlocker();
                            // Reset before the null check, so a failed fetch leaves an empty list
                            // and the next call fetches again.
                            selectableTasks = new ArrayList<Task>();
                            if (response != null) {
                                // The placeholder item at pos stays when nothing is returned,
                                // because the loop below never runs.
                                if (response.length == 0) {
                                    ((MainActivity)getActivity()).showErrorDialog("No Tasks", "No tasks of this type were found!", new MaterialAlertDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            if (item.getAbortOnDataError())
                                                ((MainActivity)getActivity()).onBackPressOverride();
                                        }
                                    });

                                }
                                for (int q = 0; q < response.length; q++) {
                                    selectableTasks.add(response[q]);
                                    if (q == 0) {
                                        currentScreenItems.remove(pos);
                                        FormItem i = new FormItem("tasklistheader");
                                        currentScreenItems.add(pos, i);
                                    }
                                    FormItem taskItem = new FormItem("tasklisttask", response[q], true);
                                    currentScreenItems.add(pos + 1 + q, taskItem);
                                }
                                // Must run after selectableTasks is filled so saved selections can
                                // be applied to these tasks.
                                loadTaskAnswers();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();

        }
    }

    private void recreateCurrentItems() {
        currentScreenItems = new ArrayList<FormItem>();
        for (int i=0;i<form.get(screenNo).getItems().size();i++) {
            FormItem item = (FormItem) form.get(screenNo).getItems().get(i);
            currentScreenItems.add(item);
            // Enabled items are appended right after their controlling item because the list is
            // built in screen order.
            if ((item.getIntType() == 5 || item.getIntType() == 21) && item.getEnabelsItems() != null) {
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null &&
                        answer.getAnswer() != null &&
                        (answer.getAnswer().equalsIgnoreCase("1") ||
                        answer.getAnswer().equalsIgnoreCase("true"))) {
                    // type 21 only shows its enabled items when exactly one task is selected
                    if (item.getIntType() == 21) {
                        if (this.selectedTasksCount == 1) {
                            currentScreenItems.addAll(item.getEnabelsItems());
                        }
                    }
                    else {
                        currentScreenItems.addAll(item.getEnabelsItems());
                    }
                }
            }
            else if (item.getIntType() == 5 && item.getFalseEnabelsItems() != null) {
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null &&
                        answer.getAnswer() != null &&
                        (answer.getAnswer().equalsIgnoreCase("0") ||
                                answer.getAnswer().equalsIgnoreCase("false"))) {
                    currentScreenItems.addAll(item.getFalseEnabelsItems());
                }

            }

        }
        // These passes run on the rebuilt base list, in this order, because each one changes the
        // positions the next one sees.
        addAnyTasks();
        addAnyLists();
        hideAnyFields();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes qualityCheckData from the cached quality response, matching by ID
        // case-insensitively. The first match wins.
        if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && isAssetIdExistInFile()) {
            String  API_URL = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/"+pnRefId;
            String response = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(API_URL);
            AssetQuality aq = new Gson().fromJson(response, AssetQuality.class);
            List<QualityCheck> quality = aq.getAssignedQualityChecks();
            for (int i=0;i < quality.size();i++){
                if (qualityCheckData.getId().equalsIgnoreCase(quality.get(i).getId())){
                    qualityCheckData = quality.get(i);
                    break;
                }
            }
        }
        // Rebuilt on every resume so answers saved while the fragment was away are reflected.
        recreateCurrentItems();
    }

    /**
     * The keyword filters return Rate objects, not distinct keywords, so the same keyword can
     * appear more than once.
     */
    private ArrayList<Rate> getK4Rates() {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];

            // The literal string "NULL", in any case, counts as no keyword.
            if (rate.getKeyWord4() != null && !rate.getKeyWord4().equalsIgnoreCase("NULL")) {
                options.add(rate);
            }
        }
        return options;
    }

    private ArrayList<Rate> getK3Rates(String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            if (k4 == null) {
                if (rate.getKeyWord3() != null && !rate.getKeyWord3().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord3() != null && !rate.getKeyWord3().equalsIgnoreCase("NULL") && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    private ArrayList<Rate> getK2Rates(String k3, String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            // The filter is applied only when both keys are given. If either is null, every rate
            // with a keyword 2 is returned.
            if (k3 == null || k4==null) {
                if (rate.getKeyWord2() != null && !rate.getKeyWord2().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord2() != null && !rate.getKeyWord2().equalsIgnoreCase("NULL") && rate.getKeyWord3() != null && rate.getKeyWord3().equalsIgnoreCase(k3) && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    private ArrayList<Rate> getK1Rates(String k2, String k3, String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            // All three keys must be non-null to filter. Otherwise every rate with a keyword 1 is
            // returned.
            if (k2 == null || k3==null || k4 == null) {
                if (rate.getKeyWord1() != null && !rate.getKeyWord1().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord1() != null && !rate.getKeyWord1().equalsIgnoreCase("NULL") && rate.getKeyWord2() != null && rate.getKeyWord2().equalsIgnoreCase(k2) && rate.getKeyWord3() != null && rate.getKeyWord3().equalsIgnoreCase(k3) && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    // Request 87 returns a camera photo, request 43 a photo chosen from the gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 87) {
                if (savedPhotoPath != null) {
                    lastPhotoPath = savedPhotoPath;
                    // Scaled to fit within 600x600 before it is delivered to target.
                    Glide.with(getActivity()).load(new File(savedPhotoPath)).asBitmap().override(600, 600).fitCenter().into(target);
                    // Cleared so a later result with no new capture does not reload the same file.
                    savedPhotoPath = null;
                    adapter.notifyDataSetChanged();
                }
            }
            else if (requestCode == 43) {
                String path = PhotoUtils.getPhotoFilePathFromChooseIntent(getActivity(), data);
                if (path != null) {
                    lastPhotoPath = path;
                    Glide.with(getActivity()).load(new File(path)).asBitmap().override(600, 600).fitCenter().into(target);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void saveTaskAnswers() {
        selectedTasksCount = 0;
        if (selectableTasks != null) {
            ((MainActivity)getActivity()).getDatabase().deleteMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            for (int i=0;i<selectableTasks.size();i++) {
                Task task = selectableTasks.get(i);
                if (task.isSelected()) {
                    selectedTasksCount++;
                    Answer a = new Answer(submissionID, "CompletedTaskIDs");
                    a.setAnswer(task.getTaskID());
                    a.setIsMulti(1);
                    a.setRepeatID(null);
                    a.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(a);
                }
            }
        }
        if (amendItemPos >= 0) {
            FormItem item = currentScreenItems.get(amendItemPos);
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // The item's "1" answer is kept only when exactly one task is selected. Otherwise it
            // is reset to "0" and the screen is rebuilt, which drops the type 21 enabled items.
            if (selectedTasksCount == 1 || answer == null || !answer.getAnswer().equalsIgnoreCase("1")) {
                adapter.notifyItemChanged(amendItemPos);
            }
            else {
                answer.setAnswer("0");
                ((MainActivity)getActivity()).getDatabase().replace(answer);
                recreateCurrentItems();
            }
        }
    }

    public void loadTaskAnswers() {
        if (selectableTasks != null) {
            Answer[] ans = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // With no saved task selections, a placeholder NoticeIDs answer is stored for this
            // repeat.
            if (ans.length == 0) {
                Answer a = new Answer(submissionID, "NoticeIDs");
                a.setAnswer("NO NOTICES HERE");
                a.setIsMulti(1);
                a.setRepeatID(null);
                a.setRepeatCount(repeatCount);
                ((MainActivity)getActivity()).getDatabase().replace(a);
            }
            // This only sets tasks as selected. A task already marked selected is never cleared
            // here.
            for (int i=0;i<selectableTasks.size();i++) {
                Task task = selectableTasks.get(i);
                for (int q=0;q<ans.length;q++) {
                    if (ans[q].getAnswer().equalsIgnoreCase(task.getTaskID())) {
                        task.setSelected(true);
                    }
                }
            }
        }
    }


    /**
     * Sends or queues the current submission. Validation failure returns before anything is read,
     * queued or sent. On every online path the network call runs on a new thread, and the UI work
     * is posted back through handler.
     */
    public void submitForm() {

        // Focus is cleared before validation and before answers are read from the database, so
        // anything tied to a field losing focus happens first.
        if (editingEditText != null) {
            editingEditText.clearFocus();

        }

        if (editingAutoText != null) {
            editingAutoText.clearFocus();

        }


        if (!validate()) {
            return;
        }



        // Loaded before the connectivity check because both the offline and the online paths
        // branch on its JSON file name.
        Submission assetSubmission = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submissionID);

        // Offline path: each branch below only queues locally and shows a message. Nothing is
        // sent, and the method returns without showing the blocker.
        if (!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {

            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                if (answer != null) {


                    // With status "H" the user stays on the form: previousSubmissionID is queued
                    // and the list is refreshed instead of clearing the back stack. Any other
                    // status queues submissionID and leaves the screen.
                    if (answer.getAnswer().equalsIgnoreCase("H")) {
                        removedDataAfterAssetTypeData(false);

                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                        ((MainActivity) getActivity()).getDatabase().markAsQueued(previousSubmissionID);
                        adapter.notifyDataSetChanged();

                    } else {
                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                        ((MainActivity) getActivity()).voidBackstack(null);

                    }


                } else {

                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                    ((MainActivity) getActivity()).voidBackstack(null);

                }


            } else if (((Submission) assetSubmission).getJsonFileName().equals("AssetMap")) {


                // AssetMap submissions keep their payload as one JSON object. Stored answers are
                // written into it under their upload IDs, so it can later be sent as a whole.
                String json = ((Submission) assetSubmission).getJsonData();

                Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                Map<String, Object> hashMap = new HashMap<>();

                for (int i = 0; i < mainAnswer.length; i++) {
                    hashMap.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());

                }

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(json);

                    // Merge the stored answers into the saved asset JSON
                    for (int i = 0; i < mainAnswer.length; i++) {
                        // JSONObject.put replaces existing keys. A stored answer overwrites any
                        // value already under that upload ID, and if two answers share an upload
                        // ID the later one in the array wins.
                        jsonObject.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());
                    }

                    json = jsonObject.toString();
                    ((MainActivity) getActivity()).getDatabase().updateSubmissionJsonData(submissionID, json);

                } catch (JSONException e) {
                    // If the saved JSON cannot be parsed, the stored JSON is left unchanged and
                    // the submission is still queued below.
                    e.printStackTrace();
                }

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);


            } else if (((Submission) assetSubmission).getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")) {

                ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "");
                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);


            } else {

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);
            }
            // Prevents the online paths from running after the submission has been queued.
            return;
        }


        ((MainActivity) getActivity()).showBlocker();

        new Gson();
        // From here a network is available. The blocker shown above stays up until a posted
        // callback hides it.
        if (((Submission) assetSubmission).getJsonFileName().equals("AssetMap")) {

            String json = ((Submission) assetSubmission).getJsonData();

            Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

            Map<String, Object> hashMap = new HashMap<>();

            for (int i = 0; i < mainAnswer.length; i++) {
                hashMap.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());

            }

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);

                // Merge the stored answers into the saved asset JSON
                for (int i = 0; i < mainAnswer.length; i++) {
                    jsonObject.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());
                }

                // The in-memory submission is updated as well as the database, because the worker
                // thread below reads the payload from assetSubmission, not from the database.
                json = jsonObject.toString();
                ((Submission) assetSubmission).setJsonData(json);
                ((MainActivity) getActivity()).getDatabase().updateSubmissionJsonData(submissionID, json);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The network call runs off the calling thread. Its result is handed back through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    SubmissionResponse saveMapAsset = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(((MainActivity) getActivity()).projectId, ((Submission) assetSubmission).getJsonData());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran, so every
                            // posted callback checks getActivity() before touching the activity.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();
                                if (saveMapAsset != null) {

                                    // On success the asset's answers and the submission are
                                    // removed. On failure or a null response the submission goes
                                    // to the map queue through markAsQueuedMap, not markAsQueued.
                                    if (saveMapAsset.isSuccess()) {
                                        ((MainActivity) getActivity()).getDatabase().removeAnswer(((MainActivity) getActivity()).assetId);
                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                    } else {

                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + saveMapAsset.getError());

                                        ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                    }


                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                }

                                ((MainActivity) getActivity()).hideBlocker();

                                // Navigation to the asset map happens whatever the outcome of the
                                // upload.
                                AssetMapsFragment fragment = new AssetMapsFragment();
                                ((MainActivity) getActivity()).navigate(fragment, "_assetMapsFragment");
                            }

                        }
                    });


                }
            }).

                    start();

        } else if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {

            // The token is read before starting the worker threads, which capture it.
            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectID", repeatCount);

            // A non-empty defectID answer must be confirmed by the server before the form is sent.
            // With an empty answer the form is sent directly in the else branch.
            if ((answer.getAnswer() != null) && !answer.getAnswer().isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The returned Boolean is unboxed in the posted callback.
                        Boolean checkValidDefectId = ((MainActivity) getActivity()).getConnectionHelper().getCheckValidDefectId(authToken, answer.getAnswer());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // This callback runs on handler's thread, so the actual upload is
                                // moved to another new thread.
                                if (checkValidDefectId) {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                                    String submissionResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(authToken, submissionID, form.get(screenNo).getUrl(), mainAnswer);

                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() != null) {

                                                        if (submissionResponse != null) {

                                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                                        } else {
                                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);


                                                        }
                                                        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();


                                                    }
                                                }
                                            });


                                        }
                                    }).start();

                                } else {

                                    // An invalid defect ID is neither queued nor removed. The
                                    // submission stays as it is, and the user stays on the form to
                                    // correct it.
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).hideBlocker();

                                        ((MainActivity) getActivity()).showErrorDialog("Message", "This defect ID does not exist. Please enter a Valid defect ID");
                                    }

                                }

                            }
                        });


                    }
                }).start();
            } else {

                // Same upload and result handling as the validated path, without the defect ID
                // check.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                        String submissionResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(authToken, submissionID, form.get(screenNo).getUrl(), mainAnswer);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {

                                    if (submissionResponse != null) {

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);


                                    }
                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();


                                }

                            }
                        });


                    }
                }).start();
            }


        } else if (defectID != 0) {

            // A non-zero defectID sends the form against that existing defect, passed as a string.
            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                    if (tableItems != null) {
                        for (FormItem item : currentScreenItems) {
                            if (item.getIntType() == 51) {
                                item.getUploadID();
                            }

                        }

                    }

                    String jobID = "";
                    if (job != null) {
                        jobID = job.getJobID();
                    }


                        // A null response means the upload failed, and the callback queues the
                        // submission.
                        String submissionResponse =((MainActivity) getActivity()).getConnectionHelper().submitDefectJobForm(authToken, submissionID, String.valueOf(defectID), form.get(screenNo).getUrl(), mainAnswer, tableItems);


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();



                                if (submissionResponse != null) {

                                    ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                    ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                }
                                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();

                            }

                        }
                    });


                }
            }).start();
        } else {

            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                    if (tableItems != null) {
                        for (FormItem item : currentScreenItems) {
                            if (item.getIntType() == 51) {
                                item.getUploadID();
                            }
                        }
                    }

                    // Without a job the job ID sent to submitDefectForm is "0".
                    String jobID = "0";
                    if (job != null) {
                        jobID = job.getJobID();
                    }

                    SubmissionDefectResponse submissionResponse = null;
                    // The three asset forms use their own endpoints and do not send the auth
                    // token. Every other form goes through submitDefectForm.
                    if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAssetFeedBackForm(submissionID, form.get(screenNo).getUrl(), mainAnswer);

                    } else if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAddNewAssetForm(submissionID, form.get(screenNo).getUrl(), mainAnswer, pnRefId);

                    } else if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submissionID, form.get(screenNo).getUrl(), mainAnswer);

                    } else {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitDefectForm(authToken, submissionID, jobID, form.get(screenNo).getUrl(), mainAnswer, tableItems);

                    }

                    // Copied into an effectively final local so the anonymous Runnable can capture
                    // it.
                    SubmissionDefectResponse finalSubmissionResponse = submissionResponse;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();

                                if (finalSubmissionResponse != null) {


                                    // For the three asset forms the response code decides the
                                    // outcome. For any other form, any non-null response counts as
                                    // success.
                                    if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") || formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json")
                                            || formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        // Only 200 removes the submission and clears the back
                                        // stack.
                                        if (finalSubmissionResponse.getResponseCode() == 200) {
                                            // The notifications thread is created but never started
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ((MainActivity) getActivity()).getConnectionHelper().getAssetNotifications();

                                                }
                                            });

                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                            adapter.notifyDataSetChanged();
                                            ((MainActivity) getActivity()).voidBackstack(null);


                                        }
                                        else{
                                            // A 400 with a message shows the server's message and
                                            // leaves the submission untouched. A 404 only removes
                                            // the submission if the user confirms the delete
                                            // dialog. Neither case queues the submission or leaves
                                            // the screen.
                                            if(finalSubmissionResponse.getResponseCode() == 400 && finalSubmissionResponse.getMessage() !=null) {

                                                ((MainActivity) getActivity()).showErrorDialog("Error", finalSubmissionResponse.getMessage(),new MaterialAlertDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                });
                                            } else if(finalSubmissionResponse.getResponseCode() == 404) {
                                                ((MainActivity) getActivity()).showDeleteDialog("Already Submitted by Other User", "Do you want to delete from your queue?", null, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                        adapter.notifyDataSetChanged();

                                                    }
                                                });

                                            }
                                            else {
                                                // Any other code queues the submission.
                                                // AssetInfoLocationForm.json also records an empty
                                                // job reference, as it does on the offline path.
                                                if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                                                    ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "");
                                                }

                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                                ((MainActivity) getActivity()).voidBackstack(null);

                                            }

                                        }

                                    }
                                    else if(formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                        // Same defect_status lookup as on the offline path. It
                                        // decides whether the user stays on the form.
                                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                                        if (answer != null) {


                                            // With status "H", previousSubmissionID is removed
                                            // rather than submissionID, the form data is cleared
                                            // with true, and the user stays on the form with a
                                            // refreshed list.
                                            if (answer.getAnswer().equalsIgnoreCase("H")) {
                                                removedDataAfterAssetTypeData(true);
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(previousSubmissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                                adapter.notifyDataSetChanged();

                                            } else {
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                            ((MainActivity) getActivity()).voidBackstack(null);
                                        }
                                    }}else {

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                        ((MainActivity) getActivity()).voidBackstack(null);

                                    }


                                } else {

                                   // A null response follows the same rules as the offline path.
                                   // CFLogADefect.json with status "H" queues previousSubmissionID
                                   // and stays on the form. Everything else queues submissionID
                                   // and clears the back stack.
                                   if(formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                                        if (answer != null) {


                                            // The form data is cleared with false here, matching
                                            // the offline path, whereas a successful upload clears
                                            // it with true.
                                            if (answer.getAnswer().equalsIgnoreCase("H")) {
                                                removedDataAfterAssetTypeData(false);
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(previousSubmissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");

                                                adapter.notifyDataSetChanged();

                                            } else {
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                                ((MainActivity) getActivity()).voidBackstack(null);
                                            }
                                        }
                                    }
                                    else {
                                       ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                       ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                       ((MainActivity) getActivity()).voidBackstack(null);
                                   }
                                }

                            }

                        }
                    });


                }
            }).start();
        }

    }

  /**
   * The old id must be saved before submissionID is replaced by the new "Defect" submission.
   * insertAllData is called only when a record exists for the old id.
   */
  private void removedDataAfterAssetTypeData(boolean isCallfromInactiveBox) {
        previousSubmissionID = submissionID;
        submissionID = ((MainActivity) getActivity()).getDatabase().
                insertSubmission(new Submission("CFLogADefect.json",
                        "Defect", "", ""));

      if (((MainActivity) getActivity()).getDatabase()
              .getSubmissionIdData(previousSubmissionID) != null) {
          ((MainActivity) getActivity()).getDatabase()
                  .insertAllData(previousSubmissionID, submissionID);
      }
    }

    /**
     * Returns every latitude_longitude display answer that repeats another, using case-sensitive
     * equality. A value seen n times adds n(n-1)/2 entries. For ["a","b","a","a"] the result is
     * ["a","a","a"]. The list is empty when no value repeats.
     */
    private ArrayList<String> isValidLocationForTrench() {

        ArrayList<String> duplicate_id_for_trench = new ArrayList<>();

        Answer[] answers1 = ((MainActivity) getActivity()).getDatabase()
                .getAnswers(submissionID, "latitude_longitude");

        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < answers1.length; i++) {
            arrayList.add(answers1[i].getDisplayAnswer());
        }

        //check duplicates
        for (int i = 0; i < arrayList.size(); i++) {

            for (int j = i + 1; j < arrayList.size(); j++)
                if (arrayList.get(i).equals(arrayList.get(j))) {
                    duplicate_id_for_trench.add(arrayList.get(j));
                }
        }

        return duplicate_id_for_trench;
    }

    /**
     * Resets missingAnswerMode, then counts every missing required answer rather than stopping at
     * the first. Returns false and shows one error dialog if the count is above zero.
     */
    public boolean validate() {

        missingAnswerMode = false;
        int errors = 0;

        Answer answer = (((MainActivity) getActivity()).getDatabase()
                .getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount));

        if (answer != null) {
            // The match on "Other" is exact and case-sensitive; only then is defectDescription
            // required.
            if (answer.getDisplayAnswer().equals("Other")) {
                Answer answer1 = (((MainActivity) getActivity()).getDatabase()
                        .getAnswer(submissionID, "defectDescription", repeatCount));
                if (answer1 == null) {
                    errors++;
                } else {
                    String name = answer1.getDisplayAnswer();
                }
            }
        }

        // A non-empty surfaceValue makes surfaceTypeID required.
        if (surfaceValue.size() >= 1) {

            Answer answer1 = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(submissionID, "surfaceTypeID", repeatCount));

            if (answer1 != null) {
                String name = answer1.getDisplayAnswer();
            } else {
                errors++;
            }

        }

        // This runs regardless of surfaceValue: any stored surfaceTypeID makes surfaceTypeComments
        // required.
        Answer answerinactivebox2 = (((MainActivity) getActivity()).getDatabase()
                .getAnswer(submissionID, "surfaceTypeID", repeatCount));
        if (answerinactivebox2 != null) {

            String name = answerinactivebox2.getDisplayAnswer();

            Answer answer2 = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(submissionID, "surfaceTypeComments", repeatCount));
            if (answer2 == null) {
                errors++;
            } else {
                String name3 = answer2.getDisplayAnswer();
            }

        }

        if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {
            Answer answerDefectID = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(null, submissionID, "defectID", repeatCount));

            Answer answerProjectID = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(null, submissionID, "projectID", repeatCount));

            // either a defect or a project has to be given
            if ("".equals(answerDefectID.getAnswer()) && "".equals(answerProjectID.getAnswer())) {
                errors++;
            }
        }

        for (int i = 0; i < currentScreenItems.size(); i++) {

            FormItem viewItem = currentScreenItems.get(i);

            if (viewItem.getIntType() == 4) {

                boolean isMandatory;
                ArrayList<Photo> photos = viewItem.getPhotos();
                for (int j = 0; j < photos.size(); j++) {

                    Photo p = photos.get(j);

                    // A "Job Photo" takes the shared selectedId as its photo id before its answer
                    // is looked up.
                    if (p.getTitle().equalsIgnoreCase("Job Photo")) {
                        isMandatory = p.isMandatory();
                        if (selectedId != null && !TextUtils.isEmpty(selectedId)) {
                            p.setPhotoID(selectedId);
                        }
                    } else {
                        if (!formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            isMandatory = p.isMandatory();
                        } else {
                            isMandatory = p.isMandatory();
                        }
                    }

                    if (p.getTitle().equalsIgnoreCase("Job Photo")) {
                        String uploadId = p.getPhotoID();
                        Answer answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        if (isMandatory && answer2 == null) {
                            errors++;
                        }
                    } else {
                        Answer answer2;
                        if (!formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            String uploadId = p.getPhotoID();

                            answer2 = ((MainActivity) getActivity()).getDatabase()
                                    .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        } else {
                            // On AssetInfoLocationForm.json, other photos are looked up by their
                            // uploaded id, not their photo id.
                            String uploadId = p.getPhotoUploadedId();
                            answer2 = ((MainActivity) getActivity()).getDatabase()
                                    .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        }

                        if (isMandatory && answer2 == null) {
                            errors++;
                        }
                    }

                }
            } else {
                boolean isMandatory = viewItem.isMandatory();
                if (isMandatory) {
                    Answer answer2;

                    // Multi-select answers are looked up without repeat id or repeat count.
                    if (viewItem.getType().equalsIgnoreCase(PhotoUtils.FormViewType.MultiSelectDropdown.viewType + "")) {
                        answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(submissionID, viewItem.getUploadID());
                    } else {
                        answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(viewItem.getRepeatID(), submissionID, viewItem.getUploadID(), repeatCount);
                    }

                    // An answer stored as an empty string counts the same as no answer.
                    if (answer2 == null || answer2.getAnswer().equalsIgnoreCase("")) {
                        System.out.println("test morgan tableItems validate " + viewItem.getUploadID());
                        Log.e("casey", viewItem.getUploadID() + "");
                        errors++;
                    }
                }
            }
        }

        if (errors > 0) {
            ((MainActivity) getActivity()).showErrorDialog("Incomplete Input Fields",
                    "Some necessary fields have been left unedited");
            // The flag is set before the adapter is refreshed, so the rebind happens after it
            // changes.
            missingAnswerMode = true;
            Log.e("casey", errors + "");
            adapter.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    /**
     * The parameter screenNo is the target screen, while this.screenNo is the current one. The
     * current one is what goes into "_arg_back_index". If the form is AssetInfoLocationForm.json
     * and the current screen holds an "assetId" item, the form is not advanced and the asset
     * detail screen opens instead.
     */
    public void goToScreen(int screenNo, int repeat, FormItem item, boolean isprepareofficialquestion) {

        boolean isAssetIdExistInFile = false;
        if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

            isAssetIdExistInFile = isAssetIdExistInFile();
        }

        if (isAssetIdExistInFile) {

            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                // Leaving for the asset detail screen requires a stored "location" answer; without
                // it only a toast is shown.
                Answer answer2 = (((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "location"));
                if (answer2 != null) {

                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", answer2.getAnswer());

                    answer2 = (((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "buildassuranceengineer"));
                    if (answer2 != null) {
                        ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer", answer2.getAnswer());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("_arg_submission_id", submissionID);
                    bundle.putSerializable("_arg_quality_object", qualityCheckData);

                    AssetQualityAssignedDetailFragment assetQualityAssignedDetailFragment = new AssetQualityAssignedDetailFragment();
                    assetQualityAssignedDetailFragment.setArguments(bundle);

                    ((MainActivity) getActivity()).navigate(assetQualityAssignedDetailFragment, "_assetQualityAssignedDetailFragment");

                } else {
                    Toast.makeText(((MainActivity) getActivity()), "Please Fetch current location",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {

            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                // Unselected trigger branches are pruned before validation, so the answers they
                // held are not counted.
                if (isprepareofficialquestion == false) {
                    deleteUnSelectedData();
                }
                if (editingEditText != null)
                    editingEditText.clearFocus();

                if (editingAutoText != null)
                    editingAutoText.clearFocus();

                // Save and Back never run validation; every other button must pass validate()
                // before navigating. item must not be null here.
                if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back"))
                    if (!validate()) return;
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", formJSONFilename);
                bundle.putInt("_arg_screen_num", screenNo);
                bundle.putInt("_arg_submission_id", submissionID);
                bundle.putInt("_arg_repeat", repeat);
                bundle.putSerializable("_arg_job", job);
                bundle.putSerializable("_arg_api_json", form);
                bundle.putSerializable("_arg_back_index", this.screenNo);
                bundle.putSerializable("_arg_first_screen_num", firstScreenNo);
                bundle.putSerializable("_arg_quality_object", qualityCheckData);
                // Only this branch marks the next screen as already answered.
                bundle.putSerializable("_arg_is_already_answer", true);
                if (rates != null)
                    bundle.putSerializable("_arg_rates", rates);

                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(logADefectFragment, null);
            } else {

                if (editingEditText != null)
                    editingEditText.clearFocus();
                if (editingAutoText != null)
                    editingAutoText.clearFocus();

                if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back"))
                    if (!validate()) return;
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", formJSONFilename);
                bundle.putInt("_arg_screen_num", screenNo);
                bundle.putInt("_arg_submission_id", submissionID);
                bundle.putInt("_arg_repeat", repeat);
                bundle.putSerializable("_arg_job", job);
                bundle.putSerializable("_arg_api_json", form);
                bundle.putSerializable("_arg_back_index", this.screenNo);
                bundle.putSerializable("_arg_first_screen_num", firstScreenNo);
                bundle.putSerializable("_arg_quality_object", qualityCheckData);
                if (rates != null)
                    bundle.putSerializable("_arg_rates", rates);

                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(logADefectFragment, null);
            }
        }

    }

    /**
     * Clears answers left behind by trigger branches that are no longer selected. Each map entry
     * is read as uploadID to selected option id, and is only acted on when a SingleSelectDropdown
     * or Tickbox item on the current screen has that uploadID. Only answers stored under that key
     * are deleted.
     */
    private void deleteUnSelectedData() {

        for (int i = 0; i < selectedOfficalQuestionMap.size(); i++) {

            // Key and value are paired by index through two separate arrays. This relies on a
            // HashMap's keySet and values iterating in the same order, which holds only while the
            // map is not modified during the loop.
            Object key = selectedOfficalQuestionMap.keySet().toArray()[i];
            Object value = selectedOfficalQuestionMap.values().toArray()[i];

            for (int view = 0; view < form.get(screenNo).getItems().size(); view++) {

                FormItem viewItem = form.get(screenNo).getItems().get(view);

                if (viewItem.getType()
                        .equalsIgnoreCase(PhotoUtils.FormViewType.SingleSelectDropdown.viewType + "")
                        || viewItem.getType()
                        .equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType + "")) {

                    if (String.valueOf(key).equalsIgnoreCase(viewItem.getUploadID())) {

                        ArrayList<Options> options = viewItem.getDropdownOptions();
                        for (int j = 0; j < options.size(); j++) {

                            if (options.get(j).getId().equalsIgnoreCase(String.valueOf(value))) {

                                ArrayList<Trigger> triggers = viewItem.getTriggers();

                                String selectedNextId = null;
                                // If several triggers share the selected option as ifStr, the last
                                // one wins as selectedNextId.
                                for (int k = 0; k < triggers.size(); k++) {

                                    String triggerID = options.get(j).getId();

                                    if(triggerID.equalsIgnoreCase(triggers.get(k).getIfStr())){
                                        selectedNextId = triggers.get(k).getNextStr();
                                    }
                                }


                                for (int k = 0; k < triggers.size(); k++) {

                                    String triggerID = options.get(j).getId();
                                    if (triggers.get(k).getNextStr() != null
                                            && !triggerID.equalsIgnoreCase(triggers.get(k).getIfStr())){

                                        // A follow-up question's answer survives if the selected
                                        // branch leads to it, or if a trigger with another ifStr
                                        // also leads to it.
                                        if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), selectedNextId)){

                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, triggers.get(k).getNextStr(),
                                                            String.valueOf(key));
                                        }

                                    }

                                    String answer = String.valueOf(value);
                                    if (triggers.get(k).isPhotoUploadMandatory()) {

                                        if(!answer.equalsIgnoreCase(triggers.get(k).getIfStr())) {

                                            if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), selectedNextId)){
                                                // Photo info answers are keyed on the item's own
                                                // uploadID plus a suffix. For uploadID "q1" the keys
                                                // are "q1_info_files" and "q1_info_comment".
                                                mainActivity.getDatabase()
                                                        .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                                "_info_files", String.valueOf(key)
                                                        );

                                                mainActivity.getDatabase()
                                                        .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                                "_info_comment", String.valueOf(key)
                                                        );
                                            }

                                        }

                                    }
                                }
                            }
                        }

                        // Items without dropdown options compare the stored value itself against
                        // each trigger's ifStr, and have no selected branch to protect.
                        if(options.isEmpty()){

                            ArrayList<Trigger> triggers = viewItem.getTriggers();
                            for (int k = 0; k < triggers.size(); k++) {

                                String answer = String.valueOf(value);
                                if (triggers.get(k).getNextStr() != null
                                        && !answer.equalsIgnoreCase(triggers.get(k).getIfStr())) {
                                    if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), null)){
                                        mainActivity.getDatabase()
                                                .deleteAnswer(submissionID, triggers.get(k).getNextStr(),
                                                        String.valueOf(key));
                                    }

                                }


                                if (triggers.get(k).isPhotoUploadMandatory()) {

                                    if(!answer.equalsIgnoreCase(triggers.get(k).getIfStr())){
                                        if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(),
                                                null)){
                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                            "_info_files", String.valueOf(key));

                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                            "_info_comment", String.valueOf(key));

                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Returns true when any trigger leads to selectedNextId, if one is given, or when a trigger
     * with a different ifStr leads to nextId. With triggers YES->q2 and NO->q2, a check for nextId
     * q2 under ifStr YES finds NO->q2 and returns true, so the q2 answer is kept. With a null
     * selectedNextId only the second rule applies.
     */
    private boolean isExistsAlreadyInSelectedTriggerQuestion(ArrayList<Trigger> triggers, String nextId, String ifStr,

                                                             String selectedNextId) {

        for (int m = 0; m < triggers.size(); m++) {


            if(selectedNextId != null){
                if(triggers.get(m).getNextStr().equalsIgnoreCase(selectedNextId)){
                    return true;
                }
            }

            if(!triggers.get(m).getIfStr().equalsIgnoreCase(ifStr)){
                if(triggers.get(m).getNextStr() != null && triggers.get(m).getNextStr().equalsIgnoreCase(nextId)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any item on the current screen has the uploadID "assetId", ignoring case.
     */
    private boolean isAssetIdExistInFile() {

        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem viewItem = currentScreenItems.get(i);
            if (viewItem.getUploadID().equalsIgnoreCase("assetId")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        System.out.println("test morgan getLocation " + location);
        // A null update falls back to the tracker's last location.
        if (location != null) {
            System.out.println("test morgan getLocation lat " + location.getLatitude());
            System.out.println("test morgan getLocation long " + location.getLongitude());
        } else
            this.location = tracker.getLocation();
    }

    /**
     * Any case of "true" maps to YES and anything else to NO. A matching trigger with a message
     * opens the fail dialog. Each non-matching trigger strips the buttons and reopens the screen
     * with the default buttons.
     */
    private void applyFailTrigger(ArrayList<Trigger> triggers, Answer answer, FormItem viewItem, int adapterPosition, MainActivity activity) {

        for (int i = 0; i < triggers.size(); i++) {
            String selectedYnN = "";
            if ((answer.getAnswer().equalsIgnoreCase("true"))) {
                selectedYnN = "YES";
            } else {
                selectedYnN = "NO";
            }

            if (selectedYnN.equalsIgnoreCase(triggers.get(i).getIfStr())) {

                if (triggers.get(i).getTriggerMessage() != null) {

                    openTriggerFailDialog(triggers.get(i), viewItem, adapterPosition, activity);

                }
            } else {

                removeButtons(form.get(LogADefectFragment.this.screenNo).getItems());
                addButtonsAsPerTriggerTypeId(null, viewItem, adapterPosition, activity);
            }
        }
    }

    /**
     * Rebuilds the action row: Save always, and Back unless this is the first screen. With no
     * trigger, or trigger type 1, Next is added, or Submit on the last screen. For a form of 3
     * screens, screen 2 gets Submit and screen 1 gets Next. Type 2 adds Submit only on the last
     * screen. Any other type adds no forward button.
     */
    private void addButtonsAsPerTriggerTypeId(Trigger trigger, FormItem viewItem, int adapterPosition, MainActivity activity) {
        ArrayList<FormItem> buttons = new ArrayList<>();
        buttons.add(new FormItem("submit", "Save", viewItem.getUploadID(), viewItem.isOfficial()));

        if (screenNo != firstScreenNo) {
            buttons.add(new FormItem("submit", "Back", viewItem.getUploadID(), viewItem.isOfficial()));
        }

        if (trigger == null) {
            buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));
        } else {

            if (trigger.getTriggerFailTypeId() == 1) {
                buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));

            } else if (trigger.getTriggerFailTypeId() == 2) {
                if (screenNo == form.size() - 1) {
                    buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));
                }
            }
        }

        // The buttons are appended to the shared form list itself, which is then passed on, so the
        // reopened screen shows them.
        form.get(LogADefectFragment.this.screenNo).getItems().addAll(buttons);

        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename", formJSONFilename);
        bundle.putInt("_arg_screen_num", screenNo);
        bundle.putInt("_arg_first_screen_num", firstScreenNo);
        bundle.putInt("_arg_submission_id", submissionID);
        bundle.putInt("_arg_repeat", repeatCount);
        bundle.putSerializable("_arg_job", job);
        bundle.putSerializable("_arg_api_json", form);
        bundle.putSerializable("_arg_back_index", screenNo - 1);
        bundle.putSerializable("_arg_quality_object", qualityCheckData);

        // Reopens the same screen as a fresh, not-yet-answered load, with a back index of one
        // before the current screen.
        bundle.putBoolean("_arg_is_first_time_load_screen", true);
        bundle.putBoolean("_arg_is_added_extra_photo_view", false);
        bundle.putBoolean("_arg_is_already_answer", false);
        bundle.putInt("_arg_view_item_position", adapterPosition);
        if (rates != null)
            bundle.putSerializable("_arg_rates", rates);

        LogADefectFragment logADefectFragment = new LogADefectFragment();
        logADefectFragment.setArguments(bundle);
        activity.navigate(logADefectFragment, null);

    }

    /**
     * Each latitude_longitude answer with repeat count n > 0 inserts a "Locate me n" item at index
     * n. currentScreenItems must hold at least n items at that point, or the insert throws
     * IndexOutOfBoundsException. Earlier inserts shift later items.
     */
    private void addExtraLocateViewIfTrench() {
        Answer[] answers = ((MainActivity) getActivity())
                .getDatabase().getAnswers(submissionID, "latitude_longitude");

        for (int j = 0; j < answers.length; j++) {
            if (answers[j].getRepeatCount() != 0) {
                FormItem item = new FormItem("locate-me", "Locate me " + (answers[j].getRepeatCount()), answers[j].getUploadID(), false);
                item.setMultipleSameViewCount(answers[j].getRepeatCount());
                currentScreenItems.add(answers[j].getRepeatCount(), item);
            }
        }
    }

    private void openToolTipDialog(String toolTip) {
        AlertRequestDialog alertRequestDialog = new AlertRequestDialog(getActivity(), toolTip);
        alertRequestDialog.show();
    }

    private void openTriggerFailDialog(Trigger trigger, FormItem viewItem, int adapterPosition, MainActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog cannot be dismissed without OK, so the button row is always replaced once it
        // has been shown.
        builder.setCancelable(false);

        builder.setMessage(trigger.getTriggerMessage()).setTitle("");

        //Setting message manually and performing action on button click
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

                //replace the action buttons according to the trigger
                removeButtons(form.get(LogADefectFragment.this.screenNo).getItems());

                addButtonsAsPerTriggerTypeId(trigger, viewItem, adapterPosition, activity);

            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * These overrides only delegate to the LocationListener defaults.
     */
    @Override
    public void onLocationChanged(List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    /**
     * Removes the photo grid, the "Photos Comment" label and the "Photos Comment" freetext from
     * the current screen. It also flags the clicked item's stored photo and comment answers as not
     * to upload. It iterates over a copy, so removals from the live list do not shift the indices
     * being read.
     */
    private void removePhotoViews(FormItem viewClickedItem) {
        for (int j = 0; j < form.get(screenNo).getItems().size(); j++) {
            ArrayList<FormItem> list = form.get(screenNo).getItems();
            ArrayList<FormItem> tempList = new ArrayList<>(list);
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                    list.remove(tempList.get(i));
                    setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                    setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
                }
                if (tempList.get(i).getType().equalsIgnoreCase("label") && tempList.get(i).getTitle().equalsIgnoreCase("Photos Comment")) {
                    list.remove(tempList.get(i));
                }
                if (tempList.get(i).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Freetext.viewType + "") && tempList.get(i).getTitle().equalsIgnoreCase("Photos Comment")) {
                    list.remove(tempList.get(i));
                }

            }
        }
    }

    /**
     * Answers stay in the database and are only flagged. setTrueNotUploadedImage reverses this
     * when the photo block returns. An empty result changes nothing.
     */
    private void setFalseNotUploadedImage(String question) {
        Answer[] answerArray = mainActivity.getDatabase().getAnswers(submissionID, question);
        for (int i = 0; i < answerArray.length; i++) {
            Answer a = answerArray[i];
            a.setShouldUpload(false);
            mainActivity.getDatabase().replace(a);
        }
    }

    private void setTrueNotUploadedImage(String question) {
        Answer[] answerArray = mainActivity.getDatabase().getAnswers(submissionID, question);
        for (int i = 0; i < answerArray.length; i++) {
            Answer a = answerArray[i];
            a.setShouldUpload(true);
            mainActivity.getDatabase().replace(a);
        }
    }

    /**
     * Returns on the first Photos item found. An empty list gives false.
     */
    private boolean isPhotoViewExists(ArrayList<FormItem> items) {
        boolean isPhotoExist = false;
        for (int k = 0; k < items.size(); k++) {
            if (items.get(k).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                isPhotoExist = true;
                break;
            }
        }
        return isPhotoExist;
    }

    /**
     * Appends a photo block for trigger j, followed by Save, Back (not on screen 0) and Next or
     * Submit. The photo item gets the negation of that trigger's photo-mandatory flag.
     */
    private void addPhotoViews(FormItem viewClickedItem, int j) {
        ArrayList<FormItem> photosList = new ArrayList<>();
        FormItem photos = new FormItem(PhotoUtils.FormViewType.Photos.viewType + "", "", viewClickedItem.getUploadID() + "_info_files", "0", !((Trigger) (viewClickedItem.getTriggers().get(j))).isPhotoUploadMandatory(), "", PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto, null, null, false);
        ArrayList<Photo> imageList = new ArrayList<>();
        int i = 0;
        // Creates Thirty slots titled "Photo 1", "Photo 2" and so on. Slots past the One count get
        // "true" and the rest "false".
        while (i < PhotoUtils.MaxNumberOfPhoto.Thirty.maxNumberOfPhoto) {
            i++;
            Photo photo;
            if (i > PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto)
                photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "true");
            else
                photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "false");

            imageList.add(photo);

        }
        photos.setPhotos(imageList);
        photosList.add(photos);
        photosList.add(new FormItem("label", "Photos Comment", viewClickedItem.getUploadID(), "0", true, null, 0, null, null, false));
        photosList.add(new FormItem(PhotoUtils.FormViewType.Freetext.viewType + "", "Photos Comment", viewClickedItem.getUploadID() + "_info_comment", "0", true, "", 0, null, null, false));
        photosList.add(new FormItem("submit", "Save", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        if (screenNo != 0) {
            photosList.add(new FormItem("submit", "Back", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        }
        photosList.add(new FormItem("submit", ((j == (form.size() - 1)) ? "Submit" : "Next"), viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        form.get(screenNo).getItems().addAll(photosList);
    }

    /**
     * Any item whose title is Next, Save, Back or Submit is removed, ignoring case and regardless
     * of its type. Removal works from a copy so the loop is not disturbed.
     */
    private void removeButtons(ArrayList<FormItem> items) {
        ArrayList<FormItem> list = new ArrayList<>(items);
        for (int i = 0; i < list.size(); i++) {
            FormItem item = list.get(i);
            if (item.getTitle().equalsIgnoreCase("Next") || item.getTitle().equalsIgnoreCase("Save")
                    || item.getTitle().equalsIgnoreCase("Back") || item.getTitle().equalsIgnoreCase("Submit")) {
                items.remove(item);
            }
        }

    }


    /**
     * Rebuilds the current screen after an answer on viewClickedItem. Items pulled in by a
     * matching trigger are appended, along with an optional photo block and a fresh set of
     * buttons. A new LogADefectFragment is then opened with the mutated form. Nothing is rebuilt
     * unless isFirstLoadScreen is still true, so each instance rebuilds at most once.
     */
    private void applyNextTrigger(FormItem viewClickedItem, String answer, boolean triggerValue, int position) {

        // An official item's answer replaces everything earlier triggers added. Every non-official
        // item is dropped from this screen before the new trigger items go in.
        if (viewClickedItem.isOfficial()) {
            ArrayList<FormItem> items = form.get(screenNo).getItems();
            ArrayList<FormItem> list = new ArrayList<>(items);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isOfficial())
                    items.remove(list.get(i));
            }
        }
        ArrayList<FormItem> triggerFormList = new ArrayList<>();
        FormItem item;
        boolean extraPhotoViewAdded = false;
        if (viewClickedItem.getTriggers() != null) {


            for (int i = 0; i < viewClickedItem.getTriggers().size(); i++) {
                // Both sides go through String.valueOf, so a null answer matches a trigger whose
                // ifStr is also null, since both become "null". Matching ignores case.
                if (String.valueOf(answer).equalsIgnoreCase(String.valueOf(viewClickedItem.getTriggers().get(i).getIfStr()))) {
                    for (int j = 0; j < form.size(); j++) {
                        Screen screen = form.get(j);
                        for (int k = 0; k < screen.getItems().size(); k++) {
                            item = screen.getItems().get(k);
                            // The target is searched for across every screen, not just the current
                            // one. It is matched by uploadID, ignoring case.
                            if (viewClickedItem.getTriggers().get(i).getNextStr() != null && item.getUploadID().equalsIgnoreCase(viewClickedItem.getTriggers().get(i).getNextStr())) {
                                // Stops the same item being added twice when several matching
                                // triggers name it.
                                if (!triggerFormList.contains(item)) {
                                    // Every non-tickbox target gets a label copy ahead of it,
                                    // carrying its title, tooltip and triggers. Tickboxes are
                                    // added without one.
                                    if (!item.getType().equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType + "")) {

                                        FormItem item1 = new FormItem("label", item.getTitle(), "", "0", true, item.getTooltip(), 0, null, item.getTriggers(), item.isOfficial());
                                        item1.setParentOfficialID(viewClickedItem.getUploadID());
                                        triggerFormList.add(item1);
                                    }
                                    // This sets the parent on the shared item inside form itself,
                                    // not on a copy. The change stays visible on whichever screen
                                    // the item came from.
                                    item.setParentOfficialID(viewClickedItem.getUploadID());
                                    triggerFormList.add(item);
                                }
                            }
                            // One matching trigger with photo upload mandatory is enough to add
                            // the photo block. This is set inside the item loop, so it needs at
                            // least one item in form.
                            if (viewClickedItem.getTriggers().get(i).isPhotoUploadMandatory()) {
                                extraPhotoViewAdded = true;
                            }

                        }
                    }
                }

            }
        }

        // Rebuild the current screen with the triggered items and reload it
        if (isFirstLoadScreen) {
            // Cleared before the screen is touched, so a second call on this instance changes
            // nothing and opens no fragment.
            isFirstLoadScreen = false;
            if (!triggerFormList.isEmpty()) {
                form.get(screenNo).getItems().addAll(triggerFormList);

            }
            // Old buttons are stripped before the new ones are appended. The screen then ends with
            // exactly one Save/Back/Next-or-Submit set.
            removeButtons(form.get(screenNo).getItems());

            ArrayList<FormItem> photosList = new ArrayList<>();
            if (extraPhotoViewAdded) {


                // extraPhotoViewAdded is always true in this branch, so this argument is always
                // false.
                FormItem photos = new FormItem(PhotoUtils.FormViewType.Photos.viewType + "", "", viewClickedItem.getUploadID() + "_info_files", "0", !extraPhotoViewAdded, "", PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto, null, null, false);
                ArrayList<Photo> imageList = new ArrayList<>();
                int i = 0;
                while (i < PhotoUtils.MaxNumberOfPhoto.Thirty.maxNumberOfPhoto) {
                    i++;
                    Photo photo;
                    if (i > PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto)
                        photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "true");
                    else
                        photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "false");

                    imageList.add(photo);

                }
                photos.setPhotos(imageList);
                photos.setParentOfficialID(viewClickedItem.getUploadID());
                photosList.add(photos);

                FormItem photosLabel = new FormItem("label", "Photos Comment", viewClickedItem.getUploadID(), "0", true, null, 0, null, null, false);

                photosList.add(photosLabel);

                FormItem freetext = new FormItem(PhotoUtils.FormViewType.Freetext.viewType + "", "Photos Comment", viewClickedItem.getUploadID() + "_info_comment", "0", true, "", 0, null, null, false);
                freetext.setParentOfficialID(viewClickedItem.getUploadID());
                photosList.add(freetext);
                // Answers already stored for the photo block are kept in the database either way.
                // Only their upload flag follows whether the block is shown.
                setTrueNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                setTrueNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
            } else {
                setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
            }

            photosList.add(new FormItem("submit", "Save", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            // Back is left out on the screen this flow started from. addPhotoViews instead
            // compares against screen 0.
            if (screenNo != firstScreenNo) {
                photosList.add(new FormItem("submit", "Back", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            }
            // The last screen in form gets Submit and every other screen gets Next.
            photosList.add(new FormItem("submit", ((screenNo == (form.size() - 1)) ? "Submit" : "Next"), viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            form.get(screenNo).getItems().addAll(photosList);
            Bundle args = new Bundle();
            args.putString("_arg_json_filename", formJSONFilename);
            args.putInt("_arg_screen_num", screenNo);
            args.putInt("_arg_first_screen_num", firstScreenNo);
            args.putInt("_arg_submission_id", submissionID);
            args.putInt("_arg_repeat", repeatCount);
            args.putSerializable("_arg_job", job);
            args.putSerializable("_arg_api_json", form);
            // Is -1 when screenNo is 0.
            args.putSerializable("_arg_back_index", (screenNo - 1));
            args.putSerializable("_arg_quality_object", qualityCheckData);
            // The new instance is built from these arguments with the first-load flag already
            // false. That stops it from running this rebuild again.
            args.putBoolean("_arg_is_first_time_load_screen", false);
            args.putBoolean("_arg_is_added_extra_photo_view", extraPhotoViewAdded);
            args.putBoolean("_arg_is_already_answer", false);
            args.putInt("_arg_view_item_position", position);
            // The key is left out entirely when rates is null.
            if(rates != null)
                args.putSerializable("_arg_rates", rates);

            Fragment f = new LogADefectFragment();
            f.setArguments(args);
            ((MainActivity) getActivity()).navigate(f, null);


        }
    }

    /**
     * Asks whether to override the default SLA. inspectionDate must carry milliseconds and
     * defaultSLADate must not. Both are shown as dd/MM/yyyy in the device time zone. If either
     * parse fails, the texts keep their layout defaults, but both buttons still work.
     */
    protected void showDialog(final String inspectionDate, final String unit, final String defaultSLADate, final int qty)
    {
        final Dialog dialog = new Dialog(((MainActivity)(getActivity())), R.style.Theme_AppCompat_Light_Dialog_Alert);

        dialog.setCancelable(true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sladialog, null);
        dialog.setContentView(dialogLayout);
        TextView txt_inspection = dialogLayout.findViewById(R.id.txtInspection);
        TextView txt_default_sla = dialogLayout.findViewById(R.id.txtDefaultSLADate);
        Button btn_yes = dialogLayout.findViewById(R.id.btnYes);
        Button btn_no = dialogLayout.findViewById(R.id.btnNo);
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat oldDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = oldFormat.parse(inspectionDate);
            d2 = oldDefaultFormat.parse(defaultSLADate);

            String formattedDate1 = newFormat.format(d1);
            String formattedDate2 = newFormat.format(d2);
            txt_inspection.setText("Northwind Networks Defects have an existing standard SLA of "+qty+" " + unit +" after the defect inspection date which was " + formattedDate1+".");
            txt_default_sla.setText("Do you wish to override the default SLA date of "+formattedDate2+ " for this defect?");
        } catch ( ParseException e) {
            e.printStackTrace();
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSlADialog(inspectionDate,unit,defaultSLADate,qty);
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining removes any custom SLA date saved earlier, so the form is submitted
                // without an override.
                Answer slaAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "customFinishTheWorkSLADate", 0);
                if (slaAnswer != null) {
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(slaAnswer);
                }
                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitForm();
                        dialogInterface.dismiss();
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Lets the user pick a custom SLA date and stores it as the customFinishTheWorkSLADate answer.
     * The text starts with the default SLA date.
     */
    protected void showSlADialog(final String inspectionDate, final String unit,String defaultSLADate,int qty) {
        final Dialog dialog = new Dialog(((MainActivity) (getActivity())), R.style.Theme_AppCompat_Light_Dialog_Alert);

        dialog.setCancelable(true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sladatedialog, null);
        dialog.setContentView(dialogLayout);
        TextView txt_date = dialogLayout.findViewById(R.id.tv_date);
        Button btn_submit = dialogLayout.findViewById(R.id.btnSubmit);
        SimpleDateFormat oldDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        Date d2 = null;
        try {
            d2 = oldDefaultFormat.parse(defaultSLADate);
            String formattedDate2 = newFormat.format(d2);
            txt_date.setText(formattedDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txt_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                Calendar maxDate = Calendar.getInstance();
                try {
                    // Despite its name, this Calendar holds the inspection date, which becomes the
                    // picker's minimum. If parsing fails it stays at the current time.
                    maxDate.setTime(sdf.parse(inspectionDate));
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                maxDate.add(Calendar.DAY_OF_MONTH, 0);

                // The picker opens on today. Only year, month and day are replaced, so the stored
                // time of day is the moment the date was clicked.
                final Calendar myCalendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                        // The trailing Z is literal text. The time is formatted in the device's
                        // default time zone, not converted to UTC.
                        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
                        String formattedDate = newFormat.format(myCalendar.getTime());
                        String defaultFormattedDate = newDefaultFormat.format(myCalendar.getTime());
                        txt_date.setText(formattedDate);
                        // Reuses this repeat's existing SLA answer if there is one. Otherwise it
                        // creates a new one.
                        Answer slaAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "customFinishTheWorkSLADate", repeatCount);
                        if(slaAnswer == null) {
                            slaAnswer = new Answer(submissionID, "customFinishTheWorkSLADate");
                        }
                        slaAnswer.setAnswer(defaultFormattedDate);
                        slaAnswer.setRepeatID(null);
                        slaAnswer.setRepeatCount(repeatCount);
                        slaAnswer.setDisplayAnswer( defaultFormattedDate);
                        ((MainActivity) getActivity()).getDatabase().insert(slaAnswer);
                    }

                };

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                long minDate = cal.getTimeInMillis();

                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The inspection date is the earliest selectable SLA date
                dpDialog.getDatePicker().setMinDate(maxDate.getTimeInMillis());

                dpDialog.show();

            }
        });
        // Submitting does not need a date to be picked. If none was, this dialog stores nothing.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitForm();
                        dialogInterface.dismiss();
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Looks up the SLA for this repeat's inspection date and risk category. The network call runs
     * off the calling thread, and the result is handled through handler. If there is no
     * inspectionDateTime answer, nothing happens.
     */
    public void getDefectSlaDateInquiry()
    {
        // The token is read before the thread starts, so only immutable values are captured.
        final String token= ((MainActivity) getActivity()).getAppUser().getAuthToken();
        Answer inspectionAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "inspectionDateTime", repeatCount);

        Answer riskAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "defectRiskCategoryCode", repeatCount);
        if(inspectionAnswer != null)
        {
            final String inspectionDateTime = inspectionAnswer.getAnswer();
            final String defectRiskCategoryCode = riskAnswer.getDisplayAnswer();
            new Thread(new Runnable() {

                public void run() {
                    final SlaDateInquiry response=  ((MainActivity) getActivity()).getConnectionHelper().getSlaDateInquiry(token,inspectionDateTime,defectRiskCategoryCode);
                    handler.post(new Runnable() {
                        public void run() {

                            // A null response leads to the no-SLA dialog instead of the override
                            // prompt.
                            if(response != null)
                            {
                                String date = response.getInspectionDateTime();
                                String unit = response.getSlaTimeUnit();
                                String defaultSLADate = response.getDefaultSLADate();
                                int qty = response.getSlaTimeQuantity();
                                showDialog(date,unit,defaultSLADate,qty);
                            }
                            else
                            {
                                showDialogNoSla();
                            }

                        }
                    });

                }

            }).start();
        }
    }

    /**
     * Maps a displayed option value to that option's id.
     */
    public String getDropDownKeyValue(ArrayList<Options> currentOptions, String value) {
        if (currentOptions != null && !currentOptions.isEmpty()) {
            for (int i = 0; i < currentOptions.size(); i++) {
                // The first match wins. Objects.equals makes a null value match an option whose
                // value is null.
                if (Objects.equals(currentOptions.get(i).getValue(), value))
                    return currentOptions.get(i).getId();
            }
        }
        // Returns an empty string when the list is null or empty, or when no option's value
        // matches.
        return "";
    }

    public int getDropDownKeyValuePosition(ArrayList<Options> currentOptions, String value) {
        if (currentOptions != null && !currentOptions.isEmpty()) {
            for (int i = 0; i < currentOptions.size(); i++) {
                if (Objects.equals(currentOptions.get(i).getValue(), value))
                    return i;
            }
        }
        // A miss returns 0, the same value as a match on the first option, so the result alone
        // cannot tell them apart.
        return 0;
    }

    /**
     * Returns the files stored on the answer for a question. An id ending in "_info_files" selects
     * that answer's info photos instead.
     */
    public ArrayList<QualityChecksFiles> getQuestionAnswerFiles(String questionID, String parentQuestionID) {
        if (qualityCheckData != null) {
            // questionID must not be null, since contains() is called on it directly.
            boolean isInfoQuestion = questionID.contains("_info_files");
            // The id is cut at its first underscore. "12_info_files" becomes "12", but
            // "a_b_info_files" becomes "a".
            if (isInfoQuestion)
                questionID = questionID.substring(0, questionID.indexOf("_"));

            for (int i = 0; i < qualityCheckData.getAnswers().size(); i++) {
                if (isInfoQuestion) {
                    // Info photo answers are matched on the question id only
                    if (Objects.equals(qualityCheckData.getAnswers().get(i).getQuestionId(), questionID)) {
                        // Info photos ignore parentQuestionID, and the first answer with a
                        // matching question id wins.
                        return qualityCheckData.getAnswers().get(i).getInfoPhotos();
                    }
                } else {
                    // Other files need both the question id and the parent question id to match.
                    // Objects.equals lets a null parent id match a stored null parent id.
                    if (Objects.equals(qualityCheckData.getAnswers().get(i).getQuestionId(), questionID) && Objects.equals(qualityCheckData.getAnswers().get(i).getParentQuestionId(), parentQuestionID))
                        return qualityCheckData.getAnswers().get(i).getFiles();
                }
            }
        }
        // Returns null, not an empty list, when there is no check data or no answer matches.
        return null;
    }

    private void actUponSelection(FormItem formItem, int position) {
    }

    /**
     * Writes four rows under the same submission id, repeat id and repeat count: the address item,
     * What3Word, Latitude and Longitude. It also shows the answer as a toast.
     */
    public void setAnswer(String answer) {
        Toast.makeText(mContext, answer, Toast.LENGTH_SHORT).show();
        // currentAddressIndex must be a valid index into currentScreenItems. The item at that
        // index supplies the repeat id for all four rows.
        FormItem f = currentScreenItems.get(currentAddressIndex);
        // The fragment must be attached to MainActivity, because the cast fails otherwise. Answers
        // are keyed by repeat id, submission id, upload id and repeat count. A missing row is
        // created fresh, and replace() stores it.
        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
        if (a == null)
            a = new Answer(submissionID, f.getUploadID());
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = getContext().getSharedPreferences("address", 0);
        // The stored "answer" holds the text built by earlier calls, so each call adds to it. With
        // "A" stored and answer "B", the saved text becomes "A\n\nB".
        String addList = prefs.getString("answer", null);
        if (addList != null) {
            a.setAnswer(addList + "\n\n" + answer);
        } else {
            a.setAnswer(answer);
        }
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        SharedPreferences.Editor editor = getContext().getSharedPreferences("address", 0).edit();
        // The combined text is written back here, so the next call appends to it and not to the
        // database row.
        editor.putString("answer", a.getAnswer());

        // The whole built-up text is geocoded, not only the new answer. The result must hold at
        // least two entries: latitude at index 0 and longitude at index 1.
        coordinatesFromAddress = getLocationFromAddress(a.getAnswer());
        // String concatenation turns a null entry into the text "null" instead of failing.
        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "What3Word", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "What3Word");
        // The What3Word row holds only this call's answer, not the text built up over earlier
        // calls.
        a.setAnswer(answer);
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "Latitude", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "Latitude");
        // The Latitude and Longitude rows reuse the coordinates found above, so they must be
        // written after the geocoding step.
        a.setAnswer("" + coordinatesFromAddress.get(0));
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "Longitude", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "Longitude");
        a.setAnswer("" + coordinatesFromAddress.get(1));
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);
        adapter.notifyItemChanged(currentAddressIndex);
    }

    /**
     * Loads the defect lookups that the rows read when they bind: cities and contractors, the
     * asset surfaces, the classifications and the CF references offered by the auto-complete row.
     * These are the cache-only reads, filled by MainFragment's start-up lookup chain. A lookup
     * that has nothing cached yet leaves an empty list.
     */
    public void getDefectCites() {
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

        Cities[] mCities = ((MainActivity) getActivity()).getConnectionHelper().getCities(token);
        cities = mCities != null ? new ArrayList<>(Arrays.asList(mCities)) : new ArrayList<>();

        Contractors[] mContractors = ((MainActivity) getActivity()).getConnectionHelper().getContractors(token);
        contractors = mContractors != null ? new ArrayList<>(Arrays.asList(mContractors)) : new ArrayList<>();

        AssetSurface[] mSurfaces = ((MainActivity) getActivity()).getConnectionHelper().getAssetSurfacetypes(token);
        assetSurfaces = mSurfaces != null ? new ArrayList<>(Arrays.asList(mSurfaces)) : new ArrayList<>();

        Classifications[] mClassifications = ((MainActivity) getActivity()).getConnectionHelper().getClassifications(token);
        classifications = mClassifications != null ? new ArrayList<>(Arrays.asList(mClassifications)) : new ArrayList<>();

        ArrayList<String> mCfReferences = ((MainActivity) getActivity()).getConnectionHelper().getDefectCfReferences(token);
        cfrefernce = mCfReferences != null ? mCfReferences : new ArrayList<>();
    }

    /**
     * Fetches kit bag documents on a worker thread while the blocker is up, then opens the kit bag
     * on the Handler's thread. A null response only hides the blocker and shows no message.
     */
    private void startKitBag() {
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
     * Geocodes an address text. The result always holds two entries, latitude at index 0 and
     * longitude at index 1; both are null when the geocoder finds no match or fails.
     */
    public ArrayList<String> getLocationFromAddress(String strAddress) {
        ArrayList<String> latLng = new ArrayList<>();
        String latitude = null;
        String longitude = null;
        Geocoder coder = new Geocoder(mContext, Locale.getDefault());
        try {
            List<Address> address = coder.getFromLocationName(strAddress, 1);
            if (address != null && !address.isEmpty()) {
                latitude = String.valueOf(address.get(0).getLatitude());
                longitude = String.valueOf(address.get(0).getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        latLng.add(latitude);
        latLng.add(longitude);
        return latLng;
    }

    /**
     * Without fine location permission it only asks for it, and no location is fetched on this
     * call; the answer arrives in onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_LOCATION.
     * Otherwise the current fix goes to the listener, and a missing fix or an error to onFailure.
     */
    private void checkLocationPermission(uk.co.quavovex.listener.LocationListener listener) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // 100 is the library's high-accuracy priority value. The null cancellation token means
            // this request cannot be cancelled.
            mFusedLocationClient.getCurrentLocation(100, null)
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            listener.onSuccess(location);
                        } else {
                            listener.onFailure();
                        }
                    })
                    .addOnFailureListener(e -> {
                        listener.onFailure();
                        Log.d("LOG DEFECT", "Error trying to get current GPS location");
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Returns the quality check's answer text for a question, or an empty string when there is no
     * check data or no answer matches. An id ending in "_info_comment" selects that answer's info
     * comment, matched on the question id only, as in getQuestionAnswerFiles.
     */
    public String getQuestionAnswer(String questionID, String parentQuestionID) {
        if (qualityCheckData != null) {
            boolean isInfoQuestion = questionID.contains("_info_comment");
            if (isInfoQuestion)
                questionID = questionID.substring(0, questionID.indexOf("_"));

            for (int i = 0; i < qualityCheckData.getAnswers().size(); i++) {
                QualityChecksAnswer qualityAnswer = qualityCheckData.getAnswers().get(i);
                if (isInfoQuestion) {
                    if (Objects.equals(qualityAnswer.getQuestionId(), questionID))
                        return qualityAnswer.getInfoComment();
                } else {
                    if (Objects.equals(qualityAnswer.getQuestionId(), questionID) && Objects.equals(qualityAnswer.getParentQuestionId(), parentQuestionID))
                        return qualityAnswer.getAnswer();
                }
            }
        }
        return "";
    }

    /**
     * Stores the quality check's answers for a multi-select item as one multi answer per value,
     * the way the list selection stores a picked option (the option id as answer, the value as
     * display answer, the option's position as repeat count). Returns the values joined with a
     * trailing comma, or an empty string when the check holds none.
     */
    public String getMultipleQuestionAnswer(FormItem item) {
        StringBuilder values = new StringBuilder();
        if (qualityCheckData != null) {
            for (int i = 0; i < qualityCheckData.getAnswers().size(); i++) {
                QualityChecksAnswer qualityAnswer = qualityCheckData.getAnswers().get(i);
                if (Objects.equals(qualityAnswer.getQuestionId(), item.getUploadID()) && Objects.equals(qualityAnswer.getParentQuestionId(), item.getParentOfficialID())) {
                    if (qualityAnswer.getAnswers() != null) {
                        ArrayList<String> latLongData = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                        for (int j = 0; j < qualityAnswer.getAnswers().size(); j++) {
                            String value = qualityAnswer.getAnswers().get(j);
                            Answer answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer(getDropDownKeyValue(item.getDropdownOptions(), value));
                            answer.setDisplayAnswer(value);
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(getDropDownKeyValuePosition(item.getDropdownOptions(), value));
                            answer.setIsMulti(1);
                            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                                answer.setParentOfficialID(item.getParentOfficialID());
                            }
                            if (!latLongData.isEmpty()) {
                                answer.setLatitude(Double.parseDouble(latLongData.get(0)));
                                answer.setLongitude(Double.parseDouble(latLongData.get(1)));
                            } else if (location != null) {
                                answer.setLatitude(location.getLatitude());
                                answer.setLongitude(location.getLongitude());
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                            values.append(value).append(",");
                        }
                    }
                    break;
                }
            }
        }
        return values.toString();
    }

    /**
     * Returns the coordinates recorded with a question's answer in the quality check, latitude at
     * index 0 and longitude at index 1, or an empty list when there are none. Ids ending in
     * "_info_files" or "_info_comment" are cut to their question id and matched on it only, as
     * in getQuestionAnswerFiles.
     */
    public ArrayList<String> getQuestionAnswerLocation(String questionID, String parentQuestionID) {
        ArrayList<String> latLng = new ArrayList<>();
        if (qualityCheckData != null) {
            boolean isInfoQuestion = questionID.contains("_info");
            if (isInfoQuestion)
                questionID = questionID.substring(0, questionID.indexOf("_"));

            for (int i = 0; i < qualityCheckData.getAnswers().size(); i++) {
                QualityChecksAnswer qualityAnswer = qualityCheckData.getAnswers().get(i);
                if (Objects.equals(qualityAnswer.getQuestionId(), questionID)
                        && (isInfoQuestion || Objects.equals(qualityAnswer.getParentQuestionId(), parentQuestionID))) {
                    if (qualityAnswer.getLatitude() != null && qualityAnswer.getLongitude() != null) {
                        latLng.add(String.valueOf(qualityAnswer.getLatitude()));
                        latLng.add(String.valueOf(qualityAnswer.getLongitude()));
                    }
                    break;
                }
            }
        }
        return latLng;
    }

    /**
     * With no SLA to offer for overriding, the form goes straight to the submit confirmation, as
     * when the override is declined.
     */
    protected void showDialogNoSla() {
        ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitForm();
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Binds the rows of the dynamic form to their views and saves the related answers. Each view
     * type number selects a layout and a holder. Types that share a holder must use layouts
     * containing the view ids that holder looks up. Each holder looks up its views once at
     * construction, and binding then reuses them.
     * <p>
     * Answers are read from and written to the submission's rows in the MainActivity database as
     * fields are bound and edited, keyed by repeat ID, submission ID, upload ID and repeat count;
     * binding a label, contractor or switch row can write them too. The host activity must be a
     * MainActivity, or the casts throw.
     * <p>
     * Drop-down rows show either their saved answer or their title, and open ListSelectionFragment
     * on tap. The drop-down binder handles ordinary lists and the chained KeyWord4 to KeyWord1
     * pickers. The city-style binders handle contractor and classification rows.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {


        private LayoutInflater inflater;
        /**
         * Handler() binds to the looper of the thread that builds the adapter, and throws if that
         * thread has none. Posted results run on that thread.
         */
        private Handler handler = new Handler();

        public DynamicFormAdapter(Activity a) {
            inflater = a.getLayoutInflater();
        }

        // Picks the row layout and view holder for each form item view type
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question_new, parent, false);
                return new LabelViewHolder(v);
            } else if (viewType == 96) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_header, parent, false);
                return new HeaderViewHolder(v);
            } else if (viewType == 26) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_list, parent, false);
                return new LabelListViewHolder(v);
            } else if (viewType == 2) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_warning, parent, false);
                return new WarningViewHolder(v);
            } else if (viewType == 3) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new SubmitViewHolder(v);
            } else if (viewType == 21) {
                // Amend rows reuse the submit layout, so AmendViewHolder also takes its button
                // from btnSubmit.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new AmendViewHolder(v);
            } else if (viewType == 15) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_fork, parent, false);
                return new ForkViewHolder(v);
            } else if (viewType == 4) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(v);
            } else if (viewType == 5) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_switch, parent, false);
                return new SwitchViewHolder(v);
            } else if (viewType == 23) {
                // Types 23 and 30 share YesNoViewHolder but inflate different layouts.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no_defect, parent, false);
                return new YesNoViewHolder(v);
            } else if (viewType == 30) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(v);

            } else if (viewType == 8 || viewType == 11
                    || viewType == 14 || viewType == 13
                    || viewType == 12 || viewType == 40) {

                // All six of these types share one dropdown layout and holder.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(v);

            } else if (viewType == 6) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_text_new, parent, false);
                return new TextViewHolder(v);
            } else if (viewType == 78) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.edit_text_extra_long_new, parent, false);
                return new TextViewHolder(v);
            } else if (viewType == 9) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_number_wsuffix, parent, false);
                return new NumberViewHolder(v);
            } else if (viewType == 10) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_repeat, parent, false);
                return new RepeatViewHolder(v);
            } else if (viewType == 19) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_task_header, parent, false);
                return new TaskHeadViewHolder(v);
            } else if (viewType == 20) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_task, parent, false);
                return new TaskViewHolder(v);
            } else if (viewType == 16 || viewType == 60) {
                // Types 16 and 60 both render as date rows.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_date, parent, false);
                return new DateViewHolder(v);
            } else if (viewType == 22) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_warn_submit, parent, false);
                return new WarnSubViewHolder(v);

            } else if (viewType == 17 || viewType == 7) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_multi_list, parent, false);
                return new MultiListViewHolder(v);
            } else if (viewType == 51) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_table, parent, false);
                return new TableViewHolder(v);
            } else if (viewType == 64) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_row_productivity, parent, false);
                return new RowProductivityViewHolder(v);
            } else if (viewType == 65) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_item_productivity, parent, false);
                return new ItemProductivityViewHolder(v);
            } else if (viewType == 66) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_inspection_name_new, parent, false);
                return new ContractorNameViewHolder(v);
            } else if (viewType == 88) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_dropdown_tooltip, parent, false);
                return new DropDownToolTip(v);
            } else if (viewType == 70 ||
                    viewType == 71 ||
                    viewType == 72 ||
                    viewType == 73 ||
                    viewType == 74 ||
                    viewType == 75) {
                // Types 70 to 75, 77 and 80 all use this city dropdown layout and holder.
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_noheader_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(v);
            } else if (viewType == 76) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_dropdown_new, parent, false);
                return new HideDropDownViewHolder(v);
            } else if (viewType == 77 || viewType == 80) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_noheader_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(v);
            } else if (viewType == 68) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_noheader_daily_date_time_new, parent, false);
                return new DailyDateViewHolder(v);
            } else if (viewType == 79) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.item_et_short_text, parent, false);
                return new TypeEditShortViewHolder(v);
            } else if (viewType == 81) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.locate_me, parent, false);
                return new LocateMe(v);
            } else if (viewType == 82) {
                // Type 82 uses the same layout and holder as type 76.
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_dropdown_new, parent, false);
                return new HideDropDownViewHolder(v);
            } else if (viewType == 90) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.common_drop_down, parent, false);
                return new CommonDropDownViewHolder(v);
            } else if (viewType == 83) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_autotext_new, parent, false);
                return new AutoText(v);
            } else if (viewType == 84) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_new, parent, false);
                return new HideComment(v);
            } else if (viewType == 91) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_show, parent, false);
                return new ShowComment(v);
            } else if (viewType == 89) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_text_radio_hide_edittext, parent, false);
                return new Radio_Hide_Edittext(v);
            } else if (viewType == 92) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_field_radio_hide_show, parent, false);
                return new Radio_Hide_Field(v);
            } else {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question_new, parent, false);
                return new DebugQuestionViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The screen title is refreshed on every bind. screenNo must be a valid index into
            // form, or get throws.
            Screen s = form.get(screenNo);
            tvTitle.setText(s.getTitle());
            // Positions at or past the current screen's item count bind nothing, so extra rows
            // keep whatever the holder last showed.
            if (position < currentScreenItems.size()) {
                final FormItem item = currentScreenItems.get(position);
                // Dispatch on the item's numeric type code to the matching binder
                if (item.getIntType() == 1)
                    bindLabelItem((LabelViewHolder) holder, item);
                else if (item.getIntType() == 96)
                    bindHeaderItem((HeaderViewHolder) holder, item);
                else if (item.getIntType() == 26)
                    bindLabelListItem((LabelListViewHolder) holder, item);
                else if (item.getIntType() == 2)
                    bindWarningItem((WarningViewHolder) holder, item);
                else if (item.getIntType() == 3)
                    bindSubmitItem((SubmitViewHolder) holder, item);
                else if (item.getIntType() == 21) {
                    // Records the row of the amend item each time it is bound. With more than one
                    // type-21 item, the most recently bound one wins, and the value is unset until
                    // that row has been bound.
                    amendItemPos = position;
                    bindAmendItem((AmendViewHolder) holder, item);
                } else if (item.getIntType() == 15)
                    bindForkItem((ForkViewHolder) holder, item);
                else if (item.getIntType() == 4)
                    bindPhotoItem((PhotoViewHolder) holder, item);
                else if (item.getIntType() == 5)
                    bindSwitchItem((SwitchViewHolder) holder, item);
                else if (item.getIntType() == 23)
                    bindYesNoItem((YesNoViewHolder) holder, item);
                else if (item.getIntType() == 30)
                    bindYesNoForkItem((YesNoViewHolder) holder, item);
                else if ((item.getIntType() == 8) ||
                        (item.getIntType() == 11)
                        || (item.getIntType() == 12)
                        || (item.getIntType() == 13)
                        || (item.getIntType() == 14)
                        || (item.getIntType() == 40)) {
                    // These six type codes share one drop-down binder and holder.
                    bindDropDownItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 88) {
                    bindcfrefrenceDropDownItem((DropDownToolTip) holder, item);
                } else if (item.getIntType() == 70) {
                    // Several codes from 70 to 80 share the city drop-down binder. Type 72 uses
                    // the same holder class with a different binder.
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 71) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 72) {
                    bindClassificationDefect((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 73) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 74) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 75) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 76) {
                    bindHideropPositionDownItem((HideDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 77) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 80) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 6)
                    bindTextItem((TextViewHolder) holder, item);
                else if (item.getIntType() == 78)
                    bindLongTextItem((TextViewHolder) holder, item);
                else if (item.getIntType() == 9)
                    bindNumberItem((NumberViewHolder) holder, item);
                else if (item.getIntType() == 10)
                    bindRepeatItem((RepeatViewHolder) holder, item);
                else if (item.getIntType() == 22)
                    bindWarnSubItem((WarnSubViewHolder) holder,item);
                else if (item.getIntType() == 19)
                    bindTaskHeadItem((TaskHeadViewHolder) holder, item);
                else if (item.getIntType() == 20)
                    bindTaskItem((TaskViewHolder) holder, item);
                else if ((item.getIntType() == 17) || item.getIntType() == 7)
                    bindMultiListItem((MultiListViewHolder) holder, item);
                else if (item.getIntType() == 16)
                    bindDateItem((DateViewHolder) holder, item);
                else if (item.getIntType() == 68)
                    bindDailyDateItem((DailyDateViewHolder) holder, item);
                else if (item.getIntType() == 60)
                    bindTimeItem((DateViewHolder) holder, item);
                else if (item.getIntType() == 51) {
                    bindTableItem((TableViewHolder) holder, item);
                } else if (item.getIntType() == 66) {
                    bindContractorListItem((ContractorNameViewHolder) holder, item);
                }else if (item.getIntType() == 79)
                {
                    bindShortTextHolder((TypeEditShortViewHolder) holder,item);
                } else if (item.getIntType() == 64) {
                    // type 64 is left unbound
                } else if (item.getIntType() == 65) {
                    bindFormItemProductivity((ItemProductivityViewHolder) holder, item);
                } else if (item.getIntType() == 81) {
                    bindLocateMe((LocateMe) holder, item, position);
                }else if (item.getIntType() == 82) {
                    bindHideropDownItem((HideDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 90) {
                    bindCommonDropDownItem((CommonDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 83) {
                    bindAutoText((AutoText) holder, item);
                } else if (item.getIntType() == 84) {
                    bindHideComment((HideComment) holder, item);
                } else if (item.getIntType() == 91) {
                    bindShowComment((ShowComment) holder, item);
                } else if (item.getIntType() == 89) {
                    bindRadioHideEditText((Radio_Hide_Edittext) holder, item);
                } else if (item.getIntType() == 92) {
                    bindRadioHideField((Radio_Hide_Field)holder,item);
                }  else {
                    // Any type code not listed above must have been given a
                    // DebugQuestionViewHolder. Tapping it passes the holder's current adapter
                    // position, not the bind-time one.
                    DebugQuestionViewHolder ht = (DebugQuestionViewHolder) holder;
                    ht.title.setText("type - " + item.getType());
                    ht.title.setText(" ");
                    ht.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actUponSelection(item, holder.getAdapterPosition());
                        }
                    });
                }


            }
        }

        /**
         * On blur this saves the field text as it stands, even when empty. This differs from
         * bindFormItemProductivity, which removes the answer for empty text.
         */
        private void bindFormRowProductivity(final ItemProductivityViewHolder holder, final FormItem item) {
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b == false) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        a.setAnswer(((EditText) view).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        // editingEditText is set while a field has focus and cleared when it loses
                        // focus, so it always names the field being edited or is null.
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }
                }
            });

        }

        private void bindFormItemProductivity(final ItemProductivityViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvUnit.setText(item.getUnit());
            // Holders are recycled, so the field is cleared before the stored answer, if any, is
            // filled in. Otherwise a previous item's number would show.
            holder.etNumber.setText("");
            // Answers are keyed by repeat ID, submission ID, upload ID and repeat count together.
            // The same question in another repeat has its own answer.
            Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (a != null)
                holder.etNumber.setText(a.getAnswer());
            else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gd);
            }

            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b == false) {
                        // The answer is looked up again on blur instead of reusing the one read at
                        // bind time, so the save updates whatever row is stored now. A new Answer
                        // is created only if none exists.
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        EditText et = (EditText) view;
                        // Blank text deletes the stored answer instead of saving an empty string,
                        // so clearing the field makes the item unanswered again.
                        if (et.getText() != null && !TextUtils.isEmpty(et.getText().toString())) {
                            a.setAnswer(((EditText) view).getText().toString());
                            a.setRepeatID(item.getRepeatID());
                            a.setRepeatCount(repeatCount);
                            ((MainActivity) getActivity()).getDatabase().replace(a);
                        } else {
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(a);
                        }
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }
                }
            });
        }


        private void bindMultiListItem(final MultiListViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvSelection.setText("");
            Answer[] ans;
            if (item.getIntType() == 7) {
                ans = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                // Type 7 reads its answers under the fixed key "NoticeIDs" rather than the item's
                // upload ID. When none exist it stores a "NO NOTICES HERE" placeholder with
                // isMulti 1. The array already read stays empty, so the placeholder is not shown
                // on this bind.
                if (ans.length == 0) {
                    Answer a = new Answer(submissionID, "NoticeIDs");
                    a.setAnswer("NO NOTICES HERE");
                    a.setIsMulti(1);
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);
                }
            } else
                ans = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, item.getUploadID(), repeatCount);
            // Stays false unless at least one real answer exists, so a screen holding only the
            // placeholder is still highlighted as missing when the item is mandatory.
            boolean anset = false;
            if (ans != null) {
                String exstring = "";
                for (int i = 0; i < ans.length; i++) {
                    Answer ma = ans[i];
                    // The placeholder is skipped case-insensitively, so it never shows as a
                    // selection and never counts as an answer. For example, answers "A" and "B"
                    // display as "A B " with a trailing space.
                    if (!ma.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {

                        exstring += ans[i].getDisplayAnswer() + " ";
                        anset = true;
                    }
                }
                holder.tvSelection.setText(exstring);
            }
            if ((!anset) && missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gd);
            }

            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These argument keys match the ones passed to the single-list selection
                    // screen.
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    MultiListSelectionFragment fragment = new MultiListSelectionFragment();
                    fragment.setArguments(b);
                    ((MainActivity) getActivity()).navigate(fragment, "_mullistSelectionFragment");
                }
            });
        }

        private void bindcfrefrenceDropDownItem(final DropDownToolTip holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // The stored answer's display text replaces the title and is also written to the
            // "cfRef" preferences under "text". apply() writes asynchronously.
            if (a != null) {
                holder.tvTitle.setText(a.getDisplayAnswer());
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("text", a.getDisplayAnswer());
                editor.apply();
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row is kept in the field and, when the fragment has arguments,
                    // under "_arg_view_item_position" in them.
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();
                    if (getArguments() != null)
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    // The selection screen gets the job, form item, submission ID and repeat count
                    // under these argument keys.
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment fragment = new ListSelectionFragment();
                    fragment.setArguments(b);
                    ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");
                }
            });
            // The tooltip always shows the same fixed message, whatever the item.
            holder.imgTooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).showErrorDialog("Tooltips", "Select valid PN reference from the dropdown list.");
                }
            });
        }





        /**
         * Sets the row text by user role, then overrides it with any saved answer. It mirrors
         * selected answers into preferences and decides whether tapping opens the list.
         */
        private void bindCityDropDownItem(DropDownCityViewHolder holder, final FormItem item) {


            // Build Assurance Engineer is checked first, so a user with both roles gets the plain
            // title. Engineers and supervisors instead see a blank title with no arrow for
            // allocatedContractorID.
            if(userRolesList.contains("App_Build Assurance Engineer")){
                holder.tvTitle.setText(item.getTitle());

            }else if(userRolesList.contains("App_Engineer")||((MainActivity) getActivity()).getAppUser().isSupervisor()){


                if(item.getUploadID().equalsIgnoreCase("allocatedContractorID")){
                    holder.tvTitle.setText("");
                    holder.imgDropdown.setVisibility(View.GONE);
                }else{
                    holder.tvTitle.setText(item.getTitle());
                }


            }else{

                holder.tvTitle.setText(item.getTitle());
            }





            /*Fill answer field with any existing answer*/
            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),
                    submissionID, item.getUploadID(), repeatCount);



            if(answer != null) {

                // A saved answer replaces whatever title the role checks set above.
                holder.tvTitle.setText(answer.getDisplayAnswer());


                if(item.getUploadID().equalsIgnoreCase("originalContractorID")){

                    // Each of these upload IDs copies its answer into a preferences file named
                    // after the ID, under the keys "answer" and "displayAnswer". apply() writes in
                    // the background, and the last row bound wins.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("originalContractorID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }
                if(item.getUploadID().equalsIgnoreCase("allocatedContractorID")) {



                    SharedPreferences.Editor editor = getContext().getSharedPreferences("allocatedContractorID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }


                if(item.getUploadID().equalsIgnoreCase("cityID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("cityID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }

                if(item.getUploadID().equalsIgnoreCase("defectRegionID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("defectRegionID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }


                if(item.getUploadID().equalsIgnoreCase("workStreamTypeID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("workStreamTypeID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }

                if(item.getUploadID().equalsIgnoreCase("photoType")) {


                    // The photo answer is looked up under the previous selectedId before
                    // selectedId is overwritten below, then re-keyed to the new id. Swapping these
                    // steps would search under the new id and never find the existing photo
                    // answer.
                    Answer answerPhoto = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                            repeatCount, "Job Photo");



                    selectedId = answer.getAnswer();

                    if (answerPhoto != null) {
                        answerPhoto.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerPhoto);
                        Answer answerUpdate = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                                repeatCount, "Job Photo");

                        System.out.println("test jdoe "+answerUpdate);

                    }





                }


            } else if(missingAnswerMode && item.isMandatory()) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));

            }

                // allocatedContractorID opens the list only for Build Assurance Engineers.
                // defectRegionID and originalContractorID get no click listener and lose the
                // arrow. Every other item opens the list.
                if (item.getUploadID().equalsIgnoreCase("allocatedContractorID")) {

                    if (userRolesList.contains("App_Build Assurance Engineer")) {


                        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped row position is written into this fragment's own
                                // arguments under "_arg_view_item_position". This is skipped when
                                // the fragment has no arguments.
                                viewItemPositionAfterTrigger = holder.getAdapterPosition();

                                if (getArguments() != null) {
                                    getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                                }


                                // The list screen gets the job, the form item, the submission id
                                // and the repeat index. These are the same values used to look up
                                // this row's answer.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("_arg_job", job);
                                bundle.putSerializable("_arg_form_item", item);
                                bundle.putInt("_arg_subid", submissionID);
                                bundle.putInt("_arg_repeat", repeatCount);

                                ListSelectionFragment fragment = new ListSelectionFragment();
                                fragment.setArguments(bundle);

                                ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                            }
                        });

                    } else {

                        holder.imgDropdown.setVisibility(View.GONE);

                    }
                } else if (item.getUploadID().equalsIgnoreCase("defectRegionID") || item.getUploadID().equalsIgnoreCase("originalContractorID")) {

                    holder.imgDropdown.setVisibility(View.GONE);

                } else {

                    holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewItemPositionAfterTrigger = holder.getAdapterPosition();

                            if (getArguments() != null) {
                                getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                            }


                            Bundle bundle = new Bundle();
                            bundle.putSerializable("_arg_job", job);
                            bundle.putSerializable("_arg_form_item", item);
                            bundle.putInt("_arg_subid", submissionID);
                            bundle.putInt("_arg_repeat", repeatCount);

                            ListSelectionFragment fragment = new ListSelectionFragment();
                            fragment.setArguments(bundle);

                            ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                        }
                    });


                }
        }

        /**
         * The extra section starts hidden and is shown only when the group answer matches
         * surfaces. The title shows the saved answer when one exists, and a tap always opens the
         * list.
         */
        private void bindHideropDownItem(HideDropDownViewHolder holder, final FormItem item) {

            holder.ll_hide_dropdown.setVisibility(View.GONE);
            holder.tv_title.setText(item.getTitle());
            holder.tv_name.setText(item.getDatasetKey());


            // This reads the answer stored under the fixed upload ID "assetTypeDefectGroupID", not
            // this item's own upload ID.
            Answer answerSurface = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID",
                    repeatCount);


            if(answerSurface != null) {
                // Cleared first so surfaces from an earlier bind don't pile up in the shared list.
                surfaceValue.clear();
                // The stored group answer must be a decimal integer, or parseInt throws
                // NumberFormatException.
                int assetTypeID = Integer.parseInt(answerSurface.getAnswer());


                // Keeps only surfaces whose group ID equals the answer. With an answer of "3",
                // only surfaces with group ID 3 are listed.
                for (int j = 0; j < assetSurfaces.size(); j++) {
                    AssetSurface assetSurface = assetSurfaces.get(j);

                    if (assetSurface.getAssetTypeDefectGroupID() == assetTypeID) {

                        surfaceValue.add(assetSurface.getSurfaceTypeName());


                    }


                }


                // The surface section shows only when at least one surface matched. It also stays
                // hidden when there is no group answer.
                if (surfaceValue.size() >= 1) {
                    holder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_hide_dropdown.setVisibility(View.GONE);
                }


            }else{
                holder.ll_hide_dropdown.setVisibility(View.GONE);
            }


            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),
                    submissionID, item.getUploadID(), repeatCount);



            if(answer != null) {

                holder.tv_title.setText(answer.getDisplayAnswer());

                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer answerPhoto = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                            repeatCount, "Job Photo");



                    selectedId = answer.getAnswer();

                    if (answerPhoto != null) {
                        answerPhoto.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerPhoto);
                        Answer answerUpdate = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                                repeatCount, "Job Photo");

                        System.out.println("test jdoe "+answerUpdate);

                    }



                }

            } else if(missingAnswerMode && item.isMandatory()) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));

            }


            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();

                    if(getArguments() != null) {
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    }


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_arg_job", job);
                    bundle.putSerializable("_arg_form_item", item);
                    bundle.putInt("_arg_subid", submissionID);
                    bundle.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment fragment = new ListSelectionFragment();
                    fragment.setArguments(bundle);

                    ((MainActivity)getActivity()).navigate(fragment, "_listSelectionFragment");

                }
            });


        }

        private void bindCommonDropDownItem(final CommonDropDownViewHolder holder, final FormItem item) {
            holder.tv_title_drop_down.setText(item.getTitle());
            // The cast assumes the fragment is hosted by MainActivity. Prefilling from quality
            // check data happens only online and only on the asset info location form.
            boolean networkAvailable = ((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable();
            if (networkAvailable && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                location = tracker.getLocation();
                boolean isQuestionDone = false;
                String answer1 = "";
                // Prefilling stops for the rest of the screen's life once isFirstLoadScreen is
                // set. Any trigger sets it, so answers picked later are never overwritten by the
                // quality check data.
                if (qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                    if (item.isMultipleSelected()) {
                        boolean dataAvailable = mainActivity.getDatabase().isDataAvailable(submissionID, item.getUploadID(), item.getParentOfficialID());
                        // For multi-select items, quality check answers are fetched only when
                        // nothing is stored yet. Otherwise answer1 stays empty and the item is not
                        // marked done.
                        answer1 = !dataAvailable ? getMultipleQuestionAnswer(item) : "";
                        isQuestionDone = !answer1.isEmpty();
                    } else {
                        answer1 = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        String answerKey = getDropDownKeyValue(item.getDropdownOptions(), answer1);
                        // An item counts as done only for a non-null, non-empty display answer.
                        isQuestionDone = (answer1 != null && !answer1.isEmpty());
                        Answer answer;
                        // Official items are keyed by submission and upload ID only. Other items
                        // are also keyed by their parent official ID.
                        if (item.isOfficial())
                            answer = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                        else
                            answer = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        // The prefill only inserts when no answer exists, so an answer the user
                        // already saved is never replaced by quality check data.
                        if (answer == null) {
                            // Stores the answer if none is saved yet.
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer(answerKey);
                            answer.setDisplayAnswer(answer1);
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            if (!item.isOfficial()) {
                                if (item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                                    answer.setParentOfficialID(item.getParentOfficialID());
                            }
                            // Coordinates from the quality check take priority. The device's
                            // current fix is used only when none are stored. With neither, the
                            // answer keeps no coordinates.
                            ArrayList<String> latLongData = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            if (!latLongData.isEmpty()) {
                                // Index 0 is read as latitude and index 1 as longitude. A
                                // non-numeric entry makes parseDouble throw NumberFormatException.
                                answer.setLatitude(Double.parseDouble(latLongData.get(0)));
                                answer.setLongitude(Double.parseDouble(latLongData.get(1)));
                            } else if (location != null) {
                                answer.setLatitude(location.getLatitude());
                                answer.setLongitude(location.getLongitude());
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }

                // This text can still be replaced below, by a saved answer or by the joined
                // multi-select values.
                if (isQuestionDone)
                    holder.tv_title_drop_down.setText(answer1);
            }
            // Tries to get a saved answer.
            Answer answerSaved = null;
            // The parent-scoped lookup is used under the same conditions as the save above.
            // Answers written with a parent ID are then read back with it.
            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
            else
               answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answerSaved != null) {
                holder.tv_title_drop_down.setText(answerSaved.getDisplayAnswer());
                if (item.getUploadID().equalsIgnoreCase("photoType")) {
                    Answer answer = null;
                    // The photo answer is looked up under the previous selectedId before it is
                    // overwritten below, so it can then be re-keyed from the old photo type to the
                    // current one. Swapping these two steps would look up the photo under the new
                    // key instead.
                    if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo", item.getParentOfficialID());
                    else
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    // selectedId is static, so this value is shared by every instance of this
                    // fragment and persists after this one is gone.
                    selectedId = answerSaved.getAnswer();
                    if (answer != null) {
                        answer.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answer);
                        Answer answerone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith " + answerone);
                    }


                }
                // This records the chosen key per upload ID. String.valueOf turns a null answer
                // into the text "null".
                selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(answerSaved.getAnswer()));
                if (isAlreadyAnswer && item.isOfficial()) {
                    // This is set before applyNextTrigger so the prefill block above is skipped on
                    // every later bind.
                    isFirstLoadScreen = true;
                    applyNextTrigger(item, answerSaved.getAnswer(), true, holder.getAdapterPosition());
                }

            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }


            if (item.isMultipleSelected()) {
                Answer[] answerSaveds;
                if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                    answerSaveds = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID, item.getUploadID(), item.getParentOfficialID());
                else
                    answerSaveds = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID, item.getUploadID());
                // Display answers are joined with a trailing comma, so "A" and "B" show as "A,B,".
                // With no saved answers the text becomes empty, replacing anything set earlier.
                StringBuilder selectedMulipleValue = new StringBuilder();
                if (answerSaveds.length > 0) {
                    for (int i = 0; i < answerSaveds.length; i++) {
                        selectedMulipleValue.append(answerSaveds[i].getDisplayAnswer()).append(",");
                    }
                } else {
                    if (missingAnswerMode && item.isMandatory()) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#e24444"));
                    }
                }
                holder.tv_title_drop_down.setText(selectedMulipleValue);

            }
            // cityID and originalContractorID get no click listener and their forward arrow is
            // hidden, so they cannot be changed here.
            if (!item.getUploadID().equalsIgnoreCase("cityID") && !item.getUploadID().equalsIgnoreCase("originalContractorID")) {
                holder.tv_title_drop_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked position is kept in the fragment's arguments as well as the
                        // field. The arguments Bundle is retained if the fragment is recreated.
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();
                        if(getArguments() != null){
                            getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                        }
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item);
                        args.putInt("_arg_subid", submissionID);
                        args.putSerializable("_arg_options", item.getDropdownOptions());
                        args.putInt("_arg_repeat", repeatCount);
                        args.putBoolean("_is_multiple", item.isMultipleSelected());
                        // Coordinates are passed only when a fix exists, so the selection screen
                        // must cope with their absence.
                        if (location != null) {
                            args.putDouble("_arg_latitude", location.getLatitude());
                            args.putDouble("_arg_longitude", location.getLongitude());
                        }
                        // Loads the new list selection.
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        fragment.setListener(new ListSelectionFragment.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(Map<String, String> selected) {
                                // Only the first key in the map's iteration order is used from the
                                // selection.
                                if (selected.keySet().toArray().length > 0) {
                                    Object key = selected.keySet().toArray()[0];
                                    selected.get(key);
                                    if (item.getUploadID().equalsIgnoreCase("AssetTypeId") && formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        // The key must be numeric here, or parseInt throws
                                        // NumberFormatException. Choosing the trench type adds
                                        // extra locate items, and the whole list is refreshed to
                                        // show them.
                                        assetTypeId = Integer.parseInt(String.valueOf(key));
                                        if (assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                                            addExtraLocateViewIfTrench();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(key));
                                    if (item.isOfficial()) {
                                        // This mirrors the bind path, but passes false to
                                        // applyNextTrigger because the value was just picked
                                        // rather than restored.
                                        isFirstLoadScreen = true;
                                        applyNextTrigger(item, String.valueOf(key), false, holder.getAdapterPosition());
                                    }
                                }
                            }

                        });

                        // Launches the list selection fragment.
                        ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                    }

                });
            } else {
                holder.imgForwardSelect.setVisibility(View.GONE);
            }
        }

        /**
         * The row starts hidden. It is shown only when the saved defectDisciplineID answer for
         * this repeat has an estimated quantity of 1, and it stays hidden when there is no such
         * answer.
         */
        private void bindHideropPositionDownItem(final HideDropDownViewHolder holder, final FormItem item) {

            holder.ll_hide_dropdown.setVisibility(View.GONE);
            holder.tv_title.setText(item.getTitle());
            holder.tv_name.setText(item.getDatasetKey());
            // The discipline answer is looked up per repeat, so each repeat decides its own
            // visibility.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "defectDisciplineID", repeatCount);
            if (answer != null) {
                if (answer.getEstimatedQuantity() == 1) {
                    holder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_hide_dropdown.setVisibility(View.GONE);
                }
            }
            Answer answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answerSaved != null) {
                holder.tv_title.setText(answerSaved.getDisplayAnswer());
                if (item.getUploadID().equalsIgnoreCase("photoType")) {
                    // The lookup uses the old selectedId before it is replaced on the next line.
                    // The Job Photo answer then follows the photo type that is now selected.
                    Answer answerSavedone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    selectedId = answerSaved.getAnswer();
                    if (answerSavedone != null) {
                        answerSavedone.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerSavedone);
                        Answer answerone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith " + answerone);
                    }
                }
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            // Unlike the common drop-down, no options, multi-select flag or selection listener is
            // passed, so the picked value is not handled in this method.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       viewItemPositionAfterTrigger = holder.getAdapterPosition();
                                                       if(getArguments() != null){
                                                           getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                                                       }
                                                       Bundle args = new Bundle();
                                                       args.putSerializable("_arg_job", job);
                                                       args.putSerializable("_arg_form_item", item);
                                                       args.putInt("_arg_subid", submissionID);
                                                       args.putInt("_arg_repeat", repeatCount);
                                                       // Loads the new list selection.
                                                       ListSelectionFragment fragment = new ListSelectionFragment();
                                                       fragment.setArguments(args);
                                                       // Launches the list selection fragment.
                                                       ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                                                   }
                                               }
            );

        }

        /**
         * The comment row is shown when surfaceTypeID has an answer for this repeat. It is always
         * shown on the CFTechnicalException form, where input is capped at 500 characters.
         */
        private void bindHideComment(final HideComment cHolder, final FormItem item) {
            cHolder.ll_hide_dropdown.setVisibility(View.GONE);
            cHolder.tv_title.setText("");
            cHolder.tv_name.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "surfaceTypeID", repeatCount);
            if (answer != null) {
                answer.getDisplayAnswer();
                cHolder.ll_hide_dropdown.setVisibility(View.VISIBLE);
            }

            if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {
                cHolder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                cHolder.txtTotalCount.setText("500/");
                cHolder.tv_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            }
            Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer1 != null && !answer1.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer1.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The text is saved only when focus leaves the field. While the field has
                    // focus, editingEditText points at it, and it is cleared once the text is
                    // stored.
                    if (!b) {
                        // Saves the typed text when the field loses focus.
                        Answer answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (answerSaved == null) {
                            answerSaved = new Answer(submissionID, item.getUploadID());
                        }
                        // Only the raw text is stored as the answer. The display answer is not set
                        // for comments.
                        answerSaved.setAnswer(((EditText) view).getText().toString());
                        answerSaved.setRepeatID(item.getRepeatID());
                        answerSaved.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answerSaved);
                        editingEditText = null;
                    }else{
                        editingEditText = (EditText)view;
                    }
                }
            });
            cHolder.tv_title.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The counter shows the current length next to the total label, for example
                    // "12" beside "500/".
                    String count = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(count);
                }
            });
        }

        /**
         * This row is always hidden. The title field shows the upload ID and the name field shows
         * the title.
         */
        private void bindShowComment(final ShowComment comment, final FormItem item) {
            comment.ll_hide_dropdown.setVisibility(View.GONE);
            comment.tv_title.setText(item.getUploadID());
            comment.tv_name.setText(item.getTitle());
        }

        /**
         * Shows the stored answer and marks missing choices. It also wires the tap to open
         * ListSelectionFragment with the job, item, submission and repeat count.
         */
        private void bindDropDownItem(final DropDownViewHolder holder , final FormItem item)
        {



            // Appends a down-pointing triangle so the title reads as a drop-down.
            holder.tvTitle.setText(item.getTitle()+" \u25BC");
            holder.tvSelection.setText("");
            GradientDrawable gradientDrawable;
            // Answers are keyed by repeat ID, submission, upload ID and repeat count. The same
            // item in another repeat has a separate answer.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null)
            {
                holder.tvSelection.setText(answer.getDisplayAnswer());
                if(item.getUploadID().equalsIgnoreCase("photoType")) {
                    // Looks up the photo answer under the previous selectedId before overwriting
                    // it, so the existing "Job Photo" answer can be found and re-keyed. Swapping
                    // these two lines would search under the new ID and find nothing.
                    Answer answerobj = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    LogADefectFragment.selectedId = answer.getAnswer();
                    if (answerobj != null) {
                        // Re-keys the photo answer to the newly chosen photo type, so it follows
                        // the selection instead of staying under the old type.
                        answerobj.setUploadID(LogADefectFragment.selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerobj);
                        Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, LogADefectFragment.selectedId, repeatCount, "Job Photo");//this is dummy
                        System.out.println("test jsmith "+answer1);
                    }

                }
            }
            else if (missingAnswerMode && item.isMandatory())
            {
                // The red highlight appears only in missing-answer mode and only for mandatory
                // items with no answer.
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gradientDrawable);
            }


            // Types 11 to 14 select KeyWord4 down to KeyWord1; each level's rates depend on the levels above it.
            if (item.getIntType() == 11 || item.getIntType() == 12 || item.getIntType() == 13 || item.getIntType() == 14)
            {
                // Defaults to the K4 rates. Types 12 to 14 replace it with the rates filtered by
                // the levels above.
                ArrayList rates;
                String k4Value = null;
                String k3Value = null;
                String k2Value = null;

                // Fetched for every keyword type, not just 11, because the type 12 visibility rule
                // depends on whether K4 has any rates.
                ArrayList k4Rates = getK4Rates();
                rates = k4Rates;

                Answer k4Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord4", repeatCount);
                if(k4Answer != null)
                    k4Value = k4Answer.getDisplayAnswer();

                // Stays null for type 14. KeyWord1 is the lowest level, so there is nothing
                // beneath it to clear.
                String[] keysToClear = null;
                if (item.getIntType() == 11)
                {
                    // A new K4 choice invalidates every lower level, so all three lower keys are
                    // cleared on submit.
                    keysToClear = new String[]{"KeyWord3", "KeyWord2", "KeyWord1"};

                    if (k4Value == null) // If there is no selection for K4, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    if (k4Rates.size() == 0)
                        holder.tapTarget.setVisibility(View.GONE);
                    else
                        holder.tapTarget.setVisibility(View.VISIBLE);
                }

                Answer k3Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord3", repeatCount);
                if(k3Answer != null)
                    k3Value = k3Answer.getDisplayAnswer();

                if (item.getIntType() == 12)
                {
                    keysToClear = new String[]{"KeyWord2", "KeyWord1"};

                    if (k3Value == null) // If there is no selection for K3, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k3Rates = getK3Rates(k4Value);
                    rates = k3Rates;

                    // K3 is offered either when K4 has no rates at all, so that level is skipped,
                    // or once K4 has been chosen and K3 has options.
                    if ((k4Rates.size() == 0 && k3Rates.size() > 0) || (k4Value != null && k3Rates.size() > 0))
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                Answer k2Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord2", repeatCount);
                if(k2Answer != null)
                    k2Value = k2Answer.getDisplayAnswer();

                if (item.getIntType() == 13)
                {
                    keysToClear = new String[]{"KeyWord1"};

                    if (k2Value == null) // If there is no selection for K2, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k2Rates = getK2Rates(k3Value, k4Value);
                    rates = k2Rates;

                    // K2 appears only after K3 is chosen. Unlike K3, there is no skip rule for an
                    // empty parent level.
                    if (k3Value != null && k2Rates.size() > 0)
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                Answer k1Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord1", repeatCount);
                String k1Value = null;
                if(k1Answer != null)
                    k1Value = k1Answer.getDisplayAnswer();

                if (item.getIntType() == 14)
                {
                    if (k1Value == null) // If there is no selection for K1, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k1Rates = getK1Rates(k2Value, k3Value, k4Value);
                    rates = k1Rates;

                    if (k2Value != null && k1Rates.size() > 0)
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                // Copied into finals so the anonymous click listener can capture them.
                final ArrayList fddRates = rates;
                final String[] keysToRemoveClone = keysToClear;
                holder.tapTarget.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tapped row's position goes into a field and, when arguments exist,
                        // into this fragment's arguments under "_arg_view_item_position". A
                        // fragment created without arguments skips the second step.
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();

                        if (getArguments() != null)
                            getArguments().putInt("_arg_view_item_position" , viewItemPositionAfterTrigger);

                        Bundle args = new Bundle();
                        args.putSerializable("_arg_rates", fddRates);
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);
                        // The selection screen receives the lower keyword keys to clear when the
                        // user submits. This is null for KeyWord1.
                        args.putStringArray("_keysToClearOnSubmit", keysToRemoveClone);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(args);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                    }
                });
            }
            else
            {
                // Items that are not keyword items open the same list without rates or keys to
                // clear.
                holder.tapTarget.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();

                        if (getArguments() != null)
                            getArguments().putInt("_arg_view_item_position" , viewItemPositionAfterTrigger);

                        Bundle args = new Bundle();
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item) ;
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(args);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                    }
                });
            }
        }

        /**
         * Shows the contractor answer for this item, creating it from stored preferences when
         * absent. Tapping the title opens the selection list.
         */
        private void bindContractorsDefect(final DropDownCityViewHolder holder, final FormItem item)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int cid = preferences.getInt("rolesCID", 2);
            String contractorName = preferences.getString("contractorName", "Contractor Name");
            holder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer (item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // On first bind, a default answer is seeded from preferences and saved, so later binds
            // read the stored one. With no preferences, the ID is 2 and the name is "Contractor
            // Name".
            if(answer==null)
            {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(Integer.toString(cid));
                answer.setDisplayAnswer(contractorName);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().insert(answer);
            }
            // Always true at this point, because a missing answer was created just above.
            if (answer != null)
            {

                holder.tvTitle.setText(answer.getDisplayAnswer());

                if(item.getUploadID().equalsIgnoreCase("photoType")) {
                    // Same ordering as the drop-down binder: the lookup uses the old selectedId,
                    // and only then is selectedId replaced and the photo answer re-keyed.
                    Answer answerobj = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    LogADefectFragment.selectedId = answer.getAnswer();
                    if (answerobj != null) {
                        answerobj.setUploadID(LogADefectFragment.selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerobj);
                       Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, LogADefectFragment.selectedId, repeatCount, "Job Photo");//this is dummy
                        System.out.println("test jsmith "+answer1);
                    }

                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();

                    if (getArguments() != null)
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);

                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", item);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                    listSelectionFragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                }
            });
        }



        /**
         * Shows the classification name for a stored defectClassificationID, falling back to the
         * item's own answer, then its title.
         */
        private void bindClassificationDefect(final DropDownCityViewHolder holder, final FormItem item)
        {
            GradientDrawable gradientDrawable;
            holder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase()
                    .getAnswer(item.getRepeatID(), submissionID, "defectClassificationID", repeatCount);
            if (answer != null)
            {
                String classificationID = answer.getAnswer();
                String classificationName = null;
                // There is no break, so if IDs repeat, the last matching classification wins.
                for (int i = 0; i < classifications.size(); i++)
                {
                    Classifications obj = classifications.get(i);
                    if (classificationID.equals(String.valueOf(obj.getDefectClassificationID())))
                        classificationName = obj.getDefectClassificationName();
                }

                // An ID of "0" counts as no classification, so the item's own answer is shown
                // instead.
                if (classificationName != null && !classificationID.equals("0"))
                    holder.tvTitle.setText(classificationName);
                else
                {
                    holder.tvTitle.setText(item.getTitle());
                    answer = ((MainActivity) getActivity()).getDatabase()
                            .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer != null)
                    {
                        // A stored display value of "0" is deleted rather than shown, and the
                        // title stays as the item title.
                        if (answer.getDisplayAnswer().equals("0"))
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(answer);
                        else
                            holder.tvTitle.setText(answer.getDisplayAnswer());
                    }
                    else if (missingAnswerMode && item.isMandatory())
                    {
                        gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#e24444"));
                    }
                }
            }
            else
            {
                holder.tvTitle.setText(item.getTitle());
                answer = ((MainActivity) getActivity()).getDatabase()
                           .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null)
                    holder.tvTitle.setText(answer.getDisplayAnswer());
                else if (missingAnswerMode && item.isMandatory())
                {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The selection list opens only when the asset-type defect group answer reads
                    // "Other" (case ignored). In every other case, including no answer, the tap
                    // does nothing.
                    Answer aTBeGroupAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount);
                    if(aTBeGroupAnswer!=null)
                    {
                        if(aTBeGroupAnswer.getDisplayAnswer().equalsIgnoreCase("Other"))
                        {
                            viewItemPositionAfterTrigger = holder.getAdapterPosition();
                            if (getArguments() != null)
                                getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                            Bundle args = new Bundle();
                            args.putSerializable("_arg_job", job);
                            args.putSerializable("_arg_form_item", item);
                            args.putInt("_arg_subid", submissionID);
                            args.putInt("_arg_repeat", repeatCount);
                            ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                            listSelectionFragment.setArguments(args);
                            ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                        }
                    }


                }
            });
        }


        private void bindLocateMe(final LocateMe holder, final FormItem item, final int position) {
            // Holds the most recently bound location row; each later bind replaces it.
            locateMe = holder;
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);

            // Add and Remove controls exist only for trench assets on the new asset form; every
            // other form hides them.
            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")
                    && assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                holder.linAdd.setVisibility(View.VISIBLE); holder.linRemove.setVisibility(View.VISIBLE);
                ArrayList<FormItem> dynamicTrenchList = new ArrayList<>();
                // Every item on the current screen with int type 81 counts as one row of the
                // repeatable trench group, wherever it sits in the list.
                for (int j = 0; j < currentScreenItems.size(); j++) {
                    if (currentScreenItems.get(j).getIntType() == 81) {
                        dynamicTrenchList.add(currentScreenItems.get(j));
                    }
                }

                // With exactly one row, Remove is hidden so the group can never be emptied from
                // the UI.
                if (dynamicTrenchList.size() != 1) {
                    // Starts at the list size to mean "not found". Matching uses equals(), so the
                    // row is found only if FormItem equality identifies it.
                    int removePos = dynamicTrenchList.size();
                    for (int j = 0; j < dynamicTrenchList.size(); j++) {
                        if (item.equals(dynamicTrenchList.get(j))) {
                            removePos = j;
                            break;
                        }
                    }
                    // Only the last row of the group shows Add; earlier rows show only Remove.
                    // With 3 rows, indexes 0 and 1 get Remove only and index 2 gets both. An item
                    // not found keeps removePos equal to the size, which is never below size - 1,
                    // so it is treated as the last row.
                    if (removePos < dynamicTrenchList.size() -1) {
                        holder.btnAdd.setVisibility(View.GONE);
                        holder.btnRemove.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnAdd.setVisibility(View.VISIBLE);
                        holder.btnRemove.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    holder.btnAdd.setVisibility(View.VISIBLE); holder.btnRemove.setVisibility(View.GONE);
                }
            }
            else {
                holder.linAdd.setVisibility(View.GONE); holder.linRemove.setVisibility(View.GONE);
            }

            // Defaults are not auto-fetched, empty text and 0.0 coordinates. They stay unchanged
            // unless the quality check prefill below sets them.
            final boolean[] isAutoFetchedCoordinate = new boolean[1];
            final String[] fetchedAddressText = new String[1];
            isAutoFetchedCoordinate[0] = false;
            fetchedAddressText[0] = "";
            final double[] latitude = new double[1];
            final double[] longitude = new double[1];
            latitude[0] = 0.0;
            longitude[0] = 0.0;
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The copy is titled with the source row's count plus one and inserted
                    // directly after it. A row at position 4 with count 2 gives a title ending "
                    // 3", count 5 and list index 5. notifyDataSetChanged rebinds every row, so the
                    // captured positions and button states are refreshed.
                    FormItem newItem = new FormItem(item.getType(), item.getTitle() + " " + (item.getMultipleSameViewCount() + 1), item.getUploadID(),false);
                    newItem.setMultipleSameViewCount(position + 1);
                    currentScreenItems.add(position + 1, newItem);
                    adapter.notifyDataSetChanged();
                }
            });

            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                    currentScreenItems.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            // Prefill applies only to the asset info location form, and never to the "assetId"
            // item. Online, the quality check's own address and coordinates are used. Offline with
            // status 7, the asset's values are used. Null coordinates become 0.0.
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                    if (qualityCheckData != null) {
                        // Nothing is prefilled on the first load of the screen. Answers need a
                        // non-empty answer list on the quality check.
                        if ((qualityCheckData.getAnswers().size() > 0) && !isFirstLoadScreen) {
                            if (!item.getUploadID().equalsIgnoreCase("assetId")) {
                                fetchedAddressText[0] = qualityCheckData.getAddress();
                                latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                                longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                                if (answer == null) {
                                    answer = new Answer(submissionID, item.getUploadID());
                                }
                                // The address counts as auto-fetched only when it is non-empty.
                                // That flag later decides whether it overwrites the displayed
                                // text.
                                if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                    isAutoFetchedCoordinate[0] = true;
                                }
                                // Trimmed only when present; a null address is stored as null.
                                answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                                answer.setRepeatID(item.getRepeatID());
                                answer.setRepeatCount(repeatCount);
                                answer.setLatitude(latitude[0]);
                                answer.setLongitude(longitude[0]);
                                ((MainActivity) getActivity()).getDatabase().replace(answer);
                            }
                        }
                        else if (qualityCheckData.getStatus() == 7 && !item.getUploadID().equalsIgnoreCase("assetId")) {
                            fetchedAddressText[0] = qualityCheckData.getAddress();
                            latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                            longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                            if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                isAutoFetchedCoordinate[0] = true;
                            }
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            if (answer != null) {
                                ((MainActivity) getActivity()).getDatabase().removeAnswersByUploadId(String.valueOf(submissionID), item.getUploadID());
                            }
                        }
                    }
                } else {
                    if (qualityCheckData != null) {
                        if (qualityCheckData.getStatus() == 7) {
                            if (!isFirstLoadScreen && !item.getUploadID().equalsIgnoreCase("assetId")) {
                                fetchedAddressText[0] = qualityCheckData.getAsset().getAddress();
                                latitude[0] = qualityCheckData.getAsset().getLatitude() != null ? qualityCheckData.getAsset().getLatitude() : 0.0;
                                longitude[0] = qualityCheckData.getAsset().getLongitude() != null ? qualityCheckData.getAsset().getLongitude() : 0.0;
                                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                                if (answer == null) {
                                    answer = new Answer(submissionID, item.getUploadID());
                                }
                                if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                    isAutoFetchedCoordinate[0] = true;
                                }
                                answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                                answer.setRepeatID(item.getRepeatID());
                                answer.setRepeatCount(repeatCount);
                                answer.setLatitude(latitude[0]);
                                answer.setLongitude(longitude[0]);
                                ((MainActivity) getActivity()).getDatabase().replace(answer);
                            }
                        } else if (qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen && !item.getUploadID().equalsIgnoreCase("assetId")) {
                            fetchedAddressText[0] = qualityCheckData.getAddress();
                            latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                            longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }
                            if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                isAutoFetchedCoordinate[0] = true;
                            }
                            answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            answer.setLatitude(latitude[0]);
                            answer.setLongitude(longitude[0]);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }
            }

            // One shared "address" preferences file holds the last address and its latitude and
            // longitude as strings. Every row and every form reads and overwrites the same three
            // keys.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
            String answerFromPref = sharedPreferences.getString("answer", null);
            String latitudeFromPref = sharedPreferences.getString("latitude", null);
            String longitudeFromPref = sharedPreferences.getString("longitude", null);

            // Restoring from preferences happens only when there is no quality check data, so the
            // prefill above and this restore never both run.
            if (answerFromPref != null && qualityCheckData == null) {
                holder.txtAnswer.setText(answerFromPref);
                Answer answer = null;
                if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                    // Answers on the new asset form are keyed by the row's multipleSameViewCount.
                    // Other forms use the fragment's repeatCount.
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                }

                boolean answerNotFound = false;
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                    answerNotFound = true;
                }
                else {
                    // checking for duplicate coordinates
                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")
                            && assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                        // Marks a row whose stored "lat_lng" value appears in
                        // duplicateLocationList. The background is cleared otherwise, because a
                        // recycled holder would keep the red fill from an earlier row.
                        if (duplicateLocationList.contains(answer.getDisplayAnswer())) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.parseColor("#e24444"));
                            holder.linFetchAddress.setBackground(gradientDrawable);
                        } else {
                            holder.linFetchAddress.setBackground(null);
                        }
                    }
                }

                if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                    if (answerNotFound) {
                        answer.setAnswer(answerFromPref.trim()); // address text
                        // Stored as latitude and longitude joined by "_": "51.5" and "-0.12" give
                        // "51.5_-0.12". A missing preference gives "null" on that side.
                        answer.setDisplayAnswer(latitudeFromPref + "_" + longitudeFromPref);
                    }
                    else {
                        holder.txtAnswer.setText(answer.getAnswer());
                        answer.setAnswer(answer.getAnswer().trim()); // address text
                        answer.setDisplayAnswer(answer.getDisplayAnswer());
                    }
                    // On the new asset form the answer is saved under "latitude_longitude"
                    // whatever upload ID it was looked up by.
                    answer.setUploadID("latitude_longitude");
                    answer.setRepeatCount(item.getMultipleSameViewCount());
                }

                else {
                    answer.setAnswer(answerFromPref.trim());
                    answer.setRepeatCount(repeatCount);
                }
                answer.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answer);

                // setting latitude
                Answer answerLatitude = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Latitude", repeatCount);
                if (answerLatitude == null) {
                    answerLatitude = new Answer(submissionID, "Latitude");
                }
                answerLatitude.setAnswer(latitudeFromPref);
                answerLatitude.setRepeatCount(repeatCount);
                answerLatitude.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answerLatitude);

                // setting longitude
                Answer answerLongitude = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Longitude", repeatCount);
                if (answerLongitude == null) {
                    answerLongitude = new Answer(submissionID, "Longitude");
                }
                answerLongitude.setAnswer(longitudeFromPref);
                answerLongitude.setRepeatCount(repeatCount);
                answerLongitude.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answerLongitude);
            }

            // For the location item, a known quality check address is cached under the asset ID
            // plus "_location". Otherwise the cached value is shown if one exists.
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("location")) {
                if (qualityCheckData != null && qualityCheckData.getAddress() != null && !isFirstLoadScreen) {
                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", qualityCheckData.getAddress());
                    holder.txtAnswer.setText(qualityCheckData.getAddress().trim());
                } else {
                    String address = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(qualityCheckData.getAsset().getAssetId() + "_location");
                    if (address != null) {
                        holder.txtAnswer.setText(address.trim());
                    }
                }
            }

            // This runs after the preferences and cache text are applied, so a non-empty prefilled
            // address always wins.
            if (isAutoFetchedCoordinate[0]) {
                holder.txtAnswer.setText(fetchedAddressText[0].trim());
            }

            // A location fix is requested on every bind. Geocoding errors are swallowed and a
            // failed permission or fix does nothing, so the row keeps whatever text it already
            // had.
            checkLocationPermission(new uk.co.quavovex.listener.LocationListener() {
                @Override
                public void onSuccess(Location location) {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    List<Address> addresses = null;

                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            String address = addresses.get(0).getAddressLine(0);

                            boolean answerNotFound = false;
                            Answer answer;
                            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                            } else {
                                answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            }
                            // The stored answer takes precedence over the freshly geocoded
                            // address. The geocoded text is used and saved only when no answer
                            // exists yet.
                            if (answer != null) {
                                holder.txtAnswer.setText(answer.getAnswer());  // an already saved address is kept
                            } else {
                                holder.txtAnswer.setText(address);
                                answerNotFound = true;
                            }

                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }

                            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                if (answerNotFound) {
                                    answer.setAnswer(address.trim());
                                    answer.setDisplayAnswer(location.getLatitude() + "_" + location.getLongitude());
                                }
                                else {
                                    answer.setAnswer(answer.getAnswer().trim()); // address text
                                    answer.setDisplayAnswer(answer.getDisplayAnswer());
                                }
                                answer.setUploadID("latitude_longitude");
                                answer.setRepeatCount(item.getMultipleSameViewCount());
                            }
                            else {
                                // Saves exactly what the row now shows, which is either the stored
                                // answer or the geocoded address.
                                answer.setAnswer(holder.txtAnswer.getText().toString().trim());
                                answer.setRepeatCount(repeatCount);
                            }

                            answer.setRepeatID(item.getRepeatID());
                            ((MainActivity) getActivity()).getDatabase().replace(answer);

                            // storing address to shared pref
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("answer", answer.getAnswer().trim());
                            // The preference coordinates come from geocoding the address text back
                            // into a position, index 0 being latitude and index 1 longitude.
                            // saveLatitudeLongitude below is given the device fix instead.
                            coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                            editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                            editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                            editor.apply();

                            // saving latitude and longitude
                            saveLatitudeLongitude(item, "" + location.getLatitude(), "" + location.getLongitude());
                        }
                    }
                    catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                }
            });

            // when address is clicked
            holder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLocationPermission(new uk.co.quavovex.listener.LocationListener() {
                        @Override
                        public void onSuccess(Location location) {
                            // On the defect form a tap opens the three-words lookup with the
                            // current fix instead of geocoding here.
                            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                String answerFromPref = sharedPreferences.getString("answer", null);
                                // Keeps only the text before the first "///" in the stored answer,
                                // so "12 Road///a.b.c" becomes "12 Road".
                                if (answerFromPref != null && answerFromPref.contains("///")) {
                                    String[] words = answerFromPref.split("///");
                                    // answer already present, then clean up the elnevia
                                    SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                                    editor.putString("answer", words[0]);
                                    editor.apply();
                                }

                                // get elnevia
                                Intent resultIntent = new Intent(mContext, GetThreeWordsActivity.class);
                                resultIntent.putExtra("latitude", location.getLatitude());
                                resultIntent.putExtra("longitude", location.getLongitude());
                                activityResultLauncher.launch(resultIntent);

                                // Records which row the launched activity's result belongs to.
                                currentAddressIndex = holder.getAbsoluteAdapterPosition();
                            }
                            else {
                                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    // A geocoder error leaves addresses null, and then nothing is
                                    // shown or saved.
                                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (Exception e) {
                                }
                                if (addresses != null && !addresses.isEmpty()) {
                                    String address = addresses.get(0).getAddressLine(0);
                                    // Unlike the automatic lookup, a tap always replaces the shown
                                    // address with the geocoded one and overwrites any stored
                                    // answer.
                                    holder.txtAnswer.setText(address.trim());

                                    Answer answer;
                                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                                    } else {
                                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                                    }
                                    if (answer == null) {
                                        answer = new Answer(submissionID, item.getUploadID());
                                    }

                                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        answer.setAnswer(address.trim());
                                        answer.setDisplayAnswer(location.getLatitude() + "_" + location.getLongitude());
                                        answer.setUploadID("latitude_longitude");
                                        answer.setRepeatCount(item.getMultipleSameViewCount());
                                    }
                                    else {
                                        answer.setAnswer(holder.txtAnswer.getText().toString().trim());
                                        answer.setRepeatCount(repeatCount);
                                    }
                                    answer.setRepeatID(item.getRepeatID());
                                    ((MainActivity) getActivity()).getDatabase().replace(answer);

                                    // storing address to shared pref
                                    SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                                    editor.putString("answer", answer.getAnswer().trim());
                                    coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                                    editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                                    editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                                    editor.apply();

                                    saveLatitudeLongitude(item, latitudeFromPref, longitudeFromPref);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });

            SharedPreferences finalSharedPreferences = sharedPreferences;

            // Gaining and losing focus both save the field's current text, so the stored answer
            // and preferences follow the field either way.
            holder.txtAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    String latitudeFromPref = finalSharedPreferences.getString("latitude", null);
                    String longitudeFromPref = finalSharedPreferences.getString("longitude", null);

                    if (!hasFocus) {
                        Answer answer;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                        }
                        else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }

                        // Assumes this listener is attached only to an EditText.
                        EditText et = (EditText) view;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer.setAnswer(et.getText().toString().trim());
                            // On the new asset form, the "lat_lng" value is derived by geocoding
                            // the typed text, not from a device fix.
                            coordinatesFromAddress = getLocationFromAddress(et.getText().toString());
                            answer.setDisplayAnswer(coordinatesFromAddress.get(0) + "_" + coordinatesFromAddress.get(1));
                            answer.setUploadID("latitude_longitude");
                            answer.setRepeatCount(item.getMultipleSameViewCount());
                        }
                        else {
                            answer.setAnswer(et.getText().toString().trim());
                            answer.setRepeatCount(repeatCount);
                        }
                        answer.setRepeatID(item.getRepeatID());
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // storing address to shared pref
                        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("answer", answer.getAnswer().trim());
                        coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                        editor.apply();

                        editingEditText = null; // since out of focus
                    }
                    else {
                        Answer answer;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                        }
                        else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }

                        EditText et = (EditText) view;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer.setAnswer(et.getText().toString().trim());
                            coordinatesFromAddress = getLocationFromAddress(et.getText().toString());
                            answer.setDisplayAnswer(coordinatesFromAddress.get(0) + "_" + coordinatesFromAddress.get(1));
                            answer.setUploadID("latitude_longitude");
                            answer.setRepeatCount(item.getMultipleSameViewCount());
                        }
                        else {
                            answer.setAnswer(et.getText().toString().trim());
                            answer.setRepeatCount(repeatCount);
                        }
                        answer.setRepeatID(item.getRepeatID());
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // storing address to shared pref
                        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("answer", answer.getAnswer().trim());
                        coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                        editor.apply();

                        editingEditText = null;
                    }

                    saveLatitudeLongitude(item, latitudeFromPref, longitudeFromPref);
                }
            });
        }


        /**
         * Runs only for AssetInfoLocationForm.json. Stores the coordinates as two answers with
         * upload IDs "Latitude" and "Longitude" under the item's repeat ID and the current repeat
         * count. formJSONFilename must not be null.
         */
        private void saveLatitudeLongitude(FormItem item, String latitude, String longitude) {
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                // Reuses an existing row for this repeat so replace updates it instead of adding a
                // second one.
                Answer latitudeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, "Latitude", repeatCount);
                if (latitudeAnswer == null) {
                    latitudeAnswer = new Answer(submissionID, "Latitude");
                }
                latitudeAnswer.setAnswer(latitude);
                latitudeAnswer.setRepeatID(item.getRepeatID());
                latitudeAnswer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(latitudeAnswer);

                Answer longtitudeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, "Longitude", repeatCount);
                if (longtitudeAnswer == null) {
                    longtitudeAnswer = new Answer(submissionID, "Longitude");
                }
                longtitudeAnswer.setAnswer(longitude);
                longtitudeAnswer.setRepeatID(item.getRepeatID());
                longtitudeAnswer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(longtitudeAnswer);

            }
        }

        private void bindAutoText(AutoText holder, FormItem item) {

            // The "cfRef" preference holds the last PN reference entered. It prefills the field
            // and is overwritten below by a non-empty database answer for this item.
            SharedPreferences prefs = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
            String  refText= prefs.getString("text", null);

                if(refText!=null) {
                    holder.autoAnswer.setText(refText);


                }

            // Suggestions come from cfrefernce. It is read at bind time, so changes to the list
            // show up on the next bind.
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line,cfrefernce);
            holder.autoAnswer.setThreshold(1);//will start working from first character
            holder.autoAnswer.setAdapter(adapter2);

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);


            // Holders are recycled, so the red highlight from a previous item must be cleared
            // before deciding on this one.
            holder.bgView.setBackground(null);

            // Writes the stored answer back to "cfRef", so the prefill always follows the most
            // recently bound or saved answer.
            if (answer != null && !answer.getAnswer().isEmpty()) {
                SharedPreferences prefs1 = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs1.edit();
                editor.putString("text",answer.getAnswer());
                editor.apply();

                holder.autoAnswer.setText(answer.getAnswer());
            } else {
                // An empty or absent answer is marked red only while missing-answer mode is on and
                // the item is mandatory.
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }


            holder.autoAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    parent.getItemAtPosition(position);
                }
            });

            // Saves on focus loss rather than per keystroke. editingAutoText points at the field
            // while it has focus and is reset to null once its text is stored.
            holder.autoAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {

                            // Looked up again at save time, not captured from bind, so a row
                            // created since the bind is updated rather than duplicated.
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }
                            EditText editText = (EditText) view;
                            answer.setAnswer(editText.getText().toString());
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);

                            // Keeps the prefill in step with what was just typed.
                            SharedPreferences prefs1 = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs1.edit();
                            editor.putString("text",editText.getText().toString());
                            editor.apply();

                            editingAutoText = null;
                    } else {
                        editingAutoText = (AutoCompleteTextView) view;
                    }
                }
            });

            holder.autoAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MainActivity) getActivity()).showErrorDialog("Tooltips","Select valid PN reference from the dropdown list.");

                }
            });
        }


        private void bindTextItem(TextViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            // Clears recycled text before any prefill, read-only value or stored answer is
            // applied. Later setText calls win, so the stored answer at the end overrides the
            // earlier prefills.
            holder.etAnswer.setText("");


                // The feedback and rejection text come from the quality check and are shown
                // read-only, so they cannot be edited.
                if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("feedback")) {

                    holder.etAnswer.setEnabled(false);
                    holder.etAnswer.setFocusable(false);
                    holder.etAnswer.setText(qualityCheckData.getFeedback());

                }
                if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("rejection")) {

                    holder.etAnswer.setEnabled(false);
                    holder.etAnswer.setFocusable(false);
                    holder.etAnswer.setText(qualityCheckData.getRejectionReason());

                }


            // The asset name is shown read-only. String.valueOf renders a null name as the text
            // "null".
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("assetId")) {

                holder.etAnswer.setEnabled(false);
                holder.etAnswer.setFocusable(false);
                holder.etAnswer.setText(String.valueOf(qualityCheckData.getAsset().getName()));
            }

            // When the quality check carries an engineer, it is cached under
            // "<assetId>_buildassuranceengineer", for example "42_buildassuranceengineer" for
            // asset 42. A later bind whose quality check has no engineer shows the cached value
            // instead.
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("buildassuranceengineer")){

                if (qualityCheckData.getBuildAssuranceEngineer() != null) {

                    ((MainActivity)getActivity()).getConnectionHelper().cacheResponse(String.valueOf(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer"), qualityCheckData.getBuildAssuranceEngineer());
                    holder.etAnswer.setText(qualityCheckData.getBuildAssuranceEngineer());

                }else{
                    String response = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(String.valueOf(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer"));
                    holder.etAnswer.setText(response);
                }

            }
            // The value saved in the "localAuthority" preferences is written into the database on
            // every bind, before the general lookup further down. That lookup therefore reads back
            // this value, so the last entry carries over to each new submission.
            if (item.getUploadID().equals("localAuthority")) {

                SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                String  answerNEW= localAuthorityPrefs.getString("answer", null);
                holder.etAnswer.setText(answerNEW);

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                }
                answer.setAnswer(answerNEW);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }

            // Same carry-over as localAuthority, but kept in the separate "town" preferences file.
            if (item.getUploadID().equals("town")) {

                SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                String  answerNEW= localAuthorityPrefs.getString("answer", null);
                holder.etAnswer.setText(answerNEW);

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                }
                answer.setAnswer(answerNEW);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);


            }

            if (item.getPlaceholder() != null) {
                holder.etAnswer.setHint(item.getPlaceholder());
            }

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Cleared for the same recycling reason before the missing-answer check.
            holder.bgView.setBackground(null);

            if (answer != null && !answer.getAnswer().isEmpty()) {

                    // Mirrors a non-empty stored answer back into preferences, so the next form
                    // bound for this field starts from it.
                    if (item.getUploadID().equals("localAuthority")) {
                        SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = localAuthorityPrefs.edit();
                        editor.putString("answer",answer.getAnswer());
                        editor.apply();
                    }
                    if (item.getUploadID().equals("town")) {
                        SharedPreferences townPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = townPrefs.edit();
                        editor.putString("answer", answer.getAnswer());
                        editor.apply();
                    }


                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);

                }
            }

            // Saves on focus loss. editingEditText tracks the field being edited and returns to
            // null after the save.
            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {

                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText = (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // Typed values for these two fields also refresh their preferences, so the
                        // next form starts from them.
                        if (item.getUploadID().equals("localAuthority")) {
                            SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = localAuthorityPrefs.edit();
                            editor.putString("answer",answer.getAnswer());
                            editor.apply();
                        }
                        if (item.getUploadID().equals("town")) {
                            SharedPreferences townPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = townPrefs.edit();
                            editor.putString("answer", answer.getAnswer());
                            editor.apply();
                        }

                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }
        private void bindLongTextItem(TextViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);
            // Clears recycled text before the stored answer is applied.
            holder.etAnswer.setText("");
            // This lookup omits the repeat ID. The free-text row is shown only when the defect
            // group answer's display text is exactly "Other". With no group answer yet, the row
            // stays hidden.
            Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount);
            if(answer1 != null){
                 if(answer1.getDisplayAnswer().equals("Other"))
                 {
                     holder.lnMain.setVisibility(View.VISIBLE);
                 }else{
                     holder.lnMain.setVisibility(View.GONE);
                 }
            }else{
                holder.lnMain.setVisibility(View.GONE);
            }
            if (item.getPlaceholder() != null) {
                holder.etAnswer.setHint(item.getPlaceholder());
            }
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Cleared for the same recycling reason before the missing-answer check.
            holder.bgView.setBackground(null);
            if (answer != null && !answer.getAnswer().isEmpty()) {
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }

            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText= (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }


        private void bindNumberItem(NumberViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);
            // Clears recycled text before the stored answer is applied.
            holder.etAnswer.setText("");


            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Unlike the text binders, any stored answer is shown here, even an empty one, and
            // then no highlight is applied.
            if (answer != null) {
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }

            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText= (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }

        private void bindLabelItem(LabelViewHolder holder, FormItem item) {
            if (item.getTooltip() != null && !item.getTooltip().isEmpty())
                holder.imgToolTip.setVisibility(View.VISIBLE);
            else
                holder.imgToolTip.setVisibility(View.GONE);

            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToolTipDialog(item.getTooltip());
                }
            });

            holder.title.setText(item.getTitle());
            holder.title.setTextColor(getActivity().getResources().getColor(R.color.black));

            // Holders are reused, so the title is shown again on each bind before the
            // pole-attribute rules below may hide it.
            holder.title.setVisibility(View.VISIBLE);

            // On EditPoleAsset.json, the three "Enter Pole ..." prompts are shown only when the
            // matching attribute answer is "99" or its display text is "Not Listed". With no
            // stored answer they stay hidden.
            if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                    Answer answerHeight = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                    if (answerHeight != null && answerHeight.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    }  else if (answerHeight != null && answerHeight.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                    Answer answerSpecies = mainActivity.getDatabase().getAnswer(submissionID,PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                    if (answerSpecies != null && answerSpecies.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else if (answerSpecies != null && answerSpecies.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                    Answer answerManufacturer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                    if (answerManufacturer != null && answerManufacturer.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else if (answerManufacturer != null && answerManufacturer.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void bindHeaderItem(HeaderViewHolder holder, FormItem item) {
            holder.title.setText(item.getTitle());
            holder.title.setTextColor(getActivity().getResources().getColor(R.color.black));
        }
        private void bindLabelListItem(LabelListViewHolder holder, FormItem item) {
            holder.title.setText(item.getTitle());
        }

        private void bindContractorListItem(ContractorNameViewHolder holder, FormItem item) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String contractorName = ((MainActivity) getActivity()).getAppUser().getContractorName();
            String contractorId = String.valueOf(((MainActivity) getActivity()).getAppUser().getContractorId());
            String cName = "Acme Networks";
            holder.tvName.setText(cName);
            if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                holder.iv_dropdown.setVisibility(View.GONE);
                String assetName = ((MainActivity) getActivity()).assetName;
                if(assetName == null){
                    assetName = "";
                }
                holder.tvName.setText(assetName.isEmpty() ? "NA" : assetName);
                // The answer is keyed by repeatID, submissionID, uploadID and repeatCount, and it
                // is rewritten on every bind. A null assetName is stored as an empty string, while
                // the label shows "NA".
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if(answer != null){
                    answer.setAnswer(assetName);
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                } else {
                    answer = new Answer(submissionID,item.getUploadID());
                    answer.setAnswer(assetName);
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            } else {
                // For every form other than EditPoleAsset.json, the stored answer is always "3",
                // whatever the label shows.
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if(answer != null){
                    answer.setAnswer("3");
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                } else {
                    answer = new Answer(submissionID,item.getUploadID());
                    answer.setAnswer("3");
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            }
        }

        private void bindSwitchItem(SwitchViewHolder holder, final FormItem item) {
            if (item.getTooltip() != null)
                holder.imgToolTip.setVisibility(View.VISIBLE);
            else
                holder.imgToolTip.setVisibility(View.GONE);

            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToolTipDialog(item.getTooltip());
                }
            });

            // The tag stays false while binding so that setChecked below does not save an answer
            holder.swSwitch.setTag(false);
            holder.tvTitle.setText(item.getTitle());
            boolean isChecked = item.defaultForSwitch();
            // This starts as "true" or "false" from the form default and is replaced only by a
            // non-empty quality-check answer.
            String answers = String.valueOf(item.defaultForSwitch());
            boolean isNewQuestion = false;
            // This runs only when the network is available and the form is
            // AssetInfoLocationForm.json. The location read here is reused when saving the answer
            // below and in the toggle listener.
            if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                location = tracker.getLocation();
                if (qualityCheckData != null) {
                    // Quality-check answers are seeded only until isFirstLoadScreen is set. They
                    // are written only when no local answer exists, so they never overwrite a
                    // local edit.
                    if (qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                        answers = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        if ((answers != null && !answers.isEmpty())) {
                            isNewQuestion = true;
                        }
                        Answer answer = item.isOfficial() ? mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID()) : mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer(answers);
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                                answer.setParentOfficialID(item.getParentOfficialID());
                            }
                            ArrayList<String> latlng = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            // Coordinates from the quality check take priority over the device
                            // location. Index 0 is read as latitude and index 1 as longitude. A
                            // non-numeric value makes parseDouble throw NumberFormatException.
                            if (!latlng.isEmpty()) {
                                answer.setLatitude(Double.parseDouble(latlng.get(0)));
                                answer.setLongitude(Double.parseDouble(latlng.get(1)));
                            } else if (location != null) {
                                answer.setLatitude(location.getLatitude());
                                answer.setLongitude(location.getLongitude());
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }
                if (isNewQuestion) {
                    // Boolean.parseBoolean ignores case, so "TRUE" gives true and anything else,
                    // such as "yes", gives false. The stored-answer check below is case-sensitive.
                    isChecked = Boolean.parseBoolean(answers);
                }
            }
            // The lookup includes parentOfficialID only for non-official items that have a parent
            // on AssetInfoLocationForm.json. The same condition guards the writes at the other
            // places in this method, so reads and writes stay on the same key.
            Answer answer = !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") ?
                    ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID())
                    : ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                // A stored answer overrides both the form default and any quality-check value.
                // Only the exact lowercase "true" counts as checked, so "TRUE" reads as false
                // here.
                isChecked = answer.getAnswer().equals("true");
                // The current state of each switch is kept by uploadID as "true" or "false", for
                // official and non-official items alike.
                selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(isChecked));
                // When the form is reopened with answers, this replays the trigger for official
                // items during binding. It also sets isFirstLoadScreen, which stops the
                // quality-check seeding below on later binds.
                if (isAlreadyAnswer && item.isOfficial()) {
                    isFirstLoadScreen = true;
                    applyNextTrigger(item, answer.getAnswer(), true, holder.getAdapterPosition());
                }
            } else {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(isChecked ? "true" : "false");
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                if (location != null) {
                    answer.setLatitude(location.getLatitude());
                    answer.setLongitude(location.getLongitude());
                }
                if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    answer.setParentOfficialID(item.getParentOfficialID());
                }
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }
            holder.swSwitch.setChecked(isChecked);
            holder.swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(isChecked));

                    // The map update above runs on every check change, including the setChecked
                    // during binding. Only the database write, list rebuild and trigger below wait
                    // for the tag to be true.
                    if ((boolean) buttonView.getTag()) {
                        Answer answer =
                                !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") ?
                                        ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID())
                                        :
                                        ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null)
                            answer = new Answer(submissionID, item.getUploadID());

                        answer.setAnswer(isChecked ? "true" : "false");
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        if (location != null) {
                            answer.setLatitude(location.getLatitude());
                            answer.setLongitude(location.getLongitude());
                        }

                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            answer.setParentOfficialID(item.getParentOfficialID());
                        }

                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // The list is rebuilt only when this item enables other items for either
                        // the true or the false value.
                        if (!(item.getEnabelsItems() == null) || !(item.getFalseEnabelsItems() == null)) {
                            recreateCurrentItems();
                        }
                        if (item.isOfficial()) {
                            isFirstLoadScreen = true;
                            // The third argument is false for a user toggle and true for the
                            // replay during binding.
                            applyNextTrigger(item, String.valueOf(isChecked), false, holder.getAdapterPosition());
                        }
                    }
                }
            });
            // The tag becomes true only after setChecked and the new listener are in place, so
            // only later toggles by the user reach the save branch of the listener.
            holder.swSwitch.setTag(true);
        }

        /**
         * Tapping the warning row opens JobCantStartFragment for the same form file, job and
         * submission.
         */
        private void bindWarningItem(WarningViewHolder holder, FormItem item) {

            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("test devname warning item onClick");
                      Bundle arguments = new Bundle();
                    arguments.putString("_arg_json_filename", formJSONFilename);
                    arguments.putSerializable("_arg_job", job);
                    arguments.putInt("_arg_submission_id", submissionID);

                   JobCantStartFragment fragment = new JobCantStartFragment();
                   fragment.setArguments(arguments);
                   ((MainActivity)getActivity()).navigate(fragment, "_jobcantstartFragment");

                }
            });

        }

        /**
         * Binds an SN/ASN radio pair with a free-text field. The chosen label and the text are
         * saved together as one answer.
         */
        private void bindRadioHideEditText(Radio_Hide_Edittext cHolder, FormItem item) {

            cHolder.radioSnAsn.getCheckedRadioButtonId();
            // A recycled row still has the last bind's listener, which would clear the restored text.
            cHolder.radioSnAsn.setOnCheckedChangeListener(null);

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if(answer != null) {
               cHolder.lnhideEditText.setVisibility(View.VISIBLE);
                cHolder.etAnswer.setText(answer.getAnswer());
                if (answer.getAnswer().contains("SN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonSN);
                }
                if (answer.getAnswer().contains("ASN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonASN);
                }
            }

            if(item.getPlaceholder() != null) {
                cHolder.etAnswer.setHint(item.getPlaceholder());
            }

            Answer answer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if(answer2 != null && answer2.getAnswer().isEmpty() == false) {

                cHolder.lnhideEditText.setVisibility(View.VISIBLE);

                // the stored answer is the radio prefix followed by the typed text
                if (answer2.getAnswer().startsWith("SN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonSN);
                    cHolder.textRadio.setText("SN");
                    String getOldAnswer= answer2.getAnswer().replace("SN","");
                    cHolder.etAnswer.setText(getOldAnswer);
                }
                if (answer2.getAnswer().startsWith("ASN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonASN);
                    cHolder.textRadio.setText("ASN");
                    String getOldAnswer= answer2.getAnswer().replace("ASN","");
                    cHolder.etAnswer.setText(getOldAnswer);

                }



            } else if(missingAnswerMode == true && item.isMandatory() == true) {

                // red background for an unanswered mandatory item; it is not applied to any view
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#e24444"));
            }

            cHolder.radioSnAsn.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int radioButtonID1= cHolder.radioSnAsn.getCheckedRadioButtonId();
                    RadioButton radioButton1 =cHolder.radioSnAsn.findViewById(radioButtonID1);
                    // save the selected radio text as the answer

                   cHolder.textRadio.setText(radioButton1.getText());
                    cHolder.lnhideEditText.setVisibility(View.VISIBLE);

                    // Changing the radio clears the typed text. The answer saved below then holds
                    // only the label until the field loses focus again.
                    cHolder.etAnswer.setText("");
                    cHolder.textRadio.getText().toString();


                    Answer answer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if(answer1 == null) {
                        answer1 = new Answer(submissionID, item.getUploadID());
                    }

                    answer1.setAnswer(radioButton1.getText().toString());
                    answer1.setRepeatID(item.getRepeatID());
                    answer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(answer1);

                }
            });

            cHolder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if(hasFocus == false) {
                        //save data of edittext field
                        String textRadioString = cHolder.textRadio.getText().toString();


                        Answer answer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if(answer3 == null) {
                            answer3 = new Answer(submissionID, item.getUploadID());
                        }

                        // The stored value is the radio label followed by the typed text, for
                        // example "SN" + "12345" = "SN12345". The restore code above splits it
                        // back by removing the label.
                        answer3.setAnswer(textRadioString+((EditText)v).getText().toString());

                        answer3.setRepeatID(item.getRepeatID());
                        answer3.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(answer3);

                        // Losing focus saves the text and clears the tracked field. Gaining focus
                        // makes this field the tracked one.
                        editingEditText = null;
                    }  else {
                        editingEditText = (EditText)v;
                    }
                }
            });

        }

        /**
         * Binds the Defect ID / PN Reference choice. Defect ID shows a text field saved under
         * "defectID". PN Reference shows a project picker saved under "projectID".
         */
        private void bindRadioHideField(Radio_Hide_Field cHolder, FormItem item) {

            cHolder.radioGroup.getCheckedRadioButtonId();

            // default selection is "Defect ID"
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // This seeds a "Defect ID" answer on first bind so the re-read below is never null for
            // a fresh item.
            if(answer == null) {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer("Defect ID");
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);

                ((MainActivity)getActivity()).getDatabase().replace(answer);
            }
            // This re-reads the answer so that one just inserted above is included.
            Answer defectIDAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if(defectIDAnswer != null) {

                if(defectIDAnswer.getAnswer().equalsIgnoreCase("Defect ID")) {
                    cHolder.lnhideDefectID.setVisibility(View.VISIBLE);
                    cHolder.lnhidePnReference.setVisibility(View.GONE);
                    cHolder.radioButtonDefect.setChecked(true);
                    cHolder.radioButtonPNReference.setChecked(false);
                    // The defect ID text is stored under the fixed upload ID "defectID" with a
                    // null repeat ID. It is keyed only by submission and repeat count, not by this
                    // item.
                    Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                    if(editTextAnswer != null) {
                        cHolder.etDefect.setText(editTextAnswer.getAnswer());
                    }

                    if(editTextAnswer == null) {
                        editTextAnswer = new Answer(submissionID, "defectID");
                        editTextAnswer.setAnswer(null);
                        editTextAnswer.setDisplayAnswer("");
                        editTextAnswer.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);


                    }

                    cHolder.tv_title.setText("Select Item To Add");


                    // While "Defect ID" is selected, every bind resets the projectID answer to
                    // null with the placeholder display text. Any earlier project selection is
                    // dropped.
                    Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                    if(editTextAnswer1 == null) {
                        editTextAnswer1 = new Answer(submissionID, "projectID");
                    }
                    editTextAnswer1.setAnswer(null);
                    editTextAnswer1.setDisplayAnswer("Select Item To Add");
                    editTextAnswer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer1);

                } if(defectIDAnswer.getAnswer().equalsIgnoreCase("PN Reference")) {

                    cHolder.lnhideDefectID.setVisibility(View.GONE);
                    cHolder.lnhidePnReference.setVisibility(View.VISIBLE);

                    cHolder.radioButtonPNReference.setChecked(true);
                    cHolder.radioButtonDefect.setChecked(false);

                    Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                    if(editTextAnswer == null) {
                        editTextAnswer = new Answer(submissionID, "defectID");
                    }

                    // While "PN Reference" is selected, every bind clears both the defect ID field
                    // and its stored answer.
                    cHolder.etDefect.setText("");
                    editTextAnswer.setAnswer(null);
                    editTextAnswer.setDisplayAnswer("");
                    editTextAnswer.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);

                    Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                    if(editTextAnswer1 != null) {
                            // This shows the saved project's display text, or the placeholder when
                            // no projectID answer exists.
                            cHolder.tv_title.setText(editTextAnswer1.getDisplayAnswer());

                    }
                    if(editTextAnswer1 == null){
                        cHolder.tv_title.setText("Select Item To Add");

                    }
                }


            }
            // This listener is registered after the state restore above, so the setChecked calls
            // earlier in this bind do not reach it.
            cHolder.radioGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonID2 = cHolder.radioGroup.getCheckedRadioButtonId();
                    RadioButton radiobutton =cHolder.radioGroup.findViewById(radioButtonID2);


                    Answer answer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if(answer1 == null) {
                        answer1 = new Answer(submissionID, item.getUploadID());
                    }

                    answer1.setAnswer(radiobutton.getText().toString());
                    answer1.setRepeatID(item.getRepeatID());
                    answer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(answer1);

                    // This uses an exact, case-sensitive match on the button label, while the
                    // bind-time restore uses equalsIgnoreCase.
                    if(radiobutton.getText().equals("Defect ID")) {
                        cHolder.lnhideDefectID.setVisibility(View.VISIBLE);
                        cHolder.lnhidePnReference.setVisibility(View.GONE);


                        Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);
                        if(editTextAnswer != null) {
                            cHolder.etDefect.setText(editTextAnswer.getAnswer());
                        }
                        Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                        if(editTextAnswer1 == null) {
                            editTextAnswer1 = new Answer(submissionID, "projectID");
                        }

                        cHolder.tv_title.setText("Select Item To Add");

                        editTextAnswer1.setAnswer(null);
                        editTextAnswer1.setDisplayAnswer("Select Item To Add");
                        editTextAnswer1.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer1);

                    } if(radiobutton.getText().equals("PN Reference")) {

                        cHolder.lnhideDefectID.setVisibility(View.GONE);
                        cHolder.lnhidePnReference.setVisibility(View.VISIBLE);

                        Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                        if(editTextAnswer == null) {
                            editTextAnswer = new Answer(submissionID, "defectID");
                        }

                        cHolder.etDefect.setText("");
                        editTextAnswer.setAnswer(null);
                        editTextAnswer.setDisplayAnswer("");
                        editTextAnswer.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);



                        Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                        if(editTextAnswer1 != null) {
                            cHolder.tv_title.setText(editTextAnswer1.getDisplayAnswer());

                        }
                        if(editTextAnswer1 == null){
                            cHolder.tv_title.setText("Select Item To Add");

                        }



                    }


                }
            });


            Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

            Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);



            // The item counts as unanswered if either the defectID or the projectID answer is
            // missing or empty.
            if(editTextAnswer == null || editTextAnswer.getAnswer() == null || editTextAnswer.getAnswer().isEmpty() == true ||
                    editTextAnswer1== null || editTextAnswer1.getAnswer() == null || editTextAnswer1.getAnswer().isEmpty() == true) {

                if(missingAnswerMode == true && item.isMandatory() == true) {

                    // red background for an unanswered mandatory item; it is not applied to any view
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor("#e24444"));
                }
            }

            cHolder.etDefect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus == false) {

                        Answer answer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);


                        if (answer3 == null) {
                            answer3 = new Answer(submissionID, "defectID");
                        }

                        answer3.setAnswer(((EditText) v).getText().toString());

                        answer3.setRepeatCount(repeatCount);

                        ((MainActivity) getActivity()).getDatabase().replace(answer3);

                        // The same focus tracking applies here. The defect text is saved only when
                        // the field loses focus.
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });




            cHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This records the tapped row's position before navigating away. When the
                    // fragment has arguments, the position is also stored there under
                    // "_arg_view_item_position".
                    viewItemPositionAfterTrigger = cHolder.getAdapterPosition();

                    // getArguments() is null when no arguments were set, and then the position is
                    // kept only in the field.
                    if (getArguments() != null) {
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    }
                    // This builds a drop-down item for "projectID" with this submission and
                    // repeat. The chosen value is then read back under the same keys used for
                    // tv_title.
                    FormItem formItem = new FormItem( "common-drop-down", "projectID", null);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("_arg_job", job);
                    arguments.putSerializable("_arg_form_item", formItem);
                    arguments.putInt("_arg_subid", submissionID);
                    arguments.putInt("_arg_repeat", repeatCount);


                    ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                    listSelectionFragment.setArguments(arguments);
                    ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");


                }
            });

        }


        /**
         * Binds a navigation or submit button. The item title chooses the action: upload with
         * confirmation, Save, Back, or next screen.
         */
        private void bindSubmitItem(SubmitViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvSubmit.setText(item.getTitle());
            }
            holder.tapTarget.setVisibility(View.VISIBLE);
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (editingEditText != null && editingEditText.hasFocus()) {
                        editingEditText.clearFocus();
                    }

                    // Save and Back skip validation so incomplete data can still be stored or the
                    // user can step back. Every other title must pass validate() first.
                    if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back")) {
                        if (!validate()) {
                            return;
                        }
                    }

                    // Upload items always ask for confirmation before submitting.
                    if (item.shouldUpload()) {
                        // On the add-new-asset form, trench assets need every location field to be
                        // distinct. Any duplicates found block submission until they are resolved.
                        if ((assetTypeId== PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) && formJSONFilename.equalsIgnoreCase(ADD_NEW_ASSET_FORM_JSON)) {
                            duplicateLocationList = isValidLocationForTrench();
                            if (duplicateLocationList.size() > 0) {
                                ((MainActivity) getActivity()).showErrorDialog("Error", "All location fields must be unique. Please see duplicate fields highlighted in red.", new MaterialAlertDialog.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        ((MainActivity) getActivity()).hideBlocker();
                                        // Redraws after the error dialog closes so the duplicate
                                        // fields listed in duplicateLocationList appear
                                        // highlighted.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dlg, int btnId) {
                                                // deleteUnSelectedData runs before submitForm, so
                                                // whatever it removes never reaches the upload.
                                                deleteUnSelectedData();
                                                submitForm();
                                                dlg.dismiss();
                                            }
                                        });
                            }
                        } else {
                            ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dlg, int btnId) {
                                            deleteUnSelectedData();
                                            submitForm();
                                            dlg.dismiss();
                                        }
                                    });
                        }
                    } else if (item.getTitle().equalsIgnoreCase("Save")) {
                        // Save acts only on the info-location form. On any other form, tapping
                        // Save does nothing.
                        if (formJSONFilename.equalsIgnoreCase(INFO_LOCATION_FORM_JSON)) {
                            if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                                deleteUnSelectedData();
                                Answer locationAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "location");
                                // A location answer is required before any caching or upload.
                                // Without it, only a toast is shown.
                                if (locationAnswer != null) {
                                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", locationAnswer.getAnswer());
                                    Answer buildAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "buildassuranceengineer");
                                    if (buildAnswer != null) {
                                        ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer", buildAnswer.getAnswer());
                                    }
                                    if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                                        ((MainActivity) getActivity()).showBlocker();
                                        // Reading answers and uploading happen off the main
                                        // thread. The blocker stays up until the result is posted
                                        // back.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                                                final SubmissionDefectResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submissionID, "asset/progressive-assurance/partial-save/", answers);
                                                // This resolves to the adapter's own handler, which
                                                // shadows the fragment field of the same name. It
                                                // posts the result back to that handler's looper
                                                // thread so the blocker, dialogs and navigation run
                                                // there rather than on the worker.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The activity may be gone by the time the upload
                                                        // finishes, so hiding the blocker is guarded.
                                                        if (getActivity() != null) {
                                                            ((MainActivity) getActivity()).hideBlocker();
                                                        }
                                                        if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ((MainActivity) getActivity()).getConnectionHelper().getAssetNotifications();
                                                                }
                                                            });
                                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                                            ((MainActivity) getActivity()).onBackPressed();
                                                            if (!isAssetIdExistInFile()) {
                                                                ((MainActivity) getActivity()).onBackPressed();
                                                            }

                                                        } else {
                                                            //queue the submission if error
                                                            ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "partial-save");
                                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                                            ((MainActivity) getActivity()).onBackPressed();
                                                        }

                                                    }

                                                });

                                            }
                                        }).start();
                                    }
                                } else {
                                    Toast.makeText(((MainActivity) getActivity()), "Please Fetch current location", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // When offline, the last screen (form.size() == screenNo + 1, e.g.
                                // 3 screens with screenNo 2) only shows a toast and pops. Any
                                // earlier screen is queued as "partial-save", marked queued and
                                // navigated back.
                                if (form.size() == (screenNo + 1)) {
                                    Toast.makeText(((MainActivity) getActivity()), "All data is store in offline queue", Toast.LENGTH_LONG).show();
                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                } else {
                                    ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "partial-save");
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    ((MainActivity) getActivity()).onBackPressed();
                                }
                            }

                        }

                    } else if (item.getTitle().equalsIgnoreCase("Back")) {
                        // Back steps one screen down within the same repeat. The final true marks
                        // the move as backwards.
                        goToScreen(screenNo - 1, repeatCount, item, true);

                    } else {
                        // Any other title advances to the next screen within the current repeat.
                        goToScreen(screenNo + 1, repeatCount, item, false);


                    }
                }
            });

        }

        /**
         * Binds a yes/no warning row. Yes continues or uploads, and No opens the can't-start flow.
         */
        private void bindWarnSubItem(final WarnSubViewHolder cHolder, final FormItem item) {
            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A wait-on-yes item resets both icons to their defaults and stays on this
                    // screen. Otherwise Yes either uploads or advances, depending on shouldUpload.
                    if (item.shouldWaitOnYes()) {
                        cHolder.ivYes.setImageResource(R.drawable.yes_default);
                        cHolder.ivNo.setImageResource(R.drawable.no_default);
                    } else {
                        if (item.shouldUpload()) {
                            submitForm();
                        } else {
                            goToScreen(screenNo + 1, repeatCount, item, false);
                        }
                    }
                }
            });
            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("test sam imageview no item onClick");
                    // No hands the form file, job and submission ID to JobCantStartFragment so it
                    // can continue the same submission.
                    Bundle args = new Bundle();
                    args.putString("_arg_json_filename", formJSONFilename);
                    args.putSerializable("_arg_job", job);
                    args.putInt("_arg_submission_id", submissionID);
                    JobCantStartFragment fmNotOwned = new JobCantStartFragment();
                    fmNotOwned.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fmNotOwned, "_jobcantstartFragment");
                }
            });
        }

        /**
         * Binds a tappable row that toggles its enabling answer for the current repeat.
         */
        private void bindAmendItem(AmendViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvAmend.setText(item.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only items that enable other items respond to taps.
                    if (item.getEnabelsItems() != null) {
                        // The tap toggles the stored answer between "1" and "0". A missing answer
                        // is created as "1", so the first tap always selects.
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer("1");
                        } else {
                            if (answer.getAnswer().equalsIgnoreCase("1")) {
                                answer.setAnswer("0");
                            } else {
                                answer.setAnswer("1");
                            }
                        }
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        // The items are rebuilt so that items enabled by the new value show or
                        // hide.
                        recreateCurrentItems();
                    }
                }
            });

            // The amend label is shown only when exactly one task is selected. With zero or
            // several it is hidden.
            if (selectedTasksCount == 1) {
                holder.tvAmend.setVisibility(View.VISIBLE);
            } else {
                holder.tvAmend.setVisibility(View.GONE);
            }
        }

        /**
         * Binds a fork option that begins a new repeat of the form.
         */
        private void bindForkItem(ForkViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvFork.setText(item.getTitle());
            }
            // Negative fork options are drawn on red. All others use the normal view background.
            if (item.isNegative())
                holder.tvFork.setBackgroundResource(R.color.red);
            else {
                holder.tvFork.setBackgroundResource(R.color.viewBGColour);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("SBE", "fork  ");
                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    // The single notice is looked up with a null repeat ID, but the copy keeps
                    // whatever repeat ID the stored answer had.
                    Answer singleNoticeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "NoticeID", repeatCount);
                    Log.d("SBE", "hmmm " + submissionID + "NoticeIDs " + repeatCount);
                    // Carry the notice answers over to the next repeat
                    if (singleNoticeAnswer != null) {
                        Answer answer = new Answer(submissionID, "NoticeID");
                        answer.setAnswer(singleNoticeAnswer.getAnswer());
                        answer.setDisplayAnswer(singleNoticeAnswer.getDisplayAnswer());
                        answer.setRepeatID(singleNoticeAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    for (int i = 0; i < answers.length; i++) {
                        Log.d("SBE", "ans added");
                        Answer multiAnswer = answers[i];
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(multiAnswer.getAnswer());
                        answer.setDisplayAnswer(multiAnswer.getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(multiAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    // The fork jumps to the item's own index rather than screenNo + 1, and starts
                    // the next repeat.
                    goToScreen(item.getIndex(), repeatCount + 1, item, false);
                }
            });
        }

        /**
         * Later setText calls win, so the order sets precedence. The field is cleared first, then
         * pole values, then read-only quality-check values, then the prefilled quality-check
         * answer. The answer stored for this repeat is applied last and overrides them all, except
         * on EditPoleAsset.json.
         */
        private void bindShortTextHolder(TypeEditShortViewHolder cHolder, FormItem item) {
            // Holders are recycled, so text from the item previously bound to this view is cleared
            // first.
            cHolder.editText.setText("");
            if( formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")){
                // The cap is 101, one more than the 100 checked below, so typing the 101st
                // character still fires afterTextChanged and shows the "Limit Exceed!" dialog; a
                // 102nd character is blocked.
                cHolder.editText.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(101)
                });
                cHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if( cHolder.editText.length() > 100){
                            ((MainActivity) getActivity()).showErrorDialog("Error", "Limit Exceed!", new MaterialAlertDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }
                });
            }
            // Reset to visible because a recycled holder may have been hidden by one of the pole
            // branches below.
            cHolder.editText.setVisibility(View.VISIBLE);
            if (formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")) {
                Answer editTextOption = null;
                editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                    // A stored answer of "99" shows an empty field limited to 3 characters. A "Not
                    // Listed" display answer shows the stored value. Any other answer hides the
                    // field.
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cHolder.editText.setText("");
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
                // The species and manufacturer fields follow the same rule as length but allow up
                // to 50 characters. They also show the stored answer in the "99" case.
                if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                    editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });

                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                    editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
            }

            String answer = "";
            boolean isAnsFound = false;
            // Prefill runs only with a network connection on AssetInfoLocationForm.json. The
            // location is refreshed here and reused for the coordinates saved below.
            if( ((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                location = tracker.getLocation();
                // This is the prefill path for screens after the first load. "assetId" gets an
                // empty answer and no row, because its text comes from the asset name further
                // down.
                if( qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen == false){
                    if( item.getUploadID().equalsIgnoreCase("assetId")){
                        answer = "";
                    }else{
                        if( item.getUploadID().equalsIgnoreCase("buildassuranceengineer")){
                            answer = qualityCheckData.getBuildAssuranceEngineer();
                        }else{
                            answer = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        }
                        if (answer != null && !answer.isEmpty()) {
                            isAnsFound = true;
                        }
                        Answer answerObj = null;
                        if( !item.isOfficial()){
                            answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        }else{
                            answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                        }
                        // A row is created only when none exists for this item, so answers already
                        // saved for the submission are never overwritten by quality-check data.
                        if (answerObj == null) {
                            answerObj = new Answer(submissionID, item.getUploadID());
                            answerObj.setAnswer(answer);
                            answerObj.setRepeatID(item.getRepeatID());
                            answerObj.setRepeatCount(repeatCount);
                            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                                answerObj.setParentOfficialID(item.getParentOfficialID());
                            }
                            // Coordinates from the quality check take priority over the device
                            // fix. Index 0 is latitude and index 1 is longitude. Both are parsed
                            // with Double.parseDouble, which throws on non-numeric text.
                            ArrayList<String> locationArray = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            if( !locationArray.isEmpty()){
                                answerObj.setLatitude(Double.parseDouble(locationArray.get(0)));
                                answerObj.setLongitude(Double.parseDouble(locationArray.get(1)));
                            }else{
                                if (location != null) {
                                    answerObj.setLatitude(location.getLatitude());
                                    answerObj.setLongitude(location.getLongitude());
                                }
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answerObj);
                        }
                    }
                }else if(qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen == true && isExtraAddedPhotoView == true){
                    isExtraAddedPhotoView = false;
                    if( item.getUploadID().equalsIgnoreCase("buildassuranceengineer")){
                        answer = qualityCheckData.getBuildAssuranceEngineer();
                    }else{
                        answer = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                    }
                    if (answer != null && !answer.isEmpty()) {
                        isAnsFound = true;
                    }

                    Answer answerObj = null;
                    if( !item.isOfficial()){
                        answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                    }else{
                        answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                    }
                    if (answerObj == null) {
                        answerObj = new Answer(submissionID, item.getUploadID());
                        answerObj.setAnswer(answer);
                        answerObj.setRepeatID(item.getRepeatID());
                        answerObj.setRepeatCount(repeatCount);
                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            answerObj.setParentOfficialID(item.getParentOfficialID());
                        }
                        ArrayList<String> locationArray = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                        if( !locationArray.isEmpty()){
                            answerObj.setLatitude(Double.parseDouble(locationArray.get(0)));
                            answerObj.setLongitude(Double.parseDouble(locationArray.get(1)));
                        }else{
                            if (location != null) {
                                answerObj.setLatitude(location.getLatitude());
                                answerObj.setLongitude(location.getLongitude());
                            }
                        }
                        ((MainActivity) getActivity()).getDatabase().replace(answerObj);
                    }
                }
            }
            if( item.getPlaceholder() != null) {
                cHolder.editText.setHint(item.getPlaceholder());
            }
            if( formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("feedback")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                // These read-only fields require qualityCheckData to be non-null for this form.
                cHolder.editText.setText(qualityCheckData.getFeedback());
            }
            if( formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("rejection")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(qualityCheckData.getRejectionReason());
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("assetId")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                // String.valueOf shows a null name as the text "null".
                cHolder.editText.setText(String.valueOf(qualityCheckData.getAsset().getName()));
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("rejectionReason")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(String.valueOf(qualityCheckData.getRejectionReason()));
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("feedback")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(String.valueOf(qualityCheckData.getFeedback()));
            }
            if( formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("buildassuranceengineer")){
                // The engineer is cached under the asset id plus "_buildassuranceengineer", e.g.
                // asset id 42 gives "42_buildassuranceengineer". On first load the field is filled
                // from that cache instead.
                if( qualityCheckData.getBuildAssuranceEngineer() != null && isFirstLoadScreen == false) {
                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(String.valueOf(qualityCheckData.getAsset().getAssetId()) + "_buildassuranceengineer", qualityCheckData.getBuildAssuranceEngineer());
                    cHolder.editText.setText(qualityCheckData.getBuildAssuranceEngineer());
                }else {
                    String cacheData = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(String.valueOf(qualityCheckData.getAsset().getAssetId()) + "_buildassuranceengineer");
                    cHolder.editText.setText(cacheData);
                }
            }
            // The quality-check answer overrides the read-only and cached values set above.
            if( isAnsFound ){
                cHolder.editText.setText(answer);
            }
            Answer editTextAnswer = null;
            // For non-official items with a parent on AssetInfoLocationForm.json, the lookup adds
            // the parent official ID. The same upload ID under different parents then maps to
            // separate answers.
            if( !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                editTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
            }else{
                editTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            }
            if (editTextAnswer != null && !editTextAnswer.getAnswer().isEmpty()) {
                // On EditPoleAsset.json a stored "99" only clears the field. Any other stored
                // value is not written here, so the text set by the pole branches above stays.
                if( formJSONFilename.equalsIgnoreCase("EditPoleAsset.json") ){
                    if( editTextAnswer != null && editTextAnswer.getAnswer().equalsIgnoreCase("99")){
                        cHolder.editText.setText("");
                    }
                }else{
                    cHolder.editText.setText(editTextAnswer.getAnswer());
                }
            }else{
                if( missingAnswerMode && item.isMandatory() ){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            // The answer is saved on focus loss only, not on each keystroke. editingEditText holds
            // the field being typed in and is cleared once its text is saved.
            cHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if( hasFocus == false){
                        Answer newEditTextAnswer = null;
                        if( !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                            newEditTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
                        }else{
                            newEditTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }
                        if (newEditTextAnswer == null) {
                            newEditTextAnswer = new Answer(submissionID, item.getUploadID());
                        }
                        // Pole fields save into the pole attribute answer row, found by attribute
                        // upload id. That row replaces the one looked up above, so the typed text
                        // overwrites the attribute's stored value rather than a row keyed by this
                        // item.
                        if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                            }
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                            }
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                            }
                        }
                        // The current text is stored even when empty, replacing any earlier
                        // answer.
                        newEditTextAnswer.setAnswer(((EditText) v).getText().toString());

                        newEditTextAnswer.setRepeatID(item.getRepeatID());
                        newEditTextAnswer.setRepeatCount(repeatCount);
                        // Coordinates are taken from the last fix at save time. Without a fix, any
                        // coordinates already on the row are kept.
                        if( location != null) {
                            newEditTextAnswer.setLatitude(location.getLatitude());
                            newEditTextAnswer.setLongitude(location.getLongitude());
                        }
                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            newEditTextAnswer.setParentOfficialID(item.getParentOfficialID());
                        }
                        ((MainActivity) getActivity()).getDatabase().replace(newEditTextAnswer);
                        editingEditText = null;
                    }else{
                        editingEditText = (EditText)v;
                    }
                }
            });
        }

        /**
         * Tapping the repeat row copies every NoticeIDs multi answer from the current repeat to
         * the next repeat count, then opens the same screen for that next repeat.
         */
        private void bindRepeatItem(RepeatViewHolder cHolder, FormItem item) {
            if( item.getTitle() != null) {
                cHolder.tvSubmit.setText(item.getTitle());
            }
            cHolder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "repeat  ");
                    Answer[] answers= ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    Log.d("SBE", "hmmm "+submissionID +"NoticeIDs "+repeatCount);
                    for(int i=0; i<answers.length; i++){
                        Log.d("SBE", "ans added");
                        Answer newANS = answers[i];
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(newANS.getAnswer());
                        answer.setDisplayAnswer(newANS.getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(newANS.getRepeatID());
                        // The copies keep each answer's repeat ID and values. Only the repeat
                        // count advances by one.
                        answer.setRepeatCount(repeatCount+1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    goToScreen(screenNo, repeatCount+1, item, false);
                }
            });
        }

        /**
         * Items without a task are left untouched, so a recycled holder keeps the previous row's
         * text.
         */
        private void bindTaskItem(TaskViewHolder holder, FormItem item) {

            if (item.getTask() != null) {
                final Task task = item.getTask();
                holder.tvSurface.setText(task.getSurface());
                holder.tvMaterial.setText(task.getMaterial());
                holder.tvL.setText(task.getLength());
                holder.tvW.setText(task.getWidth());
                holder.tvD.setText(task.getDepth());
                if (task.isSelectable()) {
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    holder.cbSelected.setOnCheckedChangeListener(null);
                    holder.cbSelected.setChecked(task.isSelected());
                    holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.getTask().setSelected(isChecked);
                            // Each toggle saves the task answers straight away, with no separate
                            // save step.
                            saveTaskAnswers();
                        }
                    });
                }
            }
        }

        private void bindPhotoItem(final PhotoViewHolder holder, final FormItem item)
        {
            if (item.getTitle() != null) {
                holder.tvTitle.setText(item.getTitle());
            }
            ArrayList<QualityChecksFiles> filesList=new ArrayList<>();
            // Server files are fetched only when online and only for the asset location form.
            // Otherwise only locally stored answers are counted.
            if(((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                if (qualityCheckData!=null && qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                    filesList = getQuestionAnswerFiles(item.getUploadID(), item.getParentOfficialID());
                    if (filesList != null && !filesList.isEmpty()) {
                    }
                    ArrayList<Answer> answers =
                            item.isOfficial() ? mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), null) :
                                    mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), item.getParentOfficialID());

                    if (filesList != null && !filesList.isEmpty()) {
                        for (int j = 0; j < filesList.size(); j++) {
                            final String answerName = filesList.get(j).getFileLocation();
                            // A server file counts as present when its location matches a stored
                            // answer's JSON name, ignoring case. Only unmatched files with a
                            // non-empty file name are downloaded.
                            List<Answer> results = answers.stream().filter(answer -> answerName.equalsIgnoreCase(answer.getJsonName())).collect(Collectors.toList());
                            if (results.size() == 0 && filesList.get(j).getFileName() != null && !filesList.get(j).getFileName().isEmpty()) {

                                // download files that have no stored answer yet
                                new ProcessDownloadImage((MainActivity) getActivity(), null, item.getPhotos(), holder.rvItems, item, null, null, filesList.size()).
                                        execute(filesList.get(j).getFileName(), item.getUploadID(), (j + 1) + "", filesList.get(j).getFileLocation());
                            }
                        }
                    }
                }
                else if(qualityCheckData!=null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen && isExtraAddedPhotoView) {
                    // The flag is cleared before downloading, so later binds on the first load do
                    // not start the same downloads again.
                    isExtraAddedPhotoView=false;
                    filesList = getQuestionAnswerFiles(item.getUploadID(), item.getParentOfficialID());
                    if (filesList != null && !filesList.isEmpty()) {
                    }
                    ArrayList<Answer> answers =
                            item.isOfficial() ? mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), null) :
                                    mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), item.getParentOfficialID());

                    if (filesList != null && !filesList.isEmpty()) {
                        for (int j = 0; j < filesList.size(); j++) {
                            final String answerName = filesList.get(j).getFileLocation();
                            List<Answer> results = answers.stream().filter(answer -> answerName.equalsIgnoreCase(answer.getJsonName())).collect(Collectors.toList());
                            if (results.size() == 0 && filesList.get(j).getFileName() != null && !filesList.get(j).getFileName().isEmpty()) {

                                // download files that have no stored answer yet
                                new ProcessDownloadImage((MainActivity) getActivity(), null, item.getPhotos(), holder.rvItems, item, null, null, filesList.size()).
                                        execute(filesList.get(j).getFileName(), item.getUploadID(), (j + 1) + "", filesList.get(j).getFileLocation());
                            }
                        }
                    }
                }
            }
            photos = item.getPhotos();
            int answeredPhotos =  0;
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = photos.get(i);
                if(photo.getTitle().equalsIgnoreCase("Job Photo") && !TextUtils.isEmpty(selectedId)) {
                    photo.setPhotoID(selectedId);
                }
                Answer answer ;
                // The asset location form keys photo answers by uploaded ID, and scopes
                // non-official items by their parent official ID. Other forms key by photo ID.
                if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    if(!item.isOfficial()) {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(),item.getParentOfficialID());
                    }
                    else{
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
                    }
                }
                else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                }
                if (answer != null) {
                    answeredPhotos++;
                }
                else if(missingAnswerMode && photo.isMandatory()) {
                    GradientDrawable bgShape = new GradientDrawable();
                    bgShape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(bgShape);
                }
            }

            photosTakenn = answeredPhotos;
            holder.tvNoPhotos.setTextColor(getActivity().getResources().getColor(R.color.black));
            // 0 and 1 use the singular, giving "0 Photo" and "1 Photo". From 2 on the plural is
            // used, as in "2 Photos".
            if(answeredPhotos < 2) {
                holder.tvNoPhotos.setText(answeredPhotos + " Photo");
            } else {
                holder.tvNoPhotos.setText(answeredPhotos + " Photos");
            }
            // Relies on qualityCheckData being set and the item having at least one photo whenever
            // the feedback form is shown.
            if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && qualityCheckData.isRejectionTriggerMandatory()) {
                item.getPhotos().get(0).setOptional("true");
            }

            // The thumbnail strip is shown only when at least one photo answer exists.
            if(answeredPhotos > 0) {
                holder.rvItems.setVisibility(View.VISIBLE);
                PhotoAdapter adapter=new PhotoAdapter(getActivity(), item.getPhotos(),item.getParentOfficialID());
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                holder.rvItems.setAdapter(adapter);
                holder.rvItems.setLayoutManager(manager);
            }
            else{
                holder.rvItems.setVisibility(View.GONE);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is kept in the fragment arguments so the list can come
                    // back to this item after the camera screen closes.
                    viewItemPositionAfterTrigger=holder.getAdapterPosition();
                    if(getArguments() != null)
                        getArguments().putInt("_arg_view_item_position",viewItemPositionAfterTrigger);
                    photos = item.getPhotos();
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_photos_", photos);
                    args.putInt("_arg_submission_id", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    args.putSerializable("_arg_form_item", item);
                    CameraFragment cameraFragment = new CameraFragment();
                    cameraFragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(cameraFragment, CameraFragment.BACKSTACK_TAG);
                }
            });
        }

        /**
         * Binds a date-and-time field. The first bind with no stored answer saves the current time
         * as its answer.
         */
        private void bindDailyDateItem(final DailyDateViewHolder dailyHolder, final FormItem item) {
            dailyHolder.tvTitle.setText(item.getTitle());
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy", Locale.UK);
            // The 'Z' is a literal character. The time is formatted in the device's default time
            // zone, not converted to UTC.
            SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
            Date today = new Date();
            String requiredFormatString = requiredFormat.format(today);

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer == null) {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(requiredFormatString);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setDisplayAnswer(outputFormat.format(new Date()));
                ((MainActivity) getActivity()).getDatabase().insert(answer);
                dailyHolder.tvTitle.setText(requiredFormatString);
            }
            if (answer != null) {
                dailyHolder.tvTitle.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.parseColor("#e24444"));
            }
            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                // A disabled view does not deliver clicks, so the picker set up below never opens
                // for the inspection time on this form.
                if (item.getUploadID().equalsIgnoreCase("inspectionDateTime")) {
                    dailyHolder.tvTitle.setEnabled(false);
                    dailyHolder.tvTitle.setFocusable(false);
                }
            }
            // Only the date fields are changed when a date is picked. The time of day stays at the
            // moment of binding.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setAnswer(requiredFormat.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(outputFormat.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    dailyHolder.tvTitle.setText(outputFormat.format(myCalendar.getTime()));
                }
            };
            dailyHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks are limited to the range from one month ago up to one second before
                    // now.
                    Calendar monthCalendar = Calendar.getInstance();
                    monthCalendar.add(Calendar.MONTH, -1);
                    long monthEarlier = monthCalendar.getTimeInMillis();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.getDatePicker().setMinDate(monthEarlier);
                    datePickerDialog.show();
                }
            });
        }

        /**
         * Binds a date-only field. The text is cleared first because recycled holders keep the
         * previous row's value.
         */
        private void bindDateItem(final DateViewHolder dateHolder, final FormItem item) {
            dateHolder.answer.setText("");
            dateHolder.title.setText(item.getTitle());
            // Answers are looked up by repeat ID, submission, upload ID and repeat count, the same
            // key used when saving a picked date.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                dateHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.parseColor("#e24444"));
                dateHolder.clickTarget.setBackground(bgShape);
            }
            // The picker opens on today's date, not on the stored answer's date.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, the same as Calendar.MONTH, so the values
                    // are set without adjusting.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setAnswer(outputFormat.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(requiredFormat.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    dateHolder.answer.setText( outputFormat.format(myCalendar.getTime()));
                }
            };
            dateHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }

        /**
         * Binds a time question. Tapping the field opens a 24-hour picker, and the picked time is
         * saved as the answer.
         */
        private void bindTimeItem(final DateViewHolder cHolder, final FormItem item) {
            // Holders are reused, so the text is cleared first. Otherwise a previous item's answer
            // would still show when no answer is saved.
            cHolder.answer.setText("");
            cHolder.title.setText(item.getTitle());
            // Check for previous Answer
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                    item.getRepeatID(),
                    submissionID,
                    item.getUploadID(),
                    repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor("#e24444"));
                cHolder.clickTarget.setBackground(shape);
            }
            // One calendar is shared by every pick for this binding. Only the hour and minute are
            // set, and only those are formatted.
            final Calendar myCalendar = Calendar.getInstance();
            // Create a listener that saves the picked time as the answer
            final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    // Formats as a two-digit 24-hour time. For example, hour 9 and minute 5 give
                    // "09:05".
                    String format = "HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.UK);

                    // The answer is read again when the time is picked, so a row saved after
                    // binding is updated rather than duplicated.
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(),
                            submissionID,
                            item.getUploadID(),
                            repeatCount);
                    // With no saved answer, a new one is created for this submission and upload
                    // ID.
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setAnswer(sdf.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    cHolder.answer.setText(sdf.format(myCalendar.getTime()));
                }
            };

            // Set listener to the EditText
            cHolder.answer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The picker always opens at 12:00 in 24-hour mode, whatever answer is already
                    // saved.
                    new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            time, 12, 0, true).show();
                }
            });
        }


        // Binds the table view holder elements to the forms item
        public void bindTableItem(final TableViewHolder holder, FormItem item) {
            // Bind the title to the view
            holder.tvTableTitle.setText(item.getTitle());
            // See if this is the first time the table is made
            if(item.shouldCreate()) {
                // Prevent re creation of the headings
                item.setShouldCreate(false);
                // If it is then we need the headings first
                // For each sub field of the table we create a TextView for the heading
                TableRow labelsRow = new TableRow(mainActivity);
                labelsRow.setBackgroundColor(
                        getResources().getColor(
                                R.color.lightGrey));
                labelsRow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                labelsRow.setMinimumHeight(
                        getResources().getDimensionPixelSize(
                                R.dimen.table_row_height));
                labelsRow.setGravity(Gravity.CENTER_VERTICAL);
                ArrayList<FormItem> columns = item.getColumns();
                // With no columns, no heading row is added.
                if(columns != null) {
                    for(FormItem column : columns) {
                        TextView tvColumn = new TextView(mainActivity);
                        tvColumn.setText(column.getTitle());
                        tvColumn.setTextColor(Color.WHITE);
                        tvColumn.setGravity(Gravity.CENTER);
                        tvColumn.setPadding(10, 0, 10, 0);
                        labelsRow.addView(tvColumn);
                    }
                    // Write the row to the table
                    holder.tlTable.addView(labelsRow);
                }
                // If we have table saved, write these
                if(tableItems != null && tableItems.size() > 0) {
                    for (TableItem tableItem : tableItems) {
                        // Add each as we go
                        addRowToTable(holder, columns, tableItem.getItemName(), null, tableItem.getEstimatedQuantity(), tableItem.getQuantity(),tableItem);
                    }
                }
                System.out.println("test navin item.getLinkDropDownId() "+item.getLinkDropDownId());

                // If we have an answer in the database then add it to the table
                Answer answer = mainActivity.getDatabase().getAnswer(
                        submissionID,
                        item.getLinkDropDownId(),
                        repeatCount);

                System.out.println("test navin answer dhjdhsf "+answer);
                if(answer != null) {
                    // The linked answer is turned into a row only while shouldUpload is true.
                    // Building the row clears that flag, so the answer is added to the table only
                    // once.
                    if(answer.shouldUpload()) {
                        // Quantity 0 makes the row's edit field show the estimated quantity.
                        addRowToTable(holder, columns, answer.getDisplayAnswer(), answer, answer.getEstimatedQuantity(), 0,null);
                    }
                }
            }
            // An item counts as missing when its quantity is 0. For the CFLogMeasure.json form, it
            // also counts when the quantity is above the estimate. For example, estimate 5 and
            // quantity 7 counts as missing on that form, while estimate 5 and quantity 3 does not.
            int quantityMissing = 0;
            if (tableItems != null) {
                for (TableItem tableItem : tableItems) {
                    // Count missing measurements and, for the measure form, ones above the estimate
                    if (tableItem.getQuantity() == 0 || (!TextUtils.isEmpty(formJSONFilename) && formJSONFilename.equalsIgnoreCase("CFLogMeasure.json") && tableItem.getQuantity() > tableItem.getEstimatedQuantity())) {
                        quantityMissing++;
                    }
                }
                // The red background is shown only when missing answers are being highlighted.
                if (missingAnswerMode && quantityMissing > 0) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.tlTable.setBackground(shape);
                }
            }
        }


        /**
         * Builds one table row with one cell per column and appends it to the table. A TableItem
         * is added to tableItems only when an answer is passed in.
         */
        private void addRowToTable(final TableViewHolder holder, ArrayList<FormItem> columns, String title, Answer answer, int estimatedQuantity, int quantity, TableItem tableItem) {
            // Create a table row
            final TableRow newRow = new TableRow(mainActivity);
            newRow.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            newRow.setMinimumHeight(
                    getResources().getDimensionPixelSize(
                            R.dimen.table_row_height));
            newRow.setGravity(Gravity.CENTER_VERTICAL);
            // A long press asks for confirmation, then removes both the row and its matching
            // TableItem.
            newRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity) getActivity())
                            .showDeleteDialog("Delete Row",
                                    "Do you want to delete this row?",
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Remove the element from the table
                                            int pos = holder.tlTable.indexOfChild(newRow);

                                            // The index is read before removeView because a
                                            // removed row is no longer a child of the table.
                                            holder.tlTable.removeView(newRow);
                                            System.out.println("test navin delete size "+holder.tlTable.getChildCount());
                                            System.out.println("test navin delete position "+pos);
                                            // Row 0 of the table is the heading row, so table row
                                            // N maps to tableItems index N-1. This holds only
                                            // while tableItems stays in the same order as the rows
                                            // after the heading.
                                            TableItem tableItem1= tableItems.get(pos-1);
                                            if(tableItem1 !=null&&!tableItems.isEmpty()){
                                                // Removing by object shifts the later entries down
                                                // by one. This matches the rows shifting up in the
                                                // table, so later rows still map to index minus one.
                                                tableItems.remove(tableItem1);
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            String [] titleSplit;
            String title2 = "";
            String title1 = "";

            // The title is split on "::". For example, "Kerb::Granite" gives "Kerb" and "Granite".
            // Without "::", title2 stays empty and the column that shows it is blank.
            if(title != null && title.contains("::")) {
                titleSplit = title.split("::");
                title1 = titleSplit[0];
                if(titleSplit.length > 1) {
                    title2 = titleSplit[1];
                }
            }

            // Add a view to the row for each column
            for(FormItem column : columns) {
                // Columns of type 52 show the whole title, type 54 shows the part after "::", and
                // type 53 gets an editable quantity. Columns of any other type get no cell.
                if(column.getIntType() == 52) {
                    // Add a text view item
                    TextView tvRowItem = createTitleTableItem(title);
                    newRow.addView(tvRowItem);
                    // Clearing shouldUpload and saving the answer stops bindTableItem from turning
                    // this answer into a row again.
                    if(answer != null) {
                        answer.setShouldUpload(false);
                        mainActivity.getDatabase().replace(answer);
                    }
                } else if(column.getIntType() == 54) {
                    TextView tvRowItem = createTitleTableItem(title2);
                    newRow.addView(tvRowItem);
                } else if(column.getIntType() == 53) {
                    // Add a edit text item
                    EditText etRowItem;
                    // A quantity that is 0 or below is shown as the estimate instead.
                    if (quantity > 0) {
                        etRowItem = createEditTableItem(quantity);
                    } else {
                        etRowItem = createEditTableItem(estimatedQuantity);
                    }

                    etRowItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            System.out.println("test navin measure focus "+!hasFocus);
                            if(!hasFocus) {
                                EditText et = (EditText) v;
                                System.out.println("test navin tableItems size "+tableItems.size());
                                // The index is worked out again on each focus change instead of
                                // being captured when the row is built. Rows above this one may
                                // have been deleted since then.
                                TableItem item = tableItems.get(holder.tlTable.indexOfChild(newRow)-1);
                                int quantity = 0;
                                String quantIn = et.getText().toString();
                                // An empty field is stored as quantity 0, which the
                                // missing-quantity count below treats as unanswered. Signed input
                                // is allowed, so a negative value is stored as typed.
                                if(!quantIn.isEmpty()) {
                                    quantity = Integer.parseInt(quantIn);
                                }
                                if(item.getEstimatedQuantity() > 0) {
                                    System.out.println("test navin measure focus2 ");
                                    item.setQuantity(quantity);
                                } else {
                                    System.out.println("test navin measure focus5 ");
                                    item.setQuantity(quantity);
                                }
                                // The field is cleared once its value has been written to the
                                // item. While it has focus it points at the field being edited.
                                editingEditText = null;
                            } else {
                                editingEditText = (EditText) v;
                            }
                        }
                    });

                    newRow.addView(etRowItem);
                }
            }
            // Add the row to the table
            holder.tlTable.addView(newRow);

            System.out.println("test mnavin tableItems "+tableItems);
            // Add this item to our save model
            if(tableItems == null) {
                tableItems = new ArrayList<>();
            }
            System.out.println("test mnavin answer "+answer);
            // Only rows built from a database answer are added here. Rows rebuilt from tableItems
            // pass a null answer, so they are not added a second time.
            if(answer != null) {
                String itemName = answer.getDisplayAnswer();
                // The row is added to the table before this, so indexOfChild returns its real
                // position rather than -1.
                TableItem tableItem1 = new TableItem(
                        itemName,
                        0,
                        holder.tlTable.indexOfChild(newRow),
                        answer.getAnswer(), title2);
                tableItem1.setEstimatedQuantity(estimatedQuantity);
                // A new row starts with quantity equal to its estimate. It is counted as missing
                // only when the estimate is 0.
                tableItem1.setQuantity(estimatedQuantity);
                System.out.println("test mnavin tableItems add "+tableItem1);
                tableItems.add(tableItem1);

            }
        }

        // Create a formatted text view to be used in the table row
        private TextView createTitleTableItem(String title) {
            // Placed in column 0
            TableRow.LayoutParams tvTableRowParams = new TableRow.LayoutParams(0);
            tvTableRowParams.weight = 1.0f;
            TextView tvRowItem = new TextView(mainActivity);
            tvRowItem.setText(title);
            tvRowItem.setGravity(Gravity.CENTER);
            // Long titles stay on one line and are cut off with an ellipsis.
            tvRowItem.setSingleLine(true);
            tvRowItem.setLayoutParams(tvTableRowParams);
            tvRowItem.setEllipsize(TextUtils.TruncateAt.END);
            tvRowItem.setTextColor(Color.WHITE);
            return tvRowItem;

        }

        // Create a formatted edit text item to be used in the table row
        private EditText createEditTableItem(int previousAnswer) {
            // Placed in column 1
            TableRow.LayoutParams etTableRowParams = new TableRow.LayoutParams(1);
            etTableRowParams.weight = 1.0f;
            EditText etAmount = new EditText(mainActivity);
            etAmount.setGravity(Gravity.CENTER);
            etAmount.setBackgroundColor(Color.TRANSPARENT);
            // The field is prefilled with the quantity passed in, which may be the estimate.
            etAmount.setText(String.valueOf(previousAnswer));
            etAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etAmount.setLayoutParams(etTableRowParams);
            etAmount.setTextColor(Color.WHITE);
            etAmount.setHintTextColor(Color.WHITE);
            // Only numbers can be typed, and a minus sign is allowed.
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            return etAmount;
        }

        private void bindTaskHeadItem(TaskHeadViewHolder holder, FormItem item) {
        }

        /**
         * Binds a yes/no question stored as "1" or "0". The images set here must match the pairs
         * set in the click handlers below.
         */
        private void bindYesNoItem(final YesNoViewHolder cHolder, final FormItem item) {
            cHolder.tvTitle.setText(item.getTitle());
            item.defaultForSwitch();
            if (missingAnswerMode) {
                if (item.isMandatory()) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444"));
                    cHolder.tvTitle.setBackground(gd);
                }
            }
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                if (answer.getAnswer().equals("1")) {
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                } else {
                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                }
            } else {
                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
            }

            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    a.setAnswer("1");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);
                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });

            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }
                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                    a.setAnswer("0");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);
                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });
        }

        /**
         * A fork stores no answer. Yes and No each jump to a screen index set on the item, keeping
         * the current repeat count.
         */
        private void bindYesNoForkItem(final YesNoViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            item.defaultForSwitch();
            if (missingAnswerMode) {
                if (item.isMandatory()) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444"));
                    holder.tvTitle.setBackground(gd);
                }
            }
            holder.ivNo.setImageResource(R.drawable.big_no_unselected);
            holder.ivYes.setImageResource(R.drawable.big_yes_selected);

            holder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getYesIndex(), repeatCount, item, false);
                }
            });

            holder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getNoIndex(), repeatCount, item, false);
                }
            });
        }



        @Override
        public int getItemCount() {
            return currentScreenItems.size();
        }

        /**
         * Returns the form item type; reaching the last item marks the screen as loaded.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == currentScreenItems.size()-1) {
                isFirstLoadScreen = true;
            }
            // The view type of each position is the form item's int type, so holders are chosen
            // per item type.
            return currentScreenItems.get(position).getIntType();
        }

        public class WarnSubViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivYes, ivNo;

            public WarnSubViewHolder(View itemView) {
                super(itemView);
                ivYes = itemView.findViewById(R.id.ivYes);
                ivNo = itemView.findViewById(R.id.ivNo);
            }
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            public EditText answer;
            public TextView title;
            public View clickTarget;

            public DateViewHolder(View itemView) {
                super(itemView);
                // The whole item view is the click target, and it is the view turned red for a
                // missing answer.
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvTitle);
                answer = itemView.findViewById(R.id.etAnswer);
            }
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSurface, tvMaterial, tvL, tvW, tvD;
            public CheckBox cbSelected;

            public TaskViewHolder(View itemView) {
                super(itemView);

                tvSurface = itemView.findViewById(R.id.tvSurface);
                tvMaterial = itemView.findViewById(R.id.tvMaterial);
                tvL = itemView.findViewById(R.id.tvL);
                tvW = itemView.findViewById(R.id.tvW);
                tvD = itemView.findViewById(R.id.tvD);
                cbSelected = itemView.findViewById(R.id.cbSelected);
            }
        }

        public class TaskHeadViewHolder extends RecyclerView.ViewHolder {

            public TaskHeadViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class RepeatViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public RepeatViewHolder(View itemView) {
                super(itemView);
                tvSubmit = itemView.findViewById(R.id.btnSubmit);
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public EditText etAnswer;
            public TextView tvTitle;
            public View bgView;

            public NumberViewHolder(View itemView) {
                super(itemView);
                // The whole row serves as the background view.
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tvTitle);
                etAnswer = itemView.findViewById(R.id.etAnswer);
            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public EditText etAnswer;
            public TextView tvTitle;
            public LinearLayout lnMain;
            public View bgView;

            public TextViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tvTitle);
                etAnswer = itemView.findViewById(R.id.etAnswer);
                lnMain = itemView.findViewById(R.id.lnMain);
            }
        }

        public class DropDownViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;
            public View bgView;

            public DropDownViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSelection = itemView.findViewById(R.id.tvSelection);
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        public class YesNoViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivYes;
            public ImageView ivNo;
            public TextView tvTitle;
            public LinearLayout llBGView;
            public LinearLayout ll_hide_show;

            public YesNoViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                ivYes = itemView.findViewById(R.id.ivYes);
                ivNo = itemView.findViewById(R.id.ivNo);
                llBGView = itemView.findViewById(R.id.llBGView);
                ll_hide_show = itemView.findViewById(R.id.ll_hide_show);
            }
        }

        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public SwitchCompat swSwitch;
            public TextView tvTitle;
            public ImageView imgToolTip;

            public SwitchViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                imgToolTip = itemView.findViewById(R.id.imgToolTip);
                swSwitch = itemView.findViewById(R.id.swSwitch);
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public View tapTarget;
            RecyclerView rvItems;
            public TextView tvTitle, tvNoPhotos;
            public LinearLayout bgView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = itemView.findViewById(R.id.tvNoPhotos);
                // Taps on a photo row go to the camera button, not to the whole row.
                tapTarget = itemView.findViewById(R.id.btnCam);
                bgView = itemView.findViewById(R.id.llBGView);
                rvItems = itemView.findViewById(R.id.rvItems);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFork;
            public View tapTarget;
            public LinearLayout bgView;

            public ForkViewHolder(View itemView) {
                super(itemView);
                tvFork = itemView.findViewById(R.id.btnFork);
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public View tapTarget;
            public LinearLayout bgView;

            public AmendViewHolder(View itemView) {
                super(itemView);
                // This reads the same btnSubmit ID as SubmitViewHolder, so both layouts must
                // define it.
                tvAmend = itemView.findViewById(R.id.btnSubmit);
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public SubmitViewHolder(View itemView) {
                super(itemView);
                tvSubmit = itemView.findViewById(R.id.btnSubmit);
                // The cast requires llBGView in listitem_submit to be a LinearLayout; otherwise
                // creating the holder throws ClassCastException.
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        /**
         * Holds the tappable area of a warning row.
         */
        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View itemView) {
                super(itemView);
                tapTarget = itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imgToolTip;
            public LinearLayout bgView;
            public View clickTarget;


            public LabelViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                imgToolTip = itemView.findViewById(R.id.imgToolTip);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public LinearLayout bgView;
            public View clickTarget;

            public LabelListViewHolder(View itemView) {
                super(itemView);
                // The whole row view is the click target.
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public LinearLayout bgView;
            public View clickTarget;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvHeader);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        public class TableViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTableTitle;
            private TableLayout tlTable;

            public TableViewHolder(View itemView) {
                super(itemView);
                tvTableTitle = itemView.findViewById(R.id.tv_table_title);
                tlTable = itemView.findViewById(R.id.tl_table);
            }
        }

        public class MultiListViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;

            public MultiListViewHolder(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                tvSelection = view.findViewById(R.id.tvSelection);
                // Taps are handled on the inner background layout, not on the root view held in
                // bgView.
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        public class RowProductivityViewHolder extends RecyclerView.ViewHolder {

            public RowProductivityViewHolder(View view) {
                super(view);

            }
        }

        public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private EditText etNumber;
            private TextView tvUnit;
            public View bgView;

            public ItemProductivityViewHolder(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tv_title);
                etNumber = view.findViewById(R.id.et_number);
                tvUnit = view.findViewById(R.id.tv_table_title2);

            }
        }

        public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView iv_dropdown;

            public ContractorNameViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tv_table_title2);
                iv_dropdown = view.findViewById(R.id.iv_dropdown);
            }
        }

        public class DropDownToolTip extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private ImageView imgTooltip;

            public DropDownToolTip(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                imgTooltip = view.findViewById(R.id.imgToolTip);

            }
        }

        public class DropDownCityViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private ImageView imgDropdown;

            public DropDownCityViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                imgDropdown = view.findViewById(R.id.imgDropdown);

            }
        }

        /**
         * Row whose extra section (ll_hide_dropdown) appears only when matching asset surfaces
         * exist.
         */
        public class HideDropDownViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_hide_dropdown;
            private TextView tv_title;
            private TextView tv_name;

            public HideDropDownViewHolder(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                // The name colour is set once here because the holder is reused. getActivity()
                // must be non-null when the holder is created.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        public class DailyDateViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            public DailyDateViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);

            }
        }

        public class TypeEditShortViewHolder extends RecyclerView.ViewHolder {

            public EditText editText;

            public TypeEditShortViewHolder(View view) {
                super(view);

                editText = view.findViewById(R.id.et_detail);


            }
        }

        public class LocateMe extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText txtAnswer;
            public LinearLayout linFetchAddress, lnMain, llAddress, linAdd, linRemove;
            public ImageView btnRemove;
            public Button btnAdd;

            public LocateMe(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                txtAnswer = view.findViewById(R.id.txtAnswer);
                linFetchAddress = view.findViewById(R.id.linFetchAddress);
                lnMain = view.findViewById(R.id.lnMain);
                llAddress = view.findViewById(R.id.llAddress);
                linAdd = view.findViewById(R.id.linAdd);
                linRemove = view.findViewById(R.id.linRemove);
                btnRemove = view.findViewById(R.id.btnRemove);
                btnAdd = view.findViewById(R.id.btnAdd);
            }
        }

        public class CommonDropDownViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_title_drop_down;
            private ImageView imgForwardSelect;

            public CommonDropDownViewHolder(View view) {
                super(view);
                tv_title_drop_down = view.findViewById(R.id.tv_title_drop_down);
                imgForwardSelect = view.findViewById(R.id.imgForwardSelect);
            }
        }

        public class AutoText extends RecyclerView.ViewHolder {
            public View bgView;
            public AutoCompleteTextView autoAnswer;
            public ImageView imgToolTip;

            public AutoText(View view) {
                super(view);
                bgView = view;
                autoAnswer = view.findViewById(R.id.autoAnswer);
                imgToolTip = view.findViewById(R.id.imgToolTip);
            }
        }

        public class HideComment extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView txtTotalCount, txtCount;

            public HideComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                txtCount = view.findViewById(R.id.txtCount);
                txtTotalCount = view.findViewById(R.id.txtTotalCount);
                // As in HideDropDownViewHolder, the colour is fixed at creation and needs an
                // attached activity.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        public class ShowComment extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView txtCount;

            public ShowComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                // Same one-time colour setup; txtCount is declared here but never looked up in
                // this holder.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        /**
         * Holds the views for the SN/ASN radio row.
         */
        public class Radio_Hide_Edittext extends RecyclerView.ViewHolder {
            TextView textRadio;
            EditText etAnswer;

            public RadioGroup radioSnAsn;
            public LinearLayout lnhideEditText;

            public Radio_Hide_Edittext(View view) {
                super(view);
                radioSnAsn = view.findViewById(R.id.radioSnAsn);
                lnhideEditText = view.findViewById(R.id.lnhideEditText);
                etAnswer = view.findViewById(R.id.etAnswer);
                textRadio = view.findViewById(R.id.textRadio);


            }
        }

        public class Radio_Hide_Field extends RecyclerView.ViewHolder {
            public RadioGroup radioGroup;
            public RadioButton radioButtonDefect, radioButtonPNReference;
            public LinearLayout lnhideDefectID, lnhidePnReference, lnListPNReferences;
            TextView tv_title;
            EditText etDefect;

            public Radio_Hide_Field(View view) {
                super(view);

                radioGroup = view.findViewById(R.id.radioGroup);
                radioButtonDefect = view.findViewById(R.id.radioButtonDefect);
                radioButtonPNReference = view.findViewById(R.id.radioButtonPNReference);
                lnhideDefectID = view.findViewById(R.id.lnhideDefectID);
                lnhidePnReference = view.findViewById(R.id.lnhidePnReference);
                lnListPNReferences = view.findViewById(R.id.lnListPNReferences);
                etDefect = view.findViewById(R.id.etDefect);
                tv_title = view.findViewById(R.id.tv_title);
            }
        }


        public class ShortTextViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private TextView tvValue;

            public ShortTextViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                tvValue = view.findViewById(R.id.tv_value);


            }

        }

        public class DebugQuestionViewHolder extends RecyclerView.ViewHolder {

            public View clickTarget;
            public TextView title;

            public DebugQuestionViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvQuestionTitle);

            }

        }

        public class DropDownContractorsViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            public DropDownContractorsViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);


            }


        }
    }


    /**
     * Downloads one question image off the main thread, then stores it as a photo answer for the
     * current submission and refreshes the thumbnail strip.
     */
    private class ProcessDownloadImage extends AsyncTask<String, Void, Bitmap> {
        String urlAddress;
        String questionId;

        String imageCount;

        Context context;
        PhotoAdapter photoAdapter;
        ArrayList<Photo> photos;
        RecyclerView rvItems;
        FormItem formItem;
        Answer answer;
        LinearLayoutManager linearLayoutManager;

        int totalQueImageSize;

        String fileLocation;

        /**
         * Keeps the target list, form item and seed answer. The adapter and layout manager passed
         * in are replaced once the download finishes.
         */
        public ProcessDownloadImage(Context context, PhotoAdapter photoAdapter, ArrayList<Photo> photos, RecyclerView rvItems, FormItem formItem, Answer answer, LinearLayoutManager linearLayoutManager, int totalQueImageSize) {

            this.context = context;
            this.photoAdapter = photoAdapter;
            this.photos = photos;
            this.rvItems = rvItems;
            this.formItem = formItem;
            this.answer = answer;
            this.linearLayoutManager = linearLayoutManager;
            this.totalQueImageSize = totalQueImageSize;
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        // params: image URL, question id, image number, file location
        protected Bitmap doInBackground(String... params) {
            // Parameter order is fixed: image URL, question id, image number, file location. All
            // four must be supplied.
            urlAddress = params[0];
            questionId = params[1];

            imageCount = params[2];

            fileLocation = params[3];

            // Stays null if the URL cannot be opened or the stream does not decode to a bitmap.
            // onPostExecute still runs with that null result.
            Bitmap mIcon = null;
            try {
                InputStream in = new URL(urlAddress).openStream();
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon;
        }

        /**
         * Runs on the main thread after the download, which is why the database write and the view
         * updates are done here rather than in doInBackground.
         */
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                if (fileLocation != null && !fileLocation.isEmpty()) {
                    // When the question has a file location, the stored photo answer for that
                    // location takes the place of the one passed to the constructor. With no file
                    // location, the constructor's answer is used as given.
                    answer = mainActivity.getDatabase().getPhotoAnswerWithFileLocation(submissionID, questionId, formItem.getParentOfficialID(), fileLocation);
                }
                if (answer == null) {
                    answer = new Answer(submissionID, questionId);
                } else {
                    // Replacing an existing photo answer deletes its old image file first, so
                    // repeated downloads for the same slot do not leave orphaned files.
                    PhotoUtils.deletePhoto(answer.getAnswer());
                }

                // The saved file path becomes the answer text that the thumbnail adapter later
                // loads.
                String file = PhotoUtils.saveImageToFile(context, result);

                answer.setAnswer(file);

                // The label is built from the image number parameter, e.g. "3" gives "Photo 3".
                answer.setDisplayAnswer("Photo " + imageCount);
                answer.setJsonName(fileLocation);
                answer.setIsPhoto(1);

                // Only non-official items on AssetInfoLocationForm.json (matched ignoring case)
                // carry their parent official ID into the answer. Other forms leave it unset.
                if (formItem.isOfficial() == false && formItem.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    answer.setParentOfficialID(formItem.getParentOfficialID());
                }


                // Now set the location info
                ArrayList<String> info = getQuestionAnswerLocation(questionId, formItem.getParentOfficialID());
                // Coordinates already recorded for the question come first, index 0 as latitude
                // and index 1 as longitude, both parsed from strings. Failing that, the fragment's
                // last location is used, and with neither, the answer gets 0.0, 0.0.
                if (!info.isEmpty()) {
                    answer.setLatitude(Double.parseDouble(info.get(0)));
                    answer.setLongitude(Double.parseDouble(info.get(1)));
                } else {
                    if (location != null) {
                        answer.setLatitude(location.getLatitude());
                        answer.setLongitude(location.getLongitude());
                    } else {
                        answer.setLatitude(0.0);
                        answer.setLongitude(0.0);
                    }
                }


                // The answer is written through replace, so the same answer object can be stored
                // again after a later download.
                mainActivity.getDatabase().replace(answer);

                // The adapter and a horizontal layout manager are rebuilt here, replacing the ones
                // given to the constructor. Binding queries the database again, so the thumbnails
                // show the answer just saved.
                rvItems.setVisibility(View.VISIBLE);
                photoAdapter = new PhotoAdapter(mainActivity, photos, formItem.getParentOfficialID());
                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                rvItems.setLayoutManager(linearLayoutManager);
                rvItems.setAdapter(photoAdapter);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Horizontal thumbnail list for a question's photos. Each thumbnail looks up its saved answer
     * in the database whenever it is bound.
     */
    private class PhotoAdapter extends RecyclerView.Adapter {
        private Handler handler = new Handler();

        private LayoutInflater inflater;
        private ArrayList<Photo> photoList;
        private String parentOfficialID;

        public PhotoAdapter(Activity activity, ArrayList<Photo> photoList, String parentOfficialID) {
            inflater = activity.getLayoutInflater();

            this.photoList = photoList;
            this.parentOfficialID = parentOfficialID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One listitem_cam_thumb row per photo, inflated without attaching to the parent so
            // the RecyclerView can position it.
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_cam_thumb, parent, false);
            return new ThumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Guards against a position beyond the current photo list.
            if (position < photoList.size()) {
                final Photo photo = photoList.get(position);
                final ThumbViewHolder cHolder = (ThumbViewHolder) holder;
                // check if photo is added or not
                final Answer answer;
                // Answers on AssetInfoLocationForm.json are keyed by the uploaded photo id, plus
                // the parent official ID when there is one. Other forms key by photo id. Every
                // lookup also uses submission, repeat count and photo title.
                if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    if (parentOfficialID != null) {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(), parentOfficialID);
                    } else {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
                    }
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                }

                if (answer != null) {// photo already added for the same question.
                    // The stored answer text is the image file path, which Glide loads
                    // centre-cropped.
                    Glide.with(getActivity()).load(answer.getAnswer()).centerCrop().into(cHolder.ivImage);

                } else {// not added so clear the image
                    // Holders are recycled, so the image must be cleared when there is no answer.
                    // Otherwise a reused holder would keep showing another photo.
                    cHolder.ivImage.setImageDrawable(null);
                }
                cHolder.tvTitle.setText(photo.getTitle());

                // on item click
                if (answer != null) {

                    cHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            (new MaterialAlertDialog.Builder(getActivity()))
                                    .setTitle("Remove Photo")
                                    .setMessage("Do you want to remove this photo?")
                                    .setPositive("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            cHolder.ivImage.setImageDrawable(null);
                                            ((MainActivity) getActivity()).getDatabase().removeAnswer(answer);
                                            adapter.notifyDataSetChanged();
                                            notifyDataSetChanged();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_CONFIRM_DIALOG");

                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // The item count follows the list given at construction; changes to that list appear
            // only after a notify call.
            return photoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every thumbnail uses the same layout, so there is a single view type.
            return 1;
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public View tapTarget;
            public ImageView ivImage;

            public ThumbViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tapTarget = view.findViewById(R.id.tapTarget);
                ivImage = view.findViewById(R.id.ivPhotoThumb);
            }
        }
    }
}
