/*
 * Supplies one row per DefectJob in the given list, each inflated from defect_job_list.
 * onBindViewHolder writes no data into the rows, so every row shows the layout exactly as it was
 * inflated.
 */
package uk.co.quavovex.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.DefectJob;

public class MapDefectList extends RecyclerView.Adapter<MapDefectList.ViewHolder> {

    ArrayList<DefectJob> defectJobs;
    AlertDialog alertDialog;

    /**
     * Both arguments are held by reference; the list must be non-null because getItemCount reads
     * its size.
     */
    public MapDefectList(ArrayList<DefectJob> defectJobs, AlertDialog alertDialog) {
        this.defectJobs = defectJobs;
        this.alertDialog = alertDialog;
    }

    @NonNull
    @Override
    public MapDefectList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.defect_job_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row for each entry, so an empty list shows no rows.
        return defectJobs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MapDefectList.ViewHolder holder, int position) {

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
