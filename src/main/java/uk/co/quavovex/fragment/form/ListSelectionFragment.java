/*
 * Shows a searchable list of choices for one form question and saves the chosen option as an
 * Answer row in the app database. onCreateView reads the fragment arguments, builds the list view,
 * then picks one loader from the form item's integer type and upload ID. Most loaders fetch on a
 * worker thread and post back through handler, where they replace or extend items; updateAdapter
 * then copies items into dataItems, which FormListAdapter shows. Tapping a row calls
 * actUponSelection, which looks up or creates the Answer, applies side effects for that question
 * type, saves it and, for single choice, closes the screen and calls the listener. In multi-select
 * mode selectedItems holds the chosen options keyed by title, and the Done button hands them to
 * the listener.
 */
package uk.co.quavovex.fragment.form;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.GangSupervisor;
import uk.co.quavovex.data.assetQualityModel.Options;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetdetail.AssetProjectIdList;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.defect.AssetTypeDefectGroups;
import uk.co.quavovex.data.defect.Cfrefernce;
import uk.co.quavovex.data.defect.Cities;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.Contractors;
import uk.co.quavovex.data.defect.Disciplines;
import uk.co.quavovex.data.defect.NetworkComponent;
import uk.co.quavovex.data.defect.Positions;
import uk.co.quavovex.data.defect.Project;
import uk.co.quavovex.data.defect.Reasons;
import uk.co.quavovex.data.defect.Regions;
import uk.co.quavovex.data.defect.TechnicalExceptions;
import uk.co.quavovex.data.defect.WorkStream;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.CostRecoveryOptionId;
import uk.co.quavovex.data.jobs.HoldReason;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notice;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.WorkItem;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetCategories;
import uk.co.quavovex.data.logasbuilt.AssetNodeType;
import uk.co.quavovex.data.logasbuilt.AssetPoleAttributeTypes;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.data.logasbuilt.JobLogTypes;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Every path casts getActivity() to MainActivity for the database, connection helper and
 * navigation, so the fragment only works when hosted by that activity. Row maps always use the
 * keys "title" and "value"; some loaders add extra keys that actUponSelection reads when the row
 * is tapped.
 */
public class ListSelectionFragment extends Fragment {
    public static final String ARG_LONGITUDE = "_arg_longitude";
    public static final String ARG_LATITUDE = "_arg_latitude";
    /**
     * Created with no looper argument, so it posts to the thread that builds the fragment,
     * normally the main thread. Worker threads post through it, so items, the adapter and the
     * views are changed only there.
     */
    private Handler handler = new Handler();

    private Job job;

    /**
     * The list the adapter shows. updateAdapter clears it and refills it from items, while
     * searchTapped swaps in a separate filtered list through filterList.
     */
    private ArrayList<Map<String, String>> dataItems;
    private FormListAdapter adapter;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;
    ImageView btnCancel;
    Button btnDone;

    private ArrayList<Rate> rates;
    private String previousAnswer;

    private FormItem formItem;
    private ArrayList<FormTitleItem> forms;
    /**
     * Which repeat instance of the question is being answered. It keys single-select answers, unit
     * answers and the keys-to-clear removal; getInt gives 0 when the argument is absent.
     */
    private int repeatCount = 0;
    public static final String ARG_REPEAT = "_arg_repeat";
    /**
     * Turns on the Done button and the per-row selected icon. It also changes how answers are
     * stored: one row per chosen option, keyed by the option's position, instead of one row per
     * repeat.
     */
    private boolean isMultipleSelected = false;
    public static final String ARG_IS_MULTIPLE = "_is_multiple";
    public String categoryType;
    public static final String ARG_CATEGORY_TYPE = "_arg_category_type";
    /**
     * Read with getDouble, which gives 0.0 when the argument is missing. They are copied onto the
     * saved answer only when the submission's JSON file is AssetInfoLocationForm.json.
     */
    private  Double latitude,longitude;
    /**
     * Appended to the request path whose cached response the gang and supervisor loaders parse.
     */
    private String pnRefId;

    public static final String ARG_PN_REF_ID = "_arg_gang_id";

    public ArrayList<Cities> cities;
    ArrayList<Contractors> contractors;
    ArrayList<WorkStream> workStream;
    static String classifictionselectedName;
    private int submissionID;
    /**
     * Title-to-value map of the options currently chosen in multi-select mode. setSelectedItems
     * seeds it from stored answers, actUponSelection toggles entries, the adapter shows a tick for
     * each title it contains, and Done passes it to the listener. Because it is keyed by title,
     * two options with the same title count as one.
     */
    private Map<String,String> selectedItems;
    private ArrayList<Map<String, String>> surfaceData;
    /**
     * Contractor list filled by getDefectgetContractorsData. A cf reference selection uses it to
     * turn the row's cf_ocID into a contractor name.
     */
    public ArrayList<Contractors> Ocontractors;
    /**
     * Region list filled by getDefectRegion. A cf reference selection filters it in place down to
     * the row's cf_regionID.
     */
    public ArrayList<Regions> regions;
    ArrayList<Options> options;
    /**
     * Full option list for the current question, before any search filter. Besides title and
     * value, a row may carry unit, quantity, jobItemId, classificationId, showPositioning,
     * jsonName, assetId or cf_* keys, depending on which loader built it. actUponSelection looks
     * for each of these keys.
     */
    private ArrayList<Map<String, String>> items;
    private LinearLayout llSearch;
    /**
     * Read from ARG_ASSET_ID. For AssetGangSupervisor.json it keys answer lookups, and on every
     * multi-select save it is written into the answer's estimated-quantity column.
     */
    private int selectedAssetId;
    private EditText etSearch;
    /**
     * Placeholder JSON filename given to each FormTitleItem built from an AssetType.
     */
    public static final String K_WAS_BUILT = "WAT";
    public static final String ARG_ASSET_ID = "_arg_supervisor_id";

    /**
     * Work items of the job, loaded only by the "jobitems" dataset branch. When it is non-null,
     * actUponSelection uses it to work out a remaining quantity for rows that carry no quantity
     * key.
     */
    private ArrayList<WorkItem> currentWorkItems;

    /* Fragment arguments */
    public static final String BACKSTACK_TAG = "_listSelectionFragment";
    public static final String ARG_RATES = "_arg_rates";

    public static final String ARG_SUBMISSION_ID = "_arg_subid";
    public static final String ARG_FORM_ITEM = "_arg_form_item";
    public static final String ARG_OPTIONS = "_arg_options";
    /**
     * Names an array of upload IDs whose answers for this repeat are removed just before a changed
     * answer is saved.
     */
    public static final String ARG_KEYS_TO_CLEAR_ON_SUBMIT = "_keysToClearOnSubmit";


    /**
     * Null when the argument is missing, in which case nothing is cleared on save.
     */
    private String[] keysToClearOnSubmission = null;

    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_ITEMS = "_listSelectionFragment_ITEMS";


    /**
     * Optional callback, called after the fragment has closed itself. It is held only in this
     * field and not in the arguments, so a fragment recreated by the system has none.
     */
    private OnItemSelectedListener listener;
    /**
     * JSON filename of the stored submission. The names AssetInfoLocationForm.json and
     * AssetGangSupervisor.json switch on different answer keys and on storing latitude, longitude
     * and parent official ID.
     */
    private String jsonFileName;

