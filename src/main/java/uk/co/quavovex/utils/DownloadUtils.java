/*
 * Helpers around Android's system DownloadManager, plus formatting for download progress text.
 * DownloadData enqueues a request and returns its id, which DownloadStatus later queries. Both
 * share the static downloadManager, which DownloadStatus fetches itself when DownloadData has not
 * run. The remaining methods open a file in a viewer, turn an ETA or a speed into localized
 * strings, and look up a MIME type.
 */
package uk.co.quavovex.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.DecimalFormat;

import uk.co.quavovex.R;

public class DownloadUtils {
    /**
     * Set by DownloadData, or lazily by DownloadStatus, then reused.
     */
    public static DownloadManager downloadManager;

    /**
     * A null title or description becomes an empty string. The stored auth token is sent as a
     * Bearer header, and the file lands at subPath inside the public external directory named by
     * dir_type.
     */
    public static long DownloadData(Uri uri, Context context, String dir_type, String subPath, String title_, String desc_) {
        if (title_ == null) {
            title_ = "";
        }
        String title = title_;
        if (desc_ == null) {
            desc_ = "";
        }
        String description = desc_;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        downloadManager = (DownloadManager) context.getSystemService("download");
        Uri Download_Uri = uri;
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes(3);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(1);
        request.addRequestHeader("Authorization", "Bearer " + sharedPref.getString("authToken", "Woof"));
        request.setTitle(title);
        request.setDescription(description);
        request.setDestinationInExternalPublicDir(dir_type, subPath);
        return downloadManager.enqueue(request);
    }

    public static void showPdf(Activity act, String path, String FileName) {
        try {
            // path and FileName are joined with no separator, so path must end with one, e.g.
            // /files/ + a.pdf. Any failure to start a viewer is printed and swallowed.
            File pdfFile = new File(path + FileName);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.fromFile(pdfFile));
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int DownloadStatus(Context context, long downloadId) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService("download");
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // Returns the stored status unchanged when it is one of the five listed codes. Any other
        // code, or no row for the id, gives -1.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("status");
            int status = cursor.getInt(columnIndex);
            cursor.close();
            if (status == 8) {
                return 8;
            }
            if (status == 16) {
                return 16;
            }
            if (status == 4) {
                return 4;
            }
            if (status == 1) {
                return 1;
            }
            if (status == 2) {
                return 2;
            }
        }
        cursor.close();
        return -1;
    }

    public static String getETAString(Context context, long etaInMilliSeconds) {
        if (etaInMilliSeconds < 0) {
            return "";
        }
        // Splits whole seconds into hours, minutes and seconds: 3,725,000 ms gives 3725 s, which
        // is 1 h with 125 s left, then 2 min and 5 s.
        long etaInSeconds = (int) (etaInMilliSeconds / 1000);
        long hours = etaInSeconds / 3600;
        etaInSeconds -= 3600 * hours;
        long minutes = etaInSeconds / 60;
        etaInSeconds -= 60 * minutes;
        if (hours > 0) {
            return context.getString(R.string.download_eta_hrs, Long.valueOf(hours), Long.valueOf(minutes), Integer.valueOf((int) etaInSeconds));
        }
        if (minutes > 0) {
            return context.getString(R.string.download_eta_min, Long.valueOf(minutes), Integer.valueOf((int) etaInSeconds));
        }
        return context.getString(R.string.download_eta_sec, Integer.valueOf((int) etaInSeconds));
    }

    public static String getDownloadSpeedString(Context context, long downloadedBytesPerSecond) {
        if (downloadedBytesPerSecond < 0) {
            return "";
        }
        // Uses decimal units of 1000, so 1,500,000 bytes/s is 1.5 MB and is shown with the MB
        // string as 1.5. Below 1000 bytes/s, the raw count is shown.
        double kb = downloadedBytesPerSecond / 1000.0d;
        double mb = kb / 1000.0d;
        DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mb >= 1.0d) {
            return context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        }
        if (kb >= 1.0d) {
            return context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        }
        return context.getString(R.string.download_speed_bytes, Long.valueOf(downloadedBytesPerSecond));
    }

    public static String getMimeType(Context context, Uri uri) {
        ContentResolver cR = context.getContentResolver();
        String type = cR.getType(uri);
        return type == null ? "*/*" : type;
    }
}
