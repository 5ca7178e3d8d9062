/*
 * Shows a one-column checklist of asset types and, on the filter tap, narrows the activity's asset
 * map entries to those whose type is selected. Both lists are the hosting MainActivity's own
 * objects, so the selected flags that rows or the All box set on each AssetType stay in the
 * activity after this screen pops. The All box and the row boxes drive each other: a pressed All
 * rewrites every row's flag and redraws, a checked row unchecks All, and clearing the last
 * selected row rechecks All. An empty result shows an error dialog instead of closing.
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

public class FilterAssetType extends Fragment {

    public static final String BACKSTACK_TAG = "_FilterAssetTypeFrag";

    private RecyclerView rvItems;
    ArrayList<AssetMapList> assetMapLists;
    private AssetListAdapter adapter;
    public ArrayList<AssetType> assetTypesList;
    public ArrayList<AssetType> assetMapType;
    public CheckBox allCheckbox;
    /**
     * Set by each press of All and read by the row listener; with it set, a row check acts the
     * same as without it, apart from the reset in the NOI_POI_CHAMBER branch.
     */
    private boolean checkFlagPole;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    private Handler handler = new Handler();

    public FilterAssetType() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_filter_asset_type, container, false);
        TextView text = view.findViewById(R.id.tvEngName);
        text.setText("Filter Asset Type");
        ImageButton button = view.findViewById(R.id.btnback);
        LinearLayout llFilter = view.findViewById(R.id.llFilter);
        allCheckbox = view.findViewById(R.id.allCheckbox);

        // Going back pops the screen without building a filter, but selection flags already
        // toggled stay on the shared AssetType objects.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        // Both fields hold the activity's list objects themselves, not copies, so the adapter's
        // flags and the filter read the same AssetType instances; the casts need the fragment
        // attached to MainActivity.
        assetMapLists = ((MainActivity) getContext()).assetMapLists;
        assetTypesList = ((MainActivity) getContext()).assetMapType;

        rvItems = view.findViewById(R.id.rvItems);
        // Create adapter passing in the asset types
        adapter = new AssetListAdapter(assetTypesList);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        // Set layout manager to position the items
        rvItems.setLayoutManager(linearLayoutManager);
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's result list is reused, not replaced; clearing it first drops
                // entries from an earlier filter so they don't pile up across taps.
                if (((MainActivity) getContext()).assetFilterMapLists != null && ((MainActivity) getContext()).assetFilterMapLists.size() >= 1) {
                    ((MainActivity) getContext()).assetFilterMapLists.clear();
                }
                // For each selected type, every map entry with the same type id is appended in
                // assetMapLists order. Example: type A selected and B not, with entries of types
                // A, B, A, gives the two A entries. A selected type id listed twice appends its
                // entries twice.
                for (int i = 0; i < assetTypesList.size(); i++) {
                    if (assetTypesList.get(i).isSelected()) {
                        for (int j = 0; j < assetMapLists.size(); j++) {
                            AssetMapList tempList = assetMapLists.get(j);
                            if (assetTypesList.get(i).getAssetTypeId() == tempList.getAssetTypeId()) {
                                ((MainActivity) getContext()).assetFilterMapLists.add(tempList);
                            }

                        }
                    }
                }

                // An empty result, including when no type is selected, keeps the screen open and
                // shows the error dialog; otherwise the screen pops back.
                if (((MainActivity) getContext()).assetFilterMapLists != null && ((MainActivity) getContext()).assetFilterMapLists.size() >= 1) {
                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                } else {
                    updateWhatNewDialog("Error", "Asset not available");
                }
            }
        });
        // Drops any listener already on the box before the new one is set.
        allCheckbox.setOnCheckedChangeListener(null);
        allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only during a user touch, so the setChecked calls the row
                // listeners make on this box change its tick without rewriting every row.
                if (allCheckbox.isPressed()) {
                    // Set on every press of All. Checking id 9 clears the flag again.
                    checkFlagPole = true;
                    // When All becomes checked every type is deselected; when it becomes unchecked
                    // every type is selected except the NOI_POI_POLE and NOI_POI_CHAMBER types,
                    // which stay deselected.
                    for (int i = 0; i < assetTypesList.size(); i++) {
                        if (isChecked) {
                            if (assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                assetTypesList.get(i).setSelected(false);
                            } else if (assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                assetTypesList.get(i).setSelected(false);
                            } else {
                                assetTypesList.get(i).setSelected(false);
                            }
                        } else {
                            if (assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                assetTypesList.get(i).setSelected(false);
                            } else if (assetTypesList.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                assetTypesList.get(i).setSelected(false);
                            } else {
                                assetTypesList.get(i).setSelected(true);
                            }
                        }
                    }
                    // Rows take their tick from isSelected when bound, so a full rebind is needed
                    // before the new flags show.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        allCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Builds a cancelable alert-style dialog, with the title in the header view and the message in
     * the tv_date view; the submit button is hidden, so the OK text and cancelling are the only
     * ways to close it.
     */
    protected void updateWhatNewDialog(String title, String descrption) {

        final Dialog updateDialog = new Dialog(((MainActivity) getActivity()),R.style.Theme_AppCompat_Light_Dialog_Alert);
        updateDialog.setCancelable(true);
        final View newupdateview = getActivity().getLayoutInflater().inflate(R.layout.updatewhatnew, null);
        updateDialog.setContentView(newupdateview);
        TextView txtHeader = newupdateview.findViewById(R.id.txtHeader);
        TextView tv_date = newupdateview.findViewById(R.id.tv_date);
        TextView tv_ok = newupdateview.findViewById(R.id.tv_ok);
        Button btnSubmit = newupdateview.findViewById(R.id.btnSubmit);
        txtHeader.setText(title);
        tv_date.setText(descrption);
        btnSubmit.setVisibility(View.GONE);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    private class AssetListAdapter extends RecyclerView.Adapter {
        // Store a member variable for the asset types
        ArrayList<AssetType> assetTypes;

        // Pass in the asset type list into the constructor
        public AssetListAdapter(ArrayList<AssetType> list) {
            // This is the same list object as assetTypesList, which is why the methods below can
            // use one list's size to index the other.
            assetTypes = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_assettypes, parent, false);
            return new FormViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // final because the listener below captures this exact object and flips its flag.
            final AssetType assetType = assetTypes.get(position);
            final FormViewHolder formViewHolder = (FormViewHolder) holder;
            formViewHolder.tvTitle.setText(assetType.getDescription());
            // Each branch picks the icon for one known type id. A type matching none of them shows
            // no icon, not the one from the row this view last showed. A new type needs its own
            // branch here.
            formViewHolder.imgeTypeIcon.setImageDrawable(null);
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.PN_CABINET.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.pn_cabinet_map_icon);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_PN.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.ug_pn);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.SN_CABINET.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.sn_cabinet_map_icon);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.ASN.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.asn);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.JOINT.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.joint);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.CF_POLE.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.newcfpole);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.CHAMBERS.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.chambers);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_pole);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.noi_poi_chamber);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.trench);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.TOBY.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.toby);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.UG_SN.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.ug_sn);
            }
            if (assetType.getAssetTypeId() == PhotoUtils.AssetTypeIds.FAC.assetTypeId) {
                formViewHolder.imgeTypeIcon.setImageResource(R.drawable.fac);
            }
            // A recycled row still holds the listener of the type it showed before.
            formViewHolder.chkBox.setOnCheckedChangeListener(null);
            // The stored flag is applied while no listener is attached, so binding alone never
            // changes selection or the All box.
            formViewHolder.chkBox.setChecked(assetType.isSelected());
            formViewHolder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    formViewHolder.chkBox.setChecked(isChecked);
                    if (isChecked) {
                        // A checked row's type becomes selected and unchecks All, ids 8 and 9
                        // included; checking id 9 also ends the All-driven mode.
                        if (checkFlagPole) {
                            // Apart from the NOI_POI_CHAMBER reset, every branch here does what
                            // the unflagged branch below does.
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
                    } else {
                        // Unchecking never touches All directly; the count below decides whether
                        // All comes back on.
                        assetType.setSelected(false);
                    }
                    // Counts the unselected types and rechecks All when none is selected. Example:
                    // three types with one selected; unchecking it gives a count of 3, equal to
                    // the size, so All turns on. That call isn't a press, so the All listener
                    // leaves the rows unchanged.
                    int count = 0;
                    for (int i = 0; i < assetTypesList.size(); i++) {
                        if (!assetTypes.get(i).isSelected()) {
                            count = count + 1;
                        }
                    }
                    if (count == assetTypesList.size()) {
                        allCheckbox.setChecked(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return assetTypes.size();
        }

        /**
         * Returns true at the first selected type, and false when the list is empty or no type is
         * selected.
         */
        public boolean checkClearAll() {
            boolean check = false;
            for (int i = 0; i < assetTypesList.size(); i++) {
                if (assetTypes.get(i).isSelected()) {
                    check = true;
                    break;
                }
            }
            return check;
        }

        /**
         * Looks up the title, check box and icon once per inflated row, so each rebind reuses
         * them.
         */
        public class FormViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public ImageView imgeTypeIcon;
            public LinearLayout llTitle;
            public CheckBox chkBox;


            public FormViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                chkBox = itemView.findViewById(R.id.checkbox);
                imgeTypeIcon = itemView.findViewById(R.id.imgeTypeIcon);
            }
        }
    }
}
