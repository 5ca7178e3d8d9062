/*
 * Shows a searchable single-column list of assets passed in through the fragment arguments and
 * lets the user pick one, then records that pick against a submission. The `selectedAssetId` field
 * is shared state. A row click writes it, row binding reads it to move the grey highlight, and the
 * Next button reads it to store an "assetId" answer and open `AssetQualityGangEngineerFragment`.
 * Typing in the search box runs `filter`, which always scans the fragment's full list and hands a
 * new subset to the adapter. Both add-asset controls create a fresh submission for the add-asset
 * form and open `LogADefectFragment` on it.
 */
package uk.co.quavovex.fragment.assetQualityCheck.maps;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.assetQualityCheck.AssetQualityGangEngineerFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

public class AssetQualityFilterAssetMap extends Fragment {

    public static final String BACKSTACK_TAG = "_AssetQualityFilterAssetMap";
    /**
     * Key for the asset list in the arguments; `onCreateView` reads the same key text "listData"
     * directly.
     */
    public static String ARG_LIST = "listData";
    /**
     * Full, unfiltered asset list as received; `filter` scans this every time, while the adapter
     * holds whichever subset is currently shown.
     */
    ArrayList<AssetMapList> assetMapLists;
    RecyclerView rvItems;
    LinearLayout btnNext;
    Button btnAddAsset;

    /**
     * Id of the submission that Next writes the chosen asset to; it is distinct from the ids of
     * submissions created by the add-asset buttons.
     */
    private int submissionID;
    /**
     * Id of the highlighted asset; row clicks write it, and both row binding and the Next button
     * read it.
     */
    private int selectedAssetId;
    private String pnRefId;

    private AssetAutoSearchAdapter autoSearchAdapter;
    private EditText autoSearch;
    private Button btnCancelSearch;
    private ImageButton btnback;

    private AssetListAdapter adapter;

