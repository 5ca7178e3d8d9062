/*
 * Lets the user choose which asset types the map should show, then builds the activity's filtered
 * asset list from that choice. On view creation it takes the full asset list and the type list
 * from MainActivity by reference, and the adapter draws one checkbox row per type that writes
 * straight into each type's selected flag. The "all" box and the row boxes keep each other in
 * step: the "all" box rewrites every flag on a user press, and rows check or uncheck it in code.
 * Tapping the filter row copies every asset of a selected type into
 * MainActivity.assetFilterMapLists, then either pops this fragment or shows an error dialog.
 */
package uk.co.quavovex.map;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.utils.PhotoUtils;

public class FilterAssetStatusType extends Fragment {
	
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
	public static final String BACKSTACK_TAG = "_FilterAssetTypeFrag";
    public ArrayList<AssetType> assetMapType;
    /**
     * Same list object as MainActivity.assetMapType, not a copy, so selection flags set here stay
     * on the activity's AssetType objects after this fragment is popped.
     */
    public ArrayList<AssetType> assetTypesList;
    private AssetListAdapter adapter;
    private RecyclerView rvItems;
    /**
     * Every asset on the map, held by reference from MainActivity; the filter step only reads it.
     */
    ArrayList<AssetMapList> assetMapLists;
    public CheckBox allCheckbox;
    /**
     * Raised by each manual toggle of "all" and lowered only when a NOI_POI_CHAMBER row is
     * checked; in each branch that reads it, a checked row still ends selected with "all"
     * unchecked.
     */
    private boolean checkFlagPole; 
    
