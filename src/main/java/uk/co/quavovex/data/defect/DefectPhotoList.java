/*
 * Holds the fields of one photo record belonging to a defect: numeric ids for the defect, the
 * photo and its type, plus text for the type name, comments, creation date, storage path and file
 * name. Nothing here validates, parses or loads anything. The class only stores what it is given.
 */
package uk.co.quavovex.data.defect;

public class DefectPhotoList {
    int defectID;
    int photoID;
    /**
     * Creation date is kept as text, with no parsing or time zone handling.
     */
    String dateCreated;
    int photoTypeID;
    String photoTypeName;
    String comments;
    /**
     * Storage path and file name are separate fields. This class never joins them, so any code
     * building a full location must combine them itself.
     */
    String storagePath;
    String fileName;

    public int getDefectID() {
        return defectID;
    }

    public void setDefectID(int defectID) {
        this.defectID = defectID;
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getPhotoTypeID() {
        return photoTypeID;
    }

    public void setPhotoTypeID(int photoTypeID) {
        this.photoTypeID = photoTypeID;
    }

    public String getPhotoTypeName() {
        return photoTypeName;
    }

    public void setPhotoTypeName(String photoTypeName) {
        this.photoTypeName = photoTypeName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
