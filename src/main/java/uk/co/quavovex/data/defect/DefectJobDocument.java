package uk.co.quavovex.data.defect;

/**
 * A document attached to a defect job. downloadUrl is the address the file is fetched from.
 */
public class DefectJobDocument {
    int documentId;
    String fileName;
    String downloadUrl;

    public int getDocumentId() {
        return documentId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
