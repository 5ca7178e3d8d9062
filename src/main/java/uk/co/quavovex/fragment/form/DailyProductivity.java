/*
 * Shows one screen of a multi-screen form as a RecyclerView list in which each FormItem's integer
 * type chooses both the row layout and the bind method. Every answer is read from and written to
 * MainActivity's database under the submission ID, the item's upload and repeat IDs, and the
 * repeat count. The screens come from the arguments bundle or, when absent, from a JSON form file
 * loaded through MainActivity, and onResume rebuilds the visible rows from the current screen each
 * time the fragment resumes. The submit, fork, repeat and yes/no fork rows move on through
 * goToScreen, which validates and then pushes a new instance of this fragment with a fresh
 * arguments bundle, while submitForm uploads the stored answers on a worker thread and posts the
 * outcome back through a Handler. The fragment and its inner adapter share state through fields
 * such as currentScreenItems, selectableTasks, tableItems, missingAnswerMode and the static
 * selectedId.
 */
package uk.co.quavovex.fragment.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.home.HomeFragment;
import uk.co.quavovex.fragment.home.KitBagFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.QueueFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Fragment drawing one screen of a form.
 * Loads its screens from the arguments or from the named form JSON.
 */
public class DailyProductivity extends Fragment {

    //region      CONSTANTS
    public static final String ARG_JOB = "_arg_job";
    /**
     * Keys for the arguments bundle read in onCreateView. goToScreen and the asset drop-down's
     * next button write the same keys when they open the next instance, so renaming one breaks the
     * hand-off between screens.
     */
    public static final String ARG_REPEAT = "_arg_repeat";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String ARG_SCREEN_NUMBER = "_arg_screen_num";
    public static final String ARG_RATES = "_arg_rates";
    public static final String ARG_CATEGORY = "_arg_category";
    public static final String ARG_FORM_JSON_FILENAME = "_arg_json_filename";
    /**
     * Also the key under which onSaveInstanceState stores tableItems, so a recreated fragment gets
     * back the quantities typed into the table.
     */
    public static final String ARG_TABLE_ITEMS = "_tableItems";
    public static final String ARG_CATEGORY_TYPE = "_arg_category_type";
    public static final String ARG_API_JSON = "_arg_api_json";
    /**
     * Back stack tag given to navigate whenever a new screen of this form is pushed, from
     * goToScreen and from the asset drop-down's next button.
     */
    public static final String BACKSTACK_TAG = "_DailyProductivityFragment";
    /**
     * Request codes that onActivityResult compares to tell a camera result from a gallery pick.
     */
    private final int REQUEST_PHOTO = 87;
    private final int REQUEST_GALLERY = 43;
    //endregion
//region      VARIABLES
    Boolean user_show_defect;
    private RecyclerView rvItems;
    private DynamicFormAdapter adapter;
    private GridLayoutManager layoutManager;
    private Context context;
    /**
     * All screens of the form. screenNo indexes into it, so screenNo must be smaller than its size
     * or onCreateView and every bind throw on get.
     */
    private ArrayList<Screen> form;
    /**
     * The rows the adapter shows. recreateCurrentItems builds it as a new list from the screen's
     * items, then addAnyTasks, addAnyLists, hideAnyFields and the task download edit it in place.
     * getItemCount and getItemViewType read it directly, so each edit must be followed by an
     * adapter notify.
     */
    private ArrayList<FormItem> currentScreenItems;
    private MainActivity mainActivity;
    private TextView tvTitle;
    private String formJSONFilename;
    /**
     * Index of the displayed screen in form; 0 unless ARG_SCREEN_NUMBER says otherwise.
     */
    private int screenNo = 0;
    private Job job;
    private Rate[] rates;
    /**
     * lastPhotoPath names the file the Glide target overwrites with the scaled JPEG;
     * onActivityResult sets it just before loading and the target clears it once the output stream
     * is open. savedPhotoPath is the path the camera branch of onActivityResult checks.
     */
    private String savedPhotoPath = null;
    private String lastPhotoPath = null;
    /**
     * Key of the submission every answer belongs to; 1 when the arguments omit it.
     */
    private int submissionID;
    /**
     * Which pass of a repeated section this screen edits. Every answer lookup and write passes it,
     * so one upload ID can hold a separate answer per repeat; the fork and repeat rows open the
     * next screen with it plus one.
     */
    private int repeatCount;
    /**
     * Bound to the looper of the thread that builds the fragment. The worker threads in
     * startKitBag, addTasksAt and submitForm post their results through it so that views are
     * touched on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The EditText that has focus, set and cleared by the focus listeners. Callers that validate
     * clear its focus first so its focus-loss listener saves the typed text before the database is
     * read.
     */
    private EditText editingEditText;
    /**
     * Tasks from the server, cached after the first download in addTasksAt so later rebuilds reuse
     * them; their selected flags are what saveTaskAnswers writes out.
     */
    private ArrayList<Task> selectableTasks;
    /**
     * Reset at the start of validate and set when anything is missing. Bind methods paint
     * unanswered mandatory rows red only while it is true, and validate's notifyDataSetChanged
     * makes every row rebind with it.
     */
    private boolean missingAnswerMode = false;
    /**
     * Adapter position of the last bound type 21 row, stored by onBindViewHolder. It stays -1
     * until such a row is bound, which is how saveTaskAnswers knows whether to touch it.
     */
    private int amendItemPos = -1;
    /**
     * Ticked tasks as counted by saveTaskAnswers. The type 21 row's enabled items and its label
     * appear only when this is exactly 1.
     */
    private int selectedTasksCount = 0;
    public String user_roles;
    public String categoryType;
    /**
     * Category names for the spinner, replaced by the ARG_CATEGORY list in onCreateView;
     * getStringArrayList gives null when the key is absent.
     */
    public ArrayList<String> categoryList = new ArrayList<>();
    /**
     * One entry per data row of the table item, holding estimated and entered quantities. Its
     * order must match the table's data rows, because a row's index minus one is used as its list
     * index. Kept across recreation and sent with the answers by submitForm.
     */
    private ArrayList<TableItem> tableItems;
    public static String  preSelectedId = "";
    /**
     * Static, so every instance of this fragment sees the same value. Drop-down binds for the
     * photoType item set it from that answer, and the photo binds and validate use it as the ID of
     * any photo titled Job Photo when it is not empty.
     */
    public static String  selectedId = "";
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_form_daily, container, false);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The role preference is a comma-separated string; items is its split form, checked by the
        // defect button below.
        user_roles = pref.getString("userroles", "");
        List<String> items = Arrays.asList(user_roles.split(","));

        user_show_defect = pref.getBoolean("showDefect", false);

        // get variables from arguments bundle
        mainActivity = (MainActivity) getActivity();
        // Keys with a default fall back to it. The serializable values and the category values
        // stay null when absent, and a null form is filled from the JSON file further down.
        if (getArguments() != null) {
            // Besides naming the file to load, formJSONFilename steers validate, submitForm and
            // the submit row, which compare it without case against particular file names.
            formJSONFilename = getArguments().getString(ARG_FORM_JSON_FILENAME, "NPGStartJobLW.json");
            screenNo = getArguments().getInt(ARG_SCREEN_NUMBER, 0);
            job = (Job) getArguments().getSerializable(ARG_JOB);
            rates = (Rate[]) getArguments().getSerializable(ARG_RATES);
            // The default of 1 is used when no submission ID is passed, so every answer then goes
            // under submission 1.
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            repeatCount = getArguments().getInt(ARG_REPEAT, 0);
            categoryList = getArguments().getStringArrayList(ARG_CATEGORY);
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            // Present when the asset drop-down opens a screen from the activity's formData; with
            // it, the JSON file is not loaded.
            form = (ArrayList<Screen>) getArguments().getSerializable(ARG_API_JSON);
        }
        // Only tableItems is restored. On a first creation it stays null until addRowToTable
        // creates it.
        if (savedInstanceState != null) {
            tableItems = (ArrayList<TableItem>) savedInstanceState.getSerializable(ARG_TABLE_ITEMS);
        }
        rvItems = v.findViewById(R.id.rvItems);
        adapter = new DynamicFormAdapter(getActivity());
        // A single span makes the grid lay rows out as a vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // Runs only when no screens came in the arguments; the screens then come from the file
        // named by formJSONFilename through MainActivity.
        if (form == null) {
            form = ((MainActivity) getActivity()).loadFormJSON(formJSONFilename).getForm();
        }

        LinearLayout btnKitBag = v.findViewById(R.id.btnKitBag);
        btnKitBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startKitBag();
            }
        });
        LinearLayout lnHome = v.findViewById(R.id.lnHome);
        lnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new HomeFragment(), null);
            }
        });
        LinearLayout lnDefect = v.findViewById(R.id.lnDefect);
        lnDefect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the defect screen only when the user's roles lack one particular role and
                // the showDefect preference is on; otherwise the tap has no effect.
                if (!items.contains("App_Build Assurance Engineer") && user_show_defect) {
                    ((MainActivity) getActivity()).navigate(new DefectFragment(), "_DefectFragment");
                }
            }
        });
        LinearLayout btnQueue = v.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue screen is given an empty arguments bundle.
                Bundle args = new Bundle();
                QueueFragment qf = new QueueFragment();
                qf.setArguments(args);
                ((MainActivity) getActivity()).navigate(qf, null);
            }
        });

        ImageButton btnback = v.findViewById(R.id.btnback);
        ImageButton btnNotifications = v.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = v.findViewById(R.id.btnSettings);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
            ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");

            }
        });
        // Until onResume calls recreateCurrentItems this holds whatever getItems returns for the
        // screen; from then on it is the new list built there, so the in-place removals work on
        // that list rather than on the screen definition.
        currentScreenItems = form.get(screenNo).getItems();
        tvTitle = v.findViewById(R.id.tvEngName);
        System.out.println("test ralo submissionId = "+submissionID);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the table rows are saved; everything else comes back from the arguments and the
        // database.
        outState.putSerializable(ARG_TABLE_ITEMS, tableItems);
    }

    /**
     * Shows the blocker, fetches the kit bag documents with the user's auth token on a worker
     * thread, then posts back to hide the blocker and, when a response came, open the kit bag
     * screen with those documents.
     */
    private void startKitBag() {
        // The activity is captured before the thread starts so the posted runnable can still hide
        // the blocker after the fragment has been detached.
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        new Thread(new Runnable() {
            public void run() {
                AppUser appUser = activity.getAppUser();
                final ArrayList<Doc> docs = new ArrayList<Doc>();

                String token = appUser.getAuthToken();
                final Doc[] response = activity.getConnectionHelper().getKitBagDocs(token);
                handler.post(new Runnable() {
                    public void run() {
                        // The user left meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        // A null response just hides the blocker; an empty array still opens the
                        // kit bag with an empty list.
                        if (response != null) {
                            for (int i = 0; i < response.length; i++) {
                                docs.add(response[i]);
                            }
                            ((MainActivity) getActivity()).hideBlocker();
                            KitBagFragment kitbagfrag = KitBagFragment.newInstance(docs);
                            ((MainActivity) getActivity()).navigate(kitbagfrag, null);
                        } else ((MainActivity) getActivity()).hideBlocker();
                    }
                });
            }
        }).start();
    }

    /**
     * Each type 50 row is taken out, and its stored answer is compared without case against every
     * entry of getHideAnswers. A match at index a removes all rows whose titles appear in
     * getRemoves().get(a), so the two lists are read in parallel by index. A type 50 row without
     * an answer is removed with no further effect.
     */
    private void hideAnyFields() {
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem formItem = currentScreenItems.get(i);
            if (formItem.getIntType() == 50) {
                // Stepping i back keeps the scan on the row that slides into the freed slot.
                currentScreenItems.remove(i--);
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if (answer != null) {
                    for (int a = 0; a < formItem.getHideAnswers().size(); a++) {
                        if (answer.getAnswer().equalsIgnoreCase(formItem.getHideAnswers().get(a))) removeFieldsMatching(formItem.getRemoves().get(a));
                    }
                    // After an answered type 50 row the scan restarts from 0, since
                    // removeFieldsMatching may have removed rows before i and shifted the rest.
                    // That row is already gone, so each restart has one fewer to handle and the
                    // loop ends.
                    i = -1;
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every row whose title equals one of the given titles, ignoring case, wherever it is
     * in the list. Example: the title list [Depth] over rows Length, Depth, Depth leaves only
     * Length.
     */
    private void removeFieldsMatching(ArrayList<String> removes) {
        for (int c = 0; c < removes.size(); c++) {
            for (int d = 0; d < currentScreenItems.size(); d++) {
                // Stepping d back rechecks the shifted slot, so two neighbouring matches are both
                // removed.
                if (currentScreenItems.get(d).getTitle().equalsIgnoreCase(removes.get(c))) currentScreenItems.remove(d--);
            }
        }
    }

    /**
     * Replaces each type 18 row with a task table. With a real upload ID the tasks come from
     * addTasksAt; with the placeholder unsetUploadID a header and one task row per earlier repeat
     * are built from that repeat's stored answers.
     */
    private void addAnyTasks() {
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem formItem = currentScreenItems.get(i);
            if (formItem.getIntType() == 18) {
                if (!formItem.getUploadID().equalsIgnoreCase("unsetUploadID")) {
                    addTasksAt(formItem, i);
                } else {
                    Task task;
                    // Repeats 0 to repeatCount minus 1 are read: with repeatCount 2 there are rows
                    // for repeats 0 and 1, and with 0 the loop never runs and the type 18 row
                    // stays in place.
                    for (int j = 0; j < repeatCount; j++) {
                        // On the first pass the header takes the type 18 row's index, so task j
                        // goes to i + 1 + j, straight after it.
                        if (j == 0) {
                            currentScreenItems.remove(i);
                            FormItem header = new FormItem("tasklistheader");
                            currentScreenItems.add(i, header);
                        }
                        String surface = "";
                        String material = "";
                        String length = "";
                        String wide = "";
                        String depth = "";
                        // Each column reads a fixed upload ID for repeat j and falls back to an
                        // empty string when that repeat has no answer.
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "SurfaceTypeID", j);
                        if (answer != null) surface = answer.getDisplayAnswer();
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "MaterialTypeID", j);
                        if (answer != null) material = answer.getDisplayAnswer();
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Length", j);
                        if (answer != null) length = answer.getDisplayAnswer();
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Width", j);
                        if (answer != null) wide = answer.getDisplayAnswer();
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Depth", j);
                        if (answer != null) depth = answer.getDisplayAnswer();
                        task = new Task(surface, material, length, wide, depth);
                        FormItem taskItem = new FormItem("tasklisttask", task);
                        // Example: with repeatCount 3 and the header at index 4, the task rows
                        // land at 5, 6 and 7.
                        currentScreenItems.add(i + 1 + j, taskItem);
                    }
                }
            }
        }
    }

    /**
     * Expands each type 25 row into display rows of earlier repeat answers: a header with the
     * item's title, then one row per answer of its first field, extended with the other fields'
     * answers from the same repeat. The type 25 row itself is removed whether or not anything was
     * added.
     */
    private void addAnyLists() {
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem formItem = currentScreenItems.get(i);
            if (formItem.getIntType() == 25) {
                ArrayList<String> fields = formItem.getFields();
                if (fields != null && fields.size() > 0) {
                    // Only the first field decides how many rows appear; the other fields are
                    // looked up per answer below using that answer's own repeat ID and repeat
                    // count.
                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getRepeatedAnswers(submissionID, fields.get(0), repeatCount, formItem.getRepeatID());
                    // The header is added only when there is at least one answer, so an empty
                    // result leaves no row behind.
                    if (answers.length > 0) {
                        FormItem header = new FormItem("displaylistitem", formItem.getTitle(), "", "", true);
                        currentScreenItems.add(i + 1, header);
                    }
                    for (int j = 0; j < answers.length; j++) {
                        // Example: fields [Length, Width] with first-field answers 3 and 5 give "1
                        // Length: 3, Width: 2" and "2 Length: 5, Width: 4" when widths 2 and 4 are
                        // stored, or just "2 Length: 5" when that repeat has no width.
                        String torename = (j + 1) + " " + fields.get(0) + ": " + answers[j].getDisplayAnswer();
                        if (fields.size() > 1) {
                            for (int k = 1; k < fields.size(); k++) {
                                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(answers[j].getRepeatID(), submissionID, fields.get(k), answers[j].getRepeatCount());
                                if (answer != null) {
                                    torename = torename + ", " + fields.get(k) + ": " + answer.getDisplayAnswer();
                                }
                            }
                        }
                        FormItem ding = new FormItem("displaylistitem", torename, "", "", true);
                        // Rows go after the header at i + 1 + j; once the type 25 row at i is
                        // removed below, the header moves up to i and the rows follow it.
                        currentScreenItems.add(i + 2 + j, ding);
                    }
                }
                // Removal happens after the inserts so the indexes used above still count from the
                // type 25 row.
                currentScreenItems.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the task row at position i into a header plus one selectable row per task. The first
     * time, the tasks are downloaded on a worker thread for the job ID and the item's options URL
     * and inserted when the response is posted back; later calls reuse selectableTasks and insert
     * at i straight away.
     */
    private void addTasksAt(final FormItem formItem, final int i) {
        final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        // An empty cache counts as missing, so with no tasks the server is asked again on every
        // rebuild.
        if (selectableTasks == null || selectableTasks.size() <= 0) {
            new Thread(new Runnable() {
                public void run() {
                    final Task[] response = ((MainActivity) getActivity()).getConnectionHelper().getTasks(token, job.getJobID(), formItem.getOptionsURL());
                    handler.post(new Runnable() {
                        public void run() {
                            if (getActivity() == null) return;
                            ((MainActivity) getActivity()).hideBlocker();
                            selectableTasks = new ArrayList<Task>();
                            if (response != null) {
                                // With zero tasks an error dialog appears, and dismissing it runs
                                // the activity's back-press override when the item asks to abort
                                // on data errors; the cache stays empty.
                                if (response.length == 0) {
                                    ((MainActivity) getActivity()).showErrorDialog("No Tasks", "No tasks of this type were found!", new MaterialAlertDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // The abort check runs on dismissal, so the user
                                            // always sees the message before leaving.
                                            if (formItem.getAbortOnDataError()) {
                                                ((MainActivity) getActivity()).onBackPressOverride();
                                            }
                                        }
                                    });
                                }
                                // The row's position is found again because the list may have been
                                // rebuilt while the request ran; if the row is gone, the tasks are
                                // still cached but no rows are inserted.
                                int pos = currentScreenItems.indexOf(formItem);
                                for (int j = 0; j < response.length; j++) {
                                    selectableTasks.add(response[j]);
                                    // Every task is cached before the position check, so a later
                                    // rebuild can insert the rows without downloading again.
                                    if (pos < 0) continue;
                                    if (j == 0) {
                                        currentScreenItems.remove(pos);
                                        FormItem header = new FormItem("tasklistheader");
                                        currentScreenItems.add(pos, header);
                                    }
                                    FormItem taskItem = new FormItem("tasklisttask", response[j], true);
                                    currentScreenItems.add(pos + 1 + j, taskItem);
                                }
                                // Ticks cached tasks from the saved CompletedTaskIDs answers
                                // before the rows are drawn.
                                loadTaskAnswers();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Cached path: the same header-and-rows layout, inserted at the index addAnyTasks
            // passed in.
            for (int j = 0; j < selectableTasks.size(); j++) {
                if (j == 0) {
                    currentScreenItems.remove(i);
                    FormItem header = new FormItem("tasklistheader");
                    currentScreenItems.add(i, header);
                }
                FormItem taskItem = new FormItem("tasklisttask", selectableTasks.get(j), true);
                currentScreenItems.add(i + 1 + j, taskItem);

            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the visible rows from the screen definition: every item is added in order, the
     * items it enables are appended right after it depending on its stored answer, and then task
     * tables, answer lists and hidden fields are applied. Any change that affects which rows show
     * calls this.
     */
    private void recreateCurrentItems() {
        currentScreenItems = new ArrayList<FormItem>();
        for (int i = 0; i < form.get(screenNo).getItems().size(); i++) {
            FormItem formItem = form.get(screenNo).getItems().get(i);
            currentScreenItems.add(formItem);
            // Type 5 and type 21 items with enabled items show them when the stored answer is 1 or
            // true, ignoring case. Example: a switch stored as true with two enabled items puts
            // those two directly below it.
            if ((formItem.getIntType() == 5 || formItem.getIntType() == 21) && formItem.getEnabelsItems() != null) {
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if (answer != null && answer.getAnswer() != null && (answer.getAnswer().equalsIgnoreCase("1") || answer.getAnswer().equalsIgnoreCase("true"))) {
                    if (formItem.getIntType() == 21) {
                        // A type 21 item also needs exactly one ticked task, as counted by the
                        // last saveTaskAnswers.
                        if (selectedTasksCount == 1)
                            currentScreenItems.addAll(formItem.getEnabelsItems());
                    } else {
                        currentScreenItems.addAll(formItem.getEnabelsItems());
                    }
                }
            }
            // Type 5 items show their false-enabled items when the answer is 0 or false; with no
            // stored answer neither list appears.
            if (formItem.getIntType() == 5 && formItem.getFalseEnabelsItems() != null) {
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if (answer != null && answer.getAnswer() != null && (answer.getAnswer().equalsIgnoreCase("0") || answer.getAnswer().equalsIgnoreCase("false"))) {
                    currentScreenItems.addAll(formItem.getFalseEnabelsItems());
                }
            }
        }
        // hideAnyFields runs last so its title matches also see the rows the two earlier steps
        // inserted.
        addAnyTasks();
        addAnyLists();
        hideAnyFields();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume means answers saved on a selection, camera or list screen show once
        // the user comes back.
        recreateCurrentItems();
    }

    /**
     * Rates with a real KeyWord4, meaning not null and not the text NULL in any case; these are
     * the choices for the type 11 drop-down.
     */
    private ArrayList<Rate> getK4Rates() {
        ArrayList<Rate> out = new ArrayList<Rate>();
        for (int i = 0; i < rates.length; i++) {
            Rate item = rates[i];
            if (item.getKeyWord4() != null && !item.getKeyWord4().equalsIgnoreCase("NULL")) out.add(item);
        }
        return out;
    }

    /**
     * Rates with a real KeyWord3; when keyWord4 is given they must also carry that KeyWord4,
     * ignoring case. Example: keyWord4 "A" keeps a rate with KeyWord3 "x" and KeyWord4 "a" but
     * drops one whose KeyWord4 is "B".
     */
    private ArrayList<Rate> getK3Rates(String keyWord4) {
        ArrayList<Rate> out = new ArrayList<Rate>();
        for (int i = 0; i < rates.length; i++) {
            Rate item = rates[i];
            if (keyWord4 == null) {
                if (item.getKeyWord3() != null && !item.getKeyWord3().equalsIgnoreCase("NULL")) out.add(item);
            } else {
                if (item.getKeyWord3() != null && !item.getKeyWord3().equalsIgnoreCase("NULL")) {
                    if (keyWord4.equalsIgnoreCase(item.getKeyWord4())) out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * Rates with a real KeyWord2. If either parent keyword is null no narrowing happens and all
     * such rates are returned; otherwise KeyWord3 and KeyWord4 must both match, ignoring case.
     */
    private ArrayList<Rate> getK2Rates(String keyWord3, String keyWord4) {
        ArrayList<Rate> out = new ArrayList<Rate>();
        for (int i = 0; i < rates.length; i++) {
            Rate item = rates[i];
            if (keyWord3 == null || keyWord4 == null) {
                if (item.getKeyWord2() != null && !item.getKeyWord2().equalsIgnoreCase("NULL"))
                    out.add(item);
            } else {
                if (item.getKeyWord2() != null && !item.getKeyWord2().equalsIgnoreCase("NULL")) {
                    if (item.getKeyWord3() != null && item.getKeyWord3().equalsIgnoreCase(keyWord3)) {
                        if (item.getKeyWord4() != null && item.getKeyWord4().equalsIgnoreCase(keyWord4))
                            out.add(item);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Rates with a real KeyWord1. A null in any of the three parent keywords returns all such
     * rates; otherwise KeyWord2, KeyWord3 and KeyWord4 must all match, ignoring case.
     */
    private ArrayList<Rate> getK1Rates(String keyWord2, String keyWord3, String keyWord4) {
        ArrayList<Rate> out = new ArrayList<Rate>();
        for (int i = 0; i < rates.length; i++) {
            Rate item = rates[i];
            if (keyWord2 == null || keyWord3 == null || keyWord4 == null) {
                if (item.getKeyWord1() != null && !item.getKeyWord1().equalsIgnoreCase("NULL"))
                    out.add(item);
            } else {
                if (item.getKeyWord1() != null && !item.getKeyWord1().equalsIgnoreCase("NULL")) {
                    if (item.getKeyWord2() != null && item.getKeyWord2().equalsIgnoreCase(keyWord2)) {
                        if (item.getKeyWord3() != null && item.getKeyWord3().equalsIgnoreCase(keyWord3)) {
                            if (item.getKeyWord4() != null && item.getKeyWord4().equalsIgnoreCase(keyWord4))
                                out.add(item);
                        }
                    }
                }
            }
        }
        return out;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == REQUEST_PHOTO) {
                // The camera result is handled only when savedPhotoPath is set.
                if (savedPhotoPath != null) {
                    lastPhotoPath = savedPhotoPath;
                    // Glide decodes the file into a bitmap scaled to fit inside 600 by 600 pixels
                    // and hands it to target, which writes it back to lastPhotoPath as JPEG.
                    Glide.with(getActivity())
                            .load(new File(savedPhotoPath))
                            .asBitmap()
                            .override(600, 600)
                            .fitCenter()
                            .into(target);
                    // Cleared after use so a repeated result does not load the same file again.
                    savedPhotoPath = null;
                    adapter.notifyDataSetChanged();
                }

            } else if (requestCode == REQUEST_GALLERY) {
                // The picked file's path comes from PhotoUtils; when it returns null nothing
                // happens.
                String gp = PhotoUtils.getPhotoFilePathFromChooseIntent(getActivity(), data);
                if (gp != null) {
                    lastPhotoPath = gp;
                    Glide.with(getActivity())
                            .load(new File(gp))
                            .asBitmap()
                            .override(600, 600)
                            .fitCenter()
                            .into(target);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void saveTaskAnswers() {
        // Reset first; the loop recounts from the current ticks.
        selectedTasksCount = 0;
        // With cached tasks, the stored CompletedTaskIDs entries for this repeat are deleted and
        // one multi-answer is written back per ticked task, so the store follows the checkboxes.
        // With no cached tasks nothing is stored or deleted.
        if (selectableTasks != null) {
            ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
                // Example: three tasks with the first and third ticked write two answers and leave
                // selectedTasksCount at 2.
                if (task.isSelected()) {
                    selectedTasksCount++;
                    Answer answer = new Answer(submissionID, "CompletedTaskIDs");
                    answer.setAnswer(task.getTaskID());
                    answer.setIsMulti(1);
                    answer.setRepeatID(null);
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            }
        }
        // Only once a type 21 row has been bound. A stored 1 on it with a count other than 1 is
        // turned to 0 and the list rebuilt, which removes its enabled items; otherwise only that
        // row is redrawn so its label follows the count.
        if (amendItemPos >= 0) {
            FormItem formItem = currentScreenItems.get(amendItemPos);
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (selectedTasksCount != 1 && answer != null && answer.getAnswer().equalsIgnoreCase("1")) {
                answer.setAnswer("0");
                ((MainActivity) getActivity()).getDatabase().replace(answer);
                recreateCurrentItems();
            } else {
                adapter.notifyItemChanged(amendItemPos);
            }
        }
    }

    /**
     * Marks each cached task whose ID matches a stored CompletedTaskIDs answer, ignoring case;
     * ticks are only added here, never cleared.
     */
    public void loadTaskAnswers() {
        if (selectableTasks != null) {
            Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // With no stored task IDs a NoticeIDs placeholder reading NO NOTICES HERE is written;
            // validate treats that text as unanswered and bindMultiListItem leaves it out of the
            // shown text.
            if (answers.length == 0) {
                Answer answer = new Answer(submissionID, "NoticeIDs");
                answer.setAnswer("NO NOTICES HERE");
                answer.setIsMulti(1);
                answer.setRepeatID(null);
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }
            // Each task is compared with every stored ID, so a duplicate ID still just ticks the
            // task once.
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
                for (int j = 0; j < answers.length; j++) {
                    if (answers[j].getAnswer().equalsIgnoreCase(task.getTaskID())) {
                        task.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Validates, then takes one of three paths: offline, the submission is marked queued and the
     * back stack voided; for the ASSETMAP form, the screen is popped; otherwise the blocker shows
     * and the stored answers are uploaded on a worker thread. The posted result removes the
     * submission on success or marks it queued on any failure, shows a dialog and voids the back
     * stack.
     */
    public void submitForm() {
        // Clearing focus fires the field's focus-loss listener, which writes its text before
        // validate reads the database.
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }
        if (!validate()) {
            return;
        }

        // Offline submissions are marked queued instead of sent, and the dialog tells the user to
        // resubmit from the queue.
        if (!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\n" + "Please resubmit from the offline queue when signal is available.");
            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
            ((MainActivity) getActivity()).voidBackstack(null);
            return;
        }

        // The ASSETMAP form returns here without showing the blocker or uploading.
        if (formJSONFilename.equalsIgnoreCase("ASSETMAP")) {
            Answer[] answers;
            answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

            ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            return;
        }

        //Pop up blocker
        ((MainActivity) getActivity()).showBlocker();

        //Get User AuthToken
        final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

        // assetTypes.json goes through submitLogAsBuiltForm without table rows; every other form
        // goes through submitForm with tableItems, which may be null.
        if (formJSONFilename.equalsIgnoreCase("assetTypes.json")) {
            String currentURL = form.get(screenNo).getUrl();
            final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
            // Here the answers were read before the worker starts; the other branch reads them on
            // the worker.
            new Thread(new Runnable() {
                public void run() {

                    String jobID = "0";
                    if (job != null) {
                        jobID = job.getJobID();
                    }

                    String url = form.get(screenNo).getUrl();

                    // The upload URL is the current screen's, and jobID falls back to the text 0
                    // when no job was passed.
                    final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitLogAsBuiltForm(token, submissionID, jobID, url, answers);
                    handler.post(new Runnable() {
                        public void run() {
                            // All follow-up, the database update included, happens only while the
                            // fragment is still attached.
                            if (getActivity()!=null)
                            {
                                ((MainActivity) getActivity()).hideBlocker();
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        //onSuccess
                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    }
                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                }
                                ((MainActivity) getActivity()).voidBackstack(null);
                            }
                        }
                    });
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                public void run() {

                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                    if (tableItems!=null)
                    {
                        for (FormItem formItem : currentScreenItems) {
                            if (formItem.getIntType()== 51)
                            {
                                String upload_Id = formItem.getUploadID();

                            }
                        }
                    }

                    String jobID = "0";
                    if (job != null) {
                        jobID = job.getJobID();
                    }

                    String url = form.get(screenNo).getUrl();

                    // A null response and an unsuccessful one both queue the submission; only the
                    // unsuccessful one adds the server's error text to the dialog.
                    final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(token, submissionID, jobID, url, answers, tableItems);
                    handler.post(new Runnable() {
                        public void run() {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        //onSuccess
                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    }
                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                }
                                ((MainActivity) getActivity()).voidBackstack(null);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Counts missing required input among the current rows and returns true only when the count is
     * 0; otherwise it shows one dialog, turns on missingAnswerMode and redraws so the bind methods
     * paint the gaps red. Rows removed by hideAnyFields or not enabled are not in the list and so
     * are never checked.
     */
    public boolean validate() {
        missingAnswerMode = false;
        int incompleteCount = 0;
        boolean productivityAnswered = false, quantityInValid = false;
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem formItem = currentScreenItems.get(i);
            // Photo rows of type 4 add one for each mandatory photo with no stored answer; type 87
            // below does the same.
            if (formItem.getIntType() == 4) {
                ArrayList<Photo> photos = formItem.getPhotos();
                for (int j = 0, jj = photos.size(); j < jj; j++) {
                    Photo photo = photos.get(j);
                    Answer answer = null;
                    // A photo titled Job Photo first takes selectedId as its ID when that is set,
                    // matching the photo binds, so its answer is looked up under the chosen photo
                    // type.
                    if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                        if (!TextUtils.isEmpty(selectedId)) {
                            photo.setPhotoID(selectedId);
                        }
                        answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());

                    } else {
                        answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                    }
                    if (photo.isMandatory() && answer == null) {
                        incompleteCount++;
                    }
                }
            } else if (formItem.getIntType() == 87) {
                ArrayList<Photo> photos = formItem.getPhotos();
                for (int j = 0, jj = photos.size(); j < jj; j++) {
                    Photo photo = photos.get(j);
                    Answer answer = null;
                    if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                        if (!TextUtils.isEmpty(selectedId)) {
                            photo.setPhotoID(selectedId);
                        }
                        answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());

                    } else {
                        answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                    }
                    if (photo.isMandatory() && answer == null) {
                        incompleteCount++;
                    }
                }

            } else if (formItem.getIntType() == 51) {
                // Each table row with a quantity of 0 or less adds one. On CFLogMeasure.json a
                // quantity above the estimate adds one too and switches the dialog to the cost
                // variation message. Example: estimate 10 with quantity 12 fails, 10 passes, 0
                // fails as missing.
                if (tableItems != null) {
                    for (TableItem item : tableItems) {
                        System.out.println("test ralo tableItems validate " + item.getQuantity());
                        if (item.getQuantity() <= 0) incompleteCount++;
                        if (!TextUtils.isEmpty(formJSONFilename) && formJSONFilename.equalsIgnoreCase("CFLogMeasure.json")) {
                            if (item.getQuantity() > item.getEstimatedQuantity()) {
                                incompleteCount++;
                                quantityInValid = true;
                            }
                        }
                    }
                }
            } else if (formItem.getIntType() == 65) {
                // Type 65 rows are not counted directly; a non-empty answer on any of them marks
                // productivity as answered for the check after the loop.
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if (answer != null && !TextUtils.isEmpty(answer.getAnswer())) {
                    productivityAnswered = true;
                }
            } else if (formItem.isMandatory()) {
                // Other mandatory rows need a non-empty answer.
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if (answer == null || answer.getAnswer().equalsIgnoreCase("")) {
                    System.out.println("test ralo tableItems validate " + formItem.getUploadID());
                    incompleteCount++;
                } else if (formItem.getUploadID().equalsIgnoreCase("NoticeIDs") && answer.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                    // A NoticeIDs answer that only holds the NO NOTICES HERE placeholder also
                    // counts as missing.
                    incompleteCount++;
                }
            }
        }
        // On CFDailyProductivity.json at least one type 65 row must be answered whether or not
        // those rows are mandatory, so such a screen with no type 65 row always fails.
        if (formJSONFilename.equalsIgnoreCase("CFDailyProductivity.json") && !productivityAnswered) {
            incompleteCount++;
        }
        if (incompleteCount > 0) {

            // The over-estimate message wins over the generic one, even when other fields are also
            // missing.
            if (quantityInValid) {
                ((MainActivity)getActivity()).showErrorDialog("Error", "measured logged is greater than the remaining quantity - Cost Variation required");
            } else {
                ((MainActivity)getActivity()).showErrorDialog("Incomplete Input Fields", "Some necessary fields have been left unedited");
            }
            // Set before the redraw so every rebound row can see it.
            missingAnswerMode = true;
            adapter.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    /**
     * Validates the current screen, then pushes a new instance of this fragment for screenNum and
     * repeat, carrying over the file name, submission, job, rates and categories.
     */
    public void goToScreen(int screenNum, int repeat) {
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }
        if(!validate()) {
            return;
        }
        // The screens themselves are not put in the bundle, so the new instance loads them again
        // from the file.
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_TYPE, categoryType);
        args.putStringArrayList(ARG_CATEGORY, categoryList);
        args.putString(ARG_FORM_JSON_FILENAME, formJSONFilename);
        args.putInt(ARG_SCREEN_NUMBER, screenNum);
        args.putInt(ARG_SUBMISSION_ID, submissionID);
        args.putInt(ARG_REPEAT, repeat);
        args.putSerializable(ARG_JOB, job);
        if (rates != null) {
            args.putSerializable(ARG_RATES, rates);
        }
        DailyProductivity frag = new DailyProductivity();
        frag.setArguments(args);
        ((MainActivity)getActivity()).navigate(frag, BACKSTACK_TAG);
    }

    /**
     * Receives the scaled bitmap from Glide and writes it over lastPhotoPath as JPEG at quality
     * 70; once the stream is closed the list is redrawn so photo counts refresh.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            FileOutputStream out = null;
            // save the image into the file chosen
            try {
                out = new FileOutputStream(lastPhotoPath);
                // Cleared as soon as the file is open, so each path is written once.
                lastPhotoPath = null;
                resource.compress(Bitmap.CompressFormat.JPEG, 70, out);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file whether or not compress succeeded.
                try {
                    if (out != null) {
                        out.close();
                        adapter.notifyDataSetChanged();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void actUponSelection(FormItem formItem, int position) {

    }

    /**
     * Adapter over currentScreenItems. The view type is the item's integer type;
     * onCreateViewHolder inflates a layout per type and onBindViewHolder casts the holder back and
     * calls the matching bind method, so both chains must map each type to the same holder class
     * or the cast throws.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Handler handler = new Handler();

        public DynamicFormAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each branch inflates with the parent but without attaching, as RecyclerView expects
            // of new holders.
            if (viewType == 1) {  //LABEL
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_new, parent, false);
                return new LabelViewHolder(drawnView);
            } else if (viewType == 26) {  //LABEL
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_list, parent, false);
                return new LabelListViewHolder(drawnView);
            } else if (viewType == 2) {  //WARNING
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_warning, parent, false);
                return new WarningViewHolder(drawnView);
            } else if (viewType == 3) {  //SUBMIT
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new SubmitViewHolder(drawnView);
            } else if (viewType == 21) {  //AMEND
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new AmendViewHolder(drawnView);
            } else if (viewType == 15) {  //FORK
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_fork, parent, false);
                return new ForkViewHolder(drawnView);
            } else if (viewType == 4) {  //SELECTABLE PHOTO
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(drawnView);
            } else if (viewType == 5) {  //SWITCH
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_switch, parent, false);
                return new SwitchViewHolder(drawnView);
            } else if (viewType == 23) {  //YES NO
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(drawnView);
            } else if (viewType == 30) {  //YES NO
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(drawnView);
            } else if (viewType == 8 || viewType == 11 || viewType == 14 || viewType == 13 || viewType == 12 || viewType == 40) { //DROPDOWN
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(drawnView);
            } else if (viewType == 6) { //TEXT
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_text, parent, false);
                return new TextViewHolder(drawnView);
            } else if (viewType == 9) {  //NUMBER
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_number, parent, false);
                return new NumberViewHolder(drawnView);
            } else if (viewType == 10) {  //REPEAT
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_repeat, parent, false);
                return new RepeatViewHolder(drawnView);
            } else if (viewType == 19) {  //TASK HEADER
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_task_header, parent, false);
                return new TaskHeadViewHolder(drawnView);
            } else if (viewType == 20) {  //TASK
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_task, parent, false);
                return new TaskViewHolder(drawnView);
            } else if (viewType == 16 || viewType == 60 ) {  //DATE
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_date, parent, false);
                return new DateViewHolder(drawnView);
            }else if (viewType == 22 ) {  //Warn+Submit
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_warn_submit, parent, false);
                return new WarnSubViewHolder(drawnView);
            } else if (viewType == 17 || viewType == 7) { //MULTI-LIST OR NOTICE
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_multi_list, parent, false);
                return new MultiListViewHolder(drawnView);
            } else if (viewType == 51) { //  TABLE
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_table, parent, false);
                return new TableViewHolder(drawnView);
            } else if (viewType == 64){
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_row_productivity_new, parent, false);
                return new RowProductivityViewHolder(drawnView);
            } else if (viewType == 65){
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_item_productivity_new, parent, false);
                return new ItemProductivityViewHolder(drawnView);
            } else if (viewType == 66){
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.list_item_daily_contractor_name_new, parent, false);
                return new ContractorNameViewHolder(drawnView);
            }
            else if (viewType == 67){
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.list_item_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(drawnView);
            }else if (viewType == 68){
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_date_time_new, parent, false);
                return new DailyDateViewHolder(drawnView);
            } else if (viewType == 85) { // DROPDOWN for Category.
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(drawnView);
            } else if (viewType == 86) { // DROPDOWN for Asset
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_dropdown, parent, false);
                return new DropDownAssetViewHolder(drawnView);
            }  else if (viewType == 87) {
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(drawnView);
            } else if (viewType == 84) {
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment, parent, false);
                return new HideComment(drawnView);
            } else {
                // Any type without its own branch gets the question-label holder, which the last
                // branch of onBindViewHolder casts to.
                View drawnView = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question, parent, false);
                return new DebugQuestionViewHolder(drawnView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The fragment title is set from the screen on every bind.
            Screen screen = form.get(screenNo);
            tvTitle.setText(screen.getTitle());
            // Positions past the end of the list are skipped.
            if(position >= currentScreenItems.size()) return;
            final FormItem formItem = currentScreenItems.get(position);
            if (formItem.getIntType() == 1) { //LABEL
                bindLabelItem((LabelViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 26) { //LABEL
                bindLabelListItem((LabelListViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 2) { //WARNING
                bindWarningItem((WarningViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 3) { //SUBMIT
                bindSubmitItem((SubmitViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 21) { //AMEND
                // Records where the type 21 row sits so saveTaskAnswers can redraw or reset it
                // later.
                amendItemPos = position;
                bindAmendItem((AmendViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 15) { //FORK
                bindForkItem((ForkViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 4) { //PHOTO
                bindPhotoItem((PhotoViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 5) { //SWITCH
                bindSwitchItem((SwitchViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 23) { //YES NO
                bindYesNoItem((YesNoViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 30) { //YES NO FORK
                bindYesNoForkItem((YesNoViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 8 || formItem.getIntType() == 11 || formItem.getIntType() == 12 || formItem.getIntType() == 13 || formItem.getIntType() == 14 || formItem.getIntType() == 40) { //DROPDOWN
                bindDropDownItem((DropDownViewHolder)holder, formItem);
            }  else if (formItem.getIntType() == 67) { //DROPDOWN City
                bindCityDropDownItem((DropDownCityViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 6) { //TEXT
                bindTextItem((TextViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 9) { //NUMBER
                bindNumberItem((NumberViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 10) { //REPEAT
                bindRepeatItem((RepeatViewHolder)holder, formItem);
            }else if (formItem.getIntType() == 22) { //Warn and Submit
                bindWarnSubItem((WarnSubViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 19) { //TASK HEADER
                bindTaskHeadItem((TaskHeadViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 20) { //TASK
                bindTaskItem((TaskViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 17 || formItem.getIntType() == 7) { //MULTI-LIST
                bindMultiListItem((MultiListViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 16) { //DATE
                bindDateItem((DateViewHolder)holder, formItem);
            }else if (formItem.getIntType() == 68) { //Daily Date
                bindDailyDateItem((DailyDateViewHolder)holder, formItem);
            }else if (formItem.getIntType() == 60) { //TIME
                bindTimeItem((DateViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 51) { //TABLE
                bindTableItem((TableViewHolder)holder, formItem);
            }
            else if (formItem.getIntType() == 66) { //CONTRACTOR NAME
                bindContractorListItem((ContractorNameViewHolder)holder, formItem);
            }else if (formItem.getIntType() == 64) { //ROW PRODUCTIVITY, nothing to bind
            }else if (formItem.getIntType() == 65) { //ITEM PRODUCTIVITY
                bindFormItemProductivity((ItemProductivityViewHolder)holder, formItem);
            }else if (formItem.getIntType() == 85) { // DROPDOWN for Category.
                bindDropDownCategoryItem((DropDownViewHolder) holder, formItem);
            } else if (formItem.getIntType() == 86) { // DROPDOWN for Asset
                bindDropDownAssetItem((DropDownAssetViewHolder) holder, formItem);
            } else if (formItem.getIntType() == 87) {
                bindPhotoBuildItem((PhotoViewHolder)holder, formItem);
            } else if (formItem.getIntType() == 84) {
                bindHideComment((HideComment) holder, formItem);
            }else {
                // The fallback row ends up showing a single space and passes taps to
                // actUponSelection with the holder's current position.
                DebugQuestionViewHolder cHolder = (DebugQuestionViewHolder)holder;
                cHolder.title.setText("type - " + formItem.getType());
                cHolder.title.setText(" ");
                cHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actUponSelection(formItem, holder.getAdapterPosition());
                    }
                });
            }
        }



        private void bindTaskHeadItem(final TaskHeadViewHolder holder, final FormItem formItem) {
        }

        /**
         * Stores the number field's text as this item's answer whenever the field loses focus,
         * empty text included, and tracks the focused field in editingEditText.
         */
        private void bindFormRowProductivity(final ItemProductivityViewHolder holder, final FormItem formItem) {
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == false) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }
                        EditText text = (EditText) v;
                        answer.setAnswer(text.getText().toString());
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }

        /**
         * Shows the title, unit and stored value of a type 65 row. On focus loss non-empty text is
         * stored and empty text removes the answer, so validate then sees the row as unanswered.
         */
        private void bindFormItemProductivity(final ItemProductivityViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            holder.tvUnit.setText(formItem.getUnit());
            // Cleared first because a recycled holder may still show another row's value.
            holder.etNumber.setText("");
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.etNumber.setText(answer.getAnswer());
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }
            // Each bind sets a new listener that replaces the previous one, so a recycled field
            // saves under its current item.
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }
                        EditText text = (EditText) v;
                        // Example: clearing the field and leaving it deletes the stored answer
                        // instead of storing an empty string.
                        if (text.getText() != null && !TextUtils.isEmpty(text.getText().toString())) {
                            answer.setAnswer(text.getText().toString());
                            answer.setRepeatID(formItem.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            ((MainActivity)getActivity()).getDatabase().replace(answer);
                        } else {
                            ((MainActivity)getActivity()).getDatabase().removeAnswer(answer);
                        }
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }

        /**
         * Shows the chosen entries of a multi-choice row as space-separated display answers.
         */
        private void bindMultiListItem(MultiListViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            holder.tvSelection.setText("");
            Answer[] answers;
            boolean somethingDisplayed = false;
            // Type 7 reads NoticeIDs and writes the NO NOTICES HERE placeholder when none exist;
            // other types read the item's own upload ID.
            if (formItem.getIntType() == 7) {
                answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                if (answers.length == 0) {
                    Answer answer = new Answer(submissionID, "NoticeIDs");
                    answer.setAnswer("NO NOTICES HERE");
                    answer.setIsMulti(1);
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                }
            } else {
                answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, formItem.getUploadID(), repeatCount);
            }
            if (answers != null) {
                String groovebox = "";
                for (int i = 0; i < answers.length; i++) {
                    Answer answer = answers[i];
                    // The placeholder is left out of the text and does not count as something
                    // shown. Example: answers A, the placeholder and B show as "A B ".
                    if (!answer.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                        groovebox = groovebox + answer.getDisplayAnswer() + " ";
                        somethingDisplayed = true;
                    }
                }
                holder.tvSelection.setText(groovebox);
            }
            // Red only when no real entry is shown, in missing-answer mode and on a mandatory row.
            if (!somethingDisplayed) {
                if (missingAnswerMode) {
                    if (formItem.isMandatory()) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#e24444"));
                        holder.bgView.setBackground(drawable);
                    }
                }
            }
            // The choice is made on MultiListSelectionFragment with the job, item, submission and
            // repeat; onResume rebuilds the list when the user comes back.
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", formItem);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    MultiListSelectionFragment f = new MultiListSelectionFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, "_mullistSelectionFragment");
                }
            });
        }

        /**
         * Title-only drop-down: once answered, the display answer replaces the item title, and a
         * tap opens ListSelectionFragment for this item.
         */
        private void bindCityDropDownItem(final DropDownCityViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            final Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.tvTitle.setText(answer.getDisplayAnswer());
                if (formItem.getUploadID().equalsIgnoreCase("photoType")){
                    // For the photoType item the Job Photo answer is looked up under the previous
                    // selectedId before selectedId takes the new answer, then re-keyed to the new
                    // ID, so a taken photo follows a change of photo type. Doing the lookup after
                    // the assignment would search under the new ID and miss it.
                    Answer id_answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount,"Job Photo");
                    selectedId = answer.getAnswer();
                    if (id_answer!=null){
                        id_answer.setUploadID(selectedId);
                        ((MainActivity)getActivity()).getDatabase().updateAnswerID(id_answer);

                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jralo "+ans);
                    }
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.tvTitle.setBackground(drawable);
                }
            }
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", formItem);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment f = new ListSelectionFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, "_listSelectionFragment");
                }
            });
        }

        /**
         * Spinner over categoryList; each selection stores the chosen name as both answer and
         * display answer.
         */
        private void bindCategoryDropDownItem(final DropDownCategoryViewHolder holder, final FormItem formItem) {

            // categoryList is the list read from the arguments, and the adapter is given that same
            // list object.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categoryList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.sp_list.setAdapter(dataAdapter);
            holder.sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    answer.setAnswer(categoryList.get(position));
                    answer.setDisplayAnswer(categoryList.get(position));
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                // The stored display answer is matched back to a spinner position;
                // ArrayAdapter.getPosition gives -1 when the name is not in the list.
                int spinnerPosition = dataAdapter.getPosition(answer.getDisplayAnswer());
                holder.sp_list.setSelection(spinnerPosition);
                if (formItem.getUploadID().equalsIgnoreCase("photoType")){
                    // Same photoType re-keying as bindCityDropDownItem: find the photo under the
                    // old selectedId, then move it to the new one.
                    Answer id_answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount,"Job Photo");
                    selectedId = answer.getAnswer();
                    if (id_answer!=null){
                        id_answer.setUploadID(selectedId);
                        ((MainActivity)getActivity()).getDatabase().updateAnswerID(id_answer);

                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jralo "+ans);
                    }
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                }
            }
        }

        /**
         * Plain drop-down with an arrow after the title and the display answer below; the tap also
         * hands categoryType to ListSelectionFragment.
         */
        private void bindDropDownCategoryItem(final DropDownViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle() + " \u25BC");
            holder.tvSelection.setText("");
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.tvSelection.setText(answer.getDisplayAnswer());
                if (formItem.getUploadID().equalsIgnoreCase("photoType")){
                    // Same photoType re-keying as bindCityDropDownItem, in the same
                    // lookup-then-assign order.
                    Answer id_answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount,"Job Photo");
                    selectedId = answer.getAnswer();
                    if (id_answer!=null){
                        id_answer.setUploadID(selectedId);
                        ((MainActivity)getActivity()).getDatabase().updateAnswerID(id_answer);

                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jralo "+ans);
                    }
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", formItem);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    args.putString("_arg_category_type", categoryType);
                    ListSelectionFragment f = new ListSelectionFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, "_listSelectionFragment");
                }
            });
        }

        /**
         * Drop-down for an asset choice with a second button: the tap target picks a value through
         * ListSelectionFragment, and llNext opens a screen whose form is named by that value's
         * JSON name.
         */
        private void bindDropDownAssetItem(final DropDownAssetViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle() + " \u25BC");
            holder.tvSelection.setText("");
            final Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.tvSelection.setText(answer.getDisplayAnswer());
                if (formItem.getUploadID().equalsIgnoreCase("photoType")){
                    // Same photoType re-keying as bindCityDropDownItem, in the same
                    // lookup-then-assign order.
                    Answer id_answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount,"Job Photo");
                    selectedId = answer.getAnswer();
                    if (id_answer!=null){
                        id_answer.setUploadID(selectedId);
                        ((MainActivity)getActivity()).getDatabase().updateAnswerID(id_answer);

                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jralo "+ans);
                    }
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }

            holder.llNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the answer read at this bind, which refreshes when the row is rebound
                    // after returning; the tap does nothing without an answer or while the
                    // activity's formData is empty.
                    if (answer == null || ((MainActivity)getContext()).formData.size()< 1)
                        return;
                    Bundle args = new Bundle();
                    // The new instance gets formData as its screens and keeps screenNo and
                    // repeatCount, so screenNo must also be a valid index in formData.
                    args.putString(ARG_FORM_JSON_FILENAME, answer.getJsonName());
                    args.putInt(ARG_SUBMISSION_ID, submissionID);
                    args.putInt(ARG_SCREEN_NUMBER, screenNo);
                    args.putInt(ARG_REPEAT, repeatCount);
                    args.putSerializable(ARG_JOB, job);
                    args.putSerializable(ARG_API_JSON, ((MainActivity)getContext()).formData);
                    DailyProductivity f = new DailyProductivity();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, DailyProductivity.BACKSTACK_TAG);
                }
            });
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", formItem);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment f = new ListSelectionFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, "_listSelectionFragment");
                }
            });
        }

        /**
         * Drop-down row: title with an arrow, the stored display answer below, and a tap that
         * opens ListSelectionFragment. Types 11 to 14 also get rates and red or hidden states from
         * the keyword chain below.
         */
        private void bindDropDownItem(final DropDownViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle() + " \u25BC");
            holder.tvSelection.setText("");
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.tvSelection.setText(answer.getDisplayAnswer());
                if (formItem.getUploadID().equalsIgnoreCase("photoType")){
                    // For the photoType item the Job Photo answer stored under the previous
                    // selectedId is found first, then selectedId becomes this answer and the photo
                    // answer is re-keyed to it; reversing the order would search under the new ID
                    // and miss the photo.
                    Answer id_answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount,"Job Photo");
                    selectedId = answer.getAnswer();
                    if (id_answer!=null){
                        id_answer.setUploadID(selectedId);
                        ((MainActivity)getActivity()).getDatabase().updateAnswerID(id_answer);

                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jralo "+ans);
                    }
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }
            // Types 11 to 14 form a four-level keyword chain read from the stored answers KeyWord4
            // down to KeyWord1. Type 11 turns red while KeyWord4 is missing, 12 for KeyWord3, 13
            // for KeyWord2 and 14 for KeyWord1, and each offers only rates matching the levels
            // above it, hiding itself when there are none.
            if (formItem.getIntType() == 11 || formItem.getIntType() == 12 || formItem.getIntType() == 13 || formItem.getIntType() == 14) {
                //Get KW4 to see if it has been filled in or give a red warning.
                String keyWord4 = null, keyWord3 = null, keyWord2 = null, keyWord1 = null;
                // Resets any red left by an earlier bind of a recycled holder before the checks
                // below set it again.
                holder.tapTarget.setBackground(null);
                ArrayList<Rate> list = getK4Rates();
                Answer answer4 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "KeyWord4", repeatCount);
                if (answer4 != null) {
                    keyWord4 = answer4.getDisplayAnswer();
                }
                // Lower keyword answers handed to the selection screen as _keysToClearOnSubmit:
                // type 11 lists KeyWord3 to KeyWord1, 12 lists KeyWord2 and KeyWord1, 13 only
                // KeyWord1, and 14 leaves it null.
                String[] removals = null;
                if (formItem.getIntType() == 11) {
                    removals = new String[]{"KeyWord3", "KeyWord2", "KeyWord1"};
                    if (keyWord4 == null) {
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    // Type 11 hides when no rate carries a KeyWord4.
                    if (list.size() == 0) {
                        holder.tapTarget.setVisibility(View.GONE);
                    } else {
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    }
                }
                //Get KW3 to see if it has been filled in or give a red warning.

                Answer answer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "KeyWord3", repeatCount);
                if (answer3 != null) {
                    keyWord3 = answer3.getDisplayAnswer();
                }
                if (formItem.getIntType() == 12) {
                    removals = new String[]{"KeyWord2", "KeyWord1"};
                    if (keyWord3 == null) {
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    ArrayList<Rate> k3List = getK3Rates(keyWord4);
                    // Shown when no rate carries KeyWord4 but some carry KeyWord3, so the chain
                    // starts here, or when KeyWord4 is answered and rates under it exist. Example:
                    // with KeyWord4 rates present and KeyWord4 unanswered it stays hidden until
                    // that level is picked.
                    if ((list.size() == 0 && k3List.size() > 0) || (keyWord4 != null && k3List.size() > 0)) {
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    } else {
                        holder.tapTarget.setVisibility(View.GONE);
                    }
                    // The tap then passes the level 3 rates.
                    list = k3List;
                }
                //Get KW2 to see if it has been filled in or give a red warning.
                Answer answer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "KeyWord2", repeatCount);
                if (answer2 != null) {
                    keyWord2 = answer2.getDisplayAnswer();
                }

                if (formItem.getIntType() == 13) {
                    removals = new String[]{"KeyWord1"};
                    if (keyWord2 == null) {
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    list = getK2Rates(keyWord3, keyWord4);
                    // Hidden until KeyWord3 is answered and some rate remains; with KeyWord4
                    // missing, getK2Rates returns every rate that has a KeyWord2.
                    if (keyWord3 == null || list.size() <= 0) {
                        holder.tapTarget.setVisibility(View.GONE);
                    } else {
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    }
                }
                //Get KW1 to see if it has been filled in or give a red warning.
                Answer answer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "KeyWord1", repeatCount);
                if (answer1 != null) {
                    keyWord1 = answer1.getDisplayAnswer();
                }

                if (formItem.getIntType() == 14) {
                    if (keyWord1 == null) {
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    list = getK1Rates(keyWord2, keyWord3, keyWord4);
                    // Same rule one level down: shown only when KeyWord2 is answered and some rate
                    // remains.
                    if (keyWord2 == null || list.size() <= 0) {
                        holder.tapTarget.setVisibility(View.GONE);
                    } else {
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    }
                }
                // Copied into finals so the click listener below can capture them.
                final ArrayList<Rate> fddRates = list;
                final String[] keysToRemove = removals;
                holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_rates", fddRates);
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);
                        args.putStringArray("_keysToClearOnSubmit", keysToRemove);
                        ListSelectionFragment f = new ListSelectionFragment();
                        f.setArguments(args);
                        ((MainActivity)getActivity()).navigate(f, "_listSelectionFragment");
                    }
                });
            } else {
                // Other drop-down types open the selection screen without rates or keys to clear.
                holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);
                        ListSelectionFragment f = new ListSelectionFragment();
                        f.setArguments(args);
                        ((MainActivity)getActivity()).navigate(f, "_listSelectionFragment");
                    }
                });
            }
        }

        /**
         * Free-text comment row: the EditText shows the stored answer, saves its text on focus
         * loss, empty text included, and a watcher writes the character count next to it.
         */
        private void bindHideComment(final HideComment cHolder, final FormItem formItem) {
            // Cleared first because a recycled holder may hold another row's text.
            cHolder.tv_title.setText("");
            cHolder.tv_name.setText(formItem.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                // An empty stored answer leaves the field blank, the same as no answer.
                if (!answer.getAnswer().isEmpty()) {
                    cHolder.tv_title.setText(answer.getAnswer());
                }
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    cHolder.itemView.setBackground(drawable);
                }
            }
            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == false) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }
                        EditText text = (EditText) v;
                        answer.setAnswer(text.getText().toString());
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });
            cHolder.tv_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The count is the length of the field's text after each change.
                    String text = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(text);
                }
            });
        }

        /**
         * Text row: shows the stored answer or the placeholder hint and writes the typed text back
         * when focus leaves.
         */
        private void bindTextItem(TextViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            holder.etAnswer.setText("");
            if (formItem.getPlaceholder() != null) {
                holder.etAnswer.setHint(formItem.getPlaceholder());
            }
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            // Cleared on every bind because a recycled holder may still carry an earlier red
            // background.
            holder.bgView.setBackground(null);
            // An empty stored answer is treated like none, so a mandatory row with blank text is
            // still painted red.
            if (answer != null && !answer.getAnswer().isEmpty()) {
                holder.etAnswer.setText(answer.getAnswer());
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }
            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == false) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }
                        EditText text = (EditText) v;
                        answer.setAnswer(text.getText().toString());
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }

        /**
         * Number row with a suffix label; the stored answer fills the field and focus loss writes
         * the text back, empty included.
         */
        private void bindNumberItem(NumberViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            holder.suffix.setText(formItem.getSuffix());
            holder.etAnswer.setText("");
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                holder.etAnswer.setText(answer.getAnswer());
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(drawable);
                }
            }
            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == false) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }
                        EditText text = (EditText) v;
                        answer.setAnswer(text.getText().toString());
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }

        private void bindLabelItem(final LabelViewHolder holder, final FormItem formItem) {
            holder.title.setText(formItem.getTitle());
        }

        private void bindLabelListItem(final LabelListViewHolder holder, final FormItem formItem) {
            holder.title.setText(formItem.getTitle());
        }

        /**
         * Shows the signed-in user's contractor name and, on every bind, stores the contractor ID
         * as this row's answer; both branches write the same new answer, so the stored value is
         * overwritten with the current user's ID each time.
         */
        private void bindContractorListItem(final ContractorNameViewHolder holder, final FormItem formItem) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String user_name_full = ((MainActivity)getActivity()).getAppUser().getContractorName();
            String id = String.valueOf(((MainActivity)getActivity()).getAppUser().getContractorId());
            holder.tvTitle.setText(formItem.getTitle());
            holder.tvName.setText(user_name_full);
            Answer answers = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answers != null) {
                Answer answer = new Answer(submissionID, formItem.getUploadID());
                answer.setAnswer(id);
                answer.setRepeatID(formItem.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity)getActivity()).getDatabase().replace(answer);
            } else {
                Answer answer = new Answer(submissionID, formItem.getUploadID());
                answer.setAnswer(id);
                answer.setRepeatID(formItem.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity)getActivity()).getDatabase().replace(answer);
            }
        }

        /**
         * Switch row that always has an answer: without a stored one the default is written at
         * once, so recreateCurrentItems and validate can see it.
         */
        private void bindSwitchItem(SwitchViewHolder holder, final FormItem formItem) {
            // The tag is a guard: false while the holder is filled so the setChecked below does
            // not save through a listener left from an earlier bind, and true once binding ends.
            holder.swSwitch.setTag(false);
            holder.tvTitle.setText(formItem.getTitle());
            boolean b = formItem.defaultForSwitch();
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                // Only the exact text true counts as on; anything else shows off.
                b = answer.getAnswer().equals("true");
            } else {
                answer = new Answer(submissionID, formItem.getUploadID());
                if (b) {
                    answer.setAnswer("true");
                } else {
                    answer.setAnswer("false");
                }
                answer.setRepeatID(formItem.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity)getActivity()).getDatabase().replace(answer);
            }
            holder.swSwitch.setChecked(b);
            holder.swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (((Boolean)buttonView.getTag())) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                        }

                        if (isChecked) {
                            answer.setAnswer("true");
                        } else {
                            answer.setAnswer("false");
                        }
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        // The list is rebuilt only when this switch enables items for either
                        // state.
                        if (formItem.getEnabelsItems() != null || formItem.getFalseEnabelsItems() != null) {
                            recreateCurrentItems();
                        }
                    }
                }
            });
            holder.swSwitch.setTag(true);
        }

        /**
         * Yes/no row storing 1 for yes and 0 for no. The images switch at once on a tap, and the
         * list is rebuilt when the item enables other items.
         */
        private void bindYesNoItem(final YesNoViewHolder cHolder, final FormItem formItem) {
            cHolder.tvTitle.setText(formItem.getTitle());
            boolean b = formItem.defaultForSwitch();
            if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    cHolder.tvTitle.setBackground(drawable);
                }
            }
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                // Only the exact text 1 shows yes; any other stored answer shows no.
                if (answer.getAnswer().equals("1")) {
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                } else {
                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                }
            } else {
                // With no answer, the row shows the same images as a 'yes'.
                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
            }

            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    answer.setAnswer("1");
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                    if (formItem.getEnabelsItems() != null || formItem.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });
            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                    answer.setAnswer("0");
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(answer);
                    if (formItem.getEnabelsItems() != null || formItem.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });
        }

        /**
         * Yes/no row that stores nothing: yes opens the screen at getYesIndex and no the one at
         * getNoIndex with the same repeat, both through goToScreen, so the current screen must
         * validate first.
         */
        private void bindYesNoForkItem(YesNoViewHolder holder, final FormItem formItem) {
            holder.tvTitle.setText(formItem.getTitle());
            boolean b = formItem.defaultForSwitch();
            if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    holder.tvTitle.setBackground(drawable);
                }
            }
            holder.ivNo.setImageResource(R.drawable.big_no_unselected);
            holder.ivYes.setImageResource(R.drawable.big_yes_selected);
            holder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToScreen(formItem.getYesIndex(), repeatCount);
                }
            });
            holder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToScreen(formItem.getNoIndex(), repeatCount);
                }
            });

        }

        /**
         * Opens JobCantStartFragment with the form file, job and submission; nothing is stored
         * here.
         */
        private void bindWarningItem(WarningViewHolder holder, final FormItem formItem) {
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("test ralo warning item onClick");
                    Bundle args = new Bundle();
                    args.putString(ARG_FORM_JSON_FILENAME, formJSONFilename);
                    args.putSerializable(ARG_JOB, job);
                    args.putInt(ARG_SUBMISSION_ID, submissionID);

                    JobCantStartFragment frag = new JobCantStartFragment();
                    frag.setArguments(args);
                    ((MainActivity)getActivity()).navigate(frag, "_jobcantstartFragment");
                }
            });

        }

        /**
         * Submit row: an upload item asks for confirmation and then calls submitForm, any other
         * opens the next screen by index through goToScreen.
         */
        private void bindSubmitItem(final SubmitViewHolder holder, final FormItem formItem) {
            if (formItem.getTitle() != null) {
                holder.tvSubmit.setText(formItem.getTitle());
            }
            // For assetTypes.json the button follows the last answer flagged for upload: hidden if
            // it is not a photo, shown if it is, and unchanged when none is flagged. Example:
            // flagged answers text then photo leave it visible.
            if (formJSONFilename.equalsIgnoreCase("assetTypes.json")) {
                Answer[] answers = ((MainActivity)getActivity()).getDatabase().getAnswers(submissionID);
                for (int i = 0; i < answers.length; i++) {
                    Answer answer = answers[i];
                    if (answer.shouldUpload()) {
                        if (!answer.isPhoto()) holder.tapTarget.setVisibility(View.GONE);
                        else holder.tapTarget.setVisibility(View.VISIBLE);
                    }
                }
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing focus first saves the field being edited before validate reads the
                    // database.
                    if (editingEditText != null) {
                        if (editingEditText.hasFocus()) editingEditText.clearFocus();
                    }
                    if (!validate()) {
                        return;
                    }
                    // submitForm validates once more after the dialog is confirmed.
                    if (formItem.shouldUpload()) {
                        ((MainActivity)getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?",
                                null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                submitForm();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // The next screen is screenNo plus one at the same repeat.
                        goToScreen(screenNo + 1, repeatCount);
                    }
                }
            });
        }


        /**
         * Two-button row: yes resets both images and waits, submits, or moves to the next screen,
         * checked in that order; no opens JobCantStartFragment.
         */
        private void bindWarnSubItem(final WarnSubViewHolder cHolder, final FormItem formItem) {
            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (formItem.shouldWaitOnYes()) {
                        cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                        cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    } else if (formItem.shouldUpload()) {
                        submitForm();
                    } else {
                        goToScreen(screenNo + 1, repeatCount);
                    }
                }
            });
            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("test ralo imageview no item onClick");
                    Bundle args = new Bundle();
                    args.putString(ARG_FORM_JSON_FILENAME, formJSONFilename);
                    args.putSerializable(ARG_JOB, job);
                    args.putInt(ARG_SUBMISSION_ID, submissionID);

                    JobCantStartFragment frag = new JobCantStartFragment();
                    frag.setArguments(args);
                    ((MainActivity)getActivity()).navigate(frag, "_jobcantstartFragment");
                }
            });
        }


        /**
         * Amend row: a tap flips its stored answer between 1 and 0, a missing answer becoming 1,
         * and rebuilds so recreateCurrentItems adds or removes its enabled items. Items without
         * enabled items ignore the tap.
         */
        private void bindAmendItem(AmendViewHolder holder, final FormItem formItem) {
            if (formItem.getTitle() != null) {
                holder.tvAmend.setText(formItem.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (formItem.getEnabelsItems() != null) {
                        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, formItem.getUploadID());
                            answer.setAnswer("1");
                        } else {
                            if (answer.getAnswer().equalsIgnoreCase("1")) {
                                answer.setAnswer("0");
                            } else {
                                answer.setAnswer("1");
                            }
                        }
                        answer.setRepeatID(formItem.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                        recreateCurrentItems();
                    }
                }
            });
            // The label shows only when exactly one task is ticked. selectedTasksCount starts at 0
            // and changes only in saveTaskAnswers, so it stays hidden until a task checkbox
            // changes on this instance.
            if (selectedTasksCount == 1) {
                holder.tvAmend.setVisibility(View.VISIBLE);
            } else {
                holder.tvAmend.setVisibility(View.GONE);
            }
        }


        /**
         * Fork row, painted red when the item is negative. A tap copies the current notice answers
         * into the next repeat and opens the screen at getIndex for that repeat.
         */
        private void bindForkItem(ForkViewHolder holder, final FormItem formItem) {
            if (formItem.getTitle() != null) {
                holder.tvFork.setText(formItem.getTitle());
            }
            if (formItem.isNegative()) {
                holder.tvFork.setBackgroundResource(R.color.red);
            } else {
                holder.tvFork.setBackgroundResource(R.color.viewBGColour);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "fork  ");

                    Answer[] answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    // Both the single NoticeID answer and the NoticeIDs multi-answers are carried
                    // over, each with the repeat count raised by one. Example: repeat 0 with
                    // notices A and B leaves A and B stored for repeat 1 before that screen opens.
                    Answer oldStyleNoticeAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null, submissionID, "NoticeID", repeatCount);
                    Log.d("SBE", "hmmm " + submissionID + "NoticeIDs " + repeatCount);

                    if (oldStyleNoticeAnswer != null) {
                        Answer answer = new Answer(submissionID, "NoticeID");
                        answer.setAnswer(oldStyleNoticeAnswer.getAnswer());
                        answer.setDisplayAnswer(oldStyleNoticeAnswer.getDisplayAnswer());
                        answer.setRepeatID(oldStyleNoticeAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity)getActivity()).getDatabase().replace(answer);
                    }

                    for (int i = 0; i < answers.length; i++) {
                        Log.d("SBE", "ans added");
                        Answer answer = answers[i];
                        Answer anse = new Answer(submissionID, "NoticeIDs");
                        anse.setAnswer(answer.getAnswer());
                        anse.setDisplayAnswer(answer.getDisplayAnswer());
                        anse.setIsMulti(1);
                        anse.setRepeatID(answer.getRepeatID());
                        anse.setRepeatCount(repeatCount + 1);
                        ((MainActivity)getActivity()).getDatabase().replace(anse);
                    }
                    goToScreen(formItem.getIndex(), repeatCount + 1);
                }
            });
        }

        /**
         * Repeat row: copies the NoticeIDs multi-answers to repeat count plus one and reopens this
         * same screen for that repeat.
         */
        private void bindRepeatItem(RepeatViewHolder holder, final FormItem formItem) {
            if (formItem.getTitle() != null) {
                holder.tvSubmit.setText(formItem.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "repeat  ");
                    Answer[] answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    Log.d("SBE", "hmmm " + submissionID + "NoticeIDs " + repeatCount);
                    for (int i = 0; i < answers.length; i++) {
                        Log.d("SBE", "ans added");
                        Answer answer = answers[i];
                        Answer anse = new Answer(submissionID, "NoticeIDs");
                        anse.setAnswer(answer.getAnswer());
                        anse.setDisplayAnswer(answer.getDisplayAnswer());
                        anse.setIsMulti(1);
                        anse.setRepeatID(answer.getRepeatID());
                        anse.setRepeatCount(repeatCount + 1);
                        ((MainActivity)getActivity()).getDatabase().replace(anse);
                    }
                    goToScreen(screenNo, repeatCount + 1);
                }
            });
        }

        /**
         * Task row: shows the task's surface, material and dimensions; a selectable task also gets
         * a checkbox whose changes mark the task and save all task answers.
         */
        private void bindTaskItem(TaskViewHolder holder, FormItem formItem) {
            if (formItem.getTask() != null) {
                final Task task = formItem.getTask();
                holder.tvSurface.setText(task.getSurface());
                holder.tvMaterial.setText(task.getMaterial());
                holder.tvL.setText(task.getLength());
                holder.tvW.setText(task.getWidth());
                holder.tvD.setText(task.getDepth());

                if (task.isSelectable()) {
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    // The old listener is removed before setChecked so a recycled holder does not
                    // write its previous task's state.
                    holder.cbSelected.setOnCheckedChangeListener(null);
                    holder.cbSelected.setChecked(task.isSelected());
                    holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The flag is set on the row's task before saveTaskAnswers reads the
                            // selected flags from selectableTasks.
                            formItem.getTask().setSelected(isChecked);
                            saveTaskAnswers();
                        }
                    });
                }
            }
        }

        /**
         * Photo row: counts the photos that have a stored answer and shows taken over total; a tap
         * opens CameraFragment with the photo list, submission and repeat.
         */
        private void bindPhotoItem(PhotoViewHolder holder, final FormItem formItem) {
            if (formItem.getTitle() != null) {
                holder.tvTitle.setText(formItem.getTitle());
            }
            final ArrayList<Photo> photos = formItem.getPhotos();
            int states = 0;
            for (int j = 0, jj = photos.size(); j < jj; j++) {
                Photo photo = photos.get(j);
                // A Job Photo takes selectedId as its ID when set; the same photos list goes to
                // the camera screen, so it gets the substituted ID too.
                if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        photo.setPhotoID(selectedId);
                    }

                }

                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                if (answer != null) {
                    states++;
                } else if (missingAnswerMode) {
                    if (photo.isMandatory()) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#e24444"));
                        holder.bgView.setBackground(drawable);
                    }
                }

            }

            int color = getActivity().getResources().getColor(R.color.black);
            holder.tvNoPhotos.setTextColor(color);
            // Example: three photos with two answered show "2 / 3 Photos Taken".
            holder.tvNoPhotos.setText(states + " / " + photos.size() + " Photos Taken");
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_photos_", photos);
                    args.putInt(ARG_SUBMISSION_ID, submissionID);
                    args.putInt(ARG_REPEAT, repeatCount);
                    CameraFragment f = new CameraFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, CameraFragment.BACKSTACK_TAG);
                }
            });
        }

        /**
         * Same counting, Job Photo substitution and camera launch as bindPhotoItem, with the title
         * forced visible and the holder's inner list hidden.
         */
        private void bindPhotoBuildItem(PhotoViewHolder holder, final FormItem formItem) {

            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.rvItems.setVisibility(View.GONE);

            if (formItem.getTitle() != null) {
                holder.tvTitle.setText(formItem.getTitle());
            }
            final ArrayList<Photo> photos = formItem.getPhotos();
            int states = 0;
            for (int j = 0, jj = photos.size(); j < jj; j++) {
                Photo photo = photos.get(j);
                if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        photo.setPhotoID(selectedId);
                    }

                }

                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                if (answer != null) {
                    states++;
                } else if (missingAnswerMode) {
                    if (photo.isMandatory()) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#e24444"));
                        holder.bgView.setBackground(drawable);
                    }
                }

            }

            holder.tvNoPhotos.setText(states + " / " + photos.size() + " Photos Taken");
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_photos_", photos);
                    args.putInt(ARG_SUBMISSION_ID, submissionID);
                    args.putInt(ARG_REPEAT, repeatCount);
                    CameraFragment f = new CameraFragment();
                    f.setArguments(args);
                    ((MainActivity)getActivity()).navigate(f, CameraFragment.BACKSTACK_TAG);
                }
            });
        }



        /**
         * Date row whose title becomes the chosen date. The answer is stored as MM/dd/yyyy and the
         * display answer as yyyy-MM-dd, and the field shows the display form.
         */
        private void bindDailyDateItem(final DailyDateViewHolder cHolder, final FormItem formItem) {
            cHolder.tvTitle.setText(formItem.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.tvTitle.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    cHolder.tvTitle.setBackground(drawable);
                }
            }
            // Starts at today and keeps the last picked date, so the picker reopens on it while
            // this bind lasts.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // DatePicker and Calendar both count months from 0, so the month passes
                    // straight through.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    answer.setAnswer(sdf.format(myCalendar.getTime()));
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdf2.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.tvTitle.setText(sdf2.format(myCalendar.getTime()));
                }

            };
            cHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = Calendar.getInstance();
                    // Worked out on each tap, so the earliest allowed date moves with the clock.
                    cal.add(Calendar.MONTH, -1);
                    long oneMonthAgo = cal.getTimeInMillis();

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date,
                            myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    DatePicker dp = datePickerDialog.getDatePicker();
                    // only dates from the last month up to now can be picked
                    dp.setMaxDate(System.currentTimeMillis() - 1000);
                    dp.setMinDate(oneMonthAgo);
                    datePickerDialog.show();
                }
            });
        }

        /**
         * Date row without range limits; same storage formats as bindDailyDateItem, with the
         * display form shown in the field.
         */
        private void bindDateItem(final DateViewHolder cHolder, final FormItem formItem) {
            cHolder.answer.setText("");
            cHolder.title.setText(formItem.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(drawable);
                }
            }
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    answer.setAnswer(sdf.format(myCalendar.getTime()));
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdf2.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdf2.format(myCalendar.getTime()));
                }

            };

            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH), myCalendar
                            .get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }


        /**
         * Time row that stores HH:mm in 24-hour form as the answer; the display answer is not set
         * here.
         */
        private void bindTimeItem(final DateViewHolder cHolder, final FormItem formItem) {
            cHolder.answer.setText("");
            cHolder.title.setText(formItem.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode ) {
                if (formItem.isMandatory()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(drawable);
                }
            }
            final Calendar myCalendar = Calendar.getInstance();
            final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener(){

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Example: hour 9 and minute 5 are stored as 09:05.
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, formItem.getUploadID());
                    }
                    answer.setRepeatID(formItem.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setAnswer(sdf.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdf.format(myCalendar.getTime()));
                }
            };
            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker always opens at 12:00 in 24-hour mode, whatever is stored.
                    new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, time, 12, 00, true).show();
                }
            });
        }


        /**
         * Table row: a header of column titles plus one data row per entry of tableItems and per
         * linked drop-down answer, built once per FormItem; every bind then reruns the highlight
         * check.
         */
        public void bindTableItem(final TableViewHolder holder, final FormItem formItem) {
            holder.tvTableTitle.setText(formItem.getTitle());
            // shouldCreate is cleared on the first bind, so later binds do not add the header and
            // rows a second time.
            if (formItem.shouldCreate()) {
                formItem.setShouldCreate(false);
                // The header is the first child of the table, which is why data rows map to
                // tableItems at their index minus one.
                TableRow tableRow = new TableRow(mainActivity);
                tableRow.setBackgroundColor(getResources().getColor(R.color.lightGrey));
                tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tableRow.setMinimumHeight(getResources().getDimensionPixelSize((R.dimen.table_row_height)));
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                ArrayList<FormItem> items = formItem.getColumns();
                if (items != null) {
                    for (FormItem item : items) {
                        TextView tv = new TextView(mainActivity);
                        tv.setText(item.getTitle());
                        tv.setTextColor(Color.WHITE);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(10, 0, 10, 0);
                        tableRow.addView(tv);
                    }
                    holder.tlTable.addView(tableRow);
                }

                // Restored rows pass no answer, so addRowToTable does not add them to tableItems
                // again.
                if (tableItems != null && tableItems.size() > 0) {
                    for (TableItem tableItem : tableItems) {
                        addRowToTable(holder, items, tableItem.getItemName(), null, tableItem.getEstimatedQuantity(), tableItem.getQuantity(), tableItem);
                    }
                }
                System.out.println("test ralo item.getLinkDropDownId() "+formItem.getLinkDropDownId());
                Answer answer = mainActivity.getDatabase().getAnswer(submissionID, formItem.getLinkDropDownId(), repeatCount);
                System.out.println("test ralo answer dhjdhsf "+answer);
                // A linked drop-down answer still flagged for upload becomes a new row;
                // addRowToTable clears the flag, so the same value yields one row only.
                if (answer != null && answer.shouldUpload()) {
                    addRowToTable(holder, items, answer.getDisplayAnswer(), answer, answer.getEstimatedQuantity(), 0, null);
                }
            }
            // This runs on every bind, so the highlight follows the latest quantities. A quantity
            // of 0 or less fails, and on CFLogMeasure.json so does one above the estimate, mirroring
            // validate.
            if (tableItems != null) {
                boolean validationFail = false;
                for (TableItem tableItem : tableItems) {
                    if (tableItem.getQuantity() > 0) {
                        if (!TextUtils.isEmpty(formJSONFilename) && formJSONFilename.equalsIgnoreCase("CFLogMeasure.json")) {
                            if (tableItem.getQuantity() > tableItem.getEstimatedQuantity()) validationFail = true;
                        }
                    } else {
                        validationFail = true;
                    }
                }
                if(missingAnswerMode) {
                    if(validationFail) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#e24444"));
                        holder.tlTable.setBackground(drawable);
                    }
                }
            }
        }

        /**
         * Adds one data row with a cell per column: type 52 shows the full item name, 54 the code
         * after ::, 53 an editable quantity. Rows built from a drop-down answer also get a new
         * TableItem appended, keeping row order and list order in step. A long press offers to
         * delete the row.
         */
        private void addRowToTable(final TableViewHolder holder, ArrayList<FormItem> items, String itemName, Answer answer, int estimatedQuantity, int quantity, final TableItem tableItem) {

            final TableRow tableRow = new TableRow(mainActivity);
            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tableRow.setMinimumHeight(getResources().getDimensionPixelSize((R.dimen.table_row_height)));
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity)getActivity()).showDeleteDialog("Delete Row","Do you want to delete this row?",null,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The position is read before removeView; minus one skips the header
                            // row to give the tableItems index. Example: the first data row sits
                            // at index 1 and maps to entry 0.
                            int position = holder.tlTable.indexOfChild(tableRow);
                            holder.tlTable.removeView(tableRow);
                            System.out.println("test ralo delete size "+holder.tlTable.getChildCount());
                            System.out.println("test ralo delete position "+position);
                            final TableItem item = tableItems.get(position - 1);
                            if (item!=null && !tableItems.isEmpty()){
                                tableItems.remove(item);
                            }
                            dialog.dismiss();

                        }
                    });
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            String name = "";
            String codename = "";
            // Example: X::Y gives name X and code Y; a name without :: leaves the code empty.
            if (itemName!=null && itemName.contains("::")) {
                String[] inputData = itemName.split("::");
                name = inputData[0];
                if(inputData.length>1){
                    codename = inputData[1];
                }
            }
            for (FormItem item : items) {
                if (item.getIntType() == 52) {
                    tableRow.addView(createTitleTableItem(itemName));
                    if (answer != null) {
                        // The flag is cleared so the next bind does not turn the same answer into
                        // a second row.
                        answer.setShouldUpload(false);
                        mainActivity.getDatabase().replace(answer);
                    }
                } else if (item.getIntType() == 54) {
                    tableRow.addView(createTitleTableItem(codename));
                } else if (item.getIntType() == 53) {
                    EditText editText;
                    // Shows the entered quantity when positive, otherwise the estimate.
                    if (quantity > 0) {
                        editText = createEditTableItem(quantity);
                    } else {
                        editText = createEditTableItem(estimatedQuantity);
                    }

                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            System.out.println("test ralo measure focus "+(hasFocus == false));
                            if (hasFocus == false) {
                                EditText text = (EditText) v;
                                System.out.println("test ralo tableItems size "+tableItems.size());
                                // The index is recomputed from the row's current position, so it
                                // stays right after rows above are deleted.
                                TableItem item = tableItems.get(holder.tlTable.indexOfChild(tableRow) - 1);
                                int measure = 0;
                                // Empty or non-numeric text stores 0, which validate then counts
                                // as missing.
                                if (!text.getText().toString().isEmpty()) {
                                    try {
                                        measure = Integer.parseInt(text.getText().toString());
                                    } catch (NumberFormatException e) {
                                        measure = 0;
                                    }
                                }

                                if (item.getEstimatedQuantity() > 0) {
                                    System.out.println("test ralo measure focus2 ");
                                    item.setQuantity(measure);
                                } else {
                                    System.out.println("test ralo measure focus5 ");
                                    item.setQuantity(measure);
                                }
                                editingEditText = null;
                            } else {
                                editingEditText = (EditText) v;
                            }
                        }
                    });
                    tableRow.addView(editText);
                }
            }
            holder.tlTable.addView(tableRow);
            System.out.println("test mralo tableItems "+tableItems);
            // Created here on first use when nothing was restored.
            if (tableItems == null) tableItems = new ArrayList<TableItem>();
            System.out.println("test mralo answer "+answer);
            // Only rows built from a drop-down answer create a TableItem; restored rows already
            // have one.
            if (answer != null) {
                String tableName = answer.getDisplayAnswer();
                int position = holder.tlTable.indexOfChild(tableRow);
                TableItem newItem = new TableItem(tableName, 0, position, answer.getAnswer(),codename);
                newItem.setEstimatedQuantity(estimatedQuantity);
                // The starting quantity equals the estimate, so an untouched row with a positive
                // estimate passes validate, while one with estimate 0 stays at 0 and is flagged.
                newItem.setQuantity(estimatedQuantity);
                System.out.println("test mralo tableItems add "+newItem);
                tableItems.add(newItem);
            }
        }

        /**
         * Read-only cell for a name or code, weighted equally with the others and cut with an
         * ellipsis when too long for one line.
         */
        private TextView createTitleTableItem(String title) {

            TableRow.LayoutParams params = new TableRow.LayoutParams(0);
            params.weight = 1F;

            TextView tvItemName = new TextView(mainActivity);
            tvItemName.setText(title);
            tvItemName.setGravity(Gravity.CENTER);
            tvItemName.setSingleLine(true);
            tvItemName.setLayoutParams(params);
            tvItemName.setEllipsize(TextUtils.TruncateAt.END);
            tvItemName.setTextColor(Color.WHITE);

            return tvItemName;
        }

        /**
         * Editable quantity cell prefilled with the given number.
         */
        private EditText createEditTableItem(int estimatedQuantity) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(1);
            params.weight = 1F;

            EditText etEstMeasure = new EditText(mainActivity);
            etEstMeasure.setGravity(Gravity.CENTER);
            etEstMeasure.setBackgroundColor(Color.TRANSPARENT);
            etEstMeasure.setText(String.valueOf(estimatedQuantity));


            etEstMeasure.setImeOptions(EditorInfo.IME_ACTION_DONE);

            etEstMeasure.setLayoutParams(params);
            etEstMeasure.setTextColor(Color.WHITE);

            etEstMeasure.setHintTextColor(Color.WHITE);
            // Signed input is allowed, and a negative quantity then fails the quantity check in
            // validate.
            etEstMeasure.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);

            return etEstMeasure;
        }

        @Override
        public int getItemCount() {
            return currentScreenItems.size();
        }

        /**
         * The view type is the item's integer type, so create and bind branch on the same number.
         */
        @Override
        public int getItemViewType(int position) {
            final FormItem formItem = currentScreenItems.get(position);
            return formItem.getIntType();
        }

        public class WarningViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout tapTarget;

            public WarningViewHolder(View v) {
                super(v);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }
        public class ShortTextViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle,tvValue;

            public ShortTextViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_title);
                tvValue = v.findViewById(R.id.tv_value);
            }
        }

        public class RowProductivityViewHolder extends RecyclerView.ViewHolder {
            public RowProductivityViewHolder(View v) {
                super(v);
            }
        }

        public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            private TextView tvTitle,tvUnit;
            private EditText etNumber;
            public ItemProductivityViewHolder(View v) {
                super(v);
                // The whole row is bgView, so the red highlight covers the row.
                bgView = v;
                tvTitle = v.findViewById(R.id.tv_title);
                etNumber = v.findViewById(R.id.et_number);
                tvUnit = v.findViewById(R.id.tv_table_title2);
            }
        }


        public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle,tvName;
            public ContractorNameViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_title);
                tvName = v.findViewById(R.id.tv_table_title2);
            }
        }
        public class DailyDateViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            public DailyDateViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_title);
            }
        }
        public class DropDownCityViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            public DropDownCityViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_title);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout bgView;
            public TextView tvSubmit;
            public View tapTarget;

            public SubmitViewHolder(View v) {
                super(v);
                tvSubmit = v.findViewById(R.id.btnSubmit);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class AmendViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout bgView;
            public TextView tvAmend;
            public View tapTarget;

            public AmendViewHolder(View v) {
                super(v);
                // The amend row reuses the submit layout, so its label is the view with the submit
                // button ID.
                tvAmend = v.findViewById(R.id.btnSubmit);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout bgView;
            public TextView tvFork;
            public View tapTarget;

            public ForkViewHolder(View v) {
                super(v);
                tvFork = v.findViewById(R.id.btnFork);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvNoPhotos;
            public View tapTarget;
            public LinearLayout bgView;
            /**
             * The inner list is hidden by bindPhotoBuildItem.
             */
            RecyclerView rvItems;
            public PhotoViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = v.findViewById(R.id.tvNoPhotos);
                tapTarget = v.findViewById(R.id.btnCam);
                bgView  = v.findViewById(R.id.llBGView);
                rvItems = v.findViewById(R.id.rvItems);
            }
        }

        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public SwitchCompat swSwitch;
            public SwitchViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                swSwitch = v.findViewById(R.id.swSwitch);
            }
        }

        public class YesNoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public ImageView ivYes;
            public ImageView ivNo;
            public YesNoViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                ivYes = v.findViewById(R.id.ivYes);
                ivNo = v.findViewById(R.id.ivNo);
            }
        }

        public class DropDownViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;

            public DropDownViewHolder(View v) {
                super(v);
                // The root view is bgView, so the red highlight covers the whole drop-down row.
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class DropDownCategoryViewHolder extends RecyclerView.ViewHolder {
            private AppCompatSpinner sp_list;
            public DropDownCategoryViewHolder(View v) {
                super(v);
                sp_list = v.findViewById(R.id.sp_list);
            }
        }

        public class DropDownAssetViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;
            /**
             * llNext is the button that opens the screen named by the chosen asset's JSON name.
             */
            public LinearLayout llNext;

            public DropDownAssetViewHolder(View v) {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
                llNext = v.findViewById(R.id.llNext);
            }
        }


        public class HideComment extends RecyclerView.ViewHolder {
            private TextView tv_name,txtCount;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            public HideComment(View v) {
                super(v);
                ll_hide_dropdown = v.findViewById(R.id.ll_hide_dropdown);
                tv_title = v.findViewById(R.id.tv_title);
                tv_name = v.findViewById(R.id.tv_name);
                txtCount = v.findViewById(R.id.txtCount);
                tv_name.setTextColor(v.getResources().getColor(R.color.black));
            }
        }
            public class TextViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;
            public LinearLayout lnMain;
            public TextViewHolder(View v) {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                etAnswer = v.findViewById(R.id.etAnswer);
                lnMain = v.findViewById(R.id.lnMain);
            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;
            public TextView suffix;

            public NumberViewHolder(View v) {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvQuestionTitle);
                etAnswer = v.findViewById(R.id.etNum);
                suffix = v.findViewById(R.id.tvSuf);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;
            public LabelViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = v.findViewById(R.id.tvQuestionTitle);
                bgView = v.findViewById(R.id.llBGView);
            }
        }

  public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;
            public LabelListViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = v.findViewById(R.id.tvQuestionTitle);
                bgView = v.findViewById(R.id.llBGView);
            }
        }

        public class RepeatViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvSubmit;
            public View tapTarget;
            public RepeatViewHolder(View v) {
                super(v);
                tvSubmit = v.findViewById(R.id.btnSubmit);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class TaskHeadViewHolder extends RecyclerView.ViewHolder {
            public TaskHeadViewHolder(View v) {
                super(v);
            }
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSurface;
            public TextView tvMaterial;
            public TextView tvL;
            public TextView tvW;
            public TextView tvD;
            public CheckBox cbSelected;
            public TaskViewHolder(View v) {
                super(v);
                tvSurface = v.findViewById(R.id.tvSurface);
                tvMaterial = v.findViewById(R.id.tvMaterial);
                tvL = v.findViewById(R.id.tvL);
                tvW = v.findViewById(R.id.tvW);
                tvD = v.findViewById(R.id.tvD);
                cbSelected = v.findViewById(R.id.cbSelected);
            }
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public EditText answer;

            public DateViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = v.findViewById(R.id.tvTitle);
                // The EditText is what the date and time binds make tappable to open their
                // pickers.
                answer = v.findViewById(R.id.etAnswer);
            }
        }

        public class WarnSubViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivYes;
            public ImageView ivNo;

            public WarnSubViewHolder(View v) {
                super(v);
                ivYes = v.findViewById(R.id.ivYes);
                ivNo = v.findViewById(R.id.ivNo);
            }
        }

        public class MultiListViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;

            public MultiListViewHolder(View v) {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        /**
         * Holds the table and its title; bindTableItem adds the header and data rows as child
         * views.
         */
        public class TableViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTableTitle;
            private TableLayout tlTable;

            public TableViewHolder(View v) {
                super(v);
                tvTableTitle = v.findViewById(R.id.tv_table_title);
                tlTable = v.findViewById(R.id.tl_table);
            }
        }

        /**
         * Holder for any type without its own layout; its title is blanked by onBindViewHolder.
         */
        public class DebugQuestionViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public DebugQuestionViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = v.findViewById(R.id.tvQuestionTitle);
            }
        }

    }
}
