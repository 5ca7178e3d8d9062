/*
 * Downloads files over HTTP into app storage and tracks each file's status and progress for a list
 * display. Entries are registered with setDownloadTasks and addressed by the position carried in
 * their DownloadData, which must equal their index in downloadTasks. Each running DownloadTask
 * writes its status and progress into the list entry at that index, not only into itself, and then
 * calls the listener with that position. pauseDownload cancels a running task. resumeDownload
 * either executes the listed task or, once that task has been cancelled, starts a fresh task from
 * the same DownloadData, which rewrites the file from its first byte. Every request goes through
 * one shared OkHttpClient with the ApiRedirect interceptor.
 */
package uk.co.quavovex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.data.network.ApiRedirect;

public class DownloadFileManager {

    private OkHttpClient client;
    /**
     * Read by the list display and written by running tasks. Index i must hold the entry whose
     * DownloadData position is i; otherwise status updates land on the wrong entry or throw
     * IndexOutOfBoundsException.
     */
    public List<DownloadTask> downloadTasks = new ArrayList();
    /**
     * Optional. When it is null, status changes are still recorded in downloadTasks, but nothing
     * is notified.
     */
    private DownloadStatusListener listener;
    private Context mContext;
    private static final String TAG = "DownloadManager";

    public DownloadFileManager(Context context) {
        this.mContext = context;
        this.client = new OkHttpClient.Builder().addInterceptor(new ApiRedirect()).build();
    }

    public interface DownloadStatusListener {
        void onDownloadStatusChanged(int position);
    }

    public void setDownloadStatusListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    public void downloadFile(DownloadData getDownloadTaskInfo) {
        // The task started here is not added to downloadTasks; it reports into whatever entry sits
        // at its position. execute() uses AsyncTask's default serial executor, so downloads
        // started here run one after another, not in parallel.
        new DownloadTask(getDownloadTaskInfo).execute(new Void[0]);
    }

    public void setDownloadTasks(DownloadData getDownloadTaskInfo) {
        DownloadTask task = new DownloadTask(getDownloadTaskInfo);

        // A non-null file path is taken to mean the file is already stored, so the entry starts as
        // COMPLETED. Otherwise its status stays null until a task runs.
        if (getDownloadTaskInfo.getFilePath() != null) {
            task.setDownloadStatus(DownloadStatus.COMPLETED);
        }

        this.downloadTasks.add(task);
    }

    public void clearDownloadTasks() {
        // Running tasks still index into this list by position, so clearing it while they run
        // makes their status updates throw.
        this.downloadTasks.clear();
    }

    public void pauseDownload(int position) {
        this.downloadTasks.get(position).pause();
    }

