/*
 * Describes one downloadable document and implements Serializable so instances can go through Java
 * serialization. Most getters turn a missing value into empty text, so callers can display results
 * without null checks.
 */
package uk.co.quavovex.data.kitbag;

import java.io.Serializable;

public class Doc implements Serializable {

    private int documentId;
    private String filename;
    private String name;
    private String downloadUrl;
    private String type;
    private String dateUploaded;

    public String getDocumentName() {
        // The display name prefers filename, then name, then empty text. Nothing here sets name.
        if (filename != null) return filename;
        if (name != null) return name;

        return "";
    }

    public String getFilePath() {
        if (downloadUrl != null) {
            // The stored URL is appended to a fixed base address, so it is expected to be a
            // relative path. A missing URL gives empty text, not null.
            return "https://api.example/" + downloadUrl;
        } else return "";
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getType() {
        if (type == null) return "";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateUploaded() {
        if (dateUploaded == null) return "";
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
