/*
 * Lets the user pick asset statuses to filter a list of quality checks, then hands the matching
 * checks back to the main activity. When the view is built, the status list is parsed from a
 * cached asset types response and narrowed to four ids. It is then bound to a checkbox list whose
 * adapter holds the same list object, so ticking a row changes the selection that the filter
 * button reads. The filter button copies every check from the passed-in list whose status matches
 * a selected status into the activity's filter list. It then leaves the screen, or shows an error
 * dialog when nothing matched. An all checkbox and the row checkboxes keep each other in step.
 */
package uk.co.quavovex.fragment.assetQualityCheck.maps;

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

import com.google.gson.Gson;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksAssetStatus;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetType;

public class FilterAssetStatusType extends Fragment {

    public static final String BACKSTACK_TAG = "_FilterAssetTypeFrag";
    private RecyclerView rvItems;
    private Handler handler;
    private AssetListAdapter adapter;
    private Asset asset;
    private boolean checkFlagPole;
    /**
     * Quality checks to be filtered. When arguments are present, onCreateView replaces this with
     * the list passed under the "filterList" argument; without arguments it stays empty and no
     * status can match.
     */
    public ArrayList<QualityCheck> filterList = new ArrayList<>();

    public ArrayList<QualityCheck> filterMapList = new ArrayList<>();
    /**
     * Being checked means no status is selected. Checking it by hand clears every row, and the
     * adapter ticks it again when the last selected row is unchecked.
     */
    public CheckBox allCheckbox;
    public ArrayList<AssetType> assetMapType;


    /**
     * Statuses shown as rows. getAssetTypes swaps in the parsed list, and the adapter receives
     * this same reference afterwards, so the selections made in rows are what the filter button
     * loops over.
     */
    public ArrayList<QualityChecksAssetStatus> qualityChecksAssetStatuses = new ArrayList<>();

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    public FilterAssetStatusType() {
        handler = new Handler();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_filter_asset_type, container, false);
        TextView tvEngName = view.findViewById(R.id.tvEngName);
        tvEngName.setText("Asset Status");
        ImageButton btnBack = view.findViewById(R.id.btnback);
        LinearLayout llFilter = view.findViewById(R.id.llFilter);
        allCheckbox = view.findViewById(R.id.allCheckbox);

        if (getArguments() != null) {
            filterList = (ArrayList<QualityCheck>) getArguments().getSerializable("filterList");
        }

