package uk.co.quavovex.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RealPathUtil {

    /**
     * Copies the content behind a picked Uri into a new file of the app's pictures folder and
     * returns that file's path. The caller rewrites the file (rotated and scaled), so the user's
     * own picture is never touched. Null when the Uri can't be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        File file = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out;
            try {
                file = PhotoUtils.createImageFile(context);
                out = new FileOutputStream(file);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
