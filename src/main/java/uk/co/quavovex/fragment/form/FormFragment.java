package uk.co.quavovex.fragment.form;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

public class FormFragment extends Fragment {

    public static final String ARG_FORM_JSON_FILENAME = "_arg_json_filename";
    public static final String ARG_SCREEN_NUMBER = "_arg_screen_num";
    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_CATEGORY = "_arg_category";
    public static final String ARG_RATES = "_arg_rates";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String ARG_REPEAT = "_arg_repeat";
    public static final String ARG_CATEGORY_TYPE = "_arg_category_type";
    public static final String ARG_API_JSON= "_arg_api_json";
    public static final String ARG_TABLE_ITEMS= "_tableItems";
    public static final String BACKSTACK_TAG= "_worklogFragment";

    private MainActivity mainActivity;
    private String formJSONFilename;
    private ArrayList<Screen> form;
    private ArrayList<FormItem> currentScreenItems;
    private int submissionID;
    private TextView tvTitle;
    private DynamicFormAdapter adapter;                        // work log detailsForm adapter
    private EditText editingEditText;
    private final int REQUEST_PHOTO = 87;
    private final int REQUEST_GALLERY = 43;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;
    private int repeatCount;
    private int screenNo = 0;
    private String savedPhotoPath = null;
    private String lastPhotoPath = null;
    private Handler handler = new Handler();
    private boolean missingAnswerMode = false;
    private int amendItemPos = -1;
    public String categoryType;
    private int selectedTasksCount = 0;
    private ArrayList<Task> selectableTasks;
    private Job job;
    private Rate[] rates;
    /**
     * These are static, so every instance shares them and they outlive any single fragment.
     */
    public static String preSelectedId = "";
    public static String selectedId = "";
    public ArrayList<String> categoryList = new ArrayList<>();
    private ArrayList<TableItem> tableItems;

