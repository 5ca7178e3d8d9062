/*
 * Process-wide singleton that persists a string map to a named file through PhotoUtils and reads
 * it back as text. Reads always go to the file, not to the in-memory copy kept by setJsonString.
 */
package uk.co.quavovex;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import uk.co.quavovex.utils.PhotoUtils;

public class DataHolder {
    private Map<String, String> jsonString;

    private static final DataHolder holder = new DataHolder();

    public static DataHolder getInstance() {
        return holder;
    }

    public String getJsonString(Context context, String fileName) {
        return PhotoUtils.readTxtFile(context,fileName);
    }

    public void setJsonString(Context context, String fileName, Map<String, String> jsonString) {
        this.jsonString = jsonString;
        try {
            PhotoUtils.createTxtFile(context, fileName, jsonString);
        } catch (IOException e) {
            // A write failure surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
