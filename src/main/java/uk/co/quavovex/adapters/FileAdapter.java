/*
 * Lists job pack documents and drives each row's download through a shared DownloadFileManager.
 * The adapter registers itself as the manager's status listener, so each reported change calls
 * notifyItemChanged and rebinds that row. onBindViewHolder fills the text fields and clears the
 * old click handler. It then either offers a download, for rows with no file path yet, or hands
 * off to updateViewHolder, which reads the row's task status and sets the button label, progress
 * and handler. A completed file is opened as a PDF through a FileProvider content URI.
 */
package uk.co.quavovex.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import uk.co.quavovex.R;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.utils.DownloadFileManager;

public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> implements DownloadFileManager.DownloadStatusListener {

    private final Context context;
    private final DownloadFileManager downloadManager;
    /**
     * Row data in adapter order; updateViewHolder expects the manager's downloadTasks list to use
     * the same indices.
     */
    private final ArrayList<DownloadData> downloads;


    public FileAdapter(Context context, ArrayList<DownloadData> downloads, DownloadFileManager downloadFileManager) {
        this.context = context;
        this.downloads = downloads;
        this.downloadManager = downloadFileManager;
        // Registering here makes each status change the manager reports reach
        // onDownloadStatusChanged, which refreshes only that row.
        this.downloadManager.setDownloadStatusListener(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final Button actionButton;
        public final TextView progressTextView;
        public final ProgressBar progressBar;
        public final TextView titleTextView;
        final TextView typeTextView;
        final TextView timeTextView;


        ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
            typeTextView = view.findViewById(R.id.typeTextView);
            timeTextView = view.findViewById(R.id.timeTextView);
            progressTextView = view.findViewById(R.id.progress_TextView);
            progressBar = view.findViewById(R.id.progressBar);
            actionButton = view.findViewById(R.id.actionButton);
        }

    }

    @NonNull
    @Override
    public FileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_job_pack_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileAdapter.ViewHolder holder, int position) {
        //Reset onClickListener to avoid issues
        holder.actionButton.setOnClickListener(null);
        // Re-enabled on every bind because a tap disables it and the holder may be reused for
        // another row.
        holder.actionButton.setEnabled(true);
        final DownloadData data = downloads.get(position);
        holder.titleTextView.setText(data.getFileName());
        holder.typeTextView.setText(data.getType());
        holder.timeTextView.setText(data.getDateUploaded());

        // Passes the item to the manager on each bind, before updateViewHolder reads downloadTasks
        // by position.
        downloadManager.setDownloadTasks(data);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressTextView.setVisibility(View.GONE);


        // A null file path marks a document not yet queued; the first tap sets the path and
        // source, so later binds of this row go to updateViewHolder instead.
        if (data.getFilePath() == null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressTextView.setVisibility(View.GONE);
            holder.actionButton.setText(R.string.download);
            holder.actionButton.setOnClickListener(v -> {
                // Disabled at once so a second tap cannot queue the same file again before the row
                // is rebound.
                holder.actionButton.setEnabled(false);
                data.setFilePath(getFilePath(data));
                data.setDownloadFrom(DownloadFileManager.DownloadFrom.JobPack.name());
                downloadManager.downloadFile(data);
            });

        } else {
            updateViewHolder(holder, position);
        }

    }

    public void updateViewHolder(final ViewHolder holder, final int position) {

        // With no tasks, the row keeps the enabled button and cleared listener from
        // onBindViewHolder; a status not handled below leaves it the same way.
        if (!downloadManager.downloadTasks.isEmpty()) {
            // Looks the task up by adapter position, so index n of downloadTasks must belong to
            // row n.
            final DownloadFileManager.DownloadStatus downloadStatus = downloadManager.downloadTasks.get(position).getDownloadStatus();

            if (downloadStatus == DownloadFileManager.DownloadStatus.DOWNLOADING) {

                // While downloading, the button reads pause but is disabled and has no handler,
                // since onBindViewHolder cleared it.
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText(R.string.pause);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressTextView.setVisibility(View.VISIBLE);
                int progress = downloadManager.downloadTasks.get(position).getDownloadProgress();

                // A progress of -1 is shown as 0: the bar sits at 0 and the text gets 0 through
                // percent_progress.
                if (progress == -1) {
                    progress = 0;
                }
                holder.progressBar.setProgress(progress);
                holder.progressTextView.setText(context.getString(R.string.percent_progress, progress));

            } else if (downloadStatus == DownloadFileManager.DownloadStatus.PAUSED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.resume);
                holder.progressBar.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    // Paused and failed rows restart by passing the same DownloadData back to
                    // downloadFile; its file path was set on the first tap.
                    downloadManager.downloadFile(downloads.get(position));
                });
            } else if (downloadStatus == DownloadFileManager.DownloadStatus.FAILED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.retry);
                holder.progressBar.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.downloadFile(downloads.get(position));
                });
            } else if (downloadStatus == DownloadFileManager.DownloadStatus.COMPLETED) {

                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.open);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressTextView.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored path names the folder made by getFilePath, and the document
                        // sits inside it under its file name, for example
                        // .../JobPack_42_7/report.pdf.
                        File file = new File(downloads.get(position).getFilePath() + "/" + downloads.get(position).getFileName());

                        showPdf(file);
                    }
                });

            }
        }
    }

    /**
     * The read-grant flag lets the receiving viewer open the content URI. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths. When no app
     * handles PDFs, startActivity's ActivityNotFoundException is caught and only logged.
     */
    private void showPdf(File file) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, "uk.co.depotnet.cityfibre.cfh", file);
        Log.e("file : ", file.getAbsolutePath());
        Log.e("uri : ", uri.toString());
        intent.setDataAndType(uri, "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("showPdf", "No application available to view PDF", e);
        }
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    private String getFilePath(DownloadData data) {
        // For job ID 42 and document ID 7 this gives JobPack_42_7, so each job and document pair
        // gets its own folder under DownloadList.
        String fileName = "JobPack_" + data.getJob().getJobID() + "_" + data.getDocumentId();
        String savePath = getSaveDir() + "/DownloadList/" + fileName;
        File file = new File(savePath);
        if (!file.exists()) {
            // mkdirs creates the whole path as directories, including the last part, which becomes
            // the folder the download is saved in.
            file.mkdirs();
        }
        return savePath;
    }

    public String getSaveDir() {
        // The app-specific external Downloads directory, which Android lets the app write to
        // without a storage permission.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return downloadDir.getAbsolutePath() + "/CityFibre";
    }

    @Override
    public void onDownloadStatusChanged(int position) {
        // Rebinds just this row, which reruns onBindViewHolder and therefore updateViewHolder with
        // the new status.
        notifyItemChanged(position);
    }

}
