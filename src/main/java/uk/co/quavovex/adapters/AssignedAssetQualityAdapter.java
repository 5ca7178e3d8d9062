/*
 * RecyclerView adapter for progressive assurance primary nodes. For each node it reads the locally
 * cached response for that node's progressive-assurance URL through MainActivity's
 * ConnectionHelper and parses it into AssetQuality. Whether cached data exists decides the row's
 * state: "Refresh Data" with totals and check counts, or "Download Data" with the details hidden.
 * The download control hands the node to the listener. The Assigned, ActionRequired and Approved
 * areas open ActionRequiredAssetMapFragment through MainActivity with the chosen status.
 */
package uk.co.quavovex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.fragment.assetQualityCheck.ActionRequiredAssetMapFragment;

public class AssignedAssetQualityAdapter extends RecyclerView.Adapter<AssignedAssetQualityAdapter.ViewHolder> {
    private Context context;
    private int submissionID;
    private ArrayList<ProgressiveAssurancePN> mList;
    private AssignedAssetQualityListener listener;

    /**
     * The context must be a MainActivity, since binding and navigation cast it to reach
     * getConnectionHelper and navigate.
     */
    public AssignedAssetQualityAdapter(Context context, int submissionID, ArrayList<ProgressiveAssurancePN> mList, AssignedAssetQualityListener listener) {
        this.context = context;
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.fragment_assigned_asset_quality_list_item, parent, false);

        // pass the view to View Holder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // set the data in items
        final ProgressiveAssurancePN quality = mList.get(position);
        // The cache key is the node's progressive-assurance URL built from its primary node id.
        // The cached response is looked up again each time a row is bound.
        String urlForLocallyCache = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + quality.getPrimaryNodeId();
        final String locallyResponse = ((MainActivity) context).getConnectionHelper().getCachedResponse(urlForLocallyCache);
        Gson gson = new Gson();
        // Gson returns null when nothing is cached for the URL, and that null decides which of the
        // two row states below is shown.
        final AssetQuality assetQuality = gson.fromJson(locallyResponse, AssetQuality.class);

        holder.tvTnqcStatus.setText(String.valueOf(quality.getPrimaryNodeStatus()));
        holder.tvReferences.setText(quality.getPrimaryNodeRef());

        // These listeners are set even without cached data; openChecks does nothing when
        // assetQuality is null.
        holder.llAssigned.setOnClickListener(v -> openChecks(assetQuality, "Assigned"));
        holder.llActionRequired.setOnClickListener(v -> openChecks(assetQuality, "ActionRequired"));
        holder.llApproved.setOnClickListener(v -> openChecks(assetQuality, "Approved"));

        // With cached data, the row offers a refresh and shows the asset total and the submitted,
        // approved and action-required counts from the cached lists.
        if (assetQuality != null) {
            holder.textDownload.setText("Refresh Data");
            holder.llPNDetail.setVisibility(View.VISIBLE);
            holder.llViewJob.setVisibility(View.VISIBLE);
            holder.tvAssetTotal.setText(String.valueOf(assetQuality.getAssetTotal()));

            // Each count is only written when its list is present; a missing list leaves that text
            // view unchanged.
            if (assetQuality.getCompletedQualityChecks() != null)
                holder.tvAssetSubmitted.setText(String.valueOf(assetQuality.getCompletedQualityChecks().size()));

            if (assetQuality.getApprovedQualityChecks() != null)
                holder.tvAssetApproved.setText(String.valueOf(assetQuality.getApprovedQualityChecks().size()));

            if (assetQuality.getRejectedQualityChecks() != null)
                holder.actionRequiredCount.setText(String.valueOf(assetQuality.getRejectedQualityChecks().size()));

            if (assetQuality.getAssignedQualityChecks() != null)
                assetQuality.getAssignedQualityChecks().size();

            // The assigned count comes from the node itself, not from the cached AssetQuality.
            holder.assignedCount.setText(String.valueOf(quality.getAssignedQualityCheckCount()));
            // The job button panel starts collapsed on every bind; the View Job control toggles it
            // below.
            holder.llJobBtnPanel.setVisibility(View.GONE);
        } else {
            holder.textDownload.setText("Download Data");
            holder.llPNDetail.setVisibility(View.GONE);
            holder.llViewJob.setVisibility(View.GONE);
            holder.llJobBtnPanel.setVisibility(View.GONE);
        }

        holder.llDownloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides how to download or refresh this node's data; the adapter
                // only reports which node was tapped.
                listener.onAssignedAssetQuality(quality);
            }
        });

        holder.llViewJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping View Job expands the button panel if it is collapsed and collapses it
                // otherwise.
                if (holder.llJobBtnPanel.getVisibility() == View.GONE) {
                    holder.llJobBtnPanel.setVisibility(View.VISIBLE);
                } else {
                    holder.llJobBtnPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Opens the node's checks of one status ("Assigned", "ActionRequired" or "Approved"). */
    private void openChecks(AssetQuality assetQuality, String assetStatus) {
        // Nothing happens without cached data, because the node id passed to the fragment is read
        // from the cached AssetQuality.
        if (assetQuality != null) {
            Bundle extra = new Bundle();
            extra.putString("assetStatus", assetStatus);
            extra.putString("_arg_pn_ref_id", assetQuality.getPrimaryNodeId());
            ActionRequiredAssetMapFragment frag = new ActionRequiredAssetMapFragment();
            frag.setArguments(extra);
            ((MainActivity) context).navigate(frag, "_ActionRequiredAssetMap");
        }
    }

    /**
     * Replaces the shown list with the given filtered list, held by reference, and rebinds every
     * row.
     */
    public void filterList(ArrayList<ProgressiveAssurancePN> filteredList) {
        mList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Implemented by the host screen to download or refresh the data of the tapped node.
     */
    public interface AssignedAssetQualityListener {
        void onAssignedAssetQuality(ProgressiveAssurancePN data);
    }

    /**
     * Holds one node row's clickable status areas, its panels and its count and label text views,
     * found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llActionRequired, llAssigned, llApproved, llJobBtnPanel, llViewJob, llDownloadData,
                llPNDetail;
        private TextView tvReferences, tvAssetApproved, tvAssetSubmitted, tvAssetTotal, tvTnqcStatus, actionRequiredCount, assignedCount, textDownload;

        ViewHolder(View itemView) {
            super(itemView);
            llActionRequired = itemView.findViewById(R.id.llActionRequired);
            llAssigned = itemView.findViewById(R.id.llAssigned);
            llApproved = itemView.findViewById(R.id.llApproved);
            llJobBtnPanel = itemView.findViewById(R.id.llJobBtnPanel);
            llViewJob = itemView.findViewById(R.id.llViewJob);
            llDownloadData = itemView.findViewById(R.id.llDownloadData);
            llPNDetail = itemView.findViewById(R.id.llPNDetail);
            tvReferences = itemView.findViewById(R.id.tvReferences);
            tvAssetApproved = itemView.findViewById(R.id.tvAssetApproved);
            tvAssetSubmitted = itemView.findViewById(R.id.tvAssetSubmitted);
            tvAssetTotal = itemView.findViewById(R.id.tvAssetTotal);
            tvTnqcStatus = itemView.findViewById(R.id.tvTnqcStatus);
            actionRequiredCount = itemView.findViewById(R.id.actionRequiredCount);
            assignedCount = itemView.findViewById(R.id.assignedCount);
            textDownload = itemView.findViewById(R.id.textDownload);
        }
    }
}