        // Must run before the adapter is built below, because it replaces the list reference that
        // the adapter is given.
        getAssetTypes();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        rvItems = view.findViewById(R.id.rvItems);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rvItems.setLayoutManager(manager);
        adapter = new AssetListAdapter(qualityChecksAssetStatuses);
        rvItems.setAdapter(adapter);
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).assetQualityChecksFilterMapLists.clear();
                // Nested scan: each selected status is compared with every check's status. With
                // statuses 2 and 6 selected and checks with statuses 2, 4, 6 and 6, three checks
                // are added.
                for(int i=0; i<qualityChecksAssetStatuses.size(); i++) {
                    if (qualityChecksAssetStatuses.get(i).isSelected() == true) {
                        for (int j = 0; j < filterList.size(); j++) {
                            QualityCheck qualityCheck = filterList.get(j);
                            if (qualityChecksAssetStatuses.get(i).getId() == qualityCheck.getStatus()) {
                                ((MainActivity) getContext()).assetQualityChecksFilterMapLists.add(qualityCheck);
                            }
                        }
                    }
                }


                // The screen closes only when at least one check matched; otherwise the user stays
                // here and sees the error dialog.
                if (((MainActivity) getContext()).assetQualityChecksFilterMapLists != null && ((MainActivity) getContext()).assetQualityChecksFilterMapLists.size() >= 1) {
                    ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
                } else {
                    updateWhatNewDialog("Error", "Asset not available");
                }
            }
        });

        allCheckbox.setOnCheckedChangeListener(null);
        allCheckbox.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so the programmatic setChecked calls
                // made by the row listeners do not clear or fill every row in turn.
                if (allCheckbox.isPressed()){
                    for (int i = 0; i < qualityChecksAssetStatuses.size(); i++){
                        // Checking clears every row's selection and unchecking selects every row;
                        // notifyDataSetChanged then redraws the rows from these flags.
                        if (isChecked == true){
                            qualityChecksAssetStatuses.get(i).setSelected(false);
                        }else {
                            qualityChecksAssetStatuses.get(i).setSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));



        return view;
    }



    /**
     * Fills qualityChecksAssetStatuses from the cached asset types response using Gson. When no
     * response is cached or parsing throws, the exception is dropped and the list keeps its
     * earlier contents, so with no cache the screen shows no rows.
     */
    private void getAssetTypes() {
        String responseString = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse("https://api.fieldworks.example/Asset/Types");
        if (responseString != null) {

            try {
                Gson gson = new Gson();
                asset = gson.fromJson(responseString, Asset.class);
                if (asset != null) {
                    // The list object comes from the parsed asset and is filtered in place below.
                    qualityChecksAssetStatuses = asset.getQualityChecksAssetStatuses();
                    // keep only statuses 2, 4, 6 and 7
                    qualityChecksAssetStatuses.removeIf(d -> d.getId() != 2 && d.getId() != 4 && d.getId() != 6 && d.getId() != 7);
                }
            }catch (Exception e) {

            }
        }
    }


    /**
     * Shows a cancellable dialog with content as its header and date as its body text. The submit
     * button is hidden, leaving only OK, which dismisses it.
     */
    protected void updateWhatNewDialog(String content, String date) {
        final Dialog dialog = new Dialog(((MainActivity)getActivity()),R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.updatewhatnew, null);
        dialog.setContentView(view);

        TextView txtHeader = view.findViewById(R.id.txtHeader);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        txtHeader.setText(content);
        tvDate.setText(date);
        btnSubmit.setVisibility(View.GONE);

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Binds each status to a row with a title and a checkbox. It holds the same list object as the
     * fragment, so it reads and writes the shared selection flags.
     */
    private class AssetListAdapter extends RecyclerView.Adapter {

        ArrayList<QualityChecksAssetStatus> assetStatuses;

        public AssetListAdapter(ArrayList<QualityChecksAssetStatus> assetStatuses) {
            this.assetStatuses = assetStatuses;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_assettypes, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            QualityChecksAssetStatus assetType = assetStatuses.get(position);


            FormViewHolder formViewHolder = (FormViewHolder) holder;
            // Status rows have no icon, so the icon view from the shared row layout is hidden.
            formViewHolder.imgeTypeIcon.setVisibility(View.GONE);
            formViewHolder.tvTitle.setText(assetType.getDescription());
            // The old listener is removed before setChecked, so a recycled holder's previous
            // listener does not fire and change another status's selection.
            formViewHolder.chkBox.setOnCheckedChangeListener(null);
            formViewHolder.chkBox.setChecked(assetType.isSelected());

            formViewHolder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((FormViewHolder) holder).chkBox.setChecked(isChecked);
                    // Selecting a row unticks the all checkbox; the all checkbox listener ignores
                    // this change because it is not a press.
                    if (isChecked == true) {
                        assetType.setSelected(true);
                        allCheckbox.setChecked(false);

                    } else {
                        assetType.setSelected(false);
                    }

                    // Counts unselected rows. When every row is unselected, for example 4 of 4
                    // after the last ticked row is cleared, the all checkbox is ticked again.
                    int count = 0;

                    for (int i = 0; i < assetStatuses.size(); i++) {
                        if (assetStatuses.get(i).isSelected() == false) {
                            count = count + 1;
                        }
                    }
                    if (count == assetStatuses.size()) {
                        allCheckbox.setChecked(true);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return assetStatuses.size();
        }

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


    }


}