    private Handler handler = new Handler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_filter_asset_type, container, false);
        TextView tvEngName = v.findViewById(R.id.tvEngName);
        tvEngName.setText("Filter Asset Status Type");
        // The back button pops this fragment without rebuilding the filter list, but any row
        // selections already made remain in the shared type list.
        ImageButton btnsubmit = v.findViewById(R.id.btnback);
        LinearLayout llFilter = v.findViewById(R.id.llFilter);
         allCheckbox = v.findViewById(R.id.allCheckbox);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        
        // Both casts assume the host is MainActivity; the lists are read once here, so the
        // fragment works on whatever objects the activity held when the view was created.
        assetMapLists = ((MainActivity)getContext()).assetMapLists;
        assetTypesList = ((MainActivity)getContext()).assetMapType;


        rvItems = v.findViewById(R.id.rvItems);
        adapter = new AssetListAdapter(assetTypesList);
        // A span count of one makes the grid a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(mLayoutManager);

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	 // Cleared before refilling so assets from a previous filter are not kept
            	 // alongside the new result.
            	 if(((MainActivity)getContext()).assetFilterMapLists!=null && ((MainActivity)getContext()).assetFilterMapLists.size()>=1){
                 	((MainActivity)getContext()).assetFilterMapLists.clear();
                 }
            	// For each selected type, every asset whose type id equals it is appended, in
            	// master-list order. For example, with type 3 selected and type 5 not, and assets
            	// typed 3, 5, 3, the filter receives the two type-3 assets.
            	for(int i=0; i<assetTypesList.size();i++){
            		if(assetTypesList.get(i).isSelected()){
            			for(int j=0; j<assetMapLists.size();j++){
            				AssetMapList list = assetMapLists.get(j);
            				if(assetTypesList.get(i).getAssetTypeId() ==list.getAssetTypeId()){
            					((MainActivity)getContext()).assetFilterMapLists.add(list);
            				}	
            			}
            		}
            	}
            	// A non-empty result closes the screen so the map can use it; no selection, or a
            	// selection that matches no asset, leaves the screen open and shows the error
            	// dialog instead.
            	if(((MainActivity)getContext()).assetFilterMapLists!=null && ((MainActivity)getContext()).assetFilterMapLists.size()>=1){
                	((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            	}else{
            		updateWhatNewDialog("Error","Asset not available");
            	}

            }
        });
        allCheckbox.setOnCheckedChangeListener(null);
        allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // isPressed is true only for a user touch; the row listener's setChecked calls on
                // this box leave it false, so they do not rerun the loop below and overwrite row
                // selections.
                if(allCheckbox.isPressed()) {

                    // Set on every manual toggle of "all". A row checked with id 9 clears the
                    // flag.
                    checkFlagPole=true;
                   	
                    // Checking "all" deselects every type; unchecking it selects every type except
                    // NOI_POI_POLE and NOI_POI_CHAMBER. With types POLE, CHAMBER and JOINT,
                    // unchecking "all" leaves only JOINT selected.
                    for (int i = 0; i < assetTypesList.size(); i++){
                        if(b) {
                        	if(assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId){
                        		assetTypesList.get(i).setSelected(false);
                        	}else if(assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId){
                        		assetTypesList.get(i).setSelected(false);
                        	}else{
                        		assetTypesList.get(i).setSelected(false);
                        	}
                        }
                        else
                        {
                        	if(assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId){
                        		assetTypesList.get(i).setSelected(false);
                        	}else if(assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId){
                        		assetTypesList.get(i).setSelected(false);
                        	}else{
                        		assetTypesList.get(i).setSelected(true);
                        	}
                        }
                    }
                    // Rebinds every row so the boxes match the flags just changed; each bind
                    // detaches the old listener first, so this does not trigger row callbacks.
                    adapter.notifyDataSetChanged();

                }
            }
        });

        allCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        
        return v;
    }
   
    /**
     * Shows a cancelable dialog with the given header and body text and hides the layout's submit
     * button, so OK, which only dismisses, is the single action. The body text goes into the
     * tv_date view.
     */
    protected void updateWhatNewDialog(String string,String data) {
        final Dialog myDialog = new Dialog((MainActivity)getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert);
        myDialog.setCancelable(true);
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.updatewhatnew, null);
        myDialog.setContentView(textEntryView);
        TextView txtHeader = textEntryView.findViewById(R.id.txtHeader);
        TextView data1 = textEntryView.findViewById(R.id.tv_date);
        TextView tv_ok = textEntryView.findViewById(R.id.tv_ok);
        Button btnSubmit = textEntryView.findViewById(R.id.btnSubmit);
        
        txtHeader.setText(string);
        data1.setText(data);
        btnSubmit.setVisibility(View.GONE);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            	myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    
    /**
     * Binds one checkbox row per AssetType, writes each box change into that object's selected
     * flag, and keeps the fragment's "all" box in step.
     */
    private class AssetListAdapter extends RecyclerView.Adapter{

        ArrayList<AssetType> assetTypes;
        public class FormViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout llTitle;
            public TextView tvTitle;
            public CheckBox chkBox;
            public ImageView imgeTypeIcon;


            public FormViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);

                chkBox = view.findViewById(R.id.checkbox);
                imgeTypeIcon = view.findViewById(R.id.imgeTypeIcon);

            }
        }

        /**
         * Returns true as soon as any type is selected, and false if none is or the list is empty.
         * It loops to assetTypesList's size while indexing assetTypes; the adapter is built from
         * assetTypesList in onCreateView, so both name the same list.
         */
        public boolean checkClearAll() {

            boolean flag = false;

            for (int i = 0; i < assetTypesList.size(); i++){
                if (assetTypes.get(i).isSelected()) {
                    flag= true;
                    break;
                }
            }
            return flag;
        }

        public AssetListAdapter(ArrayList<AssetType> assetTypes){
            this.assetTypes = assetTypes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_assettypes, parent, false);

            return new FormViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final AssetType assetType = assetTypes.get(position);
            final FormViewHolder viewHolder = (FormViewHolder) holder;
            viewHolder.tvTitle.setText(assetType.getDescription());

            // Cleared first, so a type without an icon below shows none, not a recycled one.
            viewHolder.imgeTypeIcon.setImageDrawable(null);
            // Each test stands alone rather than as an else-if, so if more than one matched, the
            // last match would set the image; an id that matches none keeps the cleared image.
            if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.pn_cabinet_map_icon);
            } if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.ug_pn);
            } if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.sn_cabinet_map_icon);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.asn);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.joint);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.newcfpole);
            } if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.chambers);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_pole);
            } if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_chamber);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.trench);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.toby);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.ug_sn);
            }  if ( assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId ){
                viewHolder.imgeTypeIcon.setImageResource(R.drawable.fac);
            }




            // Detached before setChecked; otherwise a recycled holder's old listener would fire
            // and change the flag of the item it was last bound to.
            viewHolder.chkBox.setOnCheckedChangeListener(null);
            viewHolder.chkBox.setChecked(assetType.isSelected());

            viewHolder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                    FormViewHolder viewHolder1 = (FormViewHolder) holder;
                    // Setting the state it already has does not notify CompoundButton listeners
                    // again, so this does not re-enter this callback.
                    viewHolder1.chkBox.setChecked(status);

                    // Checking a row always selects its type and unchecks "all" in code; the "all"
                    // listener ignores that change because the box is not pressed.
                    if (status) {
                        if (checkFlagPole) {
                            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                assetType.setSelected(true);
                                allCheckbox.setChecked(false);
                            } else if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                assetType.setSelected(true);
                                allCheckbox.setChecked(false);
                                checkFlagPole = false;
                            } else {
                                assetType.setSelected(true);
                                allCheckbox.setChecked(false);
                            }

                        } else {
                            assetType.setSelected(true);
                            allCheckbox.setChecked(false);
                        }
                    }else{
                        assetType.setSelected(false);
                    }
                    // re-check "all" when no asset type is selected
                    int count = 0;
                    // For example, with four types, unchecking the last selected one gives a count
                    // of four, so "all" is checked again; because that is not a user press, every
                    // flag stays false.
                    for (int i = 0; i < assetTypesList.size(); i++) {

                        boolean selected = assetTypes.get(i).isSelected();
                        if (!selected)
                            count++;
                    }
                    if (count == assetTypesList.size()) {
                        allCheckbox.setChecked(true);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size on each layout pass, so it follows any change to that
            // list.
            return assetTypes.size();
        }


    }
    
}
