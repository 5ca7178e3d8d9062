/*
 * Shows one screen of a JSON-defined form as a RecyclerView list and stores each answer in the
 * activity's local database. An answer is keyed by submission ID, upload ID, repeat ID and repeat
 * count. The screen list comes from the fragment arguments or from MainActivity.loadFormJSON. On
 * every resume, currentScreenItems is rebuilt from the chosen screen: enabled items, task rows and
 * answer lists are expanded, and hidden fields are removed. DynamicFormAdapter then binds each
 * item by its integer type. Moving to another screen or repeat validates the visible items and
 * opens a new FormFragment for the same submission, while submitting posts the answers and table
 * rows on a background thread, or queues the submission when there is no network.
 */
package uk.co.quavovex.fragment.form;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.fragment.job.WorkLogFragment;
import uk.co.quavovex.utils.JobUtil;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * The Bundle arguments are read once in onCreateView, but the item list is built in onResume. Any
 * change to answers made while another fragment is on top therefore shows up when this one
 * resumes.
 */
public class FormFragment extends Fragment {

    /**
     * These are the Bundle keys read in onCreateView. goToScreen and the bind methods put the same
     * values as literal strings, such as "_arg_json_filename", so renaming a value here means
     * changing those literals too.
     */
    public static final String ARG_FORM_JSON_FILENAME = "_arg_json_filename";
    public static final String ARG_SCREEN_NUMBER = "_arg_screen_num";
    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_CATEGORY = "_arg_category";
    public static final String ARG_RATES = "_arg_rates";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String ARG_REPEAT = "_arg_repeat";
    public static final String ARG_CATEGORY_TYPE = "_arg_category_type";
    /**
     * When this argument holds a screen list, the fragment uses it directly and does not load
     * formJSONFilename from disk.
     */
    public static final String ARG_API_JSON= "_arg_api_json";
    /**
     * This key is used for the saved instance state, not for the arguments. It carries tableItems
     * across fragment recreation.
     */
    public static final String ARG_TABLE_ITEMS= "_tableItems";
    /**
     * The same text is passed as a literal tag to navigate() by goToScreen and by the asset
     * sub-form button.
     */
    public static final String BACKSTACK_TAG= "_worklogFragment";

    /**
     * Cached in onCreateView. The table helpers and ProcessDownloadImage use it instead of calling
     * getActivity() again.
     */
    private MainActivity mainActivity;
    private String formJSONFilename;
    /**
     * Holds the screens of the current form, and screenNo indexes into it. onBindViewHolder reads
     * the title of form.get(screenNo) on every bind.
     */
    private ArrayList<Screen> form;
    /**
     * The list the adapter actually shows. getItemViewType, getItemCount and onBindViewHolder all
     * read it, so every helper that adds or removes entries must be followed by a notify call
     * before the RecyclerView lays out again.
     */
    private ArrayList<FormItem> currentScreenItems;
    /**
     * Part of every answer key used here. If the argument is missing it defaults to 1.
     */
    private int submissionID;
    private TextView tvTitle;
    /**
     * Created in onCreateView before form is known. It reads form and currentScreenItems only when
     * it binds a row.
     */
    private DynamicFormAdapter adapter;                        // work log detailsForm adapter
    /**
     * The EditText that currently has focus. Answers in text fields are saved only when focus is
     * lost, so submitForm, goToScreen and the submit button clear this focus before validate()
     * reads the database.
     */
    private EditText editingEditText;
    /**
     * onActivityResult compares requestCode with the literals 87 and 43, which equal REQUEST_PHOTO
     * and REQUEST_GALLERY here. Changing either constant alone would break that match.
     */
    private final int REQUEST_PHOTO = 87;
    private final int REQUEST_GALLERY = 43;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;
    /**
     * Selects which repetition of a repeated screen the answers belong to. Fork and repeat buttons
     * open the next fragment with repeatCount + 1.
     */
    private int repeatCount;
    /**
     * Index into form for this fragment's screen. It defaults to 0 when the argument is absent.
     */
    private int screenNo = 0;
    private String savedPhotoPath = null;
    /**
     * The file that target writes the recompressed JPEG to. onActivityResult sets it just before
     * starting the Glide load that delivers to target.
     */
    private String lastPhotoPath = null;
    /**
     * Created on the thread that builds the fragment. The background fetch and submit threads post
     * their results through it so the UI is updated on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by validate() when it finds missing answers. The bind methods then paint red backgrounds
     * on unanswered mandatory items. The next validate() call resets it to false.
     */
    private boolean missingAnswerMode = false;
    /**
     * Position of the type 21 amend row, recorded when that row is bound; -1 means it has not been
     * bound yet. saveTaskAnswers uses it to redraw or reset that row.
     */
    private int amendItemPos = -1;
    public String categoryType;
    /**
     * Set by saveTaskAnswers. recreateCurrentItems and bindAmendItem expand or show the amend item
     * only when exactly one task is selected.
     */
    private int selectedTasksCount = 0;
    /**
     * Holds the tasks fetched by addTasksAt. While it is non-empty, later rebuilds reuse it
     * without a new request. The checkbox rows and saveTaskAnswers work on these same Task
     * objects.
     */
    private ArrayList<Task> selectableTasks;
    private Job job;
    private Rate[] rates;
    public static String preSelectedId = "";
    /**
     * Static, so it is shared by every FormFragment instance. The drop-down binds set it to the
     * stored answer of the "photoType" item. Photo slots titled "Job Photo" take it as their photo
     * ID in validate() and bindPhotoItem.
     */
    public static String selectedId = "";
    /**
     * Filled from the ARG_CATEGORY argument and passed on by goToScreen. It is also the data for
     * the category spinner.
     */
    public ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Rows of the asset table (type 51). addRowToTable fills this list, the quantity fields edit
     * it, validate() checks it, and submitForm sends it. It is saved and restored through
     * ARG_TABLE_ITEMS.
     */
    private ArrayList<TableItem> tableItems;

    // Saves the loaded bitmap as a JPEG to lastPhotoPath and refreshes the list
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        // Glide calls this on the main thread with the bitmap, already scaled by onActivityResult
        // to fit 600 by 600.
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            FileOutputStream out = null;
            try {
                // Opens the stream first and then clears lastPhotoPath. A later photo result can
                // then set a new path without being affected by this one.
                out = new FileOutputStream(lastPhotoPath);
                lastPhotoPath = null;
                // Writes the JPEG at quality 70 to the same path the image was loaded from, so
                // that file is replaced by the smaller copy.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // The list is redrawn only after the stream has closed, so any thumbnail
                        // read from the file sees the finished JPEG.
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * Reads the arguments, sets up the adapter and the header buttons, and points
     * currentScreenItems at the chosen screen. The list shown is built later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_new, container, false);
        mainActivity = ((MainActivity) getActivity());

        //check the arguments are not null proceed

        if (getArguments()!=null) {
            // Falls back to a built-in file name when the argument is absent. That name is only
            // used when no screen list was passed under ARG_API_JSON.
            formJSONFilename = getArguments().getString(ARG_FORM_JSON_FILENAME, "NPGStartJobLW.json");
            screenNo = getArguments().getInt(ARG_SCREEN_NUMBER, 0);
            // Either cast can yield null. job is dereferenced when tasks are fetched and on the
            // risk assessment path, and rates is dereferenced by the cascading drop-downs, so
            // those paths need these arguments.
            job = (Job) getArguments().getSerializable(ARG_JOB);
            rates = (Rate[]) getArguments().getSerializable(ARG_RATES);
            // The defaults are submission 1 and repeat 0.
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            repeatCount = getArguments().getInt(ARG_REPEAT, 0);
            categoryList = getArguments().getStringArrayList(ARG_CATEGORY);
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            // A screen list passed here, for example by the asset sub-form button, takes priority
            // over loading formJSONFilename.
            form= (ArrayList<Screen>) getArguments().getSerializable(ARG_API_JSON);
        }
        // Restores the table rows after the fragment is recreated, so edited quantities survive a
        // configuration change.
        if(savedInstanceState!=null){
            tableItems= (ArrayList<TableItem>) savedInstanceState.getSerializable(ARG_TABLE_ITEMS);
        }

        rvItems = rootView.findViewById(R.id.rvItems);

        adapter = new DynamicFormAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Loads the form only when the arguments did not supply one, as goToScreen's bundles do
        // not.
        if(form==null) {
            form = ((MainActivity) getActivity()).loadFormJSON(formJSONFilename).getForm();
        }
        ImageButton backButton = rootView.findViewById(R.id.btnback);
        ImageButton notificationsButton = rootView.findViewById(R.id.btnNotifications);
        ImageButton settingsButton = rootView.findViewById(R.id.btnSettings);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        // Until onResume runs, this is the screen's own item list. recreateCurrentItems swaps in a
        // new list before any helper removes or inserts entries, so the stored screen definition
        // is never edited.
        currentScreenItems = form.get(screenNo).getItems();

