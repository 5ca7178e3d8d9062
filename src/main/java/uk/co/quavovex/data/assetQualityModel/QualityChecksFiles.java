package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file stored with a quality-check answer. fileName is the URL the image is downloaded from;
 * fileLocation is the server's key for the file, sent back as the file name when the check is
 * resubmitted.
 */
public class QualityChecksFiles implements Serializable {
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileLocation")
    @Expose
    private String fileLocation;

    public String getFileName() {
        return fileName;
    }

    public String getFileLocation() {
        return fileLocation;
    }
}