    /**
     * Call before the user taps a row or Done; a null listener is allowed, and both call sites
     * check for it.
     */
    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        listener = onItemSelectedListener;
    }

    /**
     * Builds the view, wires the buttons and search, seeds selectedItems, then starts exactly one
     * loader chosen by the form item. It expects non-null arguments that hold at least the form
     * item and a submission ID present in the database, because both are dereferenced below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {

            // The Serializable and array arguments are cast directly, so they must have been
            // stored with these exact types under these keys.
            job = (Job) getArguments().getSerializable(ARG_JOB);
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID);
            formItem = (FormItem) getArguments().getSerializable(ARG_FORM_ITEM);
            rates = (ArrayList<Rate>) getArguments().getSerializable(ARG_RATES);
            // Missing integer and boolean arguments read as 0 and false, so by default this is a
            // single-choice picker for repeat 0.
            repeatCount = getArguments().getInt(ARG_REPEAT);
            isMultipleSelected = getArguments().getBoolean(ARG_IS_MULTIPLE);
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            pnRefId = getArguments().getString(ARG_PN_REF_ID);
            selectedAssetId = getArguments().getInt(ARG_ASSET_ID);
            options = (ArrayList<Options>) getArguments().getSerializable(ARG_OPTIONS);
            keysToClearOnSubmission = getArguments().getStringArray(ARG_KEYS_TO_CLEAR_ON_SUBMIT);
            // Reads the stored submission row here so that later code can choose the answer key
            // layout from its filename. A submission ID with no row in the database would make
            // this lookup fail.
            jsonFileName = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submissionID).getJsonFileName();

            latitude = getArguments().getDouble(ARG_LATITUDE);
            longitude = getArguments().getDouble(ARG_LONGITUDE);
        }

        // Both lists start empty so that updateAdapter and getItemCount work before any loader has
        // returned.
        items = new ArrayList<>();
        dataItems = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_list_selection, container, false);

        btnCancel = view.findViewById(R.id.btnCancel);
        btnDone = view.findViewById(R.id.btn_done);
        // Done is only useful in multi-select mode; a single-choice tap saves and closes at once
        // in actUponSelection.
        if (isMultipleSelected) {
            btnDone.setVisibility(View.VISIBLE);
        }else {
            btnDone.setVisibility(View.GONE);
        }
        btnDone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                System.out.println("test navin search selectedMap "+selectedItems);

                // Leaves the picker first, so a screen the listener opens stays, then hands the
                // whole accumulated multi-selection to the listener, keyed by title.
                getActivity().onBackPressed();
                if (listener != null) {
                    listener.onItemSelected(selectedItems);
                }
            }
        });
        // The row views live in this RecyclerView; the adapter and layout manager are attached
        // further down.
        rvItems = view.findViewById(R.id.rvItems);

        // Cancel only pops the back stack. Answers that taps have already saved stay in the
        // database, since actUponSelection writes on every tap.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)ListSelectionFragment.this.getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        // Focuses the search field and asks the input method service to show the keyboard for it.
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        ListSelectionFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
            }
        });

        llSearch = view.findViewById(R.id.llSearch);
        etSearch = view.findViewById(R.id.etSearch);

        // With text present, clearing the field also fires afterTextChanged, so the full list
        // comes back through searchTapped. With an empty field, the search bar is hidden instead.
        // Both paths then call searchTapped again, which restores the unfiltered list.
        view.findViewById(R.id.btnCancelSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(etSearch.getText().length() == 0)){
                    etSearch.setText("");
                    searchTapped();
                } else {
                    llSearch.setVisibility(View.GONE);
                    searchTapped();
                }
            }
        });
        // Only afterTextChanged does anything: each edit re-runs the prefix filter on the current
        // text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchTapped();
            }
        });
        // A one-column GridLayoutManager lays rows out like a vertical list, and the divider
        // follows its orientation.
        adapter = new FormListAdapter();
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), layoutManager.getOrientation());
        rvItems.addItemDecoration(dividerItemDecoration);

        // Must run after the arguments and jsonFileName are read, because it uses them to query
        // stored answers. It must also run before any row is bound, so the selected icons are
        // right on the first draw.
        setSelectedItems();

        // The branches are tested in order. Type 88 is resolved by upload ID, and any upload ID of
        // "projectID" goes to getProject before the type 90 checks are reached. A type 88 item
        // with an upload ID not listed here, such as "cfRefselect", ends in getListData. Every
        // other type also ends there.
        if (formItem.getIntType() == 40) {
            getNoticeData();
        }

        else if (formItem.getIntType() == 70){
            getDefectCitiesData();
        }else if(formItem.getIntType() == 71){
            getDefectContractorsData();
        }else if (formItem.getIntType() == 72){
            getDefectClassificationsData();
        }else if (formItem.getIntType() == 73){
            getDefectRegionsData();
        }else if (formItem.getIntType() == 74){
            getDefectDisciplinesData();
        }else if (formItem.getIntType() == 82){
            getDefectAssetSurface();
        }else if (formItem.getIntType() == 75){
            getDefectReasonsData();
        }else if (formItem.getIntType() == 76){
            getDefectPositionsData();
        } else if (formItem.getIntType() == 77){
            getDefectWorkstreamsData();
        } else if (formItem.getIntType() == 80){
            getDefectDescription();
        }else if (formItem.getIntType()== 86){
            getLogASBuiltData();
        }else if (formItem.getIntType() == 85){
            getCategoryListData();
        }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("cfRef")){
            getDefectCfReferences();
        }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("pn_reference")){
            getAssetList();
        }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("quality_reference")){
            getAssetQualityList();
        }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("cfRefDefect")){
            getDefectCf();
        }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("cfassetType")){
            getAssetProjectIdList();
        }else if (formItem.getUploadID().equalsIgnoreCase("projectID")){
            getProject();
        }else if (formItem.getIntType() == 90 && formItem.getUploadID().equalsIgnoreCase("networkComponentID")){
            getNetworkComponent();
        }else if (formItem.getIntType() == 90 && formItem.getUploadID().equalsIgnoreCase("exceptionTypeID")){
            getException();
        }else if (formItem.getIntType() == 90) {
            if (formItem.getUploadID().equals("gang")) {
                getGangUsers();
            } else if (formItem.getUploadID().equalsIgnoreCase("supervisor")) {
                getSupervisorUsers();
            } else if (formItem.getUploadID().equalsIgnoreCase("AssetTypeId")){
                getLogASBuiltData();
            }else if (formItem.getUploadID().equalsIgnoreCase("NodeTypeId")){
                getLogASBuiltData();
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName)){
                // Each pole attribute question loads the cached asset type data, keeps the entries
                // of one attribute type, and lists their values.
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Width.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Width.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Year_Of_Preservation.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Year_Of_Preservation.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Type_Of_Preservation.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Type_Of_Preservation.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            }else if (formItem.getUploadID().equalsIgnoreCase(PhotoUtils.AssetPoleAttributeTypeIds.Hazard_Identification_Label.assetPoleAttributeTypeUploadIdName)){
                ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes = getAssetTypes(PhotoUtils.AssetPoleAttributeTypeIds.Hazard_Identification_Label.assetPoleAttributeTypeID);
                setAssetPoleAttributeTypeList(assetPoleAttributeTypes);
            } else {
                // Options passed in the arguments take priority over any dataset lookup for an
                // unmatched type 90 item.
                if(options!=null && options.size()>0){
                    getOptionsData();
                }else{
                    getListData();
                }
            }
        } else {
            getListData();
        }


        return view;
    }

    /**
     * Parses the cached asset types response with Gson and keeps the pole attribute entries whose
     * type ID equals id. It returns an empty list when there is no cached text, when parsing
     * throws, or when the model or its list is null. Example: cached entries with type IDs 3, 3
     * and 5, asked for 3, give two entries.
     */
    private ArrayList<AssetPoleAttributeTypes> getAssetTypes(int id){
        String str = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/Asset/Types");

        ArrayList<AssetPoleAttributeTypes> filteredList = new ArrayList<>();
        if (str != null) {
            try {//Exception blocks to handle null data
                Gson gson = new Gson();


                Asset model = gson.fromJson(str, Asset.class);
                if (model == null){
                    return filteredList;
                }
                // The list from the freshly parsed model is filtered in place below, so each call
                // starts from its own parsed copy.
                filteredList = model.getAssetPoleAttributeTypes();
                if (filteredList == null){
                    return new ArrayList<>();
                }
            }
            catch (Exception e){
                return filteredList;
            }
                try {
                    // Keeps only the entries of the requested attribute type.
                    filteredList.removeIf(v -> v.getAssetPoleAttributeTypeID() != id);
                }
                catch (Exception e){

                }
            }



        return filteredList;
    }
    /**
     * Each value text becomes both the title and the value of its row. An empty list leaves items
     * as it was and does not refresh the adapter.
     */
    private void setAssetPoleAttributeTypeList(ArrayList<AssetPoleAttributeTypes> data){
        if (!data.isEmpty()){
            items = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                AssetPoleAttributeTypes item = data.get(i);

                Map<String, String> dataSet = new HashMap<>();
                dataSet.put("title", item.getAssetPoleAttributeValue());
                dataSet.put("value", "" + item.getAssetPoleAttributeValue());
                items.add(dataSet);
            }
            // After getAssetTypes every entry shares one type ID, so the first entry stands for
            // the whole list. Length, species and manufacturer lists get an extra "Not Listed" row
            // whose value is "99".
            if (PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeID
                    == data.get(0).getAssetPoleAttributeTypeID()
                    || PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeID
                    == data.get(0).getAssetPoleAttributeTypeID()
                    || PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeID
                    == data.get(0).getAssetPoleAttributeTypeID()){
                Map<String, String> dataSet = new HashMap<>();
                dataSet.put("title", "Not Listed");
                dataSet.put("value", "99");
                items.add(dataSet);
            }
            updateAdapter();
        }
    }
    /**
     * On a worker thread, parses the cached progressive assurance response for pnRefId into
     * AssetQuality. On the main thread it lists the assignable users by name and ID. Gson returns
     * null for null input, so a missing cached response leaves the list unchanged.
     */
    private void getSupervisorUsers(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                String reqURl = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + pnRefId;

                String	str = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(reqURl);

                    Gson gson = new Gson();


                    AssetQuality listWorkNotices = gson.fromJson(str, AssetQuality.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listWorkNotices!=null){
                            items = new ArrayList<>();

                            ArrayList<GangSupervisor> assignableUsers = listWorkNotices.getAssignableUsers();

                            for (int i = 0; i < assignableUsers.size(); i++) {
                                GangSupervisor formItem = assignableUsers.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getName());
                                dataSet.put("value", "" + formItem.getId());
                                items.add(dataSet);
                            }
                            updateAdapter();

                        }

                    }
                });
            }
        }).start();
    }
    /**
     * Always resets selectedItems, and leaves it empty for single choice. In multi-select mode it
     * loads stored answers with the same keys actUponSelection writes with: the parent official ID
     * or the repeat count for the location form, the asset ID as text for the gang supervisor
     * form, and the repeat count otherwise.
     */
    private void setSelectedItems(){
        selectedItems = new HashMap<>();
        if (isMultipleSelected == false){
            return;
        }
        Answer[]answers;
        if(jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
            if(formItem.getParentOfficialID()!=null){
                answers = ((MainActivity)getActivity()).getDatabase().getAnswers(submissionID, formItem.getUploadID(),formItem.getParentOfficialID());
            }else{
                answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, formItem.getUploadID(),repeatCount);
            }

        }else if(jsonFileName.equalsIgnoreCase("AssetGangSupervisor.json")){
            answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, formItem.getUploadID(),String.valueOf(selectedAssetId));
        }else {
            answers = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, formItem.getUploadID(),repeatCount);
        }
        // Answers with an empty value are skipped. The rest are keyed by display text, matching
        // the title keys that actUponSelection toggles.
        if (answers != null && answers.length != 0){
            for (Answer map:answers) {
                if(TextUtils.isEmpty(map.getAnswer()))
                    continue;
                selectedItems.put(map.getDisplayAnswer(),map.getAnswer());
            }

        }

    }
    /**
     * Fetches the progressive assurance checks on a worker thread and adds a row for each primary
     * node, titled by its reference and valued by its ID. Rows are appended to items without
     * clearing it first. A null result leaves the list unchanged.
     */
    private void getAssetList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetQualityPNChecks mList = ((MainActivity)getActivity()).getConnectionHelper().getAssetQualityChecks();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (mList == null) {
                            return;
                        }
                        ArrayList<ProgressiveAssurancePN> checkTypes= mList.getProgressiveAssurancePNListItems();

                        for (int i = 0; i < checkTypes.size(); i++) {
                            ProgressiveAssurancePN formItem = checkTypes.get(i);
                            Map<String, String> dataSet = new HashMap<>();
                            dataSet.put("title", formItem.getPrimaryNodeRef());
                            dataSet.put("value", "" + formItem.getPrimaryNodeId());
                            items.add(dataSet);
                        }
                        updateAdapter();
                    }
                });
            }
        }).start();
    }
    /**
     * Lists only primary nodes that have at least one assigned, completed or rejected quality
     * check. For each node, the cached response for its node ID is read and parsed inside the
     * posted runnable, so that work runs on the handler's thread. Example: a node with no assigned
     * checks but two completed ones is listed.
     */
    private void getAssetQualityList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetQualityPNChecks mList = ((MainActivity)getActivity()).getConnectionHelper().getAssetQualityChecks();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (mList == null) {
                            return;
                        }
                        for (int i = 0; i < mList.getProgressiveAssurancePNListItems().size(); i++) {

                            String reqURl = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + mList.getProgressiveAssurancePNListItems().get(i).getPrimaryNodeId();
                            String	str = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(reqURl);

                            Gson gson = new Gson();
                            AssetQuality listWorkNotices = gson.fromJson(str, AssetQuality.class);
                            ProgressiveAssurancePN formItem = mList.getProgressiveAssurancePNListItems().get(i);
                            if(listWorkNotices!=null){
                                // A node whose cached response is missing parses to null and is
                                // left out.
                                if(listWorkNotices.getAssignedQualityChecks().size()>0 || listWorkNotices.getCompletedQualityChecks().size()>0 || listWorkNotices.getRejectedQualityChecks().size()>0){
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getPrimaryNodeRef());
                                    dataSet.put("value", "" + formItem.getPrimaryNodeId());
                                    items.add(dataSet);
                                }
                            }

                        }
                        updateAdapter();
                    }
                });
            }
        }).start();

    }
    /**
     * The auth token is read on the calling thread before the worker starts. The worker then
     * fetches project IDs and lists each project reference with its ID as the value.
     */
    private void getAssetProjectIdList(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetProjectIdList[] mList = ((MainActivity)getActivity()).getConnectionHelper().getAssetProjectList(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            ArrayList<AssetProjectIdList> projectIdItems = new ArrayList<>(Arrays.asList(mList));


                            for (int i = 0; i < projectIdItems.size(); i++) {
                                AssetProjectIdList formItem = projectIdItems.get(i);
                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getProjectReference());
                                dataSet.put("value", "" + formItem.getProjectId());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Turns the argument options into rows, using each option's value text as the title and its ID
     * as the value. The caller has already checked that the list is non-empty.
     */
    private void getOptionsData(){

        if (!options.isEmpty()) {
            items = new ArrayList<>();


            for (int i = 0; i < options.size(); i++) {
                Options formItem = options.get(i);

                Map<String, String> dataSet = new HashMap<>();
                dataSet.put("title", formItem.getValue());
                dataSet.put("value", "" + formItem.getId());
                items.add(dataSet);
            }
            updateAdapter();
        }

    }
    /**
     * Same flow as getSupervisorUsers, except that the rows come from the assignable gangs. The
     * token read on the first line has no effect on the request.
     */
    private void getGangUsers(){
        ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                    String reqURl = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + pnRefId;
                    String	str = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(reqURl);

                    Gson gson = new Gson();


                    AssetQuality listWorkNotices = gson.fromJson(str, AssetQuality.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listWorkNotices!=null){
                            items = new ArrayList<>();

                            ArrayList<GangSupervisor> assignableGangs = listWorkNotices.getAssignableGangs();

                            for (int i = 0; i < assignableGangs.size(); i++) {
                                GangSupervisor formItem = assignableGangs.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getName());
                                dataSet.put("value", "" + formItem.getId());
                                items.add(dataSet);
                            }
                            updateAdapter();

                        }

                    }
                });
            }
        }).start();
    }
    /**
     * Filters items by a case-insensitive title prefix and hands the result to the adapter; an
     * empty search restores the full list. Example: "ca" keeps "Cable" and "cabinet" but not "Duct
     * cable". Rows with a null or empty title never match.
     */
    private void searchTapped() {

        ArrayList<Map<String, String>> filteredlist = new ArrayList<Map<String, String>>();
        String searchString = etSearch.getText().toString();
        if (searchString.length() > 0) {

            searchString = searchString.toLowerCase();
            for(int i = 0; i < this.items.size(); i++){
                String workItemStr = this.items.get(i).get("title");
                if(workItemStr == null  || workItemStr.isEmpty() || !workItemStr.toLowerCase().startsWith(searchString.toLowerCase(Locale.ROOT)))
                    continue;
                filteredlist.add(this.items.get(i));
            }

            // From here on, adapter positions refer to the filtered list. That is why
            // actUponSelection maps a multi-select tap back to the option's index in items.
            adapter.filterList(filteredlist);

        } else {

            // An empty search simply re-copies every item into dataItems.
            updateAdapter();
        }

    }

    /**
     * Fetches list of notices
     */
    public void getNoticeData() {
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Notice[] notices = ((MainActivity) getActivity()).getConnectionHelper().getNotices(token, job.getJobID());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (notices != null) {
                            items = new ArrayList<>();

                            ArrayList<Notice> valuesList = new ArrayList<>(Arrays.asList(notices));
                            Collections.sort(valuesList, new Notice());

                            for (int i = 0; i < valuesList.size(); i++) {
                                Notice formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", ("Ref: " + formItem.getNoticeID() + "\nStreet: " + formItem.getStreet() + "\nStart: "+ formItem.getStartDate() + "\nEnd: " + formItem.getEndDate()+"" ));
                                dataSet.put("value", "" + formItem.getStreetworkNpgID());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds options for every type without a dedicated loader. Type 7 lists notice IDs. Types 11
     * to 14 list distinct rate keywords from the rates argument. An item with hard-coded options
     * uses them. Anything else fetches a dataset by key on a worker thread.
     */
    public void getListData() {
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

        // Type 7 keeps the notices in server order; the notice ID is both title and value.
        if (formItem.getIntType() == 7) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Notice[] notices = ((MainActivity) getActivity()).getConnectionHelper().getNotices(token, job.getJobID());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (notices != null) {
                                items = new ArrayList<>();

                                for (int i = 0; i < notices.length; i++) {
                                    Notice formItem = notices[i];

                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getNoticeID());
                                    dataSet.put("value", formItem.getNoticeID());
                                    items.add(dataSet);
                                }
                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();

        } else if (formItem.getIntType() == 11) {
            // Type 11 uses keyword 4, 12 uses keyword 3, 13 uses keyword 2 and 14 uses keyword 1,
            // each without duplicates. Example: rates with keyword 4 values A, A, B give two rows,
            // A and B, each carrying the unit of the first rate that had that keyword. These
            // branches need the rates argument to be non-null.
            ArrayList<String> keywords = new ArrayList<>();

            for (int i = 0; i < rates.size(); i++) {
                if (!keywords.contains(rates.get(i).getKeyWord4())) {
                    keywords.add(rates.get(i).getKeyWord4());
                    Map<String, String> dataSet = new HashMap<>();
                    dataSet.put("title", rates.get(i).getKeyWord4());
                    dataSet.put("value", rates.get(i).getKeyWord4());
                    if (rates.get(i).getUnit() != null)
                        dataSet.put("unit", rates.get(i).getUnit());
                    items.add(dataSet);
                }
            }
            updateAdapter();

        } else if (formItem.getIntType() == 12) {
            ArrayList<String> keywords = new ArrayList<>();

            for (int i = 0; i < rates.size(); i++) {
                if (!keywords.contains(rates.get(i).getKeyWord3())) {
                    keywords.add(rates.get(i).getKeyWord3());
                    Map<String, String> dataSet = new HashMap<>();
                    dataSet.put("title", rates.get(i).getKeyWord3());
                    dataSet.put("value", rates.get(i).getKeyWord3());
                    if (rates.get(i).getUnit() != null)
                        dataSet.put("unit", rates.get(i).getUnit());
                    items.add(dataSet);
                }
            }
            updateAdapter();

        }else if (formItem.getIntType() == 13) {
            ArrayList<String> keywords = new ArrayList<>();

            for (int i = 0; i < rates.size(); i++) {
                if (!keywords.contains(rates.get(i).getKeyWord2())) {
                    keywords.add(rates.get(i).getKeyWord2());
                    Map<String, String> dataSet = new HashMap<>();
                    dataSet.put("title", rates.get(i).getKeyWord2());
                    dataSet.put("value", rates.get(i).getKeyWord2());
                    if (rates.get(i).getUnit() != null)
                        dataSet.put("unit", rates.get(i).getUnit());
                    items.add(dataSet);
                }
            }
            updateAdapter();
        } else if (formItem.getIntType() == 14) {
            ArrayList<String> keywords = new ArrayList<>();

            for (int i = 0; i < rates.size(); i++) {
                if (!keywords.contains(rates.get(i).getKeyWord1())) {
                    keywords.add(rates.get(i).getKeyWord1());
                    Map<String, String> dataSet = new HashMap<>();
                    dataSet.put("title", rates.get(i).getKeyWord1());
                    dataSet.put("value", rates.get(i).getKeyWord1());
                    if (rates.get(i).getUnit() != null)
                        dataSet.put("unit", rates.get(i).getUnit());
                    items.add(dataSet);
                }
            }
            updateAdapter();
        } else if (formItem.getHardCodedOptions() != null) {
            // The form item's own list becomes items; updateAdapter copies its entries into
            // dataItems.
            items = formItem.getHardCodedOptions();
            updateAdapter();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    System.out.println("test navin1 ListSelection datasetKey " + formItem.getDatasetKey());
                    // The "items" dataset lists the job's work items, followed by catalogue items
                    // not already on the job. This list is built on the worker thread and is
                    // handed to items with the posted adapter refresh.
                    if (formItem.getDatasetKey().equalsIgnoreCase("items")) {
                        // newItems is built entirely on the worker thread and assigned to items
                        // only inside the posted runnable, so the main thread never sees a
                        // half-built list.
                        ArrayList<Map<String, String>> newItems = new ArrayList<>();

                        // Dropdown list is based on the items on the job
                        ArrayList<WorkItem> workItems = ((MainActivity) getActivity()).getConnectionHelper().getJobItems(token, job.getJobID());

                        // Offline, the error dialog is shown and newItems stays empty. The empty
                        // list is still sorted and posted below, so the screen shows no rows.
                        if (!((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable()){
                            ((MainActivity)getActivity()).showErrorDialog("Oops","No Internet Connection");
                        }else {
                            for (WorkItem workItem: workItems) {
                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("value", workItem.getItemCode());
                                dataSet.put("title", workItem.getItemCode() + " - " + workItem.getDescription());
                                newItems.add(dataSet);
                            }

                            // Add the dropdown items that are not already on the job
                            Map<String, String>[] response = (Map[]) ((MainActivity) getActivity()).getConnectionHelper().getDropDownList(token, formItem.getDatasetKey());
                            System.out.println("test navin1 Listselection response count "+ response.length);
                            for (int i = 0; i < response.length; i++) {


                                Map<String, String> dataSet = new HashMap<>();

                                // Catalogue entries without an itemCode are ignored.
                                String data = response[i].get("itemCode");
                                if(data !=null){
                                    boolean found=false;
                                    for (WorkItem currentItem : workItems){
                                        // Only add this work item if we haven't already got this one on

                                        if (data.equalsIgnoreCase(currentItem.getItemCode())){
                                            //Work Item already exists!
                                            found=true;
                                            break;
                                        }
                                    }
                                    if(found==false){
                                        dataSet.put("value", data);
                                        dataSet.put("title", data + " - " + response[i].get("text"));
                                        newItems.add(dataSet);
                                    }
                                }
                                System.out.println("test navin1 ListSelection keySet "+ response[i] .keySet());
                            }
                        }
                        // Sorts by the value string in natural String order, so job and catalogue
                        // rows end up mixed by code. A pair where either value is null compares as
                        // equal.
                        Collections.sort(newItems, new Comparator<Map<String, String>>() {
                            @Override
                            public int compare(Map<String, String> o1, Map<String, String> o2) {

                                String s1 = o1.get("value");
                                String s2 = o2.get("value");
                                if (s1 != null && s2 != null){
                                    return s1.compareTo(s2);
                                } else {
                                    return 0;
                                }

                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {


                                items = newItems;
                                updateAdapter();
                            }
                        });
                    } else if (formItem.getDatasetKey().equalsIgnoreCase("jobitems")) {
                        // Assigned on the worker thread and kept in the field, so that
                        // actUponSelection can later read each work item's quantities.
                        currentWorkItems = ((MainActivity) getActivity()).getConnectionHelper().getJobItems(token, job.getJobID());

                        ArrayList<Map<String, String>> newItems = new ArrayList<>();


                        // Dropdown should be a list of work items on this job
                        if (!((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable()){
                            ((MainActivity)getActivity()).showErrorDialog("Oops","No Internet Connection");
                        }else {

                        // The title ends in "::" and the job item ID, so two work items with the
                        // same code still get distinct titles, which the title-keyed search and
                        // selection need. The quantity key holds the remaining amount, quantity
                        // minus measured, floored at 0 and truncated to an int. Example: 10.7
                        // minus 3 gives 7.7, stored as "7".
                        for (WorkItem workItem: currentWorkItems) {
                            Map<String, String> dataSet = new HashMap<>();
                            dataSet.put("title", workItem.getItemCode() + " - " + workItem.getDescription()+"::"+workItem.getJobItemID());
                            dataSet.put("value", workItem.getItemCode());
                            dataSet.put("jobItemId", String.valueOf(workItem.getJobItemID()));
                            System.out.println("test navin ListSelection answer getMeasuredQuantity "+workItem.getMeasuredQuantity());
                            System.out.println("test navin ListSelection answer getQuantity "+workItem.getQuantity());
                            double measuredQuantity = workItem.getMeasuredQuantity();
                            double quantity = workItem.getQuantity();
                            quantity = quantity - measuredQuantity;
                            if (quantity < 0){
                                quantity = 0;
                            }
                            dataSet.put("quantity", String.valueOf((int)quantity));
                            newItems.add(dataSet);
                        }
                    }
                        Collections.sort(newItems, new Comparator<Map<String, String>>() {
                            @Override
                            public int compare(Map<String, String> o1, Map<String, String> o2) {

                                String s1 = o1.get("value");
                                String s2 = o2.get("value");
                                if (s1 != null && s2 != null){
                                    return s1.compareTo(s2);
                                } else {
                                    return 0;
                                }

                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                items = newItems;
                                updateAdapter();
                            }
                        });
                    } else {
                        // Any other dataset key: fetches raw maps and turns each one into a row by
                        // looking at its keys. Numbers arrive as Double, and a null response
                        // leaves the list unchanged.
                        Map[] response = ((MainActivity) getActivity()).getConnectionHelper().getDropDownList(token, formItem.getDatasetKey());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                System.out.println("test navin1 getDropDownLost");

                                if (response != null) {
                                    items = new ArrayList<>();

                                    for (int i = 0; i < response.length; i++) {

                                        // Only the "revisedItems" dataset rejects rows. A row must
                                        // match the job's contract, area name and work type, and a
                                        // missing field counts as a mismatch.
                                        boolean valid = true;

                                        Map<String, String> dataSet = new HashMap<>();

                                        for (Object keyObject : response[i].keySet()) {
                                            String key = (String) keyObject;
                                            if (formItem.getDatasetKey().equalsIgnoreCase("revisedItems")){

                                                if (key.equalsIgnoreCase("contractor")) {
                                                    String contractor = (String) response[i].get(key);
                                                    if (contractor == null) {
                                                        valid = false;
                                                        break;
                                                    } else if (!contractor.equalsIgnoreCase(job.getContract())) {
                                                        valid = false;
                                                        break;
                                                    }
                                                } else if (key.equalsIgnoreCase("city")) {
                                                    String city = (String) response[i].get(key);
                                                    if (city == null) {
                                                        valid = false;
                                                        break;
                                                    } else if (!city.equalsIgnoreCase(job.getAreaName())) {
                                                        valid = false;
                                                        break;
                                                    }
                                                } else if (key.equalsIgnoreCase("workTypeId")) {
                                                    // A mismatched work type marks the row invalid
                                                    // without leaving the key loop, so the remaining
                                                    // keys are still read into dataSet, which is then
                                                    // dropped.
                                                    Integer workTypeId = response[i].get(key) == null ? null : ((Double) response[i].get(key)).intValue();
                                                    if (workTypeId == null) {
                                                        valid = false;
                                                    }else if (workTypeId != job.getWorkTypeID()){
                                                        valid = false;
                                                    }
                                                }
                                            }


                                            // The key equal to the form item's upload ID gives the
                                            // value; a Double becomes its int text. Example: 12.0
                                            // gives "12".
                                            if (key.equalsIgnoreCase(formItem.getUploadID())) {
                                                // This is the upload ID
                                                if (response[i].get(key) instanceof Double){
                                                    dataSet.put("value", String.valueOf(((Double) response[i].get(key)).intValue()));
                                                }else {
                                                    dataSet.put("value", (String) response[i].get(key));
                                                }
                                            } else if (key.equalsIgnoreCase("itemCode")) {
                                                dataSet.put("value", (String) response[i].get("itemCode"));
                                            }else if (key.equalsIgnoreCase("id")) {
                                                // The "%.0f" format rounds the numeric ID to a whole
                                                // number, so 7.0 gives "7".
                                                dataSet.put("value", String.format("%.0f", (Double) response[i].get(key)));
                                            } else if (key.equalsIgnoreCase("text")) {
                                                // The title is built from whatever value earlier
                                                // keys in this row's iteration have set, followed by
                                                // the text field.
                                                dataSet.put("title",dataSet.get("value") + " - " + String.valueOf(response[i].get(key)));

                                            } else if (response[i].get(key) instanceof Double && !dataSet.containsKey("title")) {
                                                // This is the title
                                                dataSet.put("title", String.valueOf((Double) response[i].get(key)));
                                            } else {
                                                // Any other string field overwrites the title, so
                                                // with several such keys the last one iterated wins.
                                                // Non-string fields throw ClassCastException and are
                                                // skipped.
                                                try {
                                                    dataSet.put("title", (String) response[i].get(key));
                                                } catch (ClassCastException e){
                                                    // We can't cast as a string, so ignore this one!
                                                }
                                            }

                                        }

                                        if (valid) {

                                            // Rows that never got a value use their title as the
                                            // value.
                                            if (!dataSet.containsKey("value")) {
                                                dataSet.put("value", dataSet.get("title"));

                                            }

                                            items.add(dataSet);

                                        }
                                    }
                                    updateAdapter();

                                }
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * Updates data in the adapter
     */
    private void updateAdapter() {
        dataItems.clear();
        if (!items.isEmpty()) {
            dataItems.addAll(items);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Called upon selection of item in list (according to form item type)
     * @param selectedOption the selected title/value map
     * @param position adapter position of the selected item
     */
    private void actUponSelection(Map<String,String> selectedOption, int position) {
        Answer answer;
        boolean updateAnswer = true;
        // A search may show only a subset, so multi-select slots use the option's place in the full list.
        if (isMultipleSelected && items.indexOf(selectedOption) >= 0) {
            position = items.indexOf(selectedOption);
        }
        System.out.println("test navin search selectedOption "+selectedOption);

        // Type 7 stores its answer under the fixed upload ID "NoticeIDs" for this repeat, and
        // skips all the other side effects.
        if (formItem.getIntType() == 7) {
            // Get the answer
            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "NoticeIDs", repeatCount);
            if (answer == null) {
                answer = new Answer(submissionID,"NoticeIDs");
            }

            answer.setAnswer(selectedOption.get("value"));
            answer.setDisplayAnswer(selectedOption.get("title"));

            answer.setRepeatID(formItem.getRepeatID());
            answer.setRepeatCount(repeatCount);
        } else {

            // Multi-select rows are keyed by option position; single-choice rows are keyed by
            // repeat count. The location form adds the parent official ID for its non-official
            // child questions.
            if (isMultipleSelected){
                // Multi-select answers are stored per position
                if(!formItem.isOfficial() && formItem.getParentOfficialID()!=null && jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), position, formItem.getParentOfficialID());
                }else if(jsonFileName.equalsIgnoreCase("AssetGangSupervisor.json")){
                    // One submission holds every asset's assignment, so its rows are keyed by asset too.
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(selectedAssetId, submissionID, formItem.getUploadID(), position);
                }else{
                    // The general multi-select lookup passes the form item's title as the first
                    // key.
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getTitle(), submissionID, formItem.getUploadID(), position);
                }

            }else{
                if(!formItem.isOfficial() && formItem.getParentOfficialID()!=null && jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount, formItem.getParentOfficialID());
                }else{
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, formItem.getUploadID(), repeatCount);
                }
            }

            // Marks a found answer for upload. The save further down runs only when the stored
            // value or display text differs from the tapped option. The found answer's value and
            // display text must not be null for these comparisons.
            if (answer != null) {
                answer.setShouldUpload(true);
                // Check the answer hasn't already been filled out
                if (!answer.getAnswer().equals(selectedOption.get("value"))) {
                    // Has changed
                    updateAnswer = true;
                }else if (!answer.getDisplayAnswer().equals(selectedOption.get("title"))){
                    updateAnswer = true;
                }else {
                    updateAnswer = false;
                }
            } else {
                // A new answer needs a save whatever was tapped.
                answer = new Answer(submissionID, formItem.getUploadID());
                updateAnswer = true;

            }

            // For completion guides
            if (selectedOption.containsKey("quantity")) {
                String selectedQuantity = selectedOption.get("quantity");
                Integer estimatedQuantity = 0;
                if (selectedQuantity != null) {
                    try {
                        estimatedQuantity = Integer.valueOf(selectedQuantity);
                    } catch (Exception e) {
                        estimatedQuantity = 0;
                    }

                }
                answer.setEstimatedQuantity(estimatedQuantity);
            }else if (currentWorkItems!=null){
                WorkItem workItem = currentWorkItems.get(position);
                Map<String, String> data = dataItems.get(position);
                String itemValue = data.get("value");
                System.out.println("test navin search dataItemsitemValue "+itemValue);
                for (int i = 0; i < items.size(); i++) {
                    System.out.println("test navin search itemValue "+items.get(i).get("value"));
                    if (items.get(i).get("value").equals(itemValue)){
                        workItem = currentWorkItems.get(i);
                        break;
                    }
                }
                if (workItem != null){
                    if (answer.getEstimatedQuantity() <= 0) {
                        double measuredQuantity = workItem.getMeasuredQuantity();
                        double quantity = workItem.getQuantity();
                        quantity = quantity - measuredQuantity;
                        if (quantity < 0){
                            quantity = 0;
                        }
                        answer.setEstimatedQuantity((int) quantity);
                    }
                }
            }


            // Value and display text are always overwritten, even when nothing changed; the save
            // below depends on updateAnswer.
            answer.setAnswer(selectedOption.get("value"));
            answer.setDisplayAnswer(selectedOption.get("title"));

            answer.setRepeatID(formItem.getRepeatID());

            // In multi-select, each chosen option is its own row: its repeat count is the option's
            // position in the full list and it is flagged as multi. The estimated-quantity column carries
            // selectedAssetId instead of a quantity, overwriting any quantity set above.
            if(isMultipleSelected){
                answer.setRepeatCount(position);
                answer.setIsMulti(1);
                answer.setEstimatedQuantity(selectedAssetId);
            }else{
                answer.setRepeatCount(repeatCount);
            }
            // Non-official child questions of the location form remember their parent, matching
            // the key used for the lookup above.
            if(!formItem.isOfficial() && formItem.getParentOfficialID()!=null && jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
                answer.setParentOfficialID(formItem.getParentOfficialID());
            }
            // Add units
            if (selectedOption.containsKey("unit")) {
                Answer unit = ((MainActivity) getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "unit", repeatCount);
                if (unit == null) {
                    unit = new Answer(submissionID, "unit");
                }
                unit.setAnswer(selectedOption.get("unit"));
                unit.setRepeatID(formItem.getRepeatID());
                unit.setRepeatCount(repeatCount);

                ((MainActivity)getActivity()).getDatabase().replace(unit);
            }
            // Defect description rows carry the group's fixed classification, which is written
            // straight into the top-level defectClassificationID answer at repeat 0.
            if (selectedOption.containsKey("classificationId")) {
                Answer unit = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectClassificationID", 0);
                if (unit == null) {
                    unit = new Answer(submissionID, "defectClassificationID");
                }
                unit.setAnswer(selectedOption.get("classificationId"));
                unit.setRepeatID(null);
                unit.setRepeatCount(0);

                ((MainActivity)getActivity()).getDatabase().replace(unit);

            }
            // Discipline rows record whether positioning applies as 1 or 0 in the answer's
            // estimated-quantity column.
            if (selectedOption.containsKey("showPositioning")) {
                String showPositioning = selectedOption.get("showPositioning");
                if (selectedOption.get("showPositioning").equals("true")) {
                    answer.setEstimatedQuantity(1);
                }else{
                    answer.setEstimatedQuantity(0);
                }
            }
            // Asset map and category rows record the JSON name to use. Asset map rows also carry
            // the asset ID into the estimated-quantity column; parseInt there needs a numeric
            // assetId.
            if(selectedOption.containsKey("jsonName")){
                answer.setJsonName(selectedOption.get("jsonName"));
                if(selectedOption.containsKey("assetId")){
                    answer.setEstimatedQuantity(Integer.parseInt(selectedOption.get("assetId")));
                }
            }
            // A new discipline makes every answer that depends on it stale, so the group,
            // classification, description, surface type and surface comments are all deleted. Each
            // one is top level at repeat 0.
            if(formItem.getIntType() == 74){
                Answer assetTypeDefectGroupDescription = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "assetTypeDefectGroupID", 0);
                Answer defectDescription = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectClassificationID", 0);
                Answer description = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectDescription", 0);
                Answer surfaceTypecomments = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "surfaceTypeID", 0);
                Answer surfaceTypeComments = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "surfaceTypeComments", 0);

                if (assetTypeDefectGroupDescription != null){
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(assetTypeDefectGroupDescription);
                }
                if (defectDescription != null){
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(defectDescription);
                }
                if (description != null){
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(description);
                }
                if (surfaceTypecomments != null){
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(surfaceTypecomments);
                }
                if (surfaceTypeComments != null){
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(surfaceTypeComments);
                }
            }
                //If you change your defect description you have remove your old values.
                if(formItem.getIntType() == 80){

                    // The classification is kept here because the classificationId step above has
                    // just rewritten it from the chosen group.
                    Answer description = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectDescription", 0);
                    Answer surfaceTypecomments = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "surfaceTypeID", 0);
                    Answer surfaceTypeComments = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "surfaceTypeComments", 0);

                    if (description != null){
                        ((MainActivity) getActivity()).getDatabase().removeAnswer(description);
                    }
                    if (surfaceTypecomments != null){
                        ((MainActivity) getActivity()).getDatabase().removeAnswer(surfaceTypecomments);
                    }
                    if (surfaceTypeComments != null){
                        ((MainActivity) getActivity()).getDatabase().removeAnswer(surfaceTypeComments);
                    }
                }
                //if your Surface type is changed then you have to remove your surface type comment
                if(formItem.getIntType() == 82){

                    Answer surfaceTypeComments = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "surfaceTypeComments", 0);
                    if (surfaceTypeComments != null){
                        ((MainActivity) getActivity()).getDatabase().removeAnswer(surfaceTypeComments);
                    }
                }

                // Type 90 multi-select works as a toggle. If a row already exists at this option's
                // position, it is deleted and the save is skipped. Otherwise the new row is saved
                // below. The title is added to or removed from selectedItems either way.
                if(formItem.getIntType() == 90){
                    if (isMultipleSelected) {
                        Answer answers;
                        if(!formItem.isOfficial() && formItem.getParentOfficialID()!=null && jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
                            answers = ((MainActivity) getActivity()).getDatabase().getAnswer(0, submissionID, formItem.getUploadID(), position, formItem.getParentOfficialID());
                        }else if(jsonFileName.equalsIgnoreCase("AssetGangSupervisor.json")){
                            answers = ((MainActivity) getActivity()).getDatabase().getAnswer(selectedAssetId, submissionID, formItem.getUploadID(), position);
                        }else{
                            answers = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, formItem.getUploadID(), position);
                        }

                        if (answers != null) {
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(answers);
                            updateAnswer = false;
                        }
                    }
                    if(!selectedItems.containsKey(selectedOption.get("title"))){
                        selectedItems.put(selectedOption.get("title"), selectedOption.get("value"));
                    }else{
                        selectedItems.remove(selectedOption.get("title"));
                    }

                }

                // Picking an originating contractor also sets the allocated contractor to match,
                // but only when no allocation exists yet. An existing allocation is kept.
                if (formItem.getIntType() == 71) {
                    Answer getAllocatedContractor = ((MainActivity)getActivity()).getDatabase().getAnswer(null, this.submissionID, "allocatedContractorID", 0);
                    if(getAllocatedContractor==null){
                        getAllocatedContractor = new Answer(this.submissionID, "allocatedContractorID");
                        getAllocatedContractor.setAnswer(selectedOption.get("value"));
                        getAllocatedContractor.setDisplayAnswer(selectedOption.get("title"));
                        getAllocatedContractor.setRepeatID(null);
                        getAllocatedContractor.setRepeatCount(0);
                        ((MainActivity)getActivity()).getDatabase().replace(getAllocatedContractor);
                    }
                }
                if (formItem.getIntType() == 71) {
                    Answer getAllocatedContractor = ((MainActivity)getActivity()).getDatabase().getAnswer(null, this.submissionID, "allocatedContractorID", 0);
                    if(getAllocatedContractor==null){
                        getAllocatedContractor = new Answer(this.submissionID, "allocatedContractorID");
                        getAllocatedContractor.setAnswer(selectedOption.get("value"));
                        getAllocatedContractor.setDisplayAnswer(selectedOption.get("title"));
                        getAllocatedContractor.setRepeatID(null);
                        getAllocatedContractor.setRepeatCount(0);
                        ((MainActivity)getActivity()).getDatabase().replace(getAllocatedContractor);
                    }
                }

                // A new city makes the cf reference and defect region answers stale, so both are
                // deleted before the list is refreshed.
                if (formItem.getIntType() == 70){
                    Answer cityAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null, this.submissionID, "cfRef", 0);
                    if(cityAnswer!=null){
                        ((MainActivity)getActivity()).getDatabase().removeAnswer(cityAnswer);
                    }
                    Answer regionAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null, this.submissionID, "defectRegionID", 0);
                    if(regionAnswer!=null){
                        ((MainActivity)getActivity()).getDatabase().removeAnswer(regionAnswer);
                    }
                    updateAdapter();
                }else if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("cfRef")){
                    // Rows from getDefectCfReferences always hold these three IDs as integer text,
                    // so parsing succeeds for them.
                    int cityID = Integer.parseInt(selectedOption.get("cf_cityID"));
                    int contractor = Integer.parseInt(selectedOption.get("cf_ocID"));
                    int region = Integer.parseInt(selectedOption.get("cf_regionID"));

                    if(selectedOption.get("cf_cityID").equals(null)){
                        cityID = 0;
                    }
                    if(selectedOption.get("cf_ocID").equals(null)){
                        contractor = 0;
                    }
                    if(selectedOption.get("cf_regionID").equals(null)){
                        region = 0;
                    }

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    List<String> roleList = Arrays.asList(pref.getString("userroles", "").split(","));

                    // Ocontractors must already be filled by the cities-then-contractors chain
                    // that getDefectCfReferences starts. The matching contractor becomes both the
                    // original and the allocated contractor. Example: cf_ocID "14" sets both
                    // answers to 14 with that contractor's name.
                    if(contractor!=0){
                        for (int i = 0; i <Ocontractors.size() ; i++) {

                            Contractors currentCon = Ocontractors.get(i);

                            if(contractor == currentCon.getContractorId()){

                                Answer originalContractorsAnswer = ((MainActivity)ListSelectionFragment.this.getActivity()).getDatabase().getAnswer(null, this.submissionID, "originalContractorID", 0);

                                if(originalContractorsAnswer == null){
                                    originalContractorsAnswer = new Answer(this.submissionID, "originalContractorID");
                                }
                                originalContractorsAnswer.setAnswer(currentCon.getContractorId() + "");
                                originalContractorsAnswer.setDisplayAnswer(currentCon.getContractorName() + "");
                                originalContractorsAnswer.setRepeatID(null);
                                originalContractorsAnswer.setRepeatCount(0);
                               ((MainActivity)getActivity()).getDatabase().replace(originalContractorsAnswer);


                                Answer getAllocatedContractor = ((MainActivity)getActivity()).getDatabase().getAnswer(null, this.submissionID, "allocatedContractorID", 0);

                                if(getAllocatedContractor == null){
                                    getAllocatedContractor = new Answer(this.submissionID, "allocatedContractorID");
                                }
                                getAllocatedContractor.setAnswer(currentCon.getContractorId() + "");
                                getAllocatedContractor.setDisplayAnswer(currentCon.getContractorName() + "");
                                getAllocatedContractor.setRepeatID(null);
                                getAllocatedContractor.setRepeatCount(0);
                               ((MainActivity)getActivity()).getDatabase().replace(getAllocatedContractor);



                            }

                        }

                    }
                    // The matching city from cities becomes the cityID answer, with its name as
                    // the display text.
                    if(cityID!=0){
                        for (int i = 0; i <cities.size() ; i++) {

                            Cities currentCI = cities.get(i);

                            if(cityID == currentCI.getCityID()){

                                Answer cityAnswer = ((MainActivity)ListSelectionFragment.this.getActivity()).getDatabase().getAnswer(null, this.submissionID, "cityID", 0);

                                if(cityAnswer == null){
                                    cityAnswer = new Answer(this.submissionID, "cityID");
                                }
                                cityAnswer.setAnswer(currentCI.getCityID() + "");
                                cityAnswer.setDisplayAnswer(currentCI.getCityName() + "");
                                cityAnswer.setRepeatID(null);
                                cityAnswer.setRepeatCount(0);
                               ((MainActivity)getActivity()).getDatabase().replace(cityAnswer);

                            }

                        }

                    }
                    // Filtering changes the shared regions list itself, so after this it holds
                    // only the entries matching this region ID. The first match supplies the
                    // region name for the answer.
                    if(region !=0){
                        int regionId = region;
                        regions.removeIf(v -> v.getCfRegionID() != regionId);
                        if(regions.size()>0){
                            Answer regionAnswer = ((MainActivity)ListSelectionFragment.this.getActivity()).getDatabase().getAnswer(null, this.submissionID, "defectRegionID", 0);

                            if(regionAnswer == null){
                                regionAnswer = new Answer(this.submissionID, "defectRegionID");
                            }
                            regionAnswer.setAnswer(region + "");
                            regionAnswer.setDisplayAnswer(regions.get(0).getRegionName() + "");
                            regionAnswer.setRepeatID(null);
                            regionAnswer.setRepeatCount(0);
                            ((MainActivity)getActivity()).getDatabase().replace(regionAnswer);
                        }

                    }

                   updateAdapter();

                }

            // For PN references, any stored row at this option's position is deleted before the
            // normal save below writes the current choice. The title is toggled in selectedItems.
            if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("pn_reference")){
                Answer answers;
                answers = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, formItem.getUploadID(), position);

                if (answers != null) {
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(answers);

                }
                if(!selectedItems.containsKey(selectedOption.get("title"))){
                    selectedItems.put(selectedOption.get("title"), selectedOption.get("value"));
                }else{
                    selectedItems.remove(selectedOption.get("title"));
                }
            }
            // Same delete-and-toggle handling for the "cfRefselect" upload ID.
            if (formItem.getIntType() == 88 && formItem.getUploadID().equalsIgnoreCase("cfRefselect")){
                Answer answers;
                answers = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, formItem.getUploadID(), position);

                if (answers != null) {
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(answers);

                }
                if(!selectedItems.containsKey(selectedOption.get("title"))){
                    selectedItems.put(selectedOption.get("title"), selectedOption.get("value"));
                }else{
                    selectedItems.remove(selectedOption.get("title"));
                }
            }

        }

        // Saving happens only for a new or changed answer; an unchanged tap leaves the database as
        // it was.
        if (answer != null && updateAnswer) {

            // Clear after given
            if (keysToClearOnSubmission != null) {
                ((MainActivity) getActivity()).getDatabase().removeAnswersByUploadId(formItem.getRepeatID(),
                        String.valueOf(submissionID), keysToClearOnSubmission, repeatCount);
            }

            // The location form stamps the answer with the coordinates from the arguments.
            if(jsonFileName.equalsIgnoreCase("AssetInfoLocationForm.json")){
                answer.setLatitude(latitude);
                answer.setLongitude(longitude);
            }

            ((MainActivity)getActivity()).getDatabase().replace(answer);
        }

        if (!isMultipleSelected) {
            // The picker closes before the listener runs, so a screen the listener opens stays.
            getActivity().onBackPressed();
            if (listener != null) {
                Map<String,String> data = new HashMap<>();
                // The single-choice callback map is keyed by the stored value with the display
                // text as its value, the reverse of the multi-select Done map, which is keyed by
                // title.
                data.put(answer.getAnswer(),answer.getDisplayAnswer());
                listener.onItemSelected(data);
            }
        }
    }

    /**
     * Type 70: lists cities by name, with the city ID as the value.
     */
    public void getDefectCitiesData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Cities[] mList = ((MainActivity)getActivity()).getConnectionHelper().getCities(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Cities> valuesList = new ArrayList<>(Arrays.asList(mList));

                            for (int i = 0; i < valuesList.size(); i++) {
                                Cities formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getCityName());
                                dataSet.put("value", "" + formItem.getCityID());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 71: lists contractors by name and also keeps the fetched array in contractors.
     */
    public void getDefectContractorsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Contractors[] mList = ((MainActivity)getActivity()).getConnectionHelper().getContractors(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            contractors = new ArrayList<>(Arrays.asList(mList));

                            for (int i = 0; i < contractors.size(); i++) {
                                Contractors formItem = contractors.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getContractorName());
                                dataSet.put("value", "" + formItem.getContractorId());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 73: sorts the regions with a Regions instance as the comparator and uses getRegionID as
     * the value.
     */
    public void getDefectRegionsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Regions[] mList = ((MainActivity)getActivity()).getConnectionHelper().getRegions(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Regions> valuesList = new ArrayList<>(Arrays.asList(mList));
                            Collections.sort(valuesList, new Regions());

                            for (int i = 0; i < valuesList.size(); i++) {
                                Regions formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getRegionName());
                                dataSet.put("value", "" + formItem.getRegionID());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 74: lists disciplines and adds a showPositioning flag, which actUponSelection stores as
     * 1 or 0.
     */
    public void getDefectDisciplinesData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Disciplines[] mList = ((MainActivity)getActivity()).getConnectionHelper().getDisciplines(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Disciplines> valuesList = new ArrayList<>(Arrays.asList(mList));

                            for (int i = 0; i < valuesList.size(); i++) {
                                Disciplines formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getDefectDisciplineName());
                                dataSet.put("value", "" + formItem.getDefectDisciplineID());
                                dataSet.put("showPositioning", formItem.isShowPositioning() + "");
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 82: needs a saved assetTypeDefectGroupID answer for this repeat. It parses that answer
     * as an int and lists only the surface types of that group. Without the answer it shows an
     * alert whose button pops this screen.
     */
    public void getDefectAssetSurface(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        Answer typeDefectGroupID = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "assetTypeDefectGroupID", repeatCount);
        if (typeDefectGroupID != null){
            // Parsed on the main thread before the worker starts, so the worker only has to
            // compare IDs.
            int assetGroupID = Integer.parseInt(typeDefectGroupID.getAnswer());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetSurface[] mList = ((MainActivity)getActivity()).getConnectionHelper().getAssetSurfacetypes(token);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {
                                items = new ArrayList<>();

                                ArrayList<AssetSurface> valuesList = new ArrayList<>(Arrays.asList(mList));

                                for (int i = 0; i < valuesList.size(); i++) {

                                    AssetSurface formItem = valuesList.get(i);

                                    if (formItem.getAssetTypeDefectGroupID() == assetGroupID){
                                        Map<String, String> dataSet = new HashMap<>();
                                        dataSet.put("title", formItem.getSurfaceTypeName());
                                        dataSet.put("value", "" + formItem.getSurfaceTypeID());
                                        items.add(dataSet);
                                    }
                                }
                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();

        }else {
            ((MainActivity)getActivity()).showFragmentErrorDialog("Alert", "First select Asset Type", null,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Type 75: lists defect reasons by name and ID.
     */
    public void getDefectReasonsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Reasons[] mList = ((MainActivity)getActivity()).getConnectionHelper().getReasons(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Reasons> valuesList = new ArrayList<>(Arrays.asList(mList));

                            for (int i = 0; i < valuesList.size(); i++) {
                                Reasons formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getDefectReasonName());
                                dataSet.put("value", "" + formItem.getDefectReasonID());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 76: lists defect positions by name and ID.
     */
    public void getDefectPositionsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Positions[] mList = ((MainActivity)getActivity()).getConnectionHelper().getPositions(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Positions> valuesList = new ArrayList<>(Arrays.asList(mList));

                            for (int i = 0; i < valuesList.size(); i++) {
                                Positions formItem = valuesList.get(i);

                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getDefectPositionName());
                                dataSet.put("value", "" + formItem.getDefectPositionID());
                                items.add(dataSet);
                            }
                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 77: needs a saved originalContractorID answer. It fetches all contractors and lists the
     * work streams of the one whose ID matches. If no contractor matches, the list stays empty.
     * Without the answer it shows an alert that closes this screen.
     */
    public void getDefectWorkstreamsData(){

        Answer getAllocatedContractor = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "originalContractorID", repeatCount);
        if (getAllocatedContractor != null){

            String originalContractorId = getAllocatedContractor.getAnswer();

            String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Contractors[] mList = ((MainActivity)getActivity()).getConnectionHelper().getContractors(token);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {
                                items = new ArrayList<>();

                                contractors = new ArrayList<>(Arrays.asList(mList));

                                for (Contractors contractor: contractors) {
                                    // The stored answer is parsed again for every contractor, so
                                    // it must be integer text.
                                    if (contractor.getContractorId() == Integer.parseInt(originalContractorId)){
                                        ArrayList<WorkStream> valuesList = contractor.getWorkStreams();
                                        for (int i = 0; i < valuesList.size(); i++) {
                                            WorkStream formItem = valuesList.get(i);

                                            Map<String, String> dataSet = new HashMap<>();
                                            dataSet.put("title", formItem.getWorkStreamTypeName());
                                            dataSet.put("value", "" + formItem.getWorkStreamTypeID());
                                            items.add(dataSet);
                                        }
                                        updateAdapter();
                                    }
                                }

                            }
                        }
                    });
                }
            }).start();

        }else {
            ((MainActivity)getActivity()).showFragmentErrorDialog("Alert", "First select Originating Contractor", null,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
                    dialog.dismiss();
                }
            });
        }

    }
    /**
     * Type 80: needs a saved defectDisciplineID answer and keeps the defect groups whose asset
     * type ID equals it. Each row carries the group's fixed classification ID for
     * actUponSelection. Optional turns a null response wrapper into a null array, which leaves the
     * list unchanged.
     */
    public void getDefectDescription(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        Answer disciplineID = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "defectDisciplineID", repeatCount);
        if (disciplineID != null){

            int disciplineCID = Integer.parseInt(disciplineID.getAnswer());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetTypeDefectGroups[] mList = Optional.ofNullable(((MainActivity)getActivity()).getConnectionHelper().getAssetTypeDefectGroups(token)).map(r -> r.getAssetTypeDefectGroups()).orElse(null);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ( mList!= null) {
                                items = new ArrayList<>();

                                ArrayList<AssetTypeDefectGroups> valuesList = new ArrayList<>(Arrays.asList(mList));

                                for (int i = 0; i < valuesList.size(); i++) {
                                    AssetTypeDefectGroups formItem = valuesList.get(i);
                                    if (formItem.getAssetTypeID() == disciplineCID){
                                        Map<String, String> dataSet = new HashMap<>();
                                        dataSet.put("title", formItem.getAssetTypeDefectGroupDescription());
                                        dataSet.put("value", "" + formItem.getAssetTypeDefectGroupID());
                                        dataSet.put("classificationId", "" + formItem.getFixedDefectClassificationID());
                                        items.add(dataSet);
                                    }
                                }
                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();

        }else {
            ((MainActivity)getActivity()).showFragmentErrorDialog("Alert", "First select Asset Type", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Type 72: requires a saved assetTypeDefectGroupID answer before it loads anything, then lists
     * every classification returned. Without that answer it shows an alert that closes this
     * screen.
     */
    public void getDefectClassificationsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        Answer defectGroupID = ((MainActivity)getActivity()).getDatabase().getAnswer(formItem.getRepeatID(), submissionID, "assetTypeDefectGroupID", repeatCount);
        if (defectGroupID != null){
            int defectGroupCID = Integer.parseInt(defectGroupID.getAnswer());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Classifications[] mList = ((MainActivity)getActivity()).getConnectionHelper().getClassifications(token);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {
                                items = new ArrayList<>();

                                ArrayList<Classifications> valuesList = new ArrayList<>(Arrays.asList(mList));
                                for (int i = 0; i < valuesList.size(); i++) {
                                    Classifications formItem = valuesList.get(i);
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getDefectClassificationName());
                                    dataSet.put("value", "" + formItem.getDefectClassificationID());
                                    items.add(dataSet);
                                }
                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();

        }else {
            ((MainActivity)getActivity()).showFragmentErrorDialog("Alert", "First select Defect Description", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
                    dialog.dismiss();
                }
            });
        }


    }
    /**
     * Type 88 "cfRef": lists the project references whose city equals the saved cityID answer.
     * Users without the role named below see only projects whose originating contractor equals the
     * stored rolesCID preference. Each row carries cf city, region and contractor IDs for the
     * selection step. Without a city answer a toast asks for one and the list stays empty.
     */
    public void getDefectCfReferences(){

        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();


        new Thread(new Runnable() {
            @Override
            public void run() {
                Cfrefernce mList = ((MainActivity)getActivity()).getConnectionHelper().getDefectCfReferencesData(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Cfrefernce> valuesList = new ArrayList<>(Arrays.asList(mList));

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ListSelectionFragment.this.getActivity());
                            List<String> roleList = Arrays.asList(pref.getString("userroles", "").split(","));

                            Answer cityAns = ((MainActivity)ListSelectionFragment.this.getActivity()).getDatabase().getAnswer(null, ListSelectionFragment.this.submissionID, "cityID", ListSelectionFragment.this.repeatCount);

                            if(roleList.contains("App_Build Assurance Engineer")){

                                if(cityAns!=null){
                                    for (int i = 0; i <valuesList.size() ; i++) {
                                        Cfrefernce formItem = valuesList.get(i);

                                        for (int j = 0; j <formItem.getProjects().size() ; j++) {
                                            if(cityAns.getAnswer().equalsIgnoreCase(formItem.getProjects().get(j).getCityId()+"")){
                                                Map<String, String> dataSet = new HashMap<>();
                                                dataSet.put("title", formItem.getProjects().get(j).getProjectRef());
                                                dataSet.put("value", formItem.getProjects().get(j).getProjectRef());
                                                dataSet.put("cf_cityID", "" + formItem.getProjects().get(j).getCityId());
                                                dataSet.put("cf_regionID", "" + formItem.getProjects().get(j).getRegionID());
                                                dataSet.put("cf_ocID", "" + formItem.getProjects().get(j).getOriginatingContractorId());
                                                items.add(dataSet);
                                            }

                                        }


                                    }
                                }else{
                                    Toast.makeText(ListSelectionFragment.this.getActivity(), "Please Select City First", Toast.LENGTH_LONG).show();

                                }
                            }else{


                            // rolesCID defaults to 0, which gives "0" when the preference was
                            // never written.
                            String cid = pref.getInt("rolesCID", 0) + "";


                            if(cityAns!=null){
                                for (int i = 0; i <valuesList.size() ; i++) {
                                    Cfrefernce formItem = valuesList.get(i);

                                    for (int j = 0; j <formItem.getProjects().size() ; j++) {

                                        if(cityAns.getAnswer().equalsIgnoreCase(formItem.getProjects().get(j).getCityId()+"") && cid.equalsIgnoreCase(formItem.getProjects().get(j).getOriginatingContractorId()+"")){
                                            Map<String, String> dataSet = new HashMap<>();
                                            dataSet.put("title", formItem.getProjects().get(j).getProjectRef());
                                            dataSet.put("value", formItem.getProjects().get(j).getProjectRef());
                                            dataSet.put("cf_cityID", "" + cityAns.getAnswer());
                                            dataSet.put("cf_regionID", "" + formItem.getProjects().get(j).getRegionID());
                                            dataSet.put("cf_ocID", "" + formItem.getProjects().get(j).getOriginatingContractorId());

                                            items.add(dataSet);
                                        }

                                    }


                                }
                            }else{
                                Toast.makeText(ListSelectionFragment.this.getActivity(), "Please Select City First", Toast.LENGTH_LONG).show();

                            }
                        }

                            // Starts the lookups that actUponSelection needs: cities, then
                            // contractors, whose completion refreshes the adapter, plus regions.
                            // The rows built above appear only once the contractor fetch has
                            // posted back.
                            getDefectCites();
                            getDefectRegion();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Type 88 "cfRefDefect": lists every project reference across the response, with the reference
     * as both title and value and no filtering.
     */
    public void getDefectCf(){

        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Cfrefernce mList = ((MainActivity)getActivity()).getConnectionHelper().getDefectCfRefData(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Cfrefernce> valuesList = new ArrayList<>(Arrays.asList(mList));
                            for (int i = 0; i <valuesList.size() ; i++) {
                                Cfrefernce formItem = valuesList.get(i);
                                for (int j = 0; j <formItem.getProjects().size() ; j++) {
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getProjects().get(j).getProjectRef());
                                    dataSet.put("value", formItem.getProjects().get(j).getProjectRef());
                                    items.add(dataSet);
                                }


                            }

                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Lists projects by reference, with the project ID as the value.
     */
    public void getProject(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Project[] mList = ((MainActivity)getActivity()).getConnectionHelper().getDefectCfProject(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<Project> valuesList = new ArrayList<>(Arrays.asList(mList));
                            for (int i = 0; i <valuesList.size() ; i++) {
                                Project formItem = valuesList.get(i);
                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getProjectReference());
                                dataSet.put("value", "" + formItem.getProjectID());
                                items.add(dataSet);

                            }

                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Lists technical exception types by item value, keyed by template version item value ID.
     */
    public void getException(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                TechnicalExceptions[] mList = ((MainActivity)getActivity()).getConnectionHelper().getDefectCfTechnicalException(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<TechnicalExceptions> valuesList = new ArrayList<>(Arrays.asList(mList));
                            for (int i = 0; i <valuesList.size() ; i++) {
                                TechnicalExceptions formItem = valuesList.get(i);
                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getItemValue());
                                dataSet.put("value", "" + formItem.getTemplateVersionItemValueID());
                                items.add(dataSet);

                            }

                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Lists network components the same way as exception types, from their own endpoint.
     */
    public void getNetworkComponent(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkComponent[] mList = ((MainActivity)getActivity()).getConnectionHelper().getDefectCfNetworkComponent(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            ArrayList<NetworkComponent> valuesList = new ArrayList<>(Arrays.asList(mList));
                            for (int i = 0; i <valuesList.size() ; i++) {
                                NetworkComponent formItem = valuesList.get(i);
                                Map<String, String> dataSet = new HashMap<>();
                                dataSet.put("title", formItem.getItemValue());
                                dataSet.put("value", "" + formItem.getTemplateVersionItemValueID());
                                items.add(dataSet);

                            }

                            updateAdapter();
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Lists the assets on the job's project and appends them to items. Each row carries the asset
     * type ID as its value plus assetId and a jsonName, which actUponSelection stores. The catch
     * covers only the code that runs before the thread starts; exceptions on the worker are not
     * caught here.
     */
    public void getAssetMapList(){
        try {
            String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetMapList[] mList = ((MainActivity)getActivity()).getConnectionHelper().getAssetMap(token,String.valueOf(job.getProjectId()));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {


                                for (int i = 0; i <mList.length ; i++) {
                                    AssetMapList formItem = mList[i];
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getName());
                                    dataSet.put("value", "" + formItem.getAssetTypeId());
                                    dataSet.put("assetId", "" + formItem.getAssetId());
                                    dataSet.put("jsonName", "assetTypes.json");
                                    items.add(dataSet);
                                }


                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the log-as-built data on a worker thread. For AssetTypeId it lists asset types, and
     * for NodeTypeId it lists node types. For any other upload ID it fills forms with one
     * FormTitleItem per asset type and loads the asset map list, so that tapping a row also opens
     * the matching form.
     */
    public void getLogASBuiltData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        forms = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Asset mList = ((MainActivity)getActivity()).getConnectionHelper().getLogAsBuiltData(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            items = new ArrayList<>();

                            // A non-empty forms list switches the row click handler to its
                            // form-opening path. items was just reset, and getAssetMapList appends
                            // to it later.
                            if(formItem.getUploadID().equalsIgnoreCase("AssetTypeId") == false && formItem.getUploadID().equalsIgnoreCase("NodeTypeId") == false ){
                                if (mList != null) {
                                    for (int i = 0; i < mList.getAssetTypes().size(); i++) {
                                        forms.add(new FormTitleItem(mList.getAssetTypes().get(i)));
                                    }
                                }

                                getAssetMapList();
                            }

                            if(formItem.getUploadID().equalsIgnoreCase("AssetTypeId")){
                                ArrayList<AssetType> assetTypes = mList.getAssetTypes();

                                for (int i = 0; i <assetTypes.size() ; i++) {
                                    AssetType formItem = assetTypes.get(i);
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getDescription());
                                    dataSet.put("value", "" + formItem.getAssetTypeId());

                                    items.add(dataSet);

                                }
                                updateAdapter();
                            }

                            if(formItem.getUploadID().equalsIgnoreCase("NodeTypeId")){
                                ArrayList<AssetNodeType> assetNodeTypes = mList.getAssetNodeTypes();

                                for (int i = 0; i <assetNodeTypes.size() ; i++) {
                                    AssetNodeType formItem = assetNodeTypes.get(i);
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getDescription());
                                    dataSet.put("value", "" + formItem.getAssetNodeTypeId());

                                    items.add(dataSet);

                                }
                                updateAdapter();
                            }

                        }
                    }
                });


            }
        }).start();

    }


    /**
     * Type 85: cost recovery options come from the enum, named by the constant's name; hold
     * reasons have their own loader; anything else lists the categories of the job log type whose
     * ID equals categoryType. categoryType must be integer text, since it is parsed for every log
     * type.
     */
    public void getCategoryListData(){
        if(formItem.getUploadID().equalsIgnoreCase("costRecoveryOptionId")){
            for (CostRecoveryOptionId v : CostRecoveryOptionId.values()) {
                Map<String, String> dataSet = new HashMap<>();
                dataSet.put("title", v.name() + "");
                dataSet.put("value", "" + v.getId());
                items.add(dataSet);
            }
            updateAdapter();
        }else if (formItem.getUploadID().equalsIgnoreCase("jobOnHoldReasonID")){
            getHoldReason();
        }else {
            String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

            forms = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Asset mList = ((MainActivity)getActivity()).getConnectionHelper().getLogAsBuiltData(token);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {
                                items = new ArrayList<>();

                                ArrayList<JobLogTypes> jobLogTypes = mList.getJobLogTypes();

                                if(mList!=null) {
                                    for (int i = 0; i < mList.getJobLogTypes().size(); i++) {
                                        // Example: categoryType "3" lists the categories of job
                                        // log type 3, each tagged with the asset types JSON name.
                                        if (Integer.parseInt(categoryType) == mList.getJobLogTypes().get(i).getJobLogTypeId()) {
                                            for (int j = 0; j < mList.getJobLogTypes().get(i).getCategories().size(); j++) {
                                                AssetCategories assetCategories = mList.getJobLogTypes().get(i).getCategories().get(j);
                                                Map<String, String> dataSet = new HashMap<>();
                                                dataSet.put("title", assetCategories.getDescription());
                                                dataSet.put("value", "" + assetCategories.getId());
                                                dataSet.put("jsonName", "assetTypes.json");

                                                items.add(dataSet);
                                            }

                                        }
                                    }

                                }

                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Appends hold reasons by name and ID to items. As in getAssetMapList, the catch covers only
     * code that runs before the thread starts.
     */
    public void getHoldReason(){
        try {
            String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HoldReason[] mList = ((MainActivity)getActivity()).getConnectionHelper().getHoldReasons(token);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mList != null) {

                                for (int i = 0; i <mList.length ; i++) {
                                    HoldReason formItem = mList[i];
                                    Map<String, String> dataSet = new HashMap<>();
                                    dataSet.put("title", formItem.getName());
                                    dataSet.put("value", "" + formItem.getId());

                                    items.add(dataSet);
                                }


                                updateAdapter();
                            }
                        }
                    });
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    /**
     * Stores the cities for cf reference selection, then always starts the contractor fetch, even
     * if the city fetch returned null.
     */
    public void getDefectCites(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Cities[] mList = ((MainActivity)getActivity()).getConnectionHelper().getCities(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {


                            cities = new ArrayList<>(Arrays.asList(mList));


                        }

                        getDefectgetContractorsData();
                    }
                });
            }
        }).start();

    }
    /**
     * Stores the regions for cf reference selection. It does not refresh the adapter.
     */
    public void getDefectRegion(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Regions[] mList = ((MainActivity)getActivity()).getConnectionHelper().getRegions(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {


                            regions = new ArrayList<>(Arrays.asList(mList));


                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Stores the contractors and refreshes the adapter. This refresh is what shows the rows that
     * getDefectCfReferences built.
     */
    public void getDefectgetContractorsData(){
        String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Contractors[] mList = ((MainActivity)getActivity()).getConnectionHelper().getContractors(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {


                            Ocontractors = new ArrayList<>(Arrays.asList(mList));


                        }
                        updateAdapter();
                    }
                });
            }
        }).start();

    }

    /**
     * Shows dataItems with one layout per row. It also reports taps to actUponSelection and keeps
     * the multi-select icon in step with selectedItems.
     */
    private class FormListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_title, parent, false);

            return new FormListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewH, int i) {

            FormListViewHolder holder = (FormListViewHolder) viewH;

            // i indexes dataItems, which may be the filtered list rather than items.
            final Map<String,String> item = dataItems.get(i);

            holder.title.setText(item.get("title"));
            // Only multi-select mode touches the selected icon; in single-choice mode it stays as
            // the layout sets it.
            if(isMultipleSelected){
                if(selectedItems.containsKey(item.get("title"))){
                    holder.ivSelected.setVisibility(View.VISIBLE);
                }else{
                    holder.ivSelected.setVisibility(View.GONE);
                }
            }



            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In log-as-built mode, each row's value is parsed as an int and compared with
                    // every asset type in forms, and each match opens its form through the
                    // activity. The row is then recorded like any other. A non-numeric value makes
                    // Integer.valueOf throw.
                    if (forms != null && forms.isEmpty() != true) {


                        for (int j = 0; j < forms.size(); j++) {

                            if (Integer.valueOf(item.get("value")).intValue() == forms.get(j).audit.getAssetTypeId()) {

                                ((MainActivity) getContext()).getApiFormList(forms.get(j).getAudit().convertToForm());
                            }
                        }

                        // getAdapterPosition is the position in the shown list. actUponSelection
                        // maps it back to items for multi-select.
                        actUponSelection(item, holder.getAdapterPosition());
                        // Runs after the toggle so the icon shows the new state; in single-choice
                        // mode the fragment has already popped itself.
                        if(isMultipleSelected){
                            if(selectedItems.containsKey(item.get("title"))){
                                holder.ivSelected.setVisibility(View.VISIBLE);
                            }else{
                                holder.ivSelected.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        actUponSelection(item, holder.getAdapterPosition());
                        if(isMultipleSelected){
                            if(selectedItems.containsKey(item.get("title"))){
                                holder.ivSelected.setVisibility(View.VISIBLE);
                            }else{
                                holder.ivSelected.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            // Set the tick icon if this is the answer to the previous question
            holder.tick.setVisibility(View.GONE);
            if (previousAnswer != null) {
                if (previousAnswer.equals(item.get("title"))) {
                    holder.tick.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Inserts a new Submission for the form's JSON file, title and job. It passes the new
         * submission ID, the job, the form built from the asset type and any rates to a
         * FormFragment, then navigates to it. It needs an item built from an AssetType, because
         * getAudit is dereferenced.
         */
        public void startForm(FormTitleItem item, Rate[] rates) {

            Submission newSubmission = new Submission(item.getJsonFilename(), item.getTitle(), job.getJobID(), "");

            int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(newSubmission);

            Bundle args = new Bundle();
            args.putString("_arg_json_filename", item.getJsonFilename());
            args.putSerializable("_arg_job", job);
            args.putInt("_arg_submission_id", submissionID);
            args.putSerializable("_arg_api_json",item.getAudit().convertToForm());

            if (rates != null) {
                args.putSerializable("_arg_rates", rates);
            }

            FormFragment formFragment = new FormFragment();
            formFragment.setArguments(args);

            ((MainActivity) getActivity()).navigate(formFragment, "_worklogFragment");

        }

        /**
         * Counts dataItems, so the count follows whichever list, full or filtered, was last
         * assigned.
         */
        @Override
        public int getItemCount() {

            return dataItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Replaces the list reference instead of copying. The next updateAdapter clears this
         * filtered list object and refills it with every item.
         */
        public void filterList(ArrayList<Map<String, String>> filterList) {
            dataItems = filterList;
            notifyDataSetChanged();
        }

        /**
         * Holds the row's title, previous-answer tick, multi-select icon and the whole row view as
         * the tap target.
         */
        public class FormListViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView tick;
            public View clickTarget;
            public ImageView ivSelected;

            public FormListViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvFormTitle);
                tick = view.findViewById(R.id.ivTick);
                ivSelected = view.findViewById(R.id.ivSelected);
            }
        }
    }

    /**
     * Single-choice taps send one entry mapping the stored value to its display text. Done in
     * multi-select mode sends selectedItems, which maps each title to its value.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Map<String,String> selectedMap);
    }

    /**
     * Wraps a form entry for the log-as-built flow. The title, JSON filename and asset type ID are
     * transient, so Java serialization writes only the icon ID and the asset type.
     */
    public static class FormTitleItem implements Serializable {

        private transient String title;
        private int iconID;
        private transient String jsonFilename;
        public final static int VIEW_TYPE_FORM = 1;
        private AssetType audit;
        private transient int assetTypeId;

        public FormTitleItem(String title, String jsonFilename) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = 0;
        }

        /**
         * Uses K_WAS_BUILT as the filename and keeps the AssetType. The row click handler reads
         * its asset type ID, and the form is built from it.
         */
        public FormTitleItem(AssetType audit){
            this.title = audit.getDescription();
            this.jsonFilename = K_WAS_BUILT;
            this.audit = audit;
            this.iconID = 0;

        }

        public FormTitleItem(String title, String jsonFilename, int iconID) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = iconID;
        }

        public AssetType getAudit() { return audit;}
        public String getTitle() {
            return title;
        }

        public int getIconID() {
            return iconID;
        }

        public String getJsonFilename() {
            return jsonFilename;
        }

        /**
         * Every item reports the same view type constant.
         */
        public int getViewType() {
            return VIEW_TYPE_FORM;
        }
    }
}