        tvTitle = rootView.findViewById(R.id.tvEngName);
        System.out.println("test tester submissionId = "+submissionID);
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the table rows need saving. All other answers are already in the database.
        outState.putSerializable(ARG_TABLE_ITEMS, tableItems);

    }

    /**
     * Items of type 50 are never displayed; each one is removed on sight. If the item has a stored
     * answer that matches getHideAnswers().get(j), ignoring case, then the titles in
     * getRemoves().get(j) are removed as well, paired by index j. For example, with [A, H, B, C],
     * where H hides ["no"] by removing [["B"]] and H's stored answer is "No", H is removed, then
     * B, and the result is [A, C].
     */
    private void hideAnyFields(){
        for(int i = 0; i<currentScreenItems.size(); i++){
            FormItem formItem = currentScreenItems.get(i);
            if(formItem.getIntType()==50){
                // remove(i--) keeps the loop index on the entry that slid into this slot.
                currentScreenItems.remove(i--);
                //Search for the matching answer
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if(a != null){
                    // getHideAnswers must hold strings and getRemoves must hold lists of strings,
                    // because of the casts below.
                    for(int j = 0; j < formItem.getHideAnswers().size(); j++){
                        if(a.getAnswer().equalsIgnoreCase((String) formItem.getHideAnswers().get(j))){
                            //remove these fields
                            removeFieldsMatching((ArrayList<String>) formItem.getRemoves().get(j));
                        }
                    }
                    // Removals can shift any earlier or later entry, so the scan starts again from
                    // index 0 after the loop's increment. This happens only when an answer was
                    // found.
                    i = -1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every current item whose title equals one of the given IDs, ignoring case. An ID
     * that matches no title has no effect.
     */
    private void removeFieldsMatching(ArrayList<String> removeIds){
        for(int j = 0; j < removeIds.size(); j++) {
            //Loop through items and remove those whose title matches
            for (int i = 0; i < currentScreenItems.size(); i++) {
                if(currentScreenItems.get(i).getTitle().equalsIgnoreCase(removeIds.get(j))){
                    // The decrement makes sure two matching items in a row are both removed.
                    currentScreenItems.remove(i--);
                }
            }
        }
    }

    /**
     * Expands each type 18 item into a header row followed by task rows. When the item has a real
     * upload ID, the tasks come from the server through addTasksAt. Otherwise one read-only row is
     * built for each earlier repeat from its stored answers.
     */
    private void addAnyTasks(){
        for(int j = 0; j< currentScreenItems.size(); j++){
            FormItem formItem = currentScreenItems.get(j);
            if(formItem.getIntType() == 18){
                //Create and populate the right number of tasks table.
                if(!formItem.getUploadID().equalsIgnoreCase("unsetUploadID")){
                    addTasksAt(formItem, j);
                } else {
                    //Loop through and add in list.
                    for(int i = 0; i < repeatCount; i++){
                        // The type 18 item is swapped for a header on the first pass only. If
                        // repeatCount is 0, nothing is inserted and the type 18 item stays in the
                        // list.
                        if(i==0) {
                            currentScreenItems.remove(j);
                            FormItem h = new FormItem("tasklistheader");
                            currentScreenItems.add(j, h);
                        }
                        // Each row reads the SurfaceTypeID, MaterialTypeID, Length, Width and
                        // Depth answers of repeat i. A missing answer becomes an empty string in
                        // that column.
                        Answer a1 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "SurfaceTypeID", i);
                        String SurfaceTypeID = (a1!=null)?a1.getDisplayAnswer():"";
                        Answer a2 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "MaterialTypeID", i);
                        String MaterialTypeID = (a2!=null)?a2.getDisplayAnswer():"";
                        Answer a3 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Length", i);
                        String Length = (a3!=null)?a3.getDisplayAnswer():"";
                        Answer a4 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Width", i);
                        String Width = (a4!=null)?a4.getDisplayAnswer():"";
                        Answer a5 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "Depth", i);
                        String Depth = (a5!=null)?a5.getDisplayAnswer():"";
                        Task t = new Task(SurfaceTypeID, MaterialTypeID, Length, Width, Depth);
                        FormItem f = new FormItem("tasklisttask", t);
                        // Rows go after the header, in repeat order. With repeatCount 2, [X, T, Y]
                        // becomes [X, header, task0, task1, Y].
                        currentScreenItems.add((j+1+i), f);
                    }
                }
            }
        }
    }

    /**
     * Replaces each type 25 item with a header titled as the item and one text line per stored
     * answer of its first field. Every other field listed by the item is appended to each line.
     * The type 25 item itself is removed once its lines are inserted, so the header takes its
     * place. If the item lists no fields, it is simply removed.
     */
    private void addAnyLists(){
        for(int j = 0; j< currentScreenItems.size(); j++){
            FormItem formItem = currentScreenItems.get(j);
            if(formItem.getIntType() == 25){
                //Create and populate the list.
                //Includes ID prepended "1 ", "2 " etc
                ArrayList<String> fields = formItem.getFields();

                if(fields!=null && fields.size()>0){
                    //Get the answers FIRST
                    Answer[] primaryAnswers = ((MainActivity)getActivity()).getDatabase().getRepeatedAnswers(submissionID, fields.get(0), repeatCount, formItem.getRepeatID());

                    // The header is added only when there is at least one primary answer. With no
                    // answers the item disappears and nothing replaces it.
                    if(primaryAnswers.length>0){
                        FormItem h = new FormItem("displaylistitem", formItem.getTitle(), "", "", true);
                        currentScreenItems.add((j+1), h);
                    }

                    for(int i=0; i<primaryAnswers.length; i++){
                        // For fields [Length, Width] with answers "3" and "2", the first line
                        // reads "1 Length: 3, Width: 2". A missing secondary answer is left out of
                        // the line.
                        String itemString = (i+1)+" "+fields.get(0)+": "+primaryAnswers[i].getDisplayAnswer();
                        if(fields.size()>1){
                            for(int k = 1; k<fields.size(); k++){
                                // Secondary answers are looked up with the repeat ID and repeat
                                // count of the primary answer, so each line combines values from
                                // the same repetition.
                                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(primaryAnswers[i].getRepeatID(), submissionID, fields.get(k), primaryAnswers[i].getRepeatCount());
                                if(a!=null){
                                    itemString = itemString + ", "+fields.get(k)+": "+a.getDisplayAnswer();
                                }
                            }
                        }
                        FormItem f = new FormItem("displaylistitem", itemString, "", "", true);
                        // The lines are inserted after the header at j + 1, because the type 25
                        // item still sits at j until it is removed below.
                        currentScreenItems.add((j+2+i), f);
                    }
                }

                //Do this once data is known
                currentScreenItems.remove(j);
                // Runs after the type 25 item has been removed, once for each such item.
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Turns the task header item at pos into a header row plus one selectable row per task. Cached
     * tasks are inserted at once; otherwise they are fetched from the server on a new thread and
     * inserted when the result comes back.
     */
    private void addTasksAt(final FormItem taskHeader,final int pos){

        // The auth token is read on the calling thread, before the worker thread starts.
        final String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();
        //Fill array list with items
        if(selectableTasks!=null && selectableTasks.size()>0){
            // The item at pos is replaced by a header only on the first pass. Task i then goes to
            // pos + 1 + i.
            for(int i = 0; i < selectableTasks.size(); i++) {
                if (i == 0) {
                    currentScreenItems.remove(pos);
                    FormItem h = new FormItem("tasklistheader");
                    currentScreenItems.add(pos, h);
                }
                FormItem f = new FormItem("tasklisttask", selectableTasks.get(i), true);
                currentScreenItems.add(pos + 1 + i, f);
            }
            adapter.notifyDataSetChanged();
        } else {



        // The task request runs off the main thread. The result is handled through handler on the
        // thread that created the fragment.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request uses the job ID and the header item's options URL, so job must
                    // have been passed as an argument.
                    final Task[] response = ((MainActivity)getActivity()).getConnectionHelper().getTasks(token, job.getJobID(), taskHeader.getOptionsURL());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran; in that
                            // case the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            ((MainActivity)getActivity()).hideBlocker();
                            // The cache is reset before the response is read. After a null
                            // response it stays empty, so the next rebuild requests the tasks
                            // again.
                            selectableTasks = new ArrayList<Task>();
                            if (response!=null) {
                                // An empty but non-null result shows an error dialog. If the
                                // header item asks to abort on data errors, dismissing the dialog
                                // leaves the screen.
                                if(response.length==0){
                                    ((MainActivity)getActivity()).showErrorDialog("No Tasks", "No tasks of this type were found!", new MaterialAlertDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            if(taskHeader.getAbortOnDataError()){
                                                ((MainActivity)getActivity()).onBackPressOverride();
                                            }
                                        }
                                    });
                                }
                                // The position is looked up again because the list may have been
                                // rebuilt while the request ran. If the header is gone (index -1),
                                // the tasks are still cached but no rows are inserted.
                                int at = currentScreenItems.indexOf(taskHeader);
                                for (int i = 0; i < response.length; i++) {
                                    selectableTasks.add(response[i]);
                                    if (at < 0) {
                                        continue;
                                    }
                                    if(i == 0) {
                                        currentScreenItems.remove(at);
                                        FormItem h = new FormItem("tasklistheader");
                                        currentScreenItems.add(at, h);
                                    }
                                    FormItem f = new FormItem("tasklisttask", response[i], true);
                                    currentScreenItems.add(at+1+i, f);
                                }

                                // Marks the tasks whose IDs are stored as completed before the
                                // list is redrawn, so their checkboxes appear ticked.
                                loadTaskAnswers();

                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Rebuilds the shown list from the screen definition and the stored answers, then expands
     * tasks and lists and finally applies the hide rules. Hiding comes last so that it can also
     * remove items that were just added by enable rules or list expansion, matched by title.
     */
    private void recreateCurrentItems(){
        currentScreenItems = new ArrayList<>();
        for(int i = 0; i < form.get(screenNo).getItems().size(); i++){
            FormItem f = (FormItem) form.get(screenNo).getItems().get(i);
            currentScreenItems.add(f);
            //Check if enables items, then check answer and add them in as required
            if((f.getIntType()==5 || f.getIntType()==21) && f.getEnabelsItems()!=null){
                // Types 5 and 21 add their enabled items when the stored answer is "1" or "true",
                // ignoring case. Those items are appended right after the item itself, because it
                // is the last entry so far. For example, a switch stored "true" with enabled items
                // [E1, E2] gives [S, E1, E2, …].
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
                if(a!=null && a.getAnswer()!=null && (a.getAnswer().equalsIgnoreCase("1") || a.getAnswer().equalsIgnoreCase("true"))) {
                    // The type 21 amend item adds its enabled items only when exactly one task is
                    // selected, as counted by the last saveTaskAnswers call.
                    if(f.getIntType()==21) {
                        if (selectedTasksCount == 1) {
                            currentScreenItems.addAll(f.getEnabelsItems());
                        }
                    } else {
                        currentScreenItems.addAll(f.getEnabelsItems());
                    }
                }
            }
            // Type 5 also supports the opposite list. A stored "0" or "false" appends
            // getFalseEnabelsItems instead. When there is no answer, neither list is added.
            if(f.getIntType()==5 && f.getFalseEnabelsItems()!=null){
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
                if(a!=null && a.getAnswer()!=null && (a.getAnswer().equalsIgnoreCase("0") || a.getAnswer().equalsIgnoreCase("false"))) {
                    currentScreenItems.addAll(f.getFalseEnabelsItems());
                }
            }
        }
        // The order matters: tasks and lists insert rows, and hideAnyFields then removes rows by
        // title from the expanded list.
        addAnyTasks();
        addAnyLists();
        //And hide any as well
        hideAnyFields();
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is rebuilt on each resume, so answers changed on a selection or camera screen are
     * visible when returning here.
     */
    @Override
    public void onResume(){
        super.onResume();
        recreateCurrentItems();
    }

    /**
     * Returns the rates with a usable fourth keyword. A null keyword or the literal text "NULL",
     * in any case, counts as absent. The rates argument must have been supplied.
     */
    private ArrayList<Rate> getK4Rates(){
        ArrayList<Rate> K4Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            if(rates[i].getKeyWord4()!=null && !rates[i].getKeyWord4().equalsIgnoreCase("NULL")){
                K4Rates.add(rates[i]);
            }
        }
        return K4Rates;
    }

    /**
     * With k4 null, returns every rate that has a third keyword. Otherwise the rate's fourth
     * keyword must also equal k4, ignoring case. For example, with k4 "Road", a rate with keywords
     * 3 and 4 of "Tarmac" and "road" is kept, and one with "Grass" and "Verge" is not.
     */
    private ArrayList<Rate> getK3Rates(String k4){
        ArrayList<Rate> K3Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            if(k4 == null){
                if(rates[i].getKeyWord3()!=null && !rates[i].getKeyWord3().equalsIgnoreCase("NULL")){
                    K3Rates.add(rates[i]);
                }
            } else {
                if(rates[i].getKeyWord3()!=null && !rates[i].getKeyWord3().equalsIgnoreCase("NULL") && rates[i].getKeyWord4()!=null && rates[i].getKeyWord4().equalsIgnoreCase(k4)){
                    K3Rates.add(rates[i]);
                }
            }
        }
        return K3Rates;
    }

    /**
     * Filters by both parent keywords only when both are given. If either is null, every rate with
     * a second keyword is returned unfiltered.
     */
    private ArrayList<Rate> getK2Rates(String k3, String k4){
        ArrayList<Rate> K2Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            if(k3 == null || k4 == null){
                if(rates[i].getKeyWord2()!=null && !rates[i].getKeyWord2().equalsIgnoreCase("NULL")){
                    K2Rates.add(rates[i]);
                }
            } else {
                if(rates[i].getKeyWord2()!=null && !rates[i].getKeyWord2().equalsIgnoreCase("NULL") && rates[i].getKeyWord3()!=null && rates[i].getKeyWord3().equalsIgnoreCase(k3)
                && rates[i].getKeyWord4()!=null && rates[i].getKeyWord4().equalsIgnoreCase(k4)){
                    K2Rates.add(rates[i]);
                }
            }
        }
        return K2Rates;
    }

    /**
     * Filters by all three parent keywords only when all are non-null. If any is null, every rate
     * with a first keyword is returned.
     */
    private ArrayList<Rate> getK1Rates(String k2, String k3, String k4){
        ArrayList<Rate> K1Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            if(k2 == null || k3 == null || k4 == null){
                if(rates[i].getKeyWord1()!=null && !rates[i].getKeyWord1().equalsIgnoreCase("NULL")){
                    K1Rates.add(rates[i]);
                }
            } else {
                if(rates[i].getKeyWord1()!=null && !rates[i].getKeyWord1().equalsIgnoreCase("NULL") && rates[i].getKeyWord2()!=null && rates[i].getKeyWord2().equalsIgnoreCase(k2)
                        && rates[i].getKeyWord3()!=null && rates[i].getKeyWord3().equalsIgnoreCase(k3) && rates[i].getKeyWord4()!=null && rates[i].getKeyWord4().equalsIgnoreCase(k4)){
                    K1Rates.add(rates[i]);
                }
            }
        }
        return K1Rates;
    }


    /**
     * Handles a result from the camera or the photo chooser. Either image is downscaled through
     * Glide into target, which overwrites the source file with the smaller JPEG. Cancelled results
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The literal 87 equals REQUEST_PHOTO. A camera result is used only when
            // savedPhotoPath was set before the camera was launched.
            if (requestCode == 87) {
                if (savedPhotoPath != null) {
                    lastPhotoPath = savedPhotoPath;
                    // override(600, 600) with fitCenter scales the image to fit inside a 600 by
                    // 600 box before target saves it.
                    Glide.with(getActivity()).load(new File(savedPhotoPath)).asBitmap().override(600,600).fitCenter().into(target);
                    savedPhotoPath = null;
                    // This redraw runs before the compression finishes; target redraws again once
                    // the file has been written.
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 43) {
                // The literal 43 equals REQUEST_GALLERY. A null path from the chooser means
                // nothing is loaded.
                String filePath = PhotoUtils.getPhotoFilePathFromChooseIntent(getActivity(), data);
                if (filePath != null) {
                    lastPhotoPath = filePath;
                    Glide.with(getActivity()).load(new File(filePath)).asBitmap().override(600,600).fitCenter().into(target);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Writes the current checkbox state as completed task answers and updates the amend row. It is
     * called each time a task checkbox changes.
     */
    public void saveTaskAnswers() {
        selectedTasksCount = 0;
        if (selectableTasks != null) {
            ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // All stored CompletedTaskIDs answers for this repeat are deleted first, then one is
            // written per ticked task. This way an unticked task drops out instead of lingering.
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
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

        // Only runs once the amend row has been bound. With any number of ticked tasks other than
        // one, an amend answer of "1" is reset to "0" and the list rebuilt, which removes its
        // enabled items. For example, ticking a second task while amend is on gives a count of 2,
        // the answer becomes "0", and the list is rebuilt. Otherwise only the amend row is redrawn
        // so its visibility follows the new count.
        if (amendItemPos >= 0) {
            FormItem item = currentScreenItems.get(amendItemPos);
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (selectedTasksCount != 1) {
                if (answer != null) {
                    if (answer.getAnswer().equalsIgnoreCase("1")) {
                        answer.setAnswer("0");
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        recreateCurrentItems();
                    } else {
                        adapter.notifyItemChanged(amendItemPos);
                    }
                } else {
                    adapter.notifyItemChanged(amendItemPos);
                }
            } else {
                adapter.notifyItemChanged(amendItemPos);
            }
        }
    }

    /**
     * Copies the stored completed task IDs back onto the Task objects in selectableTasks. It only
     * sets tasks to selected and never clears them.
     */
    public void loadTaskAnswers() {
        if (selectableTasks != null) {
            Answer[] taskAnswers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // When no task has been completed, a placeholder NoticeIDs answer "NO NOTICES HERE" is
            // written. validate() counts a mandatory NoticeIDs item holding that placeholder as
            // missing, and bindMultiListItem leaves it out of the text it shows.
            if (taskAnswers.length == 0) {
                Answer answer = new Answer(submissionID, "NoticeIDs");
                answer.setAnswer("NO NOTICES HERE");
                answer.setIsMulti(1);
                answer.setRepeatID(null);
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
                for (int j = 0; j < taskAnswers.length; j++) {
                    // Task IDs are compared ignoring case.
                    if (taskAnswers[j].getAnswer().equalsIgnoreCase(task.getTaskID())) {
                        task.setSelected(true);
                    }
                }
            }

        }
    }

    private void actUponSelection(FormItem item, int pos) {
    }

    /**
     * Validates the screen and then either queues the submission when offline or sends it to the
     * server in the background. The outcome is reported in a dialog before the screen is left.
     */
    public void submitForm() {
        // Clearing focus runs the focused field's focus listener, which saves its text before
        // validate() reads the database.
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }
        if (!validate()) {
            return;
        }

        // Offline handling depends on the form file: ASSETMAP only closes the screen,
        // RiskAssessment.json also records a risk assessment entry, and every other form is marked
        // as queued with a message.
        if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable() != true) {
            if (formJSONFilename.equalsIgnoreCase("ASSETMAP")) {
                Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                MainActivity activity = ((MainActivity) getActivity());
                activity.getSupportFragmentManager().popBackStack();
            } else if (formJSONFilename.equalsIgnoreCase("RiskAssessment.json")) {

                // The review date is today in yyyy-MM-dd, using the device's default locale. The
                // submission ID is passed as a string.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String reviewDate = dateFormat.format(new Date());

                RiskAssessment riskAssessment = new RiskAssessment(job.getJobID(), "" + submissionID, reviewDate, "");
                ((MainActivity) getActivity()).getDatabase().insertRA(riskAssessment);

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                ((MainActivity) getActivity()).voidBackstack(null);
            } else {
                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                ((MainActivity) getActivity()).voidBackstack(null);
            }
            return;
        }
        // Online, ASSETMAP forms are not sent from here; the screen is simply closed.
        if (formJSONFilename.equalsIgnoreCase("ASSETMAP")) {
            Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
            MainActivity activity = ((MainActivity) getActivity());
            activity.getSupportFragmentManager().popBackStack();

        } else {
            ((MainActivity) getActivity()).showBlocker();

            // The blocker shown just above is hidden again in the posted result. The auth token is
            // read on this thread before the worker starts.
            final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            // assetTypes.json is sent through submitLogAsBuiltForm, without table rows. Its
            // answers are read here, before the thread starts.
            if (formJSONFilename.equalsIgnoreCase("assetTypes.json")) {
                String url = form.get(screenNo).getUrl();
                final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                Thread login = new Thread(new Runnable() {
                    public void run() {
                        // Without a job, "0" is sent as the job ID.
                        String jobID = "0";
                        if (job != null) {
                            jobID = job.getJobID();
                        }
                        final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitLogAsBuiltForm(token, submissionID, jobID, form.get(screenNo).getUrl(), answers);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The UI is updated only if the fragment is still attached. On
                                // success the submission is removed; on any failure, with or
                                // without a response, it is marked as queued, and the error text
                                // is shown when the server gave one.
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).hideBlocker();

                                    if (response != null) {
                                        if (response.isSuccess()) {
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
                });
                login.start();
            } else {
                Thread login = new Thread(new Runnable() {
                    public void run() {
                        // On this path the answers are read inside the worker thread, and the
                        // table rows are sent with them.
                        final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                        if (tableItems != null) {
                            for (FormItem item : currentScreenItems) {
                                if (item.getIntType() == 51) {
                                    item.getUploadID();
                                }
                            }
                        }
                        String jobID = "0";
                        if (job != null) {
                            jobID = job.getJobID();
                        }
                        String url = form.get(screenNo).getUrl();
                        final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(token, submissionID, jobID, form.get(screenNo).getUrl(), answers,
                                tableItems);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).hideBlocker();

                                    if (response != null) {
                                        if (response.isSuccess()) {

                                            // After a successful risk assessment submission, the
                                            // work log for the job opens once the success dialog
                                            // is dismissed. CFCostRecoveryEvidence.json calls
                                            // removeAnswer with the submission ID, and every other
                                            // form removes the whole submission.
                                            if (formJSONFilename.equalsIgnoreCase("RiskAssessment.json")) {
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                final MainActivity activity = ((MainActivity) getActivity());
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful", new MaterialAlertDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("_arg_job", job);
                                                        Fragment fragt = new WorkLogFragment();
                                                        fragt.setArguments(bundle);
                                                        activity.navigate(fragt, null);
                                                    }
                                                });
                                            } else if(formJSONFilename.equalsIgnoreCase("CFCostRecoveryEvidence.json")){
                                                ((MainActivity) getActivity()).getDatabase().removeAnswer(submissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            }else {
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            }

                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                        }
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    }

                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                    }
                });
                login.start();
            }
        }
    }

    /**
     * Counts unanswered required inputs on the current screen. On any shortfall it shows a dialog,
     * turns on missingAnswerMode and redraws the list so unanswered rows turn red. Types 4, 87, 51
     * and 65 use their own checks instead of the item's own mandatory flag.
     */
    public boolean validate() {
        missingAnswerMode = false;
        int missingAnswerCount = 0;
        boolean found = false;
        boolean isMeasureLagerThanQuantity = false;
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem item = currentScreenItems.get(i);

            // Photo items check each mandatory photo slot. An answer is looked up by photo ID and
            // slot title, and a slot without one counts as missing.
            if (item.getIntType() == 4) {
                ArrayList<Photo> photos = item.getPhotos();
                for (int j = 0, n = photos.size(); j < n; j++) {
                    Photo photo = photos.get(j);
                    Answer answer;
                    // A "Job Photo" slot takes selectedId as its photo ID when one is set. This
                    // changes the Photo object itself, so the bind methods see the same ID.
                    if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                        if (!TextUtils.isEmpty(selectedId)) {
                            photo.setPhotoID(selectedId);
                        }
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount,photo.getTitle());
                    } else {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                    }
                    if (photo.isMandatory()) {
                        if (answer == null) {
                            missingAnswerCount++;
                        }
                    }
                }
            } else if (item.getIntType() == 87) {
                ArrayList<Photo> photos = item.getPhotos();
                for (int j = 0, n = photos.size(); j < n; j++) {
                    if (((MainActivity) getActivity()).getDatabase() != null) {
                        Photo photo = photos.get(j);
                        Answer answer;
                        if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                            if (!TextUtils.isEmpty(selectedId)) {
                                photo.setPhotoID(selectedId);
                            }
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                        } else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                        }
                        if (photo.isMandatory()) {
                            if (answer == null) {
                                missingAnswerCount++;
                            }
                        }
                    }
                }
            } else if (item.getIntType() == 51) { //asset control
                // Table rows are checked only when tableItems exists. Each row with a quantity of
                // 0 or less counts as missing.
                if (tableItems != null) {
                    for (TableItem tableItem : tableItems) {
                        System.out.println("test robin tableItems validate " + tableItem.getQuantity());
                        if (tableItem.getQuantity() <= 0) {
                            missingAnswerCount++;
                        }

                        // On CFLogMeasure.json, a row whose quantity is greater than its estimate
                        // also counts, and the dialog then explains that a cost variation is
                        // needed. For example, quantity 5 against an estimate of 3 fails; 3
                        // against 3 passes.
                        if (!TextUtils.isEmpty(formJSONFilename)) {
                            if (formJSONFilename.equalsIgnoreCase("CFLogMeasure.json")) {
                                if (tableItem.getQuantity() > tableItem.getEstimatedQuantity()) {
                                    missingAnswerCount++;
                                    isMeasureLagerThanQuantity = true;
                                }
                            }
                        }
                    }
                }
            } else if (item.getIntType() == 65) {
                // A type 65 item with a non-empty stored answer marks the screen as having at
                // least one productivity value.
                Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (a != null) {
                    if (!TextUtils.isEmpty(a.getAnswer())) {
                       found = true;
                    }
                }
            } else if (item.isMandatory()) {
                // For any other mandatory item, a missing answer, an empty answer, or the
                // NoticeIDs placeholder "NO NOTICES HERE" counts as missing.
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    System.out.println("test robin tableItems validate " + item.getUploadID());
                    missingAnswerCount++;
                } else {
                    if (answer.getAnswer().equalsIgnoreCase("")) {
                        System.out.println("test robin tableItems validate " + item.getUploadID());
                        missingAnswerCount++;
                    } else if(item.getUploadID().equalsIgnoreCase("NoticeIDs")){
                        if(answer.getAnswer().equalsIgnoreCase("NO NOTICES HERE")){
                            missingAnswerCount++;
                        }
                    }
                }
            }
        }

        // CFDailyProductivity.json needs at least one type 65 answer on the screen; otherwise one
        // extra missing answer is counted.
        if (formJSONFilename.equalsIgnoreCase("CFDailyProductivity.json") && !found) {
            missingAnswerCount++;
        }

        if (missingAnswerCount > 0) {
            if (isMeasureLagerThanQuantity) {
                ((MainActivity) getActivity()).showErrorDialog("Error", "measured logged is greater than the remaining quantity - Cost Variation required");
            } else {
                ((MainActivity) getActivity()).showErrorDialog("Incomplete Input Fields", "Some necessary fields have been left unedited");
            }
            // This flag is what the bind methods test before painting a row red, so the redraw
            // must come after it is set.
            missingAnswerMode = true;
            adapter.notifyDataSetChanged();
            return false;
        }

        return true;
    }

    /**
     * Opens the given screen and repeat of this form in a new fragment, but only if the current
     * screen validates. Neither the screen list nor the table rows are passed on, so the new
     * fragment reloads formJSONFilename and starts with no tableItems.
     */
    public void goToScreen(int screenNo, int repeatCount) {
        // Clearing focus saves the field being edited before validate() reads the answers.
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }

        if (!validate()) {
            return;
        }

        // These keys are literal copies of the ARG_ constants' values.
        Bundle bundle = new Bundle();
        bundle.putString("_arg_category_type", categoryType);
        bundle.putStringArrayList("_arg_category", categoryList);
        bundle.putString("_arg_json_filename", formJSONFilename);
        bundle.putInt("_arg_screen_num", screenNo);
        bundle.putInt("_arg_submission_id", submissionID);
        bundle.putInt("_arg_repeat", repeatCount);
        bundle.putSerializable("_arg_job", job);
        // rates is passed on only when present; the cascading drop-downs in the next screen need
        // it.
        if (rates != null) {
            bundle.putSerializable("_arg_rates", rates);
        }

        FormFragment fragment = new FormFragment();
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");
    }

    /**
     * Maps each item's integer type to a layout and a view holder, and binds it from the database.
     * Several types share a layout or holder: 4 and 87 use the photo holder, 16 and 60 the date
     * holder, and 23, 30 and 93 the yes/no holder.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Handler handler = new Handler();

        public DynamicFormAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        // cells
        public class LabelViewHolder extends RecyclerView.ViewHolder {
            /**
             * The whole row is the touch target for plain labels.
             */
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        /**
         * The warning row has no text bound from the item; its background view is the only touch
         * target.
         */
        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View view) {
                super(view);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        /**
         * Submit and amend rows use the same listitem_submit layout and look up the same view IDs.
         */
        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvSubmit;
            public View tapTarget;

            public SubmitViewHolder(View view) {
                super(view);
                tvSubmit = view.findViewById(R.id.btnSubmit);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }


        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvAmend;
            public View tapTarget;


            public AmendViewHolder(View view) {
                super(view);
                tvAmend = view.findViewById(R.id.btnSubmit);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        /**
         * This chain must stay in step with the one in onBindViewHolder, because binding casts the
         * holder to the class chosen here. A type added to only one chain gets
         * DebugQuestionViewHolder here, and a cast to anything else then fails.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question, parent, false);
                return new LabelViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 26) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_list, parent, false);
                return new LabelListViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 2) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_warning, parent, false);
                return new WarningViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 3) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new SubmitViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 21) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new AmendViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 15) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_fork, parent, false);
                return new ForkViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 4) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 5) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_switch, parent, false);
                return new SwitchViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 93) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no_card, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 23) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 30) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 8 || viewType == 11 || viewType == 14
                    || viewType == 13 || viewType == 12 || viewType == 40) {
                // All the cascading rate drop-downs (11 to 14) and the plain ones (8, 40) share
                // one layout and holder.
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 6) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_text, parent, false);
                return new TextViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 95) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_long_text, parent, false);
                return new TextViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 9) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_number, parent, false);
                return new NumberViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 10) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_repeat, parent, false);
                return new RepeatViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 19) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_task_header, parent, false);
                return new TaskHeadViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 20) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_task, parent, false);
                return new TaskViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 16 ||viewType == 60) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_date, parent, false);
                return new DateViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 22) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_warn_submit, parent, false);
                return new WarnSubViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 17 || viewType == 7) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_multi_list, parent, false);
                return new MultiListViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 51) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_table, parent, false);
                return new TableViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 64) {   // Row Productivity
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_row_productivity_new, parent, false);
                return new RowProductivityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 65) {   // Row Productivity items
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_item_productivity_new, parent, false);
                return new ItemProductivityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 66) {   //contractor list
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_daily_contractor_name_new, parent, false);
                return new ContractorNameViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 67) {   //city list
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 68) {   //daily date
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_date_time_new, parent, false);
                return new DailyDateViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 85) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 86) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_dropdown, parent, false);
                return new DropDownAssetViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 87) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 84) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment, parent, false);
                return new HideComment(rowOfShirts); //view holder for normal items
            } else if (viewType == 91) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_show, parent, false);
                return new ShowComment(rowOfShirts); //view holder for normal items
            } else if (viewType == 94) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_count_comment, parent, false);
                return new CountComment(rowOfShirts); //view holder for normal items
            } else {
                // fallback for unknown types
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question, parent, false);
                // Unknown types get a label row whose text is blanked when bound.
                return new DebugQuestionViewHolder(rowOfShirts); //view holder for normal items

            }
        }


        // This part of the displaying of the list
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The screen title is set on every bind, so it shows once the first row is drawn.
            Screen scr = form.get(screenNo);
            tvTitle.setText(scr.getTitle());

            // Safety check for refreshing position
            if (position < currentScreenItems.size()) {
                // The check above skips binding if the list shrank between layout and bind.
                FormItem item = currentScreenItems.get(position);

                if (item.getIntType() == 1) {
                    bindLabelItem((LabelViewHolder) holder, item);
                } else if (item.getIntType() == 26) {
                    bindLabelListItem((LabelListViewHolder) holder, item);
                } else if (item.getIntType() == 2) {
                    bindWarningItem((WarningViewHolder) holder, item);
                } else if (item.getIntType() == 3) {
                    bindSubmitItem((SubmitViewHolder) holder, item);
                } else if (item.getIntType() == 21) {
                    // Recording the position here is how saveTaskAnswers finds the amend row. It
                    // is only known after that row has been bound at least once.
                    amendItemPos = position;
                    bindAmendItem((AmendViewHolder) holder, item);
                } else if (item.getIntType() == 15) {
                    bindForkItem((ForkViewHolder) holder, item);
                } else if (item.getIntType() == 4) {
                    bindPhotoItem((PhotoViewHolder) holder, item);
                } else if (item.getIntType() == 5) {
                    bindSwitchItem((SwitchViewHolder) holder, item);
                } else if (item.getIntType() == 93) {
                    bindYesNoCardItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 23) {
                    bindYesNoItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 30) {
                    bindYesNoForkItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 8 || item.getIntType() == 11 || item.getIntType() == 14
                        || item.getIntType() == 13 || item.getIntType() == 12 || item.getIntType() == 40) {
                    bindDropDownItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 67) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 6) {
                    bindTextItem((TextViewHolder) holder, item);
                } else if (item.getIntType() == 95) {
                    bindTextItem((TextViewHolder) holder, item);
                } else if (item.getIntType() == 9) {
                    bindNumberItem((NumberViewHolder) holder, item);
                } else if (item.getIntType() == 10) {
                    bindRepeatItem((RepeatViewHolder) holder, item);
                } else if (item.getIntType() == 22) {
                    bindWarnSubItem((WarnSubViewHolder) holder, item);
                } else if (item.getIntType() == 19) {
                    bindTaskHeadItem((TaskHeadViewHolder) holder, item);
                } else if (item.getIntType() == 20) {
                    bindTaskItem((TaskViewHolder) holder, item);
                } else if (item.getIntType() == 17 || item.getIntType() == 7) {
                    bindMultiListItem((MultiListViewHolder) holder, item);
                } else if (item.getIntType() == 16) {
                    bindDateItem((DateViewHolder) holder, item);
                } else if (item.getIntType() == 68) {
                    bindDailyDateItem((DailyDateViewHolder) holder, item);
                } else if (item.getIntType() == 60) {
                    bindTimeItem((DateViewHolder) holder, item);
                } else if (item.getIntType() == 51) {
                    bindTableItem((TableViewHolder) holder, item);
                } else if (item.getIntType() == 66) {
                    bindContractorListItem((ContractorNameViewHolder) holder, item);
                } else if (item.getIntType() == 64) {
                    // row productivity rows are not bound here
                } else if (item.getIntType() == 65) {
                    bindFormItemProductivity((ItemProductivityViewHolder) holder, item);
                } else if (item.getIntType() == 85) {
                    bindDropDownCategoryItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 86) {
                    bindDropDownAssetItem((DropDownAssetViewHolder) holder, item);
                } else if (item.getIntType() == 87) {
                    bindPhotoBuildItem((PhotoViewHolder) holder, item);
                } else if (item.getIntType() == 84) {
                    bindHideComment((HideComment) holder, item);
                } else if (item.getIntType() == 91) {
                    bindShowComment((ShowComment) holder, item);
                } else if (item.getIntType() == 94) {
                    bindCountComment((CountComment) holder, item);
                } else {
                    // The type text set first is overwritten straight away with a blank.
                    DebugQuestionViewHolder vh = ((DebugQuestionViewHolder) holder);
                    vh.title.setText("type - " + item.getType());
                    vh.title.setText(" ");
                    vh.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actUponSelection(item, holder.getAdapterPosition());
                        }
                    });
                }
            }
        }

        /**
         * Saves the text of etNumber as the item's answer when focus leaves it, an empty text
         * included, and tracks the field while it has focus.
         */
        private void bindFormRowProductivity(ItemProductivityViewHolder vh, FormItem item) {
            vh.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer ans = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (ans == null) {
                            ans = new Answer(submissionID, item.getUploadID());
                        }

                        ans.setAnswer(((EditText) v).getText().toString());
                        ans.setRepeatID(item.getRepeatID());
                        ans.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(ans);
                        editingEditText = null;
                    } else {
                        editingEditText = ((EditText) v);
                    }
                }
            });
        }

        /**
         * Shows the upload ID in the editable field and the title as its label. Nothing is read
         * from or written to the database here.
         */
        private void bindShowComment(ShowComment vh, FormItem item) {
            vh.tv_title.setText(item.getUploadID());
            vh.tv_name.setText(item.getTitle());
        }


        /**
         * Type 65, a numeric productivity field. Its answer is read from and written to the
         * database, and validate() treats it as a screen-wide "at least one" rule on
         * CFDailyProductivity.json.
         */
        private void bindFormItemProductivity(ItemProductivityViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvUnit.setText(item.getUnit());
            // Cleared first because the holder may be reused from another row.
            holder.etNumber.setText("");
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.etNumber.setText(myAnswer.getAnswer());
            }else
            {
                // The background turns red only when there is no answer, the screen failed
                // validation, and the item is mandatory.
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            // Save the entered value when the field loses focus, or remove it if empty
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Leaving the field saves a non-empty value. An empty field deletes the
                    // answer, so validate() no longer counts it as given.
                    if (hasFocus == false) {
                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);
                        if (ans == null)
                            ans = new Answer(submissionID, item.getUploadID());

                        EditText editText = (EditText) v;
                        if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                            ans.setAnswer(editText.getText().toString());
                            ans.setRepeatID(item.getRepeatID());
                            ans.setRepeatCount(repeatCount);
                            ((MainActivity)getActivity()).getDatabase().replace(ans);
                        } else {
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(ans);
                        }

                        editingEditText = null;
                    } else
                        editingEditText = (EditText) v;
                }
            });
        }

        /**
         * Multi-choice items show their stored answers as one line and open
         * MultiListSelectionFragment to change them. Type 7 always reads the NoticeIDs answers,
         * whatever its own upload ID.
         */
        private void bindMultiListItem(MultiListViewHolder holder, final FormItem item)
        {
            holder.tvTitle.setText(item.getTitle());
            holder.tvSelection.setText("");
            Answer[] myAnswerz;

            // When no notices are stored, the NO NOTICES HERE placeholder is written, the same
            // value loadTaskAnswers uses.
            if (item.getIntType() == 7)
            {
                myAnswerz = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);

                // Store a placeholder answer when no notices have been selected
                if (myAnswerz.length == 0)
                {
                    Answer myAnswer = new Answer(submissionID, "NoticeIDs");
                    myAnswer.setAnswer("NO NOTICES HERE");
                    myAnswer.setIsMulti(1);
                    myAnswer.setRepeatID(item.getRepeatID());
                    myAnswer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(myAnswer);
                }
            }else
                myAnswerz = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, item.getUploadID(), repeatCount);

            // Becomes true only if at least one stored answer is not the placeholder. Only then
            // does the row count as answered for the red highlight.
            boolean answerSet = false;

            if (myAnswerz != null)
            {
                String displayText = "";

                for (int i = 0; i < myAnswerz.length; i++)
                {
                    Answer myAnswer = myAnswerz[i];

                    // Display answers are joined with a trailing space each. For example, "North"
                    // and "East" show as "North East ".
                    if (!myAnswer.getAnswer().equalsIgnoreCase("NO NOTICES HERE"))
                    {
                        answerSet = true;
                        displayText += myAnswer.getDisplayAnswer() + " ";
                    }
                }

                holder.tvSelection.setText(displayText);
            }

            if (!answerSet && missingAnswerMode && item.isMandatory())
            {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gradientDrawable);
            }

            // The selection screen gets the job, the item, the submission and the repeat. Any
            // answers it stores appear here when this fragment resumes and rebuilds.
            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    MultiListSelectionFragment dns = new MultiListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_mullistSelectionFragment");
                }
            });
        }

        /**
         * City drop-down (type 67). The title text is replaced by the chosen value once there is
         * an answer, and tapping it opens ListSelectionFragment for this item.
         */
        private void bindCityDropDownItem(DropDownCityViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());

            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvTitle.setText(myAnswer.getDisplayAnswer());
                 // Move the job photo answer from the previous photo type to the newly selected one
                 if(item.getUploadID().equalsIgnoreCase("photoType")) {

                     // The Job Photo answer is looked up under the previous selectedId before
                     // selectedId is changed to this item's answer.
                     Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                     selectedId = myAnswer.getAnswer();
                     if(myAnswer2 != null) {

                         // When the photo type changes, the existing Job Photo answer is moved to
                         // the new ID with updateAnswerID. For example, changing from photo type A
                         // to B moves it from A to B. This runs on every bind, so with an
                         // unchanged type it rewrites the same ID.
                         myAnswer2.setUploadID(selectedId);
                         ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                         Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                         System.out.println("test jdoe " + myAnswer3);

                     }
                 }
            }else
            {
                // In missing-answer mode, an unanswered mandatory city field gets a red background
                // on its title.
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.tvTitle.setBackground(gradientDrawable);
                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }

        /**
         * Spinner version of the category choice, with categoryList as its entries. Each selection
         * is stored as both the answer and its display text.
         */
        private void bindCategoryDropDownItem(DropDownCategoryViewHolder holder, final FormItem item) {
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categoryList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.sp_list.setAdapter(adapter);
            // The listener is attached before the stored value is restored below. Selections made
            // by setSelection are also reported to it, and then stored again.
            holder.sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);
                    if (ans == null)
                        ans = new Answer(submissionID, item.getUploadID());
                    ans.setAnswer(categoryList.get(position));
                    ans.setDisplayAnswer(categoryList.get(position));
                    ans.setRepeatID(item.getRepeatID());
                    ans.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(ans);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The stored display answer is found in the adapter by text. A value not in
            // categoryList gives position -1.
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                int position = adapter.getPosition(myAnswer.getDisplayAnswer());
                holder.sp_list.setSelection(position);
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }


        }

        /**
         * Type 85 category drop-down. It shows the chosen display text and passes categoryType to
         * ListSelectionFragment along with the usual arguments.
         */
        private void bindDropDownCategoryItem(DropDownViewHolder holder, final FormItem item)
        {
            holder.tvTitle.setText(item.getTitle() + " \u25bc");
            holder.tvSelection.setText("");
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvSelection.setText(myAnswer.getDisplayAnswer());
                // Same photo type re-keying as in bindCityDropDownItem.
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            // categoryType is the only argument this drop-down adds beyond the usual four.
            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    b.putString("_arg_category_type", categoryType);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }

        /**
         * Type 86 asset drop-down. The main area picks an asset through ListSelectionFragment, and
         * the next button opens a nested form for the asset already chosen.
         */
        private void bindDropDownAssetItem(DropDownAssetViewHolder holder, final FormItem item)
        {
            holder.tvTitle.setText(item.getTitle() + " \u25bc");
            holder.tvSelection.setText("");
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvSelection.setText(myAnswer.getDisplayAnswer());
                // Same photo type re-keying as in bindCityDropDownItem.
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            // Open the sub-form linked to the selected asset
            holder.llNext.setOnClickListener(new View.OnClickListener() {
                // myAnswer is the answer read when this row was bound. An asset picked later is
                // seen here only after the row is bound again, which the rebuild on resume does.
                @Override
                public void onClick(View view) {
                    if(myAnswer != null){
                        // The nested form opens only if MainActivity.formData holds at least one
                        // screen. It is passed as the screen list, so the nested fragment does not
                        // load the JSON file itself.
                        if (((MainActivity)getContext()).formData.size()>=1){
                            Bundle b = new Bundle();
                            b.putString("_arg_json_filename", myAnswer.getJsonName());
                            b.putInt("_arg_submission_id", submissionID);
                            b.putInt("_arg_screen_num", screenNo);
                            b.putInt("_arg_repeat", repeatCount);
                            b.putSerializable("_arg_job", job);
                            // The nested form keeps this submission, screen number and repeat, and
                            // takes its JSON file name from the chosen asset's answer.
                            b.putSerializable("_arg_api_json", ((MainActivity)getContext()).formData);

                            FormFragment ff = new FormFragment();
                            ff.setArguments(b);
                            ((MainActivity)getActivity()).navigate(ff, "_worklogFragment");
                        }
                    }
                }
            });

            // The main area chooses the asset, without passing categoryType.
            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }


        /**
         * Type 84 comment field. When the field has no stored answer, it is seeded with the item's
         * preset text, marked as not to upload. Only the user's edit marks it for upload.
         */
        private void bindHideComment(HideComment cHolder, FormItem item) {
            cHolder.tv_title.setText(item.getUploadedAnswer());
            cHolder.tv_name.setText(item.getTitle());

// save default value
            if (((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount) == null) {
                // For example, with a preset "N/A", the answer "N/A" is stored with shouldUpload
                // false. Once the user types "done" and leaves the field, "done" is stored with
                // shouldUpload true.
                Answer answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(item.getUploadedAnswer());
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setShouldUpload(false);
                ((MainActivity) getActivity()).getDatabase().replace(answer);

            }

            // Read again after seeding. The red highlight is left for a stored answer that is
            // empty.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            //set existing answer
            if (answer != null && !answer.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer.getAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#e24444"));
                cHolder.tv_title.setBackground(bg);
            }

            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // The whole text is saved when focus leaves the field, even if it is empty.
                    if (!hasFocus) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        a.setShouldUpload(true);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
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
                public void afterTextChanged(Editable s) {

                    // The counter shows the number of characters in the field after each change.
                    String characterCount = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(characterCount);
                }
            });
        }
        /**
         * Type 94 comment field. It works like bindHideComment, with an input length limit and a
         * running count shown against that limit.
         */
        private void bindCountComment(CountComment cHolder, FormItem item) {
            cHolder.tv_title.setText(item.getUploadedAnswer());
            cHolder.tv_name.setText(item.getTitle());
            // The limit is shown followed by a slash; for a limit of 200 this reads "200/".
            cHolder.txtTotalCount.setText(String.valueOf(""+item.getWordCount()+"/"));
            // Seeds the preset text, not marked for upload, when the field has no stored answer.
            if (((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount) == null) {
                Answer answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(item.getUploadedAnswer());
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setShouldUpload(false);
                ((MainActivity) getActivity()).getDatabase().replace(answer);

            }

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            //set existing answer
            if (answer != null && !answer.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer.getAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#e24444"));
                cHolder.tv_title.setBackground(bg);
            }

            int textCount=item.getWordCount();
            // LengthFilter caps the number of characters typed at getWordCount(). It is set after
            // the text, so seeded text longer than the limit is shown unchanged until edited.
            cHolder.tv_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textCount)});
            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        a.setShouldUpload(true);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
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
                public void afterTextChanged(Editable s) {

                    String characterCount = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(characterCount);
                }
            });
        }

        /**
         * Drop-downs for types 8, 11, 12, 13, 14 and 40. Types 11 to 14 form a cascade over
         * KeyWord4 down to KeyWord1. Each level lists only rates that match the keywords chosen
         * above it and is hidden until its parent is chosen.
         */
        private  void bindDropDownItem(DropDownViewHolder dropDownViewHolder, FormItem item) {
           dropDownViewHolder.tvTitle.setText(item.getTitle() +" \u25bc");

            dropDownViewHolder.tvSelection.setText("");

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            if( answer !=null )
            {
                dropDownViewHolder.tvSelection.setText(answer.getDisplayAnswer());

                // Same photo type re-keying as in bindCityDropDownItem.
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer answerTest = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    selectedId = answer.getAnswer();
                    if (answerTest != null) {
                       answerTest.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerTest);
                       Answer answerNew = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith "+ answerNew);

                    }

                }
            }
            else if( missingAnswerMode && item.isMandatory() )
            {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor( Color.parseColor( "#e24444" ) );
                dropDownViewHolder.bgView.setBackground(bg);
            }

            // Each cascade level compares display answers with the rate keywords, ignoring case,
            // so a stored display text must equal the keyword text.
            if( item.getIntType() == 11 ||item.getIntType() == 12 ||item.getIntType() == 13 ||item.getIntType() == 14 )
            { //check cascading
                // Clears any red background left on a reused holder before this level decides
                // whether to paint it.
                dropDownViewHolder.tapTarget.setBackground(null);
                // This starts as the KeyWord4 rate list for type 11. Each lower level replaces it
                // with its own filtered list.
                ArrayList fddRates = getK4Rates();

                String K4Answer = null;
                Answer K4A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord4", repeatCount);
                if( K4A != null )
                    K4Answer = K4A.getDisplayAnswer();

                // These keys go to ListSelectionFragment under _keysToClearOnSubmit: three lower
                // keywords for type 11, two for 12, one for 13, and null for 14.
                String[] keysToRemove = null;
                // Top level: red when KeyWord4 has no answer, hidden when no rate has a fourth
                // keyword.
                if(item.getIntType() == 11)
                {
                    keysToRemove = new String[]{"KeyWord3", "KeyWord2", "KeyWord1"};
                    if( null == K4Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    if( fddRates.size() == 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                }

                String K3Answer = null;
                Answer K3A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord3", repeatCount);
                if( K3A != null )
                    K3Answer = K3A.getDisplayAnswer();

                // Second level: visible when no rate has a fourth keyword but some have a third,
                // or when KeyWord4 is answered and some rates match it. For example, with KeyWord4
                // "Road" and a rate with keywords "Tarmac" and "Road", it is shown with that rate
                // listed.
                if(item.getIntType() == 12)
                {
                    keysToRemove = new String[]{"KeyWord2", "KeyWord1"};
                    if( null == K3Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    ArrayList k3Rates = getK3Rates(K4Answer);
                    if( (fddRates.size() == 0 && k3Rates.size() > 0 ) || ( K4Answer != null && k3Rates.size() > 0 ) )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                    fddRates = k3Rates;
                }


                String K2Answer = null;
                Answer K2A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord2", repeatCount);
                if( K2A != null )
                    K2Answer = K2A.getDisplayAnswer();

                // Third level: lists second keywords under the chosen third and fourth, and is
                // shown only when KeyWord3 is answered and at least one rate matches.
                if(item.getIntType() == 13)
                {
                    keysToRemove = new String[]{"KeyWord1"};
                    if( null == K2Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    fddRates = getK2Rates(K3Answer,K4Answer);
                    if( null != K3Answer && fddRates.size() > 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                }

                String K1Answer = null;
                Answer K1A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord1", repeatCount);
                if( K1A != null )
                    K1Answer = K1A.getDisplayAnswer();

                // Bottom level: lists first keywords under the three chosen parents, and is shown
                // only when KeyWord2 is answered and at least one rate matches.
                if(item.getIntType() == 14)
                {
                    if( null == K1Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    fddRates = getK1Rates(K2Answer,K3Answer,K4Answer);
                    if( null != K2Answer && fddRates.size() > 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                }

                // fddRates and keysToRemove are reassigned above, so final copies are needed for
                // the anonymous listener to capture.
                final ArrayList fddRatesClone = fddRates;
                final String[] keysToRemoveClone = keysToRemove;
                dropDownViewHolder.tapTarget.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        Bundle b = new Bundle();
                        b.putSerializable("_arg_rates", fddRatesClone);
                        b.putSerializable("_arg_job", job);
                        b.putSerializable("_arg_form_item", item);
                        b.putInt("_arg_subid", submissionID);
                        b.putInt("_arg_repeat", repeatCount);
                        b.putStringArray("_keysToClearOnSubmit", keysToRemoveClone);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(b);
                         ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");

                    }
                });


            }
            else {

                // Types 8 and 40 open the plain selection screen without rates or keys to clear.
                dropDownViewHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("_arg_job", job);
                        b.putSerializable("_arg_form_item", item);
                        b.putInt("_arg_subid", submissionID);
                        b.putInt("_arg_repeat", repeatCount);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(b);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");

                    }
                });
            }
        }


        /**
         * Free text items (types 6 and 95) share this binding, and differ only by layout. The text
         * is saved when focus leaves the field.
         */
        private void bindTextItem(TextViewHolder textViewHolder, FormItem item){
            textViewHolder.tvTitle.setText(item.getTitle());
            // Cleared because the holder may carry another row's text.
            textViewHolder.etAnswer.setText("");

            if( item.getPlaceholder() != null )
            {
                textViewHolder.etAnswer.setHint(item.getPlaceholder());
            }


            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // The background is reset so a reused holder does not keep another row's red
            // highlight.
            textViewHolder.bgView.setBackground(null);
            // An empty stored answer is treated like a missing one for the red highlight.
            if( answer != null && !answer.getAnswer().isEmpty() )
            {
                textViewHolder.etAnswer.setText(answer.getAnswer());
            }
            else if(missingAnswerMode && item.isMandatory())
            {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor( Color.parseColor( "#e24444" ) );
                textViewHolder.bgView.setBackground(bg);
            }

            textViewHolder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if( !hasFocus )
                    {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if( a == null)
                        {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        // Empty text is saved as an empty answer, which validate() still counts as
                        // missing for a mandatory item.
                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;
                    }
                    else
                    {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }


        /**
         * Number item (type 9) with a suffix label. The typed text is stored as it is when focus
         * leaves the field.
         */
        private void bindNumberItem(final NumberViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());
            holder.suffix.setText(item.getSuffix());
            holder.etAnswer.setText("");

            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if (answer != null) {
                //prefill answer
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode) {
                    if (item.isMandatory()) {

                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                        holder.bgView.setBackground(gd);

                    }
                }
            }

            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocused) {

                    // Reads the stored answer again instead of using the one captured at bind
                    // time, so it updates whatever is current.
                    if (!hasFocused) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                                item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        answer.setAnswer(((EditText) view).getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        editingEditText = null;

                    } else {
                        //keep track which ET is being edited
                        editingEditText = (EditText) view;
                    }
                }
            });
        }

        /**
         * Plain label rows only show the item title; they store no answer.
         */
        private void bindLabelItem(final LabelViewHolder holder, final FormItem item) {

            holder.title.setText(item.getTitle());
        }


        private void bindLabelListItem(final LabelListViewHolder holder, final FormItem item) {

            holder.title.setText(item.getTitle());
        }



        /**
         * Shows the signed-in user's contractor name and stores that user's contractor ID as this
         * item's answer on every bind.
         */
        private void bindContractorListItem(final ContractorNameViewHolder holder, final FormItem item) {

            PreferenceManager.getDefaultSharedPreferences(getActivity());

            String contractorName =  ((MainActivity) getActivity()).getAppUser().getContractorName();

            String contractorID =  String.valueOf(((MainActivity) getActivity()).getAppUser().getContractorId());

            holder.tvTitle.setText(item.getTitle());
            holder.tvName.setText(contractorName);

            Answer answer= ((MainActivity) getActivity()).getDatabase().getAnswer(
                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);



            // The contractor ID is stored whether or not an answer already exists
            if (answer != null) {
                Answer a= new Answer(submissionID, item.getUploadID());
                a.setAnswer(contractorID);
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            } else {

                Answer a= new Answer(submissionID, item.getUploadID());
                a.setAnswer(contractorID);
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            }
        }

        private void bindSwitchItem(final SwitchViewHolder holder, final FormItem item) {

            // The tag is false while the switch is being set up. setChecked can reach a listener
            // left on a reused holder from an earlier row, and the tag stops that listener from
            // saving anything during binding.
            holder.swSwitch.setTag(false);

            holder.tvTitle.setText(item.getTitle());

            boolean defaultValue = item.defaultForSwitch();

            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            // Only the exact text "true" turns the switch on. With no stored answer, the default
            // is saved at once so validate() finds an answer.
            if (answer != null) {
                //prefill answer

                defaultValue = answer.getAnswer().equals("true");
            } else {
                Answer a = new Answer(submissionID, item.getUploadID());
                a.setAnswer(defaultValue ? "true" : "false");
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            }

            holder.swSwitch.setChecked(defaultValue);

            holder.swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // the tag is false while the switch is being bound
                    if ((boolean) compoundButton.getTag()) {

                        // On CFLogFinish.json for jobs of the NETENB project type, the switch
                        // cannot change until a CFCostRecoveryEvidence.json submission exists for
                        // the job. This needs a numeric job ID.
                        if (formJSONFilename.equalsIgnoreCase("CFLogFinish.json") &&
                                job.getProjectTypeId() == JobUtil.ProjectType.NETENB.getProjectTypeId()) {

                            if (((MainActivity) getActivity()).getDatabase().getSubmissionData(Integer.parseInt(job.getJobID()), "CFCostRecoveryEvidence.json") == null) {
                                // The tag is set false around the reset so the listener does not
                                // save the reverted value, then set true again.
                                compoundButton.setTag(false);
                                compoundButton.setChecked(false); // Reset the toggle
                                compoundButton.setTag(true);
                                ((MainActivity) getActivity()).showErrorDialog("Message", "Please submit Cost Recovery Evidence before proceeding to Site Clear");
                                return; // fail
                            }
                        }


                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(

                                item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        a.setAnswer(b ? "true" : "false");
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(a);

                        // The list is rebuilt only when this switch has enabled or false-enabled
                        // items, so they appear or disappear at once.
                        if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                            recreateCurrentItems();
                        }
                    }
                }
            });

            // Saving is enabled only after binding has finished.
            holder.swSwitch.setTag(true);
        }

        /**
         * Type 93 card-style yes/no. It stores "1" for yes and "0" for no, and shows nothing
         * selected until one is chosen.
         */
        private void bindYesNoCardItem(final YesNoViewHolder cHolder, final FormItem item) {

            cHolder.tvTitle.setText(item.getTitle());

            final Answer answer = ((MainActivity) getActivity()).getDatabase()
                    .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            // A stored "1", ignoring case, shows yes; any other stored value shows no.
            if (answer != null) {
                //Prefill answer
                if (answer.getAnswer().equalsIgnoreCase("1")) {

                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);

                } else {


                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                }
            } else {
                cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                if (missingAnswerMode) {
                    if (item.isMandatory()) {

                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                        cHolder.tvTitle.setBackground(gd);

                    }
                }
            }

            // The images are swapped directly, without waiting for a redraw. The list is rebuilt
            // only when the item has enable lists.
            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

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
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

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
         * Type 23 yes/no. It stores "1" or "0" like the card version.
         */
        private void bindYesNoItem(final YesNoViewHolder cHolder, final FormItem item) {

            cHolder.tvTitle.setText(item.getTitle());

            item.defaultForSwitch();

            if (missingAnswerMode) {
                if (item.isMandatory()) {

                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                    cHolder.tvTitle.setBackground(gd);

                }
            }

            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            // Here "1" is compared exactly; any other stored value shows no.
            if (answer != null) {
                //prefill answer

                if (answer.getAnswer().equals("1")) {

                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                } else {

                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);

                }
            } else {
                //default state as initial stage

                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                // With no stored answer, yes is drawn as selected, but nothing is saved. A
                // mandatory item in that state still fails validate().
                cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
            }

            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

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
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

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
         * Type 30 is a branching question. Nothing is stored; yes and no each go to their own
         * screen index through goToScreen, which validates this screen first.
         */
        private void bindYesNoForkItem(final YesNoViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());

            item.defaultForSwitch();

            if (missingAnswerMode) {
                if (item.isMandatory()) {

                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                    holder.tvTitle.setBackground(gd);

                }
            }

            //default state as initial stage

            holder.ivNo.setImageResource(R.drawable.big_no_unselected);
            holder.ivYes.setImageResource(R.drawable.big_yes_selected);


            holder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getYesIndex(), repeatCount);
                }
            });

            holder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getNoIndex(), repeatCount);
                }
            });
        }


        /**
         * The warning row opens JobCantStartFragment for this form's submission and job.
         */
        private void bindWarningItem(final WarningViewHolder holder, final FormItem item) {
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("test alex warning item onClick");

                    final Bundle args = new Bundle();

                    args.putString("_arg_json_filename", formJSONFilename);
                    args.putSerializable("_arg_job", job);
                    args.putInt("_arg_submission_id", submissionID);


                    JobCantStartFragment fragment = new JobCantStartFragment();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, "_jobcantstartFragment");
                }
            });
        }

        /**
         * Type 16 date. The stored answer is MM/dd/yyyy and the display answer yyyy-MM-dd, both
         * formatted with the UK locale.
         */
        private void bindDateItem(final DateViewHolder cHolder, final FormItem item) {
            cHolder.answer.setText("");

            cHolder.title.setText(item.getTitle());

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else {

                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(bgColor);
                }

            }

            //Create a date object and its associated date picker modal
            final Calendar myCalendar = Calendar.getInstance();
            // The picker gives a zero-based month, which Calendar expects. For day 5 and month
            // index 2, the answer becomes "03/05/" followed by the year, and the display text
            // starts with the year and ends "-03-05".
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    //Save the chosen date to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdfDisplay.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdfDisplay.format(myCalendar.getTime()));
                }
            };

            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on myCalendar. That is today for a fresh bind, and the last
                    // date picked on this row afterwards, not the stored date.
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

        }

        /**
         * Type 68 date. It works like bindDateItem, but the date is shown in the title view and
         * the picker is limited to recent days.
         */
        private void bindDailyDateItem(final DailyDateViewHolder cHolder, final FormItem item) {
            cHolder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            if (answer != null) {
                cHolder.tvTitle.setText(answer.getDisplayAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.tvTitle.setBackground(bgColor);
                }
            }

            //Create a date object and its associated date picker modal
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    //Save the chosen date to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdfDisplay.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.tvTitle.setText(sdfDisplay.format(myCalendar.getTime()));
                }
            };

            cHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The earliest allowed date is one month before the moment the picker opens.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    long previousMonth = calendar.getTimeInMillis();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The latest allowed date is one second before now, so a future date cannot be
                    // picked.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.getDatePicker().setMinDate(previousMonth);
                    datePickerDialog.show();
                }
            });
        }

        /**
         * Type 60 time. The answer is stored as 24-hour HH:mm in the UK locale and shown in the
         * answer field.
         */
        private void bindTimeItem(final DateViewHolder cHolder, final FormItem item) {
            cHolder.answer.setText("");

            cHolder.title.setText(item.getTitle());

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(bgColor);
                }
            }


            final Calendar myCalendar = Calendar.getInstance();
            final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    // Only the answer text is set here; the display answer is not.
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("HH:mm", Locale.UK);
                    //Save the chosen time to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdfOutput.format(myCalendar.getTime()));
                }
            };

            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker uses a Holo light dialog theme, opens at 12:00 whatever is
                    // stored, and uses the 24-hour format.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            getActivity(),
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            time,
                            12,
                            00,
                            true);
                    timePickerDialog.show();
                }
            });
        }

        /**
         * Type 51 asset table. The header and rows are built into the holder's TableLayout once
         * per item, guarded by shouldCreate. Later binds only refresh the title and the red
         * highlight.
         */
        public void bindTableItem(TableViewHolder holder, final FormItem item) {
            holder.tvTableTitle.setText(item.getTitle());

            if(item.shouldCreate()){
                // The flag is cleared before building, so a later bind does not add a second
                // header or duplicate rows.
                item.setShouldCreate(false);
                TableRow headerRow = new TableRow(mainActivity);
                headerRow.setBackgroundColor(getResources().getColor(R.color.newcolorPrimary));
                headerRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                int minHeight = getResources().getDimensionPixelSize(R.dimen.table_row_height);
                headerRow.setMinimumHeight(minHeight);
                headerRow.setGravity(Gravity.CENTER_VERTICAL);

                // One header cell per column item, in column order. Without columns, no header row
                // is added.
                ArrayList<FormItem> columns = item.getColumns();
                if(columns!=null){
                    for (FormItem columnFormItem : columns) {
                        TextView columnTitle = new TextView(mainActivity);
                        columnTitle.setText(columnFormItem.getTitle());
                        columnTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                        columnTitle.setGravity(Gravity.CENTER);
                        columnTitle.setPadding(10, 0, 10, 0);
                        headerRow.addView(columnTitle);
                    }

                    holder.tlTable.addView(headerRow);
                }
                // Rows restored from tableItems keep their quantities. They are added without an
                // answer, so addRowToTable does not create another TableItem for them.
                if(tableItems!=null && tableItems.size() > 0) {
                    for (TableItem tableItem : tableItems) {
                        addRowToTable(holder, columns, tableItem.getItemName(), null, tableItem.getEstimatedQuantity(),
                                tableItem.getQuantity(), tableItem);
                    }
                }

                System.out.println("test navin item.getLinkDropDownId() "+ item.getLinkDropDownId());
                // The answer stored for the linked drop-down adds one more row if it is still
                // marked for upload. addRowToTable clears that mark, so the same choice is not
                // added twice.
                Answer answer = mainActivity.getDatabase().getAnswer(
                        submissionID, item.getLinkDropDownId(), repeatCount);
                System.out.println("test navin answer dhjdhsf "+ answer);
                if(answer!=null && answer.shouldUpload()){
                    addRowToTable(holder, columns, answer.getDisplayAnswer(),
                            answer, answer.getEstimatedQuantity(), 0, null);
                }

            }

            if(tableItems!=null){
                int countItem = 0;
                // Count rows with no quantity, or with more than estimated on the measure form
                for(TableItem tableItem : tableItems){
                    // TextUtils.isEmpty short-circuits before equalsIgnoreCase, so a null filename
                    // is never dereferenced. Example on CFLogMeasure.json: quantity 5 with
                    // estimate 3 is counted, and quantity 2 with estimate 3 is skipped. On any
                    // other form, only quantity 0 or less is counted.
                    if(tableItem.getQuantity() > 0 && (TextUtils.isEmpty(formJSONFilename) ||
                            !formJSONFilename.equalsIgnoreCase("CFLogMeasure.json") ||
                            tableItem.getQuantity()<=tableItem.getEstimatedQuantity())){
                        continue;
                    }
                    countItem+=1;
                }

                // The red table background appears only after a failed validate() and when at
                // least one row fails.
                if (missingAnswerMode && countItem>0) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    holder.tlTable.setBackground(bgColor);
                }
            }
        }

        /**
         * Quantity cell. It goes in column index 1 with weight 1, accepts signed whole numbers,
         * and shows Done on the keyboard.
         */
        private EditText createEditTableItem(int qty) {
            TableRow.LayoutParams qtyParams = new TableRow.LayoutParams(1);
            qtyParams.weight = 1;
            EditText qtyEdit = new EditText(mainActivity);
            qtyEdit.setGravity(Gravity.CENTER);
            qtyEdit.setBackgroundColor(Color.TRANSPARENT);
            qtyEdit.setText(String.valueOf(qty));
            qtyEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            qtyEdit.setLayoutParams(qtyParams);
            qtyEdit.setTextColor(Color.WHITE);
            qtyEdit.setHintTextColor(Color.WHITE);
            qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

            return qtyEdit;
        }

        /**
         * Text cell in column index 0, one line, cut with an ellipsis at the end.
         */
        private TextView createTitleTableItem(String value) {
            TableRow.LayoutParams qtyParams = new TableRow.LayoutParams(0);
            qtyParams.weight = 1;
            TextView qtyEdit = new TextView(mainActivity);
            qtyEdit.setText(value);
            qtyEdit.setGravity(Gravity.CENTER);
            qtyEdit.setSingleLine(true);
            qtyEdit.setLayoutParams(qtyParams);
            qtyEdit.setEllipsize(TextUtils.TruncateAt.END);
            qtyEdit.setTextColor(Color.WHITE);

            return qtyEdit;
        }

        /**
         * Adds one table row with a cell for each column item. When an answer is given, it also
         * appends a TableItem that starts at its estimated quantity. Row n of the table, after the
         * header at index 0, matches tableItems index n - 1, and the delete and edit handlers rely
         * on that.
         */
        private void addRowToTable(final TableViewHolder holder, ArrayList<FormItem> columnItems, String designationCode,
                                   final Answer answer, int estimatedQty, int qty, final TableItem tableItemItem){
            String descriptionString = "", itemCode = "";

            final TableRow cellRow = new TableRow(mainActivity);
            cellRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            int minHeight = getResources().getDimensionPixelSize(R.dimen.table_row_height);
            cellRow.setMinimumHeight(minHeight);
            cellRow.setGravity(Gravity.CENTER_VERTICAL);

            // A long press asks to delete the row. On confirm, the view is removed and the
            // TableItem at the row's former index minus one is dropped from tableItems.
            cellRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    MainActivity activity = (MainActivity) getActivity();
                    activity.showDeleteDialog("Delete Row", "Do you want to delete this row?",
                            null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int position = holder.tlTable.indexOfChild(cellRow);
                            holder.tlTable.removeView(cellRow);
                            System.out.println("test navin delete size "+ holder.tlTable.getChildCount());
                            System.out.println("test navin delete position "+ position);
                            TableItem deleteTableItem = tableItems.get(position - 1);
                            if(deleteTableItem!=null && !tableItems.isEmpty()){
                                tableItems.remove(deleteTableItem);
                            }
                            dialog.dismiss();
                        }
                    });

                    return false;
                }
            });
            // designationCode is split on "::". For example, "AB12::Kerb" gives the code "AB12"
            // and the description "Kerb". Without "::", the description stays empty.
            if (designationCode!=null && designationCode.contains("::")) {
                String[] data = designationCode.split("::");
                itemCode = data[0];
                if (data.length > 1) {
                    descriptionString = data[1];
                }
            }

            for(FormItem columnFormitem : columnItems){
                // 52: item code column, 54: description column, 53: quantity column
                if(columnFormitem.getIntType() == 52){
                    // The item code cell shows the whole designationCode, description included. A
                    // given answer is marked as not to upload here, so the linked selection is
                    // turned into a row only once.
                    TextView tvEditItemCode = createTitleTableItem(designationCode);
                    tvEditItemCode.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    cellRow.addView(tvEditItemCode);
                    if(answer!=null){
                        answer.setShouldUpload(false);
                        mainActivity.getDatabase().replace(answer);
                    }
                }else if(columnFormitem.getIntType() == 54) {
                    TextView tvEditItemDescription = createTitleTableItem(descriptionString);
                    tvEditItemDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    cellRow.addView(tvEditItemDescription);

                }else if(columnFormitem.getIntType() == 53) {
                    final EditText tvEditItemQty;
                    // The field shows the quantity when it is above 0, otherwise the estimate.
                    if(qty>0){
                        tvEditItemQty = createEditTableItem(qty);
                    }else{
                        tvEditItemQty = createEditTableItem(estimatedQty);
                    }
                    tvEditItemQty.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    tvEditItemQty.setAlpha(0.5f);
                    tvEditItemQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            System.out.println("test navin measure focus "+(!hasFocus));

                            if (!hasFocus) {
                                EditText str = (EditText) v;

                                System.out.println("test navin tableItems size "+ tableItems.size());
                                // The TableItem is found by the row's current position minus the
                                // header row.
                                TableItem editedTableItem = tableItems.get(holder.tlTable.indexOfChild(cellRow)-1);
                                String qtyStr = str.getText().toString();
                                int qty = 0;
                                // A blank or non-numeric entry becomes 0, which validate() counts
                                // as missing.
                                if(!qtyStr.isEmpty()){
                                    try {
                                        qty = Integer.parseInt(qtyStr);
                                    } catch (NumberFormatException e) {
                                        qty = 0;
                                    }
                                }
                                if(editedTableItem.getEstimatedQuantity()>0){
                                    System.out.println("test navin measure focus2 ");
                                    editedTableItem.setQuantity(qty);
                                }else{
                                    System.out.println("test navin measure focus5 ");
                                    editedTableItem.setQuantity(qty);
                                }
                                editingEditText = null;
                            } else {
                                editingEditText = (EditText) v;
                            }
                        }
                    });
                    cellRow.addView(tvEditItemQty);

                }
            }
            // The row is added before the TableItem is created below, so indexOfChild returns the
            // row's real position.
            holder.tlTable.addView(cellRow);
            System.out.println("test mnavin tableItems "+String.valueOf(tableItems));
            if(tableItems == null){
                tableItems = new ArrayList<>();
            }
            System.out.println("test mnavin answer "+answer);
            if(answer !=null){
                String itemCodeStr = answer.getDisplayAnswer();
                TableItem tableItem = new TableItem(itemCodeStr, 0,
                        holder.tlTable.indexOfChild(cellRow), answer.getAnswer(), descriptionString);
                tableItem.setEstimatedQuantity(estimatedQty);
                // A new row starts at its estimate. An untouched row therefore passes validate()
                // as long as the estimate is above 0.
                tableItem.setQuantity(estimatedQty);
                System.out.println("test mnavin tableItems add "+tableItem);
                tableItems.add(tableItem);
            }
        }

        /**
         * The item's integer type is used directly as the RecyclerView view type, matching the
         * chains in onCreateViewHolder and onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return currentScreenItems.get(position).getIntType();
        }

        /**
         * Return the (current screens) number of items
         * @return
         */
        @Override
        public int getItemCount() {
            return currentScreenItems.size();
        }

        /**
         * The task header layout has no fields to fill.
         */
        private void bindTaskHeadItem(TaskHeadViewHolder holder, FormItem item) {}

        /**
         * Type 3. An item that uploads asks for confirmation and then submits; any other moves on
         * to the next screen with the same repeat. On assetTypes.json the button follows the
         * uploadable answers: the last one decides, shown if it is a photo.
         */
        private void bindSubmitItem(final SubmitViewHolder holder, final FormItem item) {
            if (item.getTitle() != null) {
                holder.tvSubmit.setText(item.getTitle());
            }
            if (formJSONFilename.equalsIgnoreCase("assetTypes.json")) {
                Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                // A row with no uploadable answers keeps whatever visibility it had before.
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
                    // Clears focus so the field being edited is saved before validation.
                    if (editingEditText != null && editingEditText.hasFocus()) {
                        editingEditText.clearFocus();
                    }
                    if (!validate()) {
                        return;
                    }
                    // Uploading items ask for confirmation before submitForm. submitForm clears
                    // focus and validates again before sending.
                    if (item.shouldUpload()) {
                        ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?",
                                null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitForm();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        goToScreen(screenNo + 1, repeatCount);
                    }
                }
            });
        }

        /**
         * Type 21 toggles its stored answer between "1" and "0" and rebuilds the list, which shows
         * or hides its enabled items. It shows only when exactly one task is selected.
         */
        private void bindAmendItem(AmendViewHolder holder, final FormItem item) {
            if (item.getTitle() != null) {
                holder.tvAmend.setText(item.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless the item has enabled items. A first tap with no
                    // stored answer stores "1".
                    if (item.getEnabelsItems() != null) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer("1");
                        } else if (answer.getAnswer().equalsIgnoreCase("1")) {
                            answer.setAnswer("0");
                        } else {
                            answer.setAnswer("1");
                        }
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        recreateCurrentItems();
                    }
                }
            });
            // The button shows only when the last saveTaskAnswers counted exactly one ticked task.
            // It also starts at 0, so it stays hidden until a checkbox changes.
            if (selectedTasksCount == 1) {
                holder.tvAmend.setVisibility(View.VISIBLE);
            } else {
                holder.tvAmend.setVisibility(View.GONE);
            }
        }

        /**
         * Type 15 opens screen getIndex() in the next repeat. This repeat's notice answers are
         * copied to repeatCount + 1 first, so the new repeat begins with the same notices.
         */
        private void bindForkItem(ForkViewHolder holder, final FormItem item) {
            if (item.getTitle() != null) {
                holder.tvFork.setText(item.getTitle());
            }
            if (item.isNegative()) {
                holder.tvFork.setBackgroundResource(R.color.red);
            } else {
                holder.tvFork.setBackgroundResource(R.color.viewBGColour);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "fork  ");
                    // The NoticeIDs answers of this repeat are read before anything is written for
                    // repeat + 1.
                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    // The single NoticeID answer with no repeat ID is copied to the next repeat as
                    // well, keeping its repeat ID.
                    Answer noticeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "NoticeID", repeatCount);
                    if (noticeAnswer != null) {
                        Answer answer = new Answer(submissionID, "NoticeID");
                        answer.setAnswer(noticeAnswer.getAnswer());
                        answer.setDisplayAnswer(noticeAnswer.getDisplayAnswer());
                        answer.setRepeatID(noticeAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    // Each copy is a new multi answer with the same text, display text and repeat
                    // ID, but with repeatCount + 1.
                    for (int i = 0; i < answers.length; i++) {
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(answers[i].getAnswer());
                        answer.setDisplayAnswer(answers[i].getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(answers[i].getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    goToScreen(item.getIndex(), repeatCount + 1);
                }
            });
        }

        /**
         * Type 4 shows taken / total and opens CameraFragment with the item's photo slots. A
         * "Job Photo" slot takes selectedId as its ID, as validate() does.
         */
        private void bindPhotoItem(PhotoViewHolder holder, final FormItem item) {
            if (item.getTitle() != null) {
                holder.tvTitle.setText(item.getTitle());
            }
            // The same Photo objects are counted here and passed to CameraFragment.
            final ArrayList<Photo> photos = item.getPhotos();
            int taken = 0;
            for (int j = 0, n = photos.size(); j < n; j++) {
                Photo photo = photos.get(j);
                // Job Photo slots take selectedId as their ID, as validate() does, so both look up
                // the same answer.
                if (photo.getTitle().equalsIgnoreCase("Job Photo") && !TextUtils.isEmpty(selectedId)) {
                    photo.setPhotoID(selectedId);
                }
                // Answers are matched by photo ID and slot title. For example, two of three slots
                // with answers shows "2 / 3 Photos Taken".
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                if (answer != null) {
                    taken++;
                } else if (missingAnswerMode && photo.isMandatory()) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gd);
                }
            }
            holder.tvNoPhotos.setTextColor(getActivity().getResources().getColor(R.color.black));
            holder.tvNoPhotos.setText(taken + " / " + photos.size() + " Photos Taken");
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // CameraFragment receives the slots, the submission and the repeat. Photos it
                    // stores are counted when this list is rebuilt on resume.
                    args.putSerializable("_arg_photos_", photos);
                    args.putInt("_arg_submission_id", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    CameraFragment cameraFragment = new CameraFragment();
                    cameraFragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(cameraFragment, CameraFragment.BACKSTACK_TAG);
                }
            });
        }

        /**
         * Type 87 (log as built) works like the photo item, with its title shown and the
         * thumbnail list hidden.
         */
        private void bindPhotoBuildItem(PhotoViewHolder holder, final FormItem item) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.rvItems.setVisibility(View.GONE);
            bindPhotoItem(holder, item);
        }

        /**
         * Type 10 repeats the current screen with repeatCount + 1, after copying this repeat's
         * notice answers to it.
         */
        private void bindRepeatItem(RepeatViewHolder holder, final FormItem item) {
            if (item.getTitle() != null) {
                holder.tvSubmit.setText(item.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "repeat  ");
                    // This repeat's NoticeIDs answers are copied to repeatCount + 1 before the
                    // repeated screen opens.
                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    for (int i = 0; i < answers.length; i++) {
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(answers[i].getAnswer());
                        answer.setDisplayAnswer(answers[i].getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(answers[i].getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    goToScreen(screenNo, repeatCount + 1);
                }
            });
        }

        /**
         * Type 22. Yes either only swaps the images (waitOnYes), submits, or moves to the next
         * screen; No opens JobCantStartFragment for this form's submission.
         */
        private void bindWarnSubItem(final WarnSubViewHolder holder, final FormItem item) {
            holder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With waitOnYes set, a tap on yes shows both options as unselected and does
                    // nothing else.
                    if (item.shouldWaitOnYes()) {
                        holder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                        holder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    } else if (item.shouldUpload()) {
                        submitForm();
                    } else {
                        goToScreen(screenNo + 1, repeatCount);
                    }
                }
            });
            holder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("_arg_json_filename", formJSONFilename);
                    args.putSerializable("_arg_job", job);
                    args.putInt("_arg_submission_id", submissionID);
                    JobCantStartFragment fragment = new JobCantStartFragment();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, "_jobcantstartFragment");
                }
            });
        }

        /**
         * Type 20, one task row. Selectable tasks get a checkbox; each change saves all ticks
         * through saveTaskAnswers().
         */
        private void bindTaskItem(TaskViewHolder holder, final FormItem item) {
            if (item.getTask() != null) {
                final Task task = item.getTask();
                holder.tvSurface.setText(task.getSurface());
                holder.tvMaterial.setText(task.getMaterial());
                holder.tvL.setText(task.getLength());
                holder.tvW.setText(task.getWidth());
                holder.tvD.setText(task.getDepth());
                if (task.isSelectable()) {
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    // The old listener is removed before setChecked. Otherwise a reused holder's
                    // listener would save that state through saveTaskAnswers during binding.
                    holder.cbSelected.setOnCheckedChangeListener(null);
                    holder.cbSelected.setChecked(task.isSelected());
                    // Each change updates the shared Task, then saves every ticked task and
                    // refreshes the amend row.
                    holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            task.setSelected(isChecked);
                            saveTaskAnswers();
                        }
                    });
                }
            }
        }

		/**
		 * Used for unknown item types. The whole row is the click target.
		 */
		public class DebugQuestionViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public View clickTarget;

			public DebugQuestionViewHolder(View itemView) {
				super(itemView);
				clickTarget = itemView;
				title = itemView
						.findViewById(R.id.tvQuestionTitle);


			}
		}

		/**
		 * The TableLayout keeps the rows built by bindTableItem; they are created once per item,
		 * guarded by shouldCreate.
		 */
		public class TableViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTableTitle;
			private TableLayout tlTable;

			public TableViewHolder(View itemView) {
				super(itemView);
				tvTableTitle = itemView.findViewById(R.id.tv_table_title);
				tlTable = itemView.findViewById(R.id.tl_table);
			}
		}

		/**
		 * Holds no views; rows of type 64 get this holder and nothing is bound to them.
		 */
		public class RowProductivityViewHolder extends RecyclerView.ViewHolder {

			public RowProductivityViewHolder(View itemView) {
				super(itemView);

			}
		}

		/**
		 * The single title view shows the item title, or the chosen date once there is an answer,
		 * and opens the picker.
		 */
		public class DailyDateViewHolder extends RecyclerView.ViewHolder {

			private TextView tvTitle;
			public DailyDateViewHolder(View itemView) {
				super(itemView);
				tvTitle = itemView.findViewById(R.id.tv_title);


			}
		}

		/**
		 * clickTarget is the whole row; it is used for the red highlight, while taps on the answer
		 * field open the picker.
		 */
		public class DateViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public EditText answer;

			public View clickTarget;

			public DateViewHolder(View itemView) {
				super(itemView);
				clickTarget = itemView;
				title = itemView
						.findViewById(R.id.tvTitle);
				answer = itemView
						.findViewById(R.id.etAnswer);

			}
		}

		public class WarnSubViewHolder extends RecyclerView.ViewHolder {
			public ImageView ivYes, ivNo;


			public WarnSubViewHolder(View itemView) {
				super(itemView);

				ivYes = itemView
						.findViewById(R.id.ivYes);
				ivNo = itemView
						.findViewById(R.id.ivNo);

			}
		}

		public class RepeatViewHolder extends RecyclerView.ViewHolder {
			public TextView tvSubmit;
			public LinearLayout bgView;
			public View tapTarget;

			public RepeatViewHolder(View itemView) {
				super(itemView);

				tvSubmit = itemView
						.findViewById(R.id.btnSubmit);
				tapTarget = itemView
						.findViewById(R.id.llBGView);


			}
		}

		public class ForkViewHolder extends RecyclerView.ViewHolder {
			public TextView tvFork;
			public LinearLayout bgView;
			public View tapTarget;

			public ForkViewHolder(View itemView) {
				super(itemView);

				tvFork = itemView
						.findViewById(R.id.btnFork);
				tapTarget = itemView
						.findViewById(R.id.llBGView);


			}
		}

		/**
		 * bgView is the whole row, used for the red highlight.
		 */
		public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			private TextView tvTitle;
			private EditText etNumber;
			private TextView tvUnit;

			public ItemProductivityViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = bgView.findViewById(R.id.tv_title);
				etNumber = bgView.findViewById(R.id.et_number);
				tvUnit = bgView.findViewById(R.id.tv_table_title2);

			}
		}

		public class DropDownCityViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;

			public DropDownCityViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);

			}
		}


		public class ShortTextViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;
			private TextView tvValue;

			public ShortTextViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);
				tvValue = itemView.findViewById(R.id.tv_value);

			}
		}
		public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;
			private TextView tvName;

			public ContractorNameViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);
				tvName = itemView.findViewById(R.id.tv_table_title2);

			}
		}

		/**
		 * The switch uses its tag as a flag for whether binding is in progress, set by
		 * bindSwitchItem.
		 */
		public class SwitchViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public SwitchCompat swSwitch;

			public SwitchViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView
						.findViewById(R.id.tvTitle);
				swSwitch = itemView
						.findViewById(R.id.swSwitch);

			}
		}


		/**
		 * The same holder serves types 4 and 87. bindPhotoBuildItem hides rvItems and shows the
		 * title.
		 */
		public class PhotoViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle, tvNoPhotos;
			public RecyclerView rvItems;
			public LinearLayout bgView;
			public View tapTarget;

			public PhotoViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tvPhotoTitle);
				tvNoPhotos = itemView.findViewById(R.id.tvNoPhotos);
				tapTarget = itemView.findViewById(R.id.btnCam);


				bgView = itemView.findViewById(R.id.llBGView);
				rvItems = itemView.findViewById(R.id.rvItems);
			}
		}

		/**
		 * bgView is the whole row and takes the red highlight; tapTarget is the inner area that
		 * opens the selection screen.
		 */
		public class DropDownViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;

			public DropDownViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				tapTarget = bgView.findViewById(R.id.llBGView);


			}
		}
		public class MultiListViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;

			public MultiListViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				tapTarget = bgView.findViewById(R.id.llBGView);


			}
		}

		/**
		 * The label colour is set in the constructor through getResources(), which needs the
		 * fragment to be attached when holders are created.
		 */
		public class HideComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount,txtTotalCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public HideComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);
				txtCount = itemView.findViewById(R.id.txtCount);
				txtTotalCount = itemView.findViewById(R.id.txtTotalCount);

				tv_name.setTextColor(getResources().getColor(R.color.black));
			}
		}

		public class CountComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount,txtTotalCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public CountComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);
				txtCount = itemView.findViewById(R.id.txtCount);
				txtTotalCount = itemView.findViewById(R.id.txtTotalCount);

				tv_name.setTextColor(getResources().getColor(R.color.black));
			}
		}

		public class ShowComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public ShowComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);

				tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
			}
		}

		/**
		 * Holds no views; the header layout is static.
		 */
		public class TaskHeadViewHolder extends RecyclerView.ViewHolder {

			public TaskHeadViewHolder(View itemView) {
				super(itemView);

			}
		}

		public class TaskViewHolder extends RecyclerView.ViewHolder {
			public TextView tvSurface;
			public TextView tvMaterial;
			public TextView tvL;
			public TextView tvW;
			public TextView tvD;
			public CheckBox cbSelected;

			public TaskViewHolder(View itemView) {
				super(itemView);

				tvSurface = itemView
						.findViewById(R.id.tvSurface);
				tvMaterial = itemView
						.findViewById(R.id.tvMaterial);
				tvL = itemView
						.findViewById(R.id.tvL);
				tvW = itemView
						.findViewById(R.id.tvW);
				tvD = itemView
						.findViewById(R.id.tvD);
				cbSelected = itemView
						.findViewById(R.id.cbSelected);
			}
		}

		public class NumberViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle, suffix;
			public EditText etAnswer;
			public View bgView;

			public NumberViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvQuestionTitle);
				etAnswer = bgView.findViewById(R.id.etNum);
				suffix = bgView.findViewById(R.id.tvSuf);


			}
		}

		public class TextViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public EditText etAnswer;
			public View bgView;

			public LinearLayout lnMain;

			public TextViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				etAnswer = bgView.findViewById(R.id.etAnswer);
				lnMain = bgView.findViewById(R.id.lnMain);

			}
		}

		public class YesNoViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public ImageView ivYes, ivNo;


			public YesNoViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView
						.findViewById(R.id.tvTitle);
				ivYes = itemView
						.findViewById(R.id.ivYes);
				ivNo = itemView
						.findViewById(R.id.ivNo);

			}
		}

		/**
		 * Like DropDownViewHolder, plus llNext, which opens the asset's sub-form.
		 */
		public class DropDownAssetViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;
			public LinearLayout llNext;

			public DropDownAssetViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				tapTarget = bgView.findViewById(R.id.llBGView);
				llNext = bgView.findViewById(R.id.llNext);


			}
		}

		/**
		 * Holds the spinner used by bindCategoryDropDownItem.
		 */
		public class DropDownCategoryViewHolder extends RecyclerView.ViewHolder {

			private AppCompatSpinner sp_list;

			public DropDownCategoryViewHolder(View itemView) {
				super(itemView);

				sp_list = itemView.findViewById(R.id.sp_list);

			}
		}


		/**
		 * Downloads one image on a background thread, saves it through PhotoUtils, and records it
		 * as a photo answer if none exists yet for that question and image number.
		 */
		private class ProcessDownloadImage extends AsyncTask<String, Void, Bitmap> {

			Context context;
			PhotoAdapter photoAdapter;
			ArrayList<Photo> photos;
			RecyclerView rvItems;
			FormItem formItem;

			String urlAddress, questionId, imageCount;


			public ProcessDownloadImage(Context ctx, PhotoAdapter photoAdapter, ArrayList<Photo> photos, RecyclerView rvItems, FormItem formItem) {
				this.context = ctx;
				this.photoAdapter = photoAdapter;
				this.photos = photos;
				this.rvItems = rvItems;
				this.formItem = formItem;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// params: image URL, question ID, image number
			@Override
			protected Bitmap doInBackground(String... url) {

				// The three parameters are, in order, the URL, the question ID and the image
				// number; the URL is kept for onPostExecute.
				urlAddress = url[0];
				questionId = url[1];
				imageCount = url[2];
				Bitmap bm = null;
				try {
					// Any failure to open or decode the stream is printed and leaves the bitmap
					// null.
					bm = BitmapFactory.decodeStream(new URL(urlAddress).openStream());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return bm;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				super.onPostExecute(bm);

				try {
					// The query string is cut off and the last path segment, with its leading
					// slash, becomes the file name. For example, a URL ending in
					// /dir/pic.jpg?sig=1 gives "/pic.jpg". A URL without "?" throws here, and the
					// empty catch below means nothing is saved.
					String subUrl = urlAddress.substring(0, urlAddress.lastIndexOf("?"));

					String imageName = subUrl.substring(subUrl.lastIndexOf("/"));

					String pathUrl = PhotoUtils.saveImageToFileWithName(context, bm, imageName);


					// The existing-photo check uses this item's upload ID and the title "Photo N",
					// where N is the image number.
					Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, formItem.getUploadID(), repeatCount, "Photo " + imageCount);
					if (answer == null) {

						//save into database where its not present
						Answer newAnswer = new Answer(submissionID, formItem.getUploadID());
						newAnswer.setAnswer(pathUrl);
						newAnswer.setDisplayAnswer("Photo " + imageCount);
						newAnswer.setIsPhoto(1);
						newAnswer.setLatitude(0);
						newAnswer.setLongitude(0);
						// The photo answer is marked as not to upload, with latitude and longitude
						// 0.
						newAnswer.setShouldUpload(false);

						mainActivity.getDatabase().replace(newAnswer);

						// The thumbnail list is shown and given a new adapter only when a new
						// answer was stored.
						rvItems.setVisibility(View.VISIBLE);
						rvItems.setAdapter(new PhotoAdapter(mainActivity, photos, formItem.getUploadID()));

					}

				} catch (Exception e) {
				}


			}
		}

		/**
		 * Shows one thumbnail per photo slot from the stored answers. Tapping a taken photo offers
		 * to remove it.
		 */
		private class PhotoAdapter extends RecyclerView.Adapter {

			private Handler handler = new Handler();
			private ArrayList<Photo> photoList;
			private LayoutInflater inflater;
			private String parentOfficialID;

			public PhotoAdapter(Activity activity, ArrayList<Photo> photoList, String parentOfficialID) {
				inflater = activity.getLayoutInflater();
				this.photoList = photoList;
				this.parentOfficialID = parentOfficialID;
			}

			/**
			 * Every thumbnail uses the same single view type.
			 */
			@Override
			public int getItemViewType(int position) {
				return 1;
			}

			@Override
			public RecyclerView.ViewHolder
			onCreateViewHolder(
					ViewGroup parent, int viewType) {
				// create a new view
				View view = getActivity()
						.getLayoutInflater().inflate(
								R.layout.listitem_cam_thumb,
								parent, false);
				return new ThumbViewHolder(view);
			}

			public class ThumbViewHolder extends RecyclerView.ViewHolder {
				public ImageView ivImage;
				public TextView tvTitle;
				public View tapTarget;


				public ThumbViewHolder(View itemView) {

					super(itemView);

					tvTitle = itemView.findViewById(R.id.tvTitle);
					tapTarget = itemView.findViewById(R.id.tapTarget);

					ivImage = itemView
							.findViewById(R.id.ivPhotoThumb);
				}
			}


			@Override
			public void onBindViewHolder(
					RecyclerView.ViewHolder holderRV, int position) {

				if (position < photoList.size()) {

					final Photo photo = photoList.get(position);

					final ThumbViewHolder finalHolder = (ThumbViewHolder) holderRV;


					// Looked up by photo ID and slot title, the same key the camera and validate()
					// use.
					final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
					if (answer != null) {
						// The stored answer text is the image path, which Glide loads and
						// centre-crops into the thumbnail.
						Glide.with(getActivity()).load(answer.getAnswer()).centerCrop().into(finalHolder.ivImage);

					} else {
						finalHolder.ivImage.setImageDrawable(null);
					}

					finalHolder.tvTitle.setText(photo.getTitle());
					if (answer != null) {
						// Only slots that have a photo get a removal handler. Empty slots are not
						// tappable.
						finalHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MaterialAlertDialog dialog = new MaterialAlertDialog.Builder(getActivity()).setTitle("Remove Photo").setMessage("Do you want to remove this photo?").setPositive("Yes", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
										finalHolder.ivImage.setImageDrawable(null);
										((MainActivity) getActivity()).getDatabase().removeAnswer(answer);

										// Both adapters are refreshed, so the outer row's count
										// and highlight update along with the thumbnails.
										adapter.notifyDataSetChanged();
										notifyDataSetChanged();


									}
								}).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
									}
								}).build();
								dialog.show(getChildFragmentManager(), "_CONFIRM_DIALOG");
							}
						});
					}
				}
			}

			@Override
			public int getItemCount() {
				return photoList.size();
			}

		}
    }
}
