/*
 * Downloads one file in the background for the notification PDF screen and reports the outcome to
 * it. execute takes the URL and the destination path. The body is streamed to that path, progress
 * is only logged, and the result string goes to notificationPdfRead before the activity's blocker
 * is hidden. The request carries no Authorization header.
 */
package uk.co.quavovex.utils;

import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.network.ApiRedirect;
import uk.co.quavovex.fragment.home.Notification_Pdf_Read;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    /**
     * Must be a MainActivity, because onPostExecute casts it to hide the blocker.
     */
    FragmentActivity activity;
    Notification_Pdf_Read notificationPdfRead;

    public DownloadFileTask(Notification_Pdf_Read notificationPdfRead, FragmentActivity activity) {
        this.activity = activity;
        this.notificationPdfRead = notificationPdfRead;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Log that the download has started
        Log.d("DownloadFileTask", "Download started...");
    }


    @Override
    protected String doInBackground(String... params) {
        String downloadUrl = params[0];
        String filePath = params[1];


        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiRedirect()).build();
        URL url;
        try {
            // A malformed URL raises MalformedURLException, which is an IOException, so it ends in
            // the failure path below.
            url = new URL(downloadUrl);
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response, and with it the body, on every path.
            try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    InputStream inputStream = responseBody.byteStream();

                    File file = new File(filePath);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    long total = 0;
                    // -1 when no length is sent, in which case no progress is logged. Otherwise
                    // 300 of 1200 bytes logs 25%.
                    long fileSize = response.body().contentLength();
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                        total += bytesRead;
                        if (fileSize > 0) {
                            publishProgress((int) ((total * 100) / fileSize));
                        }
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    inputStream.close();
                    // Only this return skips the delete below; every other outcome falls through
                    // to it.
                    return "Download complete!";
                    }


                } else {
                    Log.e("DownloadFileTask", "Error downloading file: No response body");
                }

            } else {
                Log.e("DownloadFileTask", "Error downloading file: " + response.code());
            }
            }
        } catch (IOException e) {
            Log.e("DownloadFileTask", "Error downloading file: " + e.getMessage());
        }

        // The caller created the file empty before the download; left behind, it would be taken
        // for the downloaded copy from then on.
        new File(filePath).delete();
        return "Download failed!";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Log the progress of the download
        Log.e("DownloadFileTask", "Download progress: " + values[0] + "%");
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Notify the user that the download is complete
        Log.e("DownloadFileTask", result);
        // Receives exactly one of the two result strings from doInBackground.
        notificationPdfRead.onDownloadComplete(result);
        ((MainActivity) activity).hideBlocker();
    }


}
