/*
 * Shows a searchable list of asset map entries and lets the user pick one, or start a new-asset
 * form. When the view is built, it reads the asset types and asset entries held by MainActivity
 * and keeps the entries whose type is marked selected. That base list goes to a RecyclerView
 * adapter. Each edit in the search box re-filters the base list and swaps the adapter's list.
 * Tapping a row writes the chosen entry into the activity's assetFilterMapLists and pops this
 * fragment off the back stack.
 */
package uk.co.quavovex.map;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Must be hosted by MainActivity, because every getContext() and getActivity() result is cast to
 * it, and the activity's asset lists are read as soon as the view is created.
 */
public class FilterAssetMap extends Fragment {
    public static final String BACKSTACK_TAG = "_filterAssetMapsFragment";
    public static final String ARG_LIST = "list";
    Button btnAddAsset;

    RecyclerView rvItems;

    private EditText autoSearch;
    private AssetAutoSearchAdapter autoSearchAdapter;
    private AssetListAdapter adapter;
    private ImageButton btnback;
    /**
     * Read from the arguments with a default of 1; the add-asset handlers pass a freshly inserted
     * id instead, through a local variable of the same name.
     */
    private int submissionID;
    /**
     * When non-null, the screen shows the add-asset link and hides the notification and settings
     * buttons; it is also stored on any new submission and forwarded to the form.
     */
    private String pnRefId;
    private ArrayList<AssetType> assetTypesList;
    /**
     * Base list for searching: filter() always scans this list, never the adapter's current list,
     * so each keystroke filters from the full set rather than from the previous result.
     */
    private ArrayList<AssetMapList> assetNameLists;
    /**
     * Same list object as MainActivity.assetMapLists, taken by reference rather than copied.
     */
    ArrayList<AssetMapList> assetMapLists;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
       View v= inflater.inflate(R.layout.fragment_filter_asset_map, container, false);
       assetNameLists = new ArrayList<>();


       assetMapLists = ((MainActivity) getContext()).assetMapLists;

