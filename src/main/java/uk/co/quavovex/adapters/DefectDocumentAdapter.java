/*
 * Shows downloadable defect documents as rows whose single button follows each download through
 * `DownloadFileManager`. The constructor registers the adapter as the manager's status listener,
 * so every status change arrives in `onDownloadStatusChanged` and rebinds that row. A row whose
 * item has no file path offers Download. The click stores a target path under the app's external
 * downloads directory, tags the item as a defect document and passes it to the manager. Any other
 * row is drawn by `updateViewHolder`, which reads the status from the manager's `downloadTasks` at
 * the same index. It shows Pause with progress, Resume, Retry or Open, and Open hands the file to
 * a PDF viewer through `FileProvider`.
 */
package uk.co.quavovex.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import uk.co.quavovex.R;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.utils.DownloadFileManager;

public final class DefectDocumentAdapter extends RecyclerView.Adapter<DefectDocumentAdapter.ViewHolder> implements DownloadFileManager.DownloadStatusListener {
    private final DownloadFileManager downloadManager;
    private final Context context;
    /**
     * Rows are read from this caller-owned list by position, so changes the caller makes to it
     * appear only after a notify call.
     */
    private final ArrayList<DownloadData> downloads;

    public DefectDocumentAdapter(Context context, ArrayList<DownloadData> downloads, DownloadFileManager downloadFileManager) {
        this.downloadManager = downloadFileManager;
        this.context = context;
        this.downloads = downloads;
        // Registering here routes the manager's callbacks to `onDownloadStatusChanged` for as long
        // as this adapter is the manager's listener.
        this.downloadManager.setDownloadStatusListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_doc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A bound holder may still carry the previous row's click action or disabled button, so
        // both are reset before the branches below decide them again.
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setEnabled(true);
        DownloadData download = downloads.get(position);
        holder.titleTextView.setText(download.getFileName());
        downloadManager.setDownloadTasks(download);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressTextView.setVisibility(View.GONE);
        // This adapter sets the path only inside the click handler below, so a null path means the
        // row was never started from here and shows Download.
        if (download.getFilePath() == null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressTextView.setVisibility(View.GONE);
            holder.actionButton.setText(R.string.download);
            holder.actionButton.setOnClickListener(v -> {
                // Disabling at once stops a second tap from queuing the same download before the
                // manager reports a status.
                holder.actionButton.setEnabled(false);
                // The path comes from the document id; for id 42 it is the save dir followed by
                // `/DownloadList/defect__42.pdf`.
                download.setFilePath(getFilePath(download));
                download.setDownloadFrom(DownloadFileManager.DownloadFrom.DefectDocument.name());
                downloadManager.downloadFile(download);
            });
        } else {
            updateViewHolder(holder, position);
        }
    }

    public void updateViewHolder(ViewHolder holder, final int position) {
        // With no tasks in the manager, the row keeps the hidden progress views and enabled button
        // set in `onBindViewHolder`.
        if (!downloadManager.downloadTasks.isEmpty()) {
            // The status is looked up by adapter position, so `downloadTasks` has to line up index
            // for index with `downloads`.
            DownloadFileManager.DownloadStatus status = downloadManager.downloadTasks.get(position).getDownloadStatus();
            if (status == DownloadFileManager.DownloadStatus.DOWNLOADING) {
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText(R.string.pause);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressTextView.setVisibility(View.VISIBLE);
                int progress = downloadManager.downloadTasks.get(position).getDownloadProgress();
                // A progress of -1 is clamped so the bar and the `percent_progress` text show 0
                // instead of a negative value.
                if(progress == -1){
                    progress = 0;
                }
                holder.progressBar.setProgress(progress);
                holder.progressTextView.setText(context.getString(R.string.percent_progress, progress));
            } else if (status == DownloadFileManager.DownloadStatus.PAUSED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.resume);
                holder.progressBar.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    // Resuming passes the same `DownloadData`, with its stored path, back to the
                    // manager.
                    downloadManager.downloadFile(downloads.get(position));
                });
            } else if (status == DownloadFileManager.DownloadStatus.FAILED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.retry);
                holder.progressBar.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.downloadFile(downloads.get(position));
                });
            } else if (status == DownloadFileManager.DownloadStatus.COMPLETED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.open);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressTextView.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file opened is the stored path with "/" and the item's file name
                        // appended.
                        String filePath = downloads.get(position).getFilePath() + "/" + downloads.get(position).getFileName();
                        File file = new File(filePath);
                        showPdf(file);
                    }
                });
            }
        }
    }

    private void showPdf(File file) {
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Give the viewer app temporary read permission on the FileProvider uri
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // `getUriForFile` converts the file into a content uri under the given authority. It
        // throws `IllegalArgumentException` when the file lies outside the paths configured for
        // that authority.
        Uri uri = FileProvider.getUriForFile(context, "uk.co.depotnet.cityfibre.cfh", file);
        intent.setDataAndType(uri, "application/pdf");
        try {
            // With no activity able to view PDFs, `startActivity` throws
            // `ActivityNotFoundException`, which is turned into a short toast.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open PDF files", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return downloads.size();
    }

    private String getFilePath(DownloadData download) {
        String fileName = "defect__" + download.getDocumentId()+".pdf";
        String filePath = getSaveDir() + "/DownloadList/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            // `mkdirs` creates every component of the path as a directory, including the final
            // `defect__<id>.pdf` one. The Open handler then appends the item's file name to this
            // path.
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * Directory for saved files inside the app's external downloads dir.
     */
    public String getSaveDir() {
        // The directory is resolved on each call and has no trailing slash, so callers add their
        // own separator.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/CityFibre";
    }

    @Override
    public void onDownloadStatusChanged(final int position) {
        // The manager's index is used directly as the adapter position. The rebind runs
        // `onBindViewHolder` and so `updateViewHolder` with the new status.
        notifyItemChanged(position);
    }

    /**
     * Caches the row's views once per inflated item so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleTextView;
        public final TextView progressTextView;
        public final ProgressBar progressBar;
        public final Button actionButton;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvTitle);
            progressTextView = itemView.findViewById(R.id.progress_TextView);
            progressBar = itemView.findViewById(R.id.progressBar);
            actionButton = itemView.findViewById(R.id.actionButton);
        }
    }

}