    // Saves the loaded bitmap as a JPEG to lastPhotoPath and refreshes the list
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(lastPhotoPath);
                // The stream has already opened the file, so clearing the path here does not
                // affect this write. A later call made without setting a new path throws when
                // opening, and the catch block handles it.
                lastPhotoPath = null;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // The list is refreshed only once the JPEG is closed. If the file could
                        // not be opened, out stays null and no refresh happens.
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_new, container, false);
        mainActivity = ((MainActivity) getActivity());

        //check the arguments are not null proceed

        if (getArguments()!=null) {
            formJSONFilename = getArguments().getString(ARG_FORM_JSON_FILENAME, "NPGStartJobLW.json");
            screenNo = getArguments().getInt(ARG_SCREEN_NUMBER, 0);
            job = (Job) getArguments().getSerializable(ARG_JOB);
            rates = (Rate[]) getArguments().getSerializable(ARG_RATES);
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            repeatCount = getArguments().getInt(ARG_REPEAT, 0);
            // This replaces the field's initial empty list, so categoryList is null when the
            // argument is missing.
            categoryList = getArguments().getStringArrayList(ARG_CATEGORY);
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            // A form passed in as an argument takes precedence. The JSON file is loaded only when
            // this is absent.
            form= (ArrayList<Screen>) getArguments().getSerializable(ARG_API_JSON);
        }
        if(savedInstanceState!=null){
            tableItems= (ArrayList<TableItem>) savedInstanceState.getSerializable(ARG_TABLE_ITEMS);
        }

        rvItems = rootView.findViewById(R.id.rvItems);

        adapter = new DynamicFormAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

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

        // screenNo must be a valid index into form, or this throws.
        currentScreenItems = form.get(screenNo).getItems();

        tvTitle = rootView.findViewById(R.id.tvEngName);
        System.out.println("test tester submissionId = "+submissionID);
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_TABLE_ITEMS, tableItems);

    }

    /**
     * Type 50 items are control rows and are taken out of the display. hideAnswers and removes are
     * parallel lists: when the stored answer matches hideAnswers[j], ignoring case, the titles in
     * removes[j] are removed.
     */
    private void hideAnyFields(){
        for(int i = 0; i<currentScreenItems.size(); i++){
            FormItem formItem = currentScreenItems.get(i);
            if(formItem.getIntType()==50){
                currentScreenItems.remove(i);
                //Search for the matching answer
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                if(a != null){
                    for(int j = 0; j < formItem.getHideAnswers().size(); j++){
                        if(a.getAnswer().equalsIgnoreCase((String) formItem.getHideAnswers().get(j))){
                            //remove these fields
                            removeFieldsMatching((ArrayList<String>) formItem.getRemoves().get(j));
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Items are matched by title, ignoring case.
     */
    private void removeFieldsMatching(ArrayList<String> removeIds){
        for(int j = 0; j < removeIds.size(); j++) {
            //Loop through items and remove those whose title matches
            for (int i = 0; i < currentScreenItems.size(); i++) {
                if(currentScreenItems.get(i).getTitle().equalsIgnoreCase(removeIds.get(j))){
                    currentScreenItems.remove(i);
                }
            }
        }
    }

    /**
     * A type 18 item becomes a task table. With a real upload ID, the tasks come from addTasksAt.
     * Otherwise one row is built for each repeat from 0 to repeatCount - 1, using stored answers.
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
                        // The header replaces the type 18 item only when repeatCount is above 0.
                        // With 0 repeats, the original item stays in place.
                        if(i==0) {
                            currentScreenItems.remove(j);
                            FormItem h = new FormItem("tasklistheader");
                            currentScreenItems.add(j, h);
                        }
                        Answer a1 = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "SurfaceTypeID", i);
                        // A missing answer becomes an empty string, so the row is still built.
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
                        currentScreenItems.add((j+1+i), f);
                    }
                }
            }
        }
    }

    /**
     * A type 25 item is replaced by a read-only list. fields[0] is the primary field, and each
     * stored answer to it produces one row.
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

                    if(primaryAnswers.length>0){
                        FormItem h = new FormItem("displaylistitem", formItem.getTitle(), "", "", true);
                        // The header goes in at j+1 and the rows at j+2+i. Removing item j
                        // afterwards shifts the header to j.
                        currentScreenItems.add((j+1), h);
                    }

                    for(int i=0; i<primaryAnswers.length; i++){
                        // For example, with fields ["Length","Width"] and a first primary answer
                        // of 3, the row reads "1 Length: 3, Width: 2". A secondary field with no
                        // answer is left out of the row.
                        String itemString = (i+1)+" "+fields.get(0)+": "+primaryAnswers[i].getDisplayAnswer();
                        if(fields.size()>1){
                            for(int k = 1; k<fields.size(); k++){
                                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(primaryAnswers[i].getRepeatID(), submissionID, fields.get(k), primaryAnswers[i].getRepeatCount());
                                if(a!=null){
                                    itemString = itemString + ", "+fields.get(k)+": "+a.getDisplayAnswer();
                                }
                            }
                        }
                        FormItem f = new FormItem("displaylistitem", itemString, "", "", true);
                        currentScreenItems.add((j+2+i), f);
                    }
                }

                //Do this once data is known
                currentScreenItems.remove(j);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * A cached task list is reused. Otherwise the tasks are fetched on a background thread, and
     * the results are applied through handler, so the list and adapter change on the handler's
     * thread.
     */
    private void addTasksAt(final FormItem taskHeader,final int pos){

        // The token is read here, before the thread starts, on the calling thread.
        final String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();
        //Fill array list with items
        if(selectableTasks!=null && selectableTasks.size()>0){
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



        new Thread(new Runnable() {
                @Override
                public void run() {
                    final Task[] response = ((MainActivity)getActivity()).getConnectionHelper().getTasks(token, job.getJobID(), taskHeader.getOptionsURL());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)getActivity()).hideBlocker();
                            // The cache is reset even when the response is null. An empty cache
                            // makes the next call fetch again.
                            selectableTasks = new ArrayList<Task>();
                            if (response!=null) {
                                if(response.length==0){
                                    ((MainActivity)getActivity()).showErrorDialog("No Tasks", "No tasks of this type were found!", new MaterialAlertDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // After the empty-result dialog, the screen is left
                                            // only when the header item asks to abort on data
                                            // errors.
                                            if(taskHeader.getAbortOnDataError()){
                                                ((MainActivity)getActivity()).onBackPressOverride();
                                            }
                                        }
                                    });
                                }
                                for (int i = 0; i < response.length; i++) {
                                    selectableTasks.add(response[i]);
                                    if(i == 0) {
                                        currentScreenItems.remove(pos);
                                        FormItem h = new FormItem("tasklistheader");
                                        currentScreenItems.add(pos, h);
                                    }
                                    FormItem f = new FormItem("tasklisttask", response[i], true);
                                    currentScreenItems.add(pos+1+i, f);
                                }

                                // This runs after the task rows are inserted and before the
                                // refresh.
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
     * This rebuilds the visible list from the screen definition every time, so inserted and
     * removed rows never pile up across resumes.
     */
    private void recreateCurrentItems(){
        currentScreenItems = new ArrayList<>();
        for(int i = 0; i < form.get(screenNo).getItems().size(); i++){
            FormItem f = (FormItem) form.get(screenNo).getItems().get(i);
            currentScreenItems.add(f);
            //Check if enables items, then check answer and add them in as required
            if((f.getIntType()==5 || f.getIntType()==21) && f.getEnabelsItems()!=null){
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
                if(a!=null && a.getAnswer()!=null && (a.getAnswer().equalsIgnoreCase("1") || a.getAnswer().equalsIgnoreCase("true"))) {
                    if(f.getIntType()==21) {
                        // A type 21 item adds its enabled items only when exactly one task is
                        // selected.
                        if (selectedTasksCount == 1) {
                            currentScreenItems.addAll(f.getEnabelsItems());
                        }
                    } else {
                        currentScreenItems.addAll(f.getEnabelsItems());
                    }
                }
            } else if(f.getIntType()==5 && f.getFalseEnabelsItems()!=null){
                Answer a = ((MainActivity)getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
                if(a!=null && a.getAnswer()!=null && (a.getAnswer().equalsIgnoreCase("0") || a.getAnswer().equalsIgnoreCase("false"))) {
                    currentScreenItems.addAll(f.getFalseEnabelsItems());
                }
            }
        }
        // Tasks and lists are inserted before hiding runs, so hiding sees the fully expanded list.
        addAnyTasks();
        addAnyLists();
        //And hide any as well
        hideAnyFields();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilding on resume picks up answers saved while another fragment was on top.
        recreateCurrentItems();
    }

    /**
     * A rate qualifies when keyword 4 is present and is not the literal text "NULL", ignoring
     * case.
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

    private ArrayList<Rate> getK3Rates(String k4){
        ArrayList<Rate> K3Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            // With no k4 filter, every rate that has a keyword 3 is returned.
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

    private ArrayList<Rate> getK2Rates(String k3, String k4){
        ArrayList<Rate> K2Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            // If either parent keyword is null, the parent filters are skipped entirely.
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

    private ArrayList<Rate> getK1Rates(String k2, String k3, String k4){
        ArrayList<Rate> K1Rates = new ArrayList<>();
        for(int i = 0; i<rates.length; i++){
            // All three parent keywords must be present for any parent filtering to apply.
            // Otherwise only keyword 1 is checked.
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

}