        assetTypesList = ((MainActivity) getContext()).assetMapType;
        if (getArguments() != null) {
            // The default of 1 applies only when arguments exist but lack the key; with no
            // arguments at all the field stays 0 and pnRefId stays null.
            submissionID = getArguments().getInt("_arg_submission_id",1);
            pnRefId = getArguments().getString("_arg_pn_ref_id");
        }
        TextView tvJobNumber = v.findViewById(R.id.tvEngName);
        tvJobNumber.setText("Pick Asset Name");
        ImageButton backButton = v.findViewById(R.id.btnback);
        ImageButton notificationBtn = v.findViewById(R.id.btnNotifications);
        ImageButton settingsBtn = v.findViewById(R.id.btnSettings);
        TextView txtLable = v.findViewById(R.id.txtView);
        txtLable.setText("+ Add New Asset");
        // The text link and the two header buttons are mutually exclusive, chosen only by whether
        // a reference id was passed in.
        if (pnRefId != null) {
            txtLable.setVisibility(View.VISIBLE);
            notificationBtn.setVisibility(View.GONE);
            settingsBtn.setVisibility(View.GONE);
        } else {
            txtLable.setVisibility(View.GONE);
            notificationBtn.setVisibility(View.VISIBLE);
            settingsBtn.setVisibility(View.VISIBLE);
        }
        txtLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submission row is inserted first so that its database id can be handed to
                // the form fragment.
                Submission s = new Submission("AddNewAssetForm.json", "", "" + pnRefId, "");
                // This local hides the field, so the form receives the new row's id, not the id
                // that came in through the arguments.
                int submissionID = ((MainActivity)getActivity()).getDatabase().insertSubmission(s);
                Bundle args=new Bundle();
                Fragment fragment = new LogADefectFragment();
                args.putString("_arg_json_filename", "AddNewAssetForm.json");
                args.putInt("_arg_submission_id", submissionID);
                args.putString("_arg_pn_ref_id", pnRefId);
                fragment.setArguments(args);
                ((MainActivity)getActivity()).navigate(fragment,"_worklogFragment");
            }
        });



        rvItems = v.findViewById(R.id.rvItems);
        btnAddAsset=v.findViewById(R.id.btnAddAsset);

        // Keeps each entry whose type id equals that of a selected type. For example, with types 3
        // and 7 selected, every entry of type 3 or 7 is kept, grouped in type-list order and then
        // in entry order.
        for(int k=0; k < assetTypesList.size() ; k++){

            if(assetTypesList.get(k).isSelected()){

                for(int j=0; j < assetMapLists.size(); j++){
                    AssetMapList assetMap = assetMapLists.get(j);

                    if(assetTypesList.get(k).getAssetTypeId()==assetMap.getAssetTypeId()){

                        assetNameLists.add(assetMap);

                    }
                }

            }
        }

        // If no type is selected, or no entry matches a selected type, the whole activity list is
        // shown; assetNameLists then points at that same list object.
        if(assetNameLists.isEmpty()){
            assetNameLists=assetMapLists;
        }




        adapter = new AssetListAdapter(assetNameLists);
        // A span count of 1 makes the grid a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

        rvItems.setAdapter(adapter);

        rvItems.setLayoutManager(layoutManager);

        autoSearch = v.findViewById(R.id.autoSearch);
        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including deletions, so clearing the box brings back
                // the full base list.
                filter(autoSearch.getText().toString());
            }

        });

        // Leaves the activity's selection list untouched, unlike tapping a row.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        notificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new NotificationReleaseFragment();
                ((MainActivity) getActivity()).navigate(fragment, "_notifsReleaseFragment");
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new SettingsFragment();
                ((MainActivity) getActivity()).navigate(fragment, "_settingsFrag");
            }
        });

        btnAddAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the text link: insert the submission, then open the form with its
                // new id and the reference id.
                Submission s = new Submission("AddNewAssetForm.json", "", "" + pnRefId, "");
                int submissionID = ((MainActivity)getActivity()).getDatabase().insertSubmission(s);
                Bundle args=new Bundle();
                Fragment fragment = new LogADefectFragment();
                args.putString("_arg_json_filename", "AddNewAssetForm.json");
                args.putInt("_arg_submission_id", submissionID);
                args.putString("_arg_pn_ref_id", pnRefId);
                fragment.setArguments(args);
                ((MainActivity)getActivity()).navigate(fragment,"_worklogFragment");
            }
        });


        return v;
    }

    /**
     * Matches names by a case-insensitive prefix; empty text matches every entry. Only when no
     * name matches does it fall back to matching type descriptions, and the result always replaces
     * the adapter's list, even when empty.
     */
    private void filter(String text) {

        // All known types are checked here, selected or not, but only entries already in the base
        // list can be added.
        ArrayList<AssetType> assetTypes=((MainActivity) getContext()).assetMapType;

        ArrayList<AssetMapList> filterAssetMap = new ArrayList<>();

        // running a for loop to compare elements.
        for (AssetMapList item : assetNameLists) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getName().toLowerCase().startsWith(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filterAssetMap.add(item);
            }

        }
        // For example, typing "jo" when no name starts with "jo" but a type description is "Joint"
        // adds every base entry carrying that type's id.
        if (filterAssetMap.isEmpty()) {

            // no name matched, so match by asset type description instead
            for(int k=0; k < assetTypes.size() ; k++){

               if(assetTypes.get(k).getDescription().toLowerCase().startsWith(text.toLowerCase())){

                   int assetTypeID=assetTypes.get(k).getAssetTypeId();
                   for(int l=0; l < assetNameLists.size(); l++){

                       if(assetTypeID==assetNameLists.get(l).getAssetTypeId()){

                           filterAssetMap.add(assetNameLists.get(l));
                       }
                   }

               }

            }

        }

        // at last we are passing that filtered
        // list to our adapter class.
        adapter.filterList(filterAssetMap);
    }
    /**
     * Binds one row per entry, showing its name and an icon picked by type id; its list is swapped
     * wholesale by filterList.
     */
    private class AssetListAdapter extends RecyclerView.Adapter{

        ArrayList<AssetMapList> assetMapLists;

        public AssetListAdapter(ArrayList<AssetMapList> assetMapLists) {
            this.assetMapLists = assetMapLists;
        }

        public class FormViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public LinearLayout llAssetMapItem;
            public CheckBox chkBox;
            public LinearLayout llTitle;
             public ImageView imgeTypeIcon;

            public FormViewHolder(@NonNull View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                chkBox = v.findViewById(R.id.title);
                imgeTypeIcon =v.findViewById(R.id.imgeTypeIcon);
                llAssetMapItem = v.findViewById(R.id.llAssetMapItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_name, parent, false);
            return new FormViewHolder(v);
        }

        /**
         * Holds the given list by reference and redraws every row, with no per-item change
         * tracking.
         */
        public void filterList(ArrayList<AssetMapList> filterAssetMap) {
            // below line replaces the adapter's list
            // with the filtered one.
            this.assetMapLists = filterAssetMap;
            // below line is to notify our adapter
            // as change in recycler view data.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AssetMapList assetType = assetMapLists.get(position);

            FormViewHolder itemHolder = (FormViewHolder) holder;
            itemHolder.tvTitle.setText(assetType.getName());
            // Type ids are compared against the PhotoUtils constants in turn; the first match
            // picks the icon.
            if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.pn_cabinet_map_icon);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.UG_PN.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.ug_pn);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.sn_cabinet_map_icon);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.ASN.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.asn);
            }
            else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.JOINT.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.joint);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.newcfpole);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.chambers);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_pole);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_chamber);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.TRENCH.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.trench);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.TOBY.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.toby);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.UG_SN.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.ug_sn);
            }else if(assetType.getAssetTypeId()== PhotoUtils.AssetTypeIds.FAC.assetTypeId){

                itemHolder.imgeTypeIcon.setImageResource(R.drawable.fac);
            }else{

                // Clearing is needed because holders are recycled and would otherwise keep the
                // icon of the row they last showed.
                itemHolder.imgeTypeIcon.setImageDrawable(null);
            }
            itemHolder.llAssetMapItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any earlier pick is cleared, so after the pop the shared list holds only
                    // this entry.
                    if(((MainActivity) getContext()).assetFilterMapLists!=null&&((MainActivity) getContext()).assetFilterMapLists.size()>=1){

                        ((MainActivity) getContext()).assetFilterMapLists.clear();
                    }
                    ((MainActivity) getContext()).assetFilterMapLists.add(assetType);
                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                }
            });


        }

        @Override
        public int getItemCount() {
            return assetMapLists.size();
        }
    }


    /**
     * Offers name suggestions through an ArrayAdapter. Its filter matches a substring anywhere in
     * the name, unlike the prefix match in filter().
     */
    public class AssetAutoSearchAdapter extends ArrayAdapter<AssetMapList> {
        List<AssetMapList> items, tempItems;
        Context context;

        public AssetAutoSearchAdapter(@NonNull Context context, int resource, int textViewResourceId, List<AssetMapList> objects) {
            super(context, resource, textViewResourceId, objects);
            this.context = context;
            this.items = objects;
            // A separate copy: clear() and add() in publishResults change the adapter's own list,
            // so filtering runs against this snapshot of the starting items.
            this.tempItems = new ArrayList<AssetMapList>(items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // Reuses a recycled row view when one is given, and inflates the same row layout as
            // the RecyclerView otherwise.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_asset_name, parent, false);
            }
            // Reads from the adapter's current list, so it reflects the last published
            // suggestions.
            AssetMapList assetMapList = items.get(position);
            if(assetMapList != null){
                TextView tvTitle = convertView.findViewById(R.id.tvTitle);
                if(tvTitle != null){
                    tvTitle.setText(assetMapList.getName());
                }
            }
            return convertView;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return nameFilter;
        }

        Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text placed in the input field when a suggestion is chosen: the
                // entry's name.
                return ((AssetMapList)resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the filter's worker thread and builds a new suggestions list on each
                // pass, reading only the snapshot.
                if(charSequence != null){
                    // Each pass builds its own suggestions list.
                    List<AssetMapList> suggestions = new ArrayList<AssetMapList>();
                    for (AssetMapList assetMapList : tempItems) {

                        if(assetMapList.getName().toLowerCase().contains(charSequence.toString().toLowerCase())){

                            suggestions.add(assetMapList);

                        }

                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                }else{
                    // A null constraint yields a count of 0, so publishResults leaves the current
                    // list unchanged.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                List<AssetMapList> assetMapList = (ArrayList<AssetMapList>)filterResults.values;
                // When nothing matches, the count is 0 and the previous suggestions are kept
                // rather than emptied.
                if(filterResults != null && filterResults.count>0){
                    clear();
                    for(AssetMapList wo : assetMapList){
                        add(wo);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

}