    public AssetQualityFilterAssetMap() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset_quality_filter_map, container, false);

        // When keys are missing, the ids fall back to 1 and the reference falls back to an empty
        // string; with no arguments at all the fields keep 0 and null and the list stays null.
        if (getArguments() != null) {

            submissionID = getArguments().getInt("_arg_submission_id", 1);
            selectedAssetId = getArguments().getInt("_arg_selected_asset_id", 1);
            pnRefId = getArguments().getString("_arg_pn_ref_id", "");

            // The list arrives as a Serializable and is cast to `ArrayList<AssetMapList>` without
            // a check.
            assetMapLists = (ArrayList<AssetMapList>) getArguments().getSerializable("listData");

        }

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        tvEngName.setText("Pick Asset Name");

        ImageButton btnBack = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        TextView txtView = view.findViewById(R.id.txtView);
        rvItems = view.findViewById(R.id.rvItems);
        btnNext = view.findViewById(R.id.btnNext);
        btnAddAsset = view.findViewById(R.id.btnAddAsset);

        // Both buttons are hidden here, so their listeners further down run only if something
        // makes them visible again.
        btnNotifications.setVisibility(View.GONE);
        btnSettings.setVisibility(View.GONE);

        txtView.setVisibility(View.VISIBLE);
        txtView.setText("+ Add New Asset");

        // This text link and `btnAddAsset` below run identical code: create a submission for the
        // add-asset form and open it.
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new submission is tied to the add-asset form and carries the pn reference;
                // `insertSubmission` returns the id it was stored under.
                Submission submission = new Submission("AddNewAssetForm.json", "", "" + pnRefId, "");
                // This local variable shadows the field, so the field `submissionID` that Next
                // writes to is left unchanged.
                int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                Bundle args = new Bundle();
                args.putString("_arg_json_filename", "AddNewAssetForm.json");
                args.putInt("_arg_submission_id", submissionID);
                args.putString("_arg_pn_ref_id", pnRefId);

                LogADefectFragment addNewAssetFragment = new LogADefectFragment();
                addNewAssetFragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(addNewAssetFragment, "_worklogFragment");
            }
        });

        // The adapter starts with the same list object as the fragment; only a later `filter` call
        // gives it a different list.
        adapter = new AssetListAdapter(assetMapLists);
        // A span count of 1 makes the grid a plain single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);


        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(mLayoutManager);


        autoSearch = view.findViewById(R.id.autoSearch);
        btnCancelSearch = view.findViewById(R.id.btnCancelSearch);


        // Only `afterTextChanged` acts, so each finished edit re-runs `filter` on the whole
        // current text against the full list.
        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(autoSearch.getText().toString());
            }
        });

        btnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty string is contained in every name, so filtering with it puts the full
                // list back in the adapter.
                autoSearch.setText("");
                filter(autoSearch.getText().toString());

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Next does nothing at all when no stored submission matches `submissionID`.
                Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submissionID);

                if (submission != null) {

                    // The answer is keyed "assetId" on this submission and holds the selected id
                    // as both the stored and the displayed value; for example, picking asset 57
                    // stores "57" in both.
                    Answer answer = new Answer(submissionID, "assetId");

                    answer.setAnswer("" + selectedAssetId);
                    answer.setDisplayAnswer("" + selectedAssetId);
                    answer.setEstimatedQuantity(0);

                    ((MainActivity) getActivity()).getDatabase().replace(answer);

                    // Passes the same submission id, asset id and pn reference on, so the next
                    // screen works on the same submission.
                    Bundle args = new Bundle();
                    args.putInt("_arg_submission_id", submissionID);
                    args.putInt("_arg_selected_asset_id", selectedAssetId);
                    args.putString("_arg_pn_ref_id", pnRefId);

                    AssetQualityGangEngineerFragment gangEngineerFragment = new AssetQualityGangEngineerFragment();
                    gangEngineerFragment.setArguments(args);

                    ((MainActivity) getActivity()).navigate(gangEngineerFragment, "_AssetQualityChecksFragment");
                }

            }
        });

        btnAddAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same steps as the text link above: insert a new add-asset submission and open
                // the form on its own id.
                Submission submission = new Submission("AddNewAssetForm.json","","" + pnRefId, "");
                int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

                Bundle args = new Bundle();
                args.putString("_arg_json_filename", "AddNewAssetForm.json");
                args.putInt("_arg_submission_id", submissionID);
                args.putString("_arg_pn_ref_id", pnRefId);

                LogADefectFragment addNewAssetFragment = new LogADefectFragment();
                addNewAssetFragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(addNewAssetFragment, "_worklogFragment");
            }
        });

        return view;
    }

    /**
     * Builds a new list from the full asset list and pushes it into the adapter, leaving the full
     * list untouched. First pass: keep names containing the typed text, ignoring case. For
     * example, "cab" keeps "PN Cabinet 3" and "SN Cabinet 1".
     */
    private void filter(String text) {
        //creating a new array list to filter our data.
        ArrayList<AssetMapList> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (AssetMapList item : assetMapLists) {
            // checking if the entered string matched with any item of our recycler view.
            if (String.valueOf(item.getName()).toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        // The fallback runs only when the first pass found nothing. It keeps names that appear
        // inside the typed text instead. For example, typing "PN Cabinet 3 north" matches no name,
        // but "PN Cabinet 3" is inside it, so that asset is kept. If neither pass matches, the
        // adapter gets an empty list.
        if (filteredlist.isEmpty()) {

            // no name contains the text, so fall back to names contained in the text
            for (int i = 0; i <assetMapLists.size(); i++) {

                // This pass lower-cases both sides with `Locale.ROOT`, so case folding does not
                // depend on the device language.
                if(text.toLowerCase(Locale.ROOT).contains(assetMapLists.get(i).getName().toLowerCase(Locale.ROOT))){
                    filteredlist.add(assetMapLists.get(i));
                }
            }

        }
        // at last we are passing that filtered
        // list to our adapter class.
        adapter.filterList(filteredlist);
    }

    /**
     * Binds the currently shown subset of assets to rows, marking the row whose asset id equals
     * the fragment's `selectedAssetId`.
     */
    private class AssetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This field shadows the fragment's full list; it starts as the same object and is
         * replaced by each `filterList` call.
         */
        ArrayList<AssetMapList> assetMapLists;

        public AssetListAdapter(ArrayList<AssetMapList> data) {

            this.assetMapLists = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_name, parent, false);

            return new FormViewHolder(view);
        }

        /**
         * Swaps in the given list as a whole and redraws every row; the fragment's full list is
         * not changed by this.
         */
        public void  filterList(ArrayList<AssetMapList> filterdNames) {
            this.assetMapLists = filterdNames;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {

            // Reads from the adapter's current, possibly filtered, list, so the position refers to
            // that subset.
            final AssetMapList assetMapList = assetMapLists.get(position);
            final FormViewHolder holder = (FormViewHolder) vh;

            holder.tvTitle.setText(assetMapList.getName());


            // The highlight follows the chosen asset id, wherever that asset sits in the current list.
            if (assetMapList.getAssetId() == selectedAssetId){
                holder.llAssetMapItem.setBackgroundColor(getResources().getColor(R.color.grey));
            }else{
                holder.llAssetMapItem.setBackgroundColor(getResources().getColor(R.color.transparent));
            }


            // Chooses the row icon from the asset type id. Types not listed here clear the icon,
            // so a recycled row shows no stale icon.
            if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.pn_cabinet_map_icon);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.ug_pn);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.sn_cabinet_map_icon);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.asn);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.joint);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.newcfpole);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.chambers);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_pole);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_chamber);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.trench);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.toby);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.ug_sn);
            }else if (assetMapList.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId){
                holder.imgeTypeIcon.setImageResource(R.drawable.fac);
            }else{
                holder.imgeTypeIcon.setImageDrawable(null);
            }

            // A click stores the clicked row's asset id in the fragment field. It then rebinds
            // every row so the grey highlight moves from the old row to the new one. The id is
            // read from the adapter's list at the position captured when the row was bound.
            holder.llAssetMapItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedAssetId = assetMapLists.get(position).getAssetId();
                    notifyDataSetChanged();
                }
            });

            // The status area of the shared row layout is always hidden on this screen.
            holder.lin_asset_status.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Counts the current subset, so after filtering the list shows only the matched rows.
            return assetMapLists.size();
        }


        /**
         * Holds the row views, looked up once per inflated row so that binding does not search the
         * layout again.
         */
        public class FormViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public LinearLayout llTitle;
            public CheckBox chkBox;
            public ImageView imgeTypeIcon;
            public LinearLayout llAssetMapItem;
            public LinearLayout lin_asset_status;

            public FormViewHolder(View v) {
                super(v);

                tvTitle = v.findViewById(R.id.tvTitle);

                chkBox = v.findViewById(R.id.title);
                imgeTypeIcon = v.findViewById(R.id.imgeTypeIcon);
                llAssetMapItem = v.findViewById(R.id.llAssetMapItem);
                lin_asset_status = v.findViewById(R.id.lin_asset_status);
            }
        }
    }

    /**
     * Suggestion adapter for a drop-down search field. It reuses the asset row layout and filters
     * by name with its own `Filter`. `items` is the list the adapter itself displays, and
     * `tempItems` is a separate copy that keeps the complete set.
     */
    public class AssetAutoSearchAdapter extends ArrayAdapter<AssetMapList> {
        Context context;
        List<AssetMapList> items, tempItems;

        public AssetAutoSearchAdapter(Context context, int resource, int textViewResourceId, List<AssetMapList> objects) {
            super(context, resource, textViewResourceId, objects);
            this.context = context;
            this.items = objects;
            // The copy is taken at construction, so later `clear` and `add` calls on the adapter
            // do not shrink the set that filtering searches.
            tempItems = new ArrayList<>(items);
        }

        /**
         * Reuses `convertView` when the framework passes one and inflates the row layout only
         * otherwise; only the name text is filled in.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_asset_name, parent, false);
            }
            AssetMapList people = items.get(position);
            if (people != null) {
                TextView lblName = view.findViewById(R.id.tvTitle);
                if (lblName != null)
                    lblName.setText(people.getName());
            }
            return view;
        }

        /**
         * Returns the name filter defined below instead of the default `ArrayAdapter` filter.
         */
        @Override
        public Filter getFilter() {
            return nameFilter;
        }

        Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Turns a chosen suggestion into its name, which is the text shown once it is
                // picked.
                String str = ((AssetMapList) resultValue).getName();
                return str;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint returns empty results with count 0, which `publishResults`
                // ignores, so the shown suggestions stay as they were.
                if (constraint != null) {
                    // Each pass builds its own suggestions list.
                    List<AssetMapList> suggestions = new ArrayList<AssetMapList>();
                    // Matching is case-insensitive containment against the full copy. For example,
                    // "ug" suggests both "UG PN 4" and "Plug 2".
                    for (AssetMapList people : tempItems) {
                        if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(people);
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
                // Contents are replaced only when at least one match exists. A constraint with no
                // matches therefore leaves the previous suggestions showing rather than an empty
                // list.
                if (results != null && results.count > 0) {
                    clear();
                    for (AssetMapList people : filterList) {
                        add(people);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

}