    /**
     * An AsyncTask can be executed only once, so resume() starts a new task when this one was
     * cancelled.
     */
    public void resumeDownload(int position) {
        this.downloadTasks.get(position).resume();
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first. The
     * separator is appended to the base so that /files/docs2/a.pdf is not accepted for folder
     * /files/docs. The folder itself also fails, because its path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * One download, run at most once as an AsyncTask. Its own status fields mirror the values it
     * writes into downloadTasks at its position.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        private String url;
        private int position;
        private String filePath;
        private DownloadStatus downloadStatus;
        private int downloadProgress;
        private boolean isPaused = false;
        private DownloadData downloadData;
        /**
         * Filled in by onPreExecute on the UI thread before doInBackground reads it.
         */
        private String token = "";

        public DownloadTask(DownloadData getDownloadTaskInfo) {
         this.downloadData = getDownloadTaskInfo;
         this.url = getDownloadTaskInfo.getDownloadUrl() ;
         this.filePath = getDownloadTaskInfo.getFilePath();
         this.position = getDownloadTaskInfo.getPosition();
        }

        public void setDownloadData(DownloadData downloadData) {
            this.downloadData = downloadData;
        }

        public void setDownloadStatus(DownloadStatus downloadStatus) {
            this.downloadStatus = downloadStatus;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Get a stored Auth Token
            String auth_token = sharedPreferences.getString("authToken", null);
            this.token = "Bearer " + auth_token;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Request request ;
            // Defect documents are fetched without the Authorization header
            if(Objects.equals(this.downloadData.getDownloadFrom(), DownloadFrom.DefectDocument.name())) {
                request = new Request.Builder()
                        .url(this.url)
                        .addHeader("Group-Id", String.valueOf(this.downloadData.getGroupId()))
                        .build();
            } else {
                request = new Request.Builder()
                        .url(this.url)
                        .addHeader("Authorization", this.token)
                        .addHeader("Group-Id", String.valueOf(this.downloadData.getGroupId()))
                        .build();
            }

            // DOWNLOADING is recorded before the request is sent, so a list refresh during a slow
            // connection already shows it. This write happens on the background thread.
            downloadStatus = DownloadStatus.DOWNLOADING;
            downloadTasks.get(this.position).setDownloadStatus(downloadStatus);

            Response response = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                response = DownloadFileManager.this.client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Error downloading file: " + response.code());
                    return Boolean.valueOf(false);
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Log.e(TAG, "Error downloading file: No response body");
                    return Boolean.valueOf(false);
                }

                // Joins the file name from DownloadData under filePath. The check below rejects
                // names such as ../x that would resolve outside that folder.
                String fileFullPath = filePath + "/" + this.downloadData.getFileName();

                File file = new File(fileFullPath);
                if (!isInsideFolder(new File(filePath + "/"), file)) {
                    Log.e(TAG, "Error downloading file: invalid file name");
                    responseBody.close();
                    return Boolean.valueOf(false);
                }
                InputStream inputStream = responseBody.byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[1024];
                long total = 0;
                // contentLength() is -1 when the server sends no length, and then no progress is
                // published.
                long fileSize = response.body().contentLength();
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    } else if (isCancelled()) {
                        return Boolean.valueOf(false);
                    } else {
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                        total += (long) bytesRead;
                        if (fileSize > 0) {
                            // Percentage of bytes written so far: 512 of 2048 bytes gives
                            // 100*512/2048 = 25. Multiplying before dividing keeps integer
                            // division from rounding every value before the end to 0.
                            publishProgress(Integer.valueOf((int) ((100 * total) / fileSize)));
                        }
                    }
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                inputStream.close();
                downloadStatus = DownloadStatus.COMPLETED;
                downloadTasks.get(position).setDownloadStatus(downloadStatus);
                return Boolean.valueOf(true);
            } catch (IOException e) {
                Log.e(TAG, "Error downloading file: " + e.getMessage());
                return Boolean.valueOf(false);
            } finally {
                // Covers the early returns on cancellation or IOException, which skip the close
                // above.
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Releases the HTTP response on every path, including the early failure returns.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread. The listener gets only the position and reads the progress
            // from the list entry.
            this.downloadProgress = progress[0];
            downloadTasks.get(this.position).setDownloadProgress(downloadProgress);
            if (DownloadFileManager.this.listener != null) {
                DownloadFileManager.this.listener.onDownloadStatusChanged(this.position);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Reached only when the task was not cancelled, so false here means an HTTP error, a
            // missing body, a rejected file name or an IOException.
            if (!success) {
                this.downloadStatus = DownloadStatus.FAILED;
                downloadTasks.get(this.position).setDownloadStatus(downloadStatus);
            }
            if (DownloadFileManager.this.listener != null) {
                DownloadFileManager.this.listener.onDownloadStatusChanged(this.position);
            }
        }

        public void pause() {
            this.isPaused = true;
            // cancel(true) also interrupts the background thread. The entry is marked PAUSED at
            // once, before doInBackground notices the cancellation.
            cancel(true);
            this.downloadStatus = DownloadStatus.PAUSED;
            downloadTasks.get(this.position).setDownloadStatus(downloadStatus);
        }

        public void resume() {
            if (!isCancelled()) {
                this.isPaused = false;
                // Valid only for a task that has not been executed yet. AsyncTask throws
                // IllegalStateException otherwise, and the status below is then not written.
                execute(new Void[0]);
                this.downloadStatus = DownloadStatus.DOWNLOADING;
                downloadTasks.get(this.position).setDownloadStatus(downloadStatus);
                return;
            }
            // A cancelled task cannot be re-executed, so start a new one
            this.isPaused = false;
            this.downloadStatus = DownloadStatus.DOWNLOADING;
            downloadTasks.get(this.position).setDownloadStatus(downloadStatus);
            // The new task reads the auth token again and writes a fresh file from the first byte,
            // reporting into the same list entry by position.
            downloadFile(this.downloadData);

        }

        public DownloadStatus getDownloadStatus() {
            return this.downloadStatus;
        }

        public int getDownloadProgress() {
            return this.downloadProgress;
        }
    }

    /**
     * Entries start with a null status unless setDownloadTasks marks them COMPLETED.
     */
    public enum DownloadStatus {
        PAUSED,
        DOWNLOADING,
        COMPLETED,
        FAILED,
        RESUME
    }

    /**
     * Matched by name() against the string returned by DownloadData.getDownloadFrom().
     */
    public enum DownloadFrom {
        JobPack,
        KitBag,
        DefectDocument

    }
}
