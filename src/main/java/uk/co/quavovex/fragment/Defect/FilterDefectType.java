/*
 * Shows the activity's shared defect classification list as checkboxes and turns the user's choice
 * into the activity's defectFilterMapLists before popping back. The jobs to filter arrive in the
 * "filterList" argument. Each classification object holds its own selected flag, so ticking a row
 * changes MainActivity.defectClassification directly, and that state outlives this fragment. The
 * "all" checkbox and the row checkboxes keep each other in step: ticking a row clears "all",
 * clearing the last row ticks "all", and a user tap on "all" sets every row to the opposite of the
 * new "all" state. Applying the filter rebuilds the list from scratch, then returns or shows an
 * error dialog if the result is empty.
 */
package uk.co.quavovex.fragment.Defect;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.logasbuilt.AssetType;

public class FilterDefectType extends Fragment {

    public static final String BACKSTACK_TAG = "_FilterAssetTypeFrag";
    /**
     * Public so the adapter's row listeners can tick or clear it.
     */
    public CheckBox allCheckbox;
    public ArrayList<AssetType> assetMapType;
    private RecyclerView rvItems;
    private Handler handler = new Handler();
    /**
     * Replaced by the "filterList" argument when arguments are present. Otherwise it stays empty,
     * so applying any filter shows the error dialog.
     */
    public ArrayList<DefectJob> filterList = new ArrayList<DefectJob>();
    public ArrayList<DefectJob> filterMapList = new ArrayList<DefectJob>();
    public ArrayList<Classifications> classifications = new ArrayList<>();
    private AssetListAdapter adapter;

    private boolean checkFlagPole;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_asset_type, container, false);

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        tvEngName.setText("Defect Map");
        ImageButton btnBack = view.findViewById(R.id.btnback);
        LinearLayout llFilter = view.findViewById(R.id.llFilter);
        allCheckbox = view.findViewById(R.id.allCheckbox);

        if (getArguments() != null) {
            filterList = getArguments().getParcelableArrayList("filterList");
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        rvItems = view.findViewById(R.id.rvItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setLayoutManager(layoutManager);
        // The adapter keeps a reference to the activity's own list, not a copy. Selection changes
        // made in the rows are the ones the filter loop below reads.
        adapter = new AssetListAdapter(((MainActivity) getContext()).defectClassification);
        rvItems.setAdapter(adapter);

        // Collect the jobs of every selected classification, then go back to the map
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getContext()).defectFilterMapLists.clear();
                // "All" (no classification selected) keeps every job.
                if (allCheckbox.isChecked()) {
                    ((MainActivity) getContext()).defectFilterMapLists.addAll(filterList);
                }

                // For each selected classification, every job is scanned and the matching ones are
                // appended. For example, selected IDs 3 then 7 and jobs with IDs 3, 5, 7, 3 give
                // the two jobs with ID 3 followed by the job with ID 7.
                for (int i = 0; i < ((MainActivity) getContext()).defectClassification.size(); i++) {

                    if (((MainActivity) getContext()).defectClassification.get(i).isSelected()) {

                        for (int j = 0; j < filterList.size(); j++) {

                            DefectJob defectJob = filterList.get(j);

                            if (((MainActivity) getContext()).defectClassification.get(i).getDefectClassificationID() == defectJob.getDefectClassificationID()) {

                                ((MainActivity) getContext()).defectFilterMapLists.add(defectJob);
                            }
                        }
                    }
                }


                // An empty result keeps this screen open with an error dialog, so the user can
                // change the selection and try again.
                if (((MainActivity) getContext()).defectFilterMapLists != null && ((MainActivity) getContext()).defectFilterMapLists.size() >= 1) {

                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();

                } else {
                    updateWhatNewDialog("Error", "Defect job not available");
                }
            }
        });

        allCheckbox.setOnCheckedChangeListener(null);
        allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // only react to the user's own taps, not to programmatic changes
                if (allCheckbox.isPressed()) {
                    // A tap that ticks "all" clears every row, and a tap that unticks it selects
                    // every row. With 4 classifications, ticking "all" leaves all 4 unselected.
                    for (int i = 0; i < ((MainActivity) getContext()).defectClassification.size(); i++) {
                        if (b) {
                            ((MainActivity) getContext()).defectClassification.get(i).setSelected(false);
                        } else {
                            ((MainActivity) getContext()).defectClassification.get(i).setSelected(true);
                        }
                    }

                    // The rows' checkboxes do not watch the model, so they are rebound to show the
                    // new flags. Binding sets each box with its listener detached.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Builds a cancelable dialog from the updatewhatnew layout. The title goes in the header, the
     * message in the tv_date text, and the submit button is hidden. Tapping OK dismisses it. Here
     * it is used only for the empty-filter error.
     */
    protected void updateWhatNewDialog(String title, String message) {

        final Dialog dialog = new Dialog((MainActivity) getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(true);
        View whatsNEwView = getActivity().getLayoutInflater().inflate(R.layout.updatewhatnew, null);
        dialog.setContentView(whatsNEwView);


        TextView tv_txtHeader = whatsNEwView.findViewById(R.id.txtHeader);
        TextView tv_date = whatsNEwView.findViewById(R.id.tv_date);
        TextView tv_ok = whatsNEwView.findViewById(R.id.tv_ok);
        Button btnSubmit = whatsNEwView.findViewById(R.id.btnSubmit);

        tv_txtHeader.setText(title);
        tv_date.setText(message);
        btnSubmit.setVisibility(View.GONE);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One row per classification. The title comes from the classification name and the checkbox
     * mirrors and updates its selected flag.
     */
    private class AssetListAdapter extends RecyclerView.Adapter {

        ArrayList<Classifications> classificationData;

        public AssetListAdapter(ArrayList<Classifications> classificationData) {
            this.classificationData = classificationData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_assettypes, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Classifications item = classificationData.get(position);

            FormViewHolder fvh = (FormViewHolder) holder;
            fvh.imgeTypeIcon.setVisibility(View.GONE);
            fvh.tvTitle.setText(item.getDefectClassificationName());
            // A recycled holder still carries the listener of the item it showed before. Without
            // detaching it, the setChecked below would change that other item's flag.
            fvh.chkBox.setOnCheckedChangeListener(null);
            fvh.chkBox.setChecked(item.isSelected());

            fvh.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ((FormViewHolder) holder).chkBox.setChecked(b);

                    if (b) {
                        item.setSelected(true);
                        // This programmatic change does reach the "all" listener, but that
                        // listener acts only while the box is pressed, so the rows are not reset.
                        allCheckbox.setChecked(false);
                    } else {
                        item.setSelected(false);
                    }

                    // when nothing is selected any more, tick the "all" box
                    int count = 0;
                    for (int i = 0; i < classificationData.size(); i++) {
                        Classifications data = classificationData.get(i);

                        if (!data.isSelected()) {
                            count++;
                        }
                    }

                    // The count equals the size only when every row is unselected. For example,
                    // with 3 rows, clearing the last selected one makes the count 3 and ticks
                    // "all".
                    if (count == classificationData.size()) {
                        allCheckbox.setChecked(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return classificationData.size();
        }

        public class FormViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public ImageView imgeTypeIcon;
            public LinearLayout llTitle;
            public CheckBox chkBox;

            public FormViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tvTitle);
                chkBox = itemView.findViewById(R.id.checkbox);
                imgeTypeIcon = itemView.findViewById(R.id.imgeTypeIcon);
            }
        }
    }

}
