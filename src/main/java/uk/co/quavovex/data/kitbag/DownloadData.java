package uk.co.quavovex.data.kitbag;

import java.io.Serializable;

import uk.co.quavovex.data.jobs.Job;

/**
 * One document row of a download list (kit bag, job pack, defect documents). position is the
 * row's index, which DownloadFileManager uses to find the row's task; filePath is set once the
 * file is on the device; downloadFrom holds a DownloadFileManager.DownloadFrom name.
 */
public class DownloadData implements Serializable {

    private String filename;
    private String dateUploaded;
    private int documentId;
    private String downloadUrl;
    private String type;
    private Job job;
    private int groupId;
    private int position;
    private String filePath;
    private String downloadFrom;

    public String getFileName() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDateUploaded() {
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(String downloadFrom) {
        this.downloadFrom = downloadFrom;
    }
}
