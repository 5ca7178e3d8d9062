/*
 * Lists kit bag documents. Each row has a title, a progress bar and one action button whose label
 * and handler follow that document's download status in a shared DownloadFileManager. The adapter
 * registers as the manager's status listener, and each change calls notifyItemChanged, which
 * rebinds the row. A row without a file path offers a download, which sets a path and the KitBag
 * source before calling downloadFile. Other rows go through updateViewHolder, which reads the task
 * at the same position and lets the button pause, resume, retry or open the finished PDF.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import uk.co.quavovex.R;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.utils.DownloadFileManager;

/**
 * Lists kit-bag documents. Unlike FileAdapter, downloading rows get a pause handler, and RESUME
 * status is handled too.
 */
public final class KitBagAdapter extends RecyclerView.Adapter<KitBagAdapter.ViewHolder>
        implements DownloadFileManager.DownloadStatusListener{

    /**
     * Rows in adapter order; the manager's downloadTasks list is read with the same index.
     */
    private final ArrayList<DownloadData> downloads;
    private final Context context;

    private final DownloadFileManager downloadManager;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final Button actionButton;
        public final TextView progressTextView;
        public final ProgressBar progressBar;
        public final TextView titleTextView;


        ViewHolder(View viewHolder) {
            super(viewHolder);
            titleTextView = viewHolder.findViewById(R.id.tvTitle);
            progressTextView = viewHolder.findViewById(R.id.progress_TextView);
            progressBar = viewHolder.findViewById(R.id.progressBar);
            actionButton = viewHolder.findViewById(R.id.actionButton);
        }

    }


    public KitBagAdapter(Context context, ArrayList<DownloadData> downloads, DownloadFileManager downloadFileManager) {
        this.downloadManager = downloadFileManager;
        this.context = context;
        this.downloads = downloads;
        // From here on, status reports from the manager reach onDownloadStatusChanged and refresh
        // one row at a time.
        this.downloadManager.setDownloadStatusListener(this);
    }

    @NonNull
    @Override
    public KitBagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_doc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KitBagAdapter.ViewHolder holder, int position) {
        //Reset onClickListener to avoid issues
        holder.actionButton.setOnClickListener(null);
        // Re-enabled on each bind because the download tap disables it and holders are reused
        // across rows.
        holder.actionButton.setEnabled(true);
        final DownloadData data = downloads.get(position);
        holder.titleTextView.setText(data.getFileName());

        // Handed to the manager on every bind, before updateViewHolder reads downloadTasks by
        // position.
        downloadManager.setDownloadTasks(data);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressTextView.setVisibility(View.GONE);


        // A null path means the document has not been queued yet; once the tap sets it, later
        // binds skip this branch.
        if (data.getFilePath() == null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressTextView.setVisibility(View.GONE);
            holder.actionButton.setText(R.string.download);
            holder.actionButton.setOnClickListener(v -> {
                // Disabled straight away so repeated taps do not start the same download again
                // before the row is rebound.
                holder.actionButton.setEnabled(false);
                data.setFilePath(getFilePath(data));
                data.setDownloadFrom(DownloadFileManager.DownloadFrom.KitBag.name());
                downloadManager.downloadFile(data);
            });

        } else {
            updateViewHolder(holder, position);
        }

    }

    public void updateViewHolder(final KitBagAdapter.ViewHolder holder, final int position) {

        // An empty task list leaves the row as onBindViewHolder left it: enabled, with no handler,
        // and with whatever label an earlier bind set.
        if (!downloadManager.downloadTasks.isEmpty()) {
            // Row n reads task n, so the manager's task order has to match downloads.
            final DownloadFileManager.DownloadStatus downloadStatus = downloadManager.downloadTasks.get(position).getDownloadStatus();

            if (downloadStatus == DownloadFileManager.DownloadStatus.DOWNLOADING) {

                // A tap calls pause on this row's task directly, and the button is not disabled
                // first.
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> {
                    downloadManager.downloadTasks.get(position).pause();
                });
                holder.actionButton.setText(R.string.pause);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressTextView.setVisibility(View.VISIBLE);
                int progress = downloadManager.downloadTasks.get(position).getDownloadProgress();
                // A progress of -1 becomes 0, so the bar and text show 0 rather than a negative
                // value.
                if (progress == -1) {
                    progress = 0;
                }
                holder.progressBar.setProgress(progress);
                holder.progressTextView.setText(context.getString(R.string.percent_progress, progress));

            } else if (downloadStatus == DownloadFileManager.DownloadStatus.PAUSED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> {
                    // Paused rows resume the existing task instead of calling downloadFile again,
                    // which is what the failed branch does.
                    downloadManager.downloadTasks.get(position).resume();
                });
                holder.actionButton.setText(R.string.resume);
                // Progress text is left hidden, as onBindViewHolder set it.
                holder.progressBar.setVisibility(View.GONE);
            }
            else if (downloadStatus == DownloadFileManager.DownloadStatus.RESUME) {
                // The label reads "resume", and a tap resumes this row's task.
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> {
                    downloadManager.downloadTasks.get(position).resume();
                });
                holder.actionButton.setText(R.string.resume);
                holder.progressBar.setVisibility(View.GONE);
            }


            else if (downloadStatus == DownloadFileManager.DownloadStatus.FAILED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> {
                    // Retry passes the same DownloadData, whose path and KitBag source were set on
                    // the first download tap.
                    downloadManager.downloadFile(downloads.get(position));
                });
                holder.actionButton.setText(R.string.retry);
                holder.progressBar.setVisibility(View.GONE);
            } else if (downloadStatus == DownloadFileManager.DownloadStatus.COMPLETED) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(R.string.open);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressTextView.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file opened is the document's file name inside the folder at its
                        // stored path, for example .../DownloadList/Kitbag__7.pdf/guide.pdf.
                        File file = new File(downloads.get(position).getFilePath() + "/" + downloads.get(position).getFileName());

                        showPdf(file);
                    }
                });

            }
        }
    }

    /**
     * Builds a view intent with a FileProvider content URI and a read grant; if no app can show
     * PDFs, the user sees a short toast instead.
     */
    private void showPdf(File file) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, "uk.co.depotnet.cityfibre.cfh", file);

        intent.setDataAndType(uri, "application/pdf");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open PDF files", Toast.LENGTH_SHORT).show();
        }
    }

    private String getFilePath(DownloadData data) {
        // For document ID 7 the name is Kitbag__7.pdf; mkdirs below creates it as a folder, and
        // the download is saved inside it.
        String fileName = "Kitbag__" + data.getDocumentId() + ".pdf";
        String savePath = getSaveDir() + "/DownloadList/" + fileName;
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return savePath;
    }

    public String getSaveDir() {
        // The app-specific external Downloads directory with a fixed subfolder, the same base that
        // FileAdapter builds.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return downloadDir.getAbsolutePath() + "/CityFibre";
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public void onDownloadStatusChanged(int position) {
        // Redraws just the reported row; its rebind reruns updateViewHolder with the current
        // status.
        notifyItemChanged(position);
    }
}
