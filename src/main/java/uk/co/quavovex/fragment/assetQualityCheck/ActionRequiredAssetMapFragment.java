/*
 * Shows a searchable list of asset quality checks for one primary node and opens the matching form
 * when a row is tapped. onCreateView reads the status and node id from its arguments and fills
 * qualityChecks from responses cached by MainActivity's connection helper. It also picks out the
 * matching primary node record and the status descriptions, then wires the list, the search box
 * and the header buttons. Typing runs filter, which always searches the full qualityChecks list
 * and hands a new list to the adapter. A tap starts a background fetch of the node's quality data,
 * then finds or creates a local submission for the asset, stores the check id as an answer and
 * opens LogADefectFragment with the submission, the check and the form screens.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetQualityModel.QualityAssetsCheck;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksAssetStatus;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

public class ActionRequiredAssetMapFragment extends Fragment {
    public static final String ARG_LIST = "list";
    private ImageButton btnback;
    public final static String BACKSTACK_TAG = "_ActionRequiredAssetMap";
    /**
     * Filled in onCreateView with every map entry whose asset type id matches a selected asset
     * type.
     */
    private ArrayList<AssetMapList> assetNameLists;
    ArrayList<AssetMapList> assetMapLists;
    private ArrayList<AssetType> assetTypesList;
    private LinearLayout btnNext,lin_asset_status;
    RecyclerView rvItems;
    private AssetListAdapter adapter;
    private AssetAutoSearchAdapter autoSearchAdapter;
    private EditText autoSearch;
    private Button btnCancelSearch;
    /**
     * Id of the last check tapped in ActionRequired mode. onBindViewHolder greys the row with this
     * id, so the highlight survives filtering. It stays null until the first such tap.
     */
    private String selectedCheckId;
    /**
     * The full, unfiltered checks for the current status. filter always searches this list rather
     * than the adapter's current rows, so clearing the query brings every row back. It starts
     * empty so that a missing cache gives an empty list.
     */
    private ArrayList<QualityCheck> qualityChecks = new ArrayList<>();
    private AssetQuality assetQuality;
    private Asset asset;
    /**
     * Table from status id to description, taken from the cached asset types. It stays null when
     * there is no cache or parsing fails, and getAssetStatus then returns "".
     */
    private ArrayList<QualityChecksAssetStatus> qualityChecksAssetStatuses;
    /**
     * Both come from the fragment arguments. assetStatus chooses which checks are loaded, whether
     * status columns show and what a tap does. pnRefId is the primary node id as text.
     */
    private String assetStatus,pnRefId;
    private ArrayList<AssetQuality> mList=new ArrayList<>();
    /**
     * Primary node record whose id, written as text, matches pnRefId. It stays null when the
     * cached node list has no match, and is still passed to getAssetData on each tap.
     */
    private ProgressiveAssurancePN progressiveAssurancePN;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        rootView = inflater.inflate(R.layout.fragment_action_required_asset_map, container, false);

        // A new list on each view creation, so recreating the view does not add entries twice.
        assetNameLists = new ArrayList<>();

        // Both lists are the activity's own objects, held by reference and read here.
        assetMapLists = ((MainActivity) getContext()).assetMapLists;
        assetTypesList = ((MainActivity) getContext()).assetMapType;

        if (getArguments() != null) {
            assetStatus = getArguments().getString("assetStatus", "");
            pnRefId = getArguments().getString("_arg_pn_ref_id", "");
        }
        // Only the cached response is read here. Its key is the endpoint address with pnRefId
        // appended, so each node has its own cache entry.
        String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/"+pnRefId;
        String cachedResponse = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(url);

        // Gson returns null for a null string, so a missing cache entry falls into the first
        // branch below.
        AssetQuality result = new Gson().fromJson(cachedResponse, AssetQuality.class);
        if(result == null){
            // No cached response: keep the empty list.
        }else if(assetStatus.equalsIgnoreCase("ActionRequired")){
            // The status text picks the lists, ignoring case: ActionRequired shows rejected
            // checks, Assigned shows assigned then rejected, and Approved shows approved. Any
            // other status leaves the list empty.
            qualityChecks = (ArrayList<QualityCheck>) result.getRejectedQualityChecks();
        }else if(assetStatus.equalsIgnoreCase("Assigned")){
            qualityChecks = (ArrayList<QualityCheck>) result.getAssignedQualityChecks();
            // Rejected checks are appended after the assigned ones. For example, 3 assigned and 2
            // rejected give 5 rows, with the rejected checks at positions 3 and 4.
            qualityChecks.addAll((ArrayList<QualityCheck>) result.getRejectedQualityChecks());

        }else if(assetStatus.equalsIgnoreCase("Approved")){
            qualityChecks = (ArrayList<QualityCheck>) result.getApprovedQualityChecks();
        }


        // This cache entry holds the node list for the current user and is not keyed by node, so
        // the whole list is scanned for pnRefId.
        String cachedResponseitemPN = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/asset/progressive-assurance/current-user/primarynodelist");

        if (cachedResponseitemPN != null) {
            ArrayList<ProgressiveAssurancePN> progressiveAssurancePNS=new ArrayList<>();
            AssetQualityPNChecks allocatedPrimaryNodes = new Gson().fromJson(cachedResponseitemPN, AssetQualityPNChecks.class);
            progressiveAssurancePNS.addAll(allocatedPrimaryNodes.getProgressiveAssurancePNListItems());

            for(int j=0;j<progressiveAssurancePNS.size();j++){
                ProgressiveAssurancePN p = progressiveAssurancePNS.get(j);
                // The numeric id is compared as text. For example, id 1234 matches pnRefId "1234".
                // The break keeps the first match.
                if(String.valueOf(p.getPrimaryNodeId()).equalsIgnoreCase(pnRefId)){
                    progressiveAssurancePN = p;
                    break;
                }
            }
        }


        // Must run before the adapter binds rows, so that getAssetStatus has descriptions to
        // return.
        getAssetTypes();


        ((TextView) rootView.findViewById(R.id.tvEngName)).setText("Pick Asset Name");

        btnback = rootView.findViewById(R.id.btnback);
        ImageButton btnNotifications = rootView.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = rootView.findViewById(R.id.btnSettings);
        rvItems = rootView.findViewById(R.id.rvItems);
        btnNext = rootView.findViewById(R.id.btnNext);
        lin_asset_status = rootView.findViewById(R.id.lin_asset_status);

        // The next button is hidden on this screen whatever the status.
        btnNext.setVisibility(View.GONE);

        // The header status column matches the per-row status column, which onBindViewHolder also
        // shows only for Assigned.
        if(assetStatus.equalsIgnoreCase("Assigned")){
            lin_asset_status.setVisibility(View.VISIBLE);
        }else{
            lin_asset_status.setVisibility(View.GONE);
        }

        // For each selected type, every map entry with the same type id is added in list order.
        // For example, selected types 3 and 7 collect the type-3 entries first, then the type-7
        // entries.
        for (int i = 0; i < assetTypesList.size(); i++) {
            if (assetTypesList.get(i).isSelected()) {
                for (int j = 0; j < assetMapLists.size(); j++) {
                    AssetMapList a = assetMapLists.get(j);
                    if(assetTypesList.get(i).getAssetTypeId() == a.getAssetTypeId()){
                        assetNameLists.add(a);
                    }
                }
            }
        }

        // The adapter starts with the same list object as qualityChecks. filterList later swaps
        // only the adapter's reference, so qualityChecks keeps every check.
        adapter = new AssetListAdapter(qualityChecks,assetStatus);

        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);


        autoSearch = rootView.findViewById(R.id.autoSearch);
        btnCancelSearch = rootView.findViewById(R.id.btnCancelSearch);

        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reruns on every edit, always starting from the full list, so deleting characters
                // widens the result again.
                filter(autoSearch.getText().toString());
            }
        });

        btnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query is contained in every name, so filtering with it restores the
                // full list.
                autoSearch.setText("");
                filter(autoSearch.getText().toString());
            }
        });

        // Back pops the top back stack entry, returning to the screen that opened this one.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is made on each tap and handed to the activity's navigate with
                // its own tag.
                Fragment fragment = new NotificationReleaseFragment();
                ((MainActivity) getActivity()).navigate(fragment, "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SettingsFragment();
                ((MainActivity) getActivity()).navigate(fragment, "_settingsFrag");
            }
        });

        return rootView;
    }

    /**
     * Filters in two passes. First it keeps checks whose name contains the query, ignoring case.
     * Only if none match, it keeps checks whose whole name appears inside the query. For example,
     * "cab-12 north" matches no name in the first pass, but a check named "CAB-12" is kept by the
     * second.
     */
    private void filter(String name) {
        ArrayList<AssetType> assetTypesList = ((MainActivity) getContext()).assetMapType;
        // creating a new array list to filter our data.
        ArrayList<QualityCheck> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (QualityCheck item : qualityChecks) {
            // checking if the entered string matched with any item of our recycler view.
            if (String.valueOf(item.getAsset().getName()).toLowerCase().contains(name.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }

        // no direct match: keep assets whose name appears within the query
        if (filteredlist.isEmpty()) {
            // The fallback runs only when the first pass found nothing, and uses Locale.ROOT for
            // both lower-casings.
            for (int i = 0; i < qualityChecks.size(); i++) {
                if (name.toLowerCase(Locale.ROOT).contains(qualityChecks.get(i).getAsset().getName().toLowerCase(Locale.ROOT))) {
                    filteredlist.add(qualityChecks.get(i));
                }
            }
        }
        // passing the filtered list to our adapter class.
        adapter.filterList(filteredlist);
    }

    /**
     * Binds quality checks to rows. The highlighted row comes from the fragment's selectedCheckId,
     * not from the adapter.
     */
    private class AssetListAdapter extends RecyclerView.Adapter{
        /**
         * The quality check rows currently shown, which filterList replaces.
         */
        ArrayList<QualityCheck> assetMapLists;
        String assetStatus;

        /**
         * Keeps the given list reference, so the first display shows the full list.
         */
        public AssetListAdapter(ArrayList<QualityCheck> assetMapLists,String assetStatus) {
            this.assetMapLists = assetMapLists;
            this.assetStatus = assetStatus;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent so layout params apply; attachToRoot is false because
            // RecyclerView attaches rows itself.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_name, parent, false);
            return new FormViewHolder(itemView);
        }

        /**
         * Swaps in the new list and redraws all rows. From then on, positions index the filtered
         * list.
         */
        public void filterList(ArrayList<QualityCheck> filterllist) {

            // below line is to replace the shown
            // list with our filtered list.
            assetMapLists = filterllist;

            // below line is to notify our adapter
            // as change in recycler view data.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes the current, possibly filtered, list.
            QualityCheck qualityCheck = assetMapLists.get(position);
            QualityAssetsCheck a = qualityCheck.getAsset();
            FormViewHolder formHolder = (FormViewHolder) holder;
            formHolder.tvTitle.setText(a.getName());
            // The highlight follows the tapped check's id, wherever that check sits in the current
            // list.
            if (selectedCheckId != null && selectedCheckId.equals(qualityCheck.getId())) {
                formHolder.llAssetMapItem.setBackgroundColor(getResources().getColor(R.color.grey));
            } else {
                formHolder.llAssetMapItem.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // Rows show their status text only in Assigned mode. getAssetStatus gives "" for an
            // unknown id.
            if(assetStatus.equalsIgnoreCase("Assigned")){
                formHolder.lin_asset_status.setVisibility(View.VISIBLE);
                formHolder.tvAssetStatus.setText(getAssetStatus(qualityCheck.getStatus()));

            }else{
                formHolder.lin_asset_status.setVisibility(View.GONE);
            }

            // Only status 4 shows the rejected icon. Both branches set visibility, so a recycled
            // row never keeps the icon from an earlier check.
            if(qualityCheck.getStatus() == 4){
                formHolder.rejectedTypeIcon.setVisibility(View.VISIBLE);
            }else{
                formHolder.rejectedTypeIcon.setVisibility(View.GONE);
            }


            // Types not listed in this chain clear the icon, so a recycled row shows no stale
            // icon.
            if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.pn_cabinet_map_icon);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.ug_pn);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.sn_cabinet_map_icon);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.asn);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.joint);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.newcfpole);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.chambers);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_pole);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_chamber);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.trench);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.toby);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.ug_sn);
            } else if (a.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId) {
                formHolder.imgeTypeIcon.setImageResource(R.drawable.fac);
            } else {
                formHolder.imgeTypeIcon.setImageDrawable(null);
            }

            // A new listener is set on each bind and captures this row's check, so a recycled row
            // acts on its current check.
            formHolder.llAssetMapItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs first on every tap, whatever the status. The fetch finishes on another
                    // thread and only fills assetQuality, so the navigation below does not wait
                    // for it.
                    getAssetData(Integer.parseInt(pnRefId),progressiveAssurancePN);

                    if (assetStatus.equalsIgnoreCase("ActionRequired")){
                        // Set only in this mode, so only ActionRequired taps move the highlight.
                        selectedCheckId = qualityCheck.getId();
                        int mSubmissionID;
                        // Need to create 1 submission for all actions on this defect
                        Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionData(qualityCheck.getAsset().getAssetId(), "AssetFeedbackForm.json");
                        // Submissions are looked up by asset id and form file, so each asset has
                        // one feedback submission that later taps reuse.
                        if (submission != null) {
                            mSubmissionID = submission.getID();
                        } else {
                            // Created with the asset id as text. The queued entry and the
                            // QualityCheckId answer are written only here, when the submission is
                            // new.
                            submission = new Submission("AssetFeedbackForm.json", "Asset Quality Checks", "" + qualityCheck.getAsset().getAssetId(), "");
                            mSubmissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                            ((MainActivity) getActivity()).getDatabase().addJsonDataQueued(mSubmissionID,qualityCheck.getAsset().getName());
                            Answer a = new Answer(mSubmissionID, "QualityCheckId");
                            a.setAnswer(qualityCheck.getId());
                            a.setDisplayAnswer(qualityCheck.getId());
                            ((MainActivity) getActivity()).getDatabase().replace(a);
                            AssetListAdapter.this.notifyDataSetChanged();
                        }

                        // The form screens are loaded from the same file named in the submission
                        // and passed on as a serializable list.
                        uk.co.quavovex.data.json.FormResponse s = ((MainActivity) getActivity()).loadFormJSON("AssetFeedbackForm.json");
                        ArrayList<Screen> list = s.getForm();
                        // The target fragment receives the file name, the submission id, the check
                        // and the screens. This branch adds no node id.
                        Bundle bundle = new Bundle();
                        bundle.putString("_arg_json_filename", "AssetFeedbackForm.json");
                        bundle.putInt("_arg_submission_id", mSubmissionID);
                        bundle.putSerializable("_arg_quality_object", qualityCheck);
                        bundle.putSerializable("_arg_api_json", list);
                        Fragment fragment = new LogADefectFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");
                    }else if (assetStatus.equalsIgnoreCase("Assigned")){
                        int mSubmissionID;
                        // Need to create 1 submission for all actions on this defect
                        Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionData(qualityCheck.getAsset().getAssetId(), "AssetInfoLocationForm.json");
                        // An existing submission keeps its id. Its local answers are removed only
                        // when the check already carries answers and the network is up; offline,
                        // they are kept.
                        if (submission != null) {
                            mSubmissionID = submission.getID();
                            // server already holds answers: drop the local ones while online
                            if(qualityCheck.getAnswers() != null && !qualityCheck.getAnswers().isEmpty()
                                    && ((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()){
                                ((MainActivity) getActivity()).getDatabase().removeAnswer(mSubmissionID);
                            }
                        } else {
                            submission = new Submission("AssetInfoLocationForm.json", "Asset Quality Checks", "" + qualityCheck.getAsset().getAssetId(), "");
                            mSubmissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                            ((MainActivity) getActivity()).getDatabase().addJsonDataQueued(mSubmissionID,qualityCheck.getAsset().getName());
                        }
                        // Unlike the ActionRequired branch, the QualityCheckId answer is written
                        // on every tap. The stored answer is reused when present, otherwise a new
                        // one is made.
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(mSubmissionID, "QualityCheckId");
                        if (a == null) a = new Answer(mSubmissionID, "QualityCheckId");
                        a.setAnswer(qualityCheck.getId());
                        a.setDisplayAnswer(qualityCheck.getId());
                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        AssetListAdapter.this.notifyDataSetChanged();
                        uk.co.quavovex.data.json.FormResponse s = ((MainActivity) getActivity()).loadFormJSON("AssetInfoLocationForm.json");
                        ArrayList<Screen> list = s.getForm();
                        Bundle bundle = new Bundle();
                        bundle.putString("_arg_json_filename", "AssetInfoLocationForm.json");
                        bundle.putInt("_arg_submission_id", mSubmissionID);
                        bundle.putSerializable("_arg_quality_object", qualityCheck);
                        bundle.putSerializable("_arg_api_json", list);
                        // Only the Assigned branch passes the node id on to the form fragment.
                        bundle.putString("_arg_pn_ref_id", pnRefId);
                        Fragment fragment = new LogADefectFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the current list, so it follows filterList.
            return assetMapLists.size();
        }

        /**
         * Holds the row's views, looked up once when the row is created and reused on every bind.
         */
        public class FormViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvAssetStatus;
            public TextView txt_feedbackRequired;
            public CheckBox chkBox;
            public ImageView imgeTypeIcon;
            public ImageView rejectedTypeIcon;
            public LinearLayout llTitle;
            public LinearLayout llAssetMapItem;
            public LinearLayout lin_asset_status;

            public FormViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvAssetStatus = itemView.findViewById(R.id.tvAssetStatus);
                txt_feedbackRequired = itemView.findViewById(R.id.txt_feedbackRequired);
                chkBox = itemView.findViewById(R.id.title);
                imgeTypeIcon = itemView.findViewById(R.id.imgeTypeIcon);
                rejectedTypeIcon = itemView.findViewById(R.id.rejectedTypeIcon);
                llAssetMapItem = itemView.findViewById(R.id.llAssetMapItem);
                lin_asset_status = itemView.findViewById(R.id.lin_asset_status);
            }

        }
    }

    /**
     * Suggestion adapter for map entries, filtered by name. The super constructor keeps the given
     * list as its contents, so clear() and add() also change items, while tempItems is a separate
     * copy of the starting entries that every filter pass searches.
     */
    public class AssetAutoSearchAdapter extends ArrayAdapter<AssetMapList> {
        Context context;
        List<AssetMapList> items;
        List<AssetMapList> tempItems;

        public AssetAutoSearchAdapter(Context context, int resourceId, int textViewResourceId, List<AssetMapList> items) {
            super(context, resourceId, textViewResourceId, items);
            this.context = context;
            this.items = items;
            // A copy, so emptying the adapter's contents in publishResults does not shrink the
            // search source.
            tempItems = new ArrayList<>(items);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Reads the adapter's current contents, which publishResults replaces with each set of
            // matches.
            AssetMapList assetMapList = items.get(pos);
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater v = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = v.inflate(R.layout.listitem_asset_name, parent, false);
            }
            if (assetMapList != null) {
                TextView txtName = convertView.findViewById(R.id.tvTitle);
                if (txtName != null) txtName.setText(assetMapList.getName());
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Any view that asks this adapter for a filter gets nameFilter instead of the default
            // ArrayAdapter filter.
            return nameFilter;
        }

        Filter nameFilter = new Filter(){
            @Override
            public String convertResultToString(Object resultValue) {
                // A chosen suggestion is turned into text by its name.
                return ((AssetMapList)resultValue).getName();
            }

            // Matches a case-insensitive substring against the full copy. For example, "ch"
            // matches "Chamber 3" and "Pitch 1". A null constraint returns empty results with a
            // count of 0.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if(constraint != null) {
                    // Each pass builds its own suggestions list.
                    List<AssetMapList> suggestions = new ArrayList<AssetMapList>();
                    for (AssetMapList item : tempItems) {
                        if(item.getName().toLowerCase().contains(constraint.toString().toLowerCase())){
                            suggestions.add(item);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<AssetMapList> filterList = (ArrayList<AssetMapList>) results.values;
                // Contents are replaced only when there is at least one match. A query with no
                // match leaves the previous suggestions in place.
                if(results != null && results.count > 0) {
                    clear();
                    for (AssetMapList assetMapList : filterList) {
                        add(assetMapList);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }



    /**
     * Searches the status table in order and returns the first matching description. It returns ""
     * when the table is null or has no matching id.
     */
    private String getAssetStatus(int status) {
        if (qualityChecksAssetStatuses != null) {
            for (int i = 0; i < qualityChecksAssetStatuses.size(); i++) {
                if (status == qualityChecksAssetStatuses.get(i).getId()) {
                    return qualityChecksAssetStatuses.get(i).getDescription();
                }
            }
        }
        return "";
    }

    /**
     * Shows the activity's blocker, fetches the node's quality checks on a new thread, then hides
     * the blocker on the UI thread. Only the first returned item is kept, in assetQuality. A null
     * result shows a "No data found" toast instead.
     */
    private void getAssetData(int id, ProgressiveAssurancePN progressiveDetails) {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();

        new Thread(new Runnable() {
            public void run() {
                ArrayList<AssetQuality> assetQualities = activity.getConnectionHelper().getAssetQualityChecksByPrimaryNode(id,progressiveDetails);

                HandlerUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        // The activity captured before the thread started hides the blocker even
                        // when the fragment has since been detached, so the blocker is cleared
                        // before the detached check below.
                        activity.hideBlocker();
                        // The fragment may have been detached during the fetch. In that case
                        // nothing else is done, and no toast is shown.
                        if (getActivity() == null) {
                            return;
                        }

                        if (assetQualities != null) {
                            assetQuality = assetQualities.get(0);
                        } else {
                            Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the cached asset types response and keeps only its status table. If there is no cache
     * or any exception occurs while parsing, qualityChecksAssetStatuses stays unchanged.
     */
    private void getAssetTypes() {
        String url = "https://api.fieldworks.example/Asset/Types";

        String cachedResponse = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(url);

        if (cachedResponse != null) {
            try {
                asset = new Gson().fromJson(cachedResponse, Asset.class);

                if (asset != null) {
                    // Only the status list is taken from the parsed object, for use by
                    // getAssetStatus.
                    qualityChecksAssetStatuses = asset.getQualityChecksAssetStatuses();

                }


            } catch (Exception e) {
                // doNothing;
            }
        }
    }
}
