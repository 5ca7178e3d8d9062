/*
 * Answer holds one stored form answer and maps it to and from the "_answers" table. The Cursor
 * constructor reads a row's columns into fields, and toContentValues writes the same column names
 * back, so the two must list matching keys. The isPhoto and isMultiList flags are kept as 0/1
 * ints, as in their columns, while shouldUpload is a boolean stored as 1 or 0. The other
 * constructors build an answer with id 0, whose _id is then left out of the written values.
 */
package uk.co.quavovex.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.quavovex.database.DatabaseGoverned;

public class Answer implements DatabaseGoverned {

    private int id;

    private int submissionID;

    private String uploadID;

    private String answer;
    private double longitude, latitude;

    private String displayAnswer;

    public int getID() {
        return id;
    }

    /**
     * Only a stored value of exactly 1 counts as a photo, so a flag of 2 reads as false.
     */
    public boolean isPhoto() {
        return isPhoto == 1;
    }

    public boolean isMultilist() {
        return isMultiList == 1;
    }

    /**
     * Kept as an int rather than a boolean because it is written to and read from the
     * _is_it_a_photo column as a number with no conversion.
     */
    private int isPhoto = 0;

    private int isMultiList = 0;

    private String repeatID;

    private int repeatCounter = 0;

    private String parentID;

    public String getUploadID() {
        return uploadID;
    }

    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }

    public String getRepeatID() {
        return repeatID;
    }

    public int getRepeatCount() {
        return repeatCounter;
    }

    public int getSubmissionID() {
        return submissionID;
    }

    public void setSubmissionID(int submissionID) {
        this.submissionID = submissionID;
    }

    /**
     * These constructors leave id at 0, both flags at 0 unless given, and shouldUpload at true, so
     * toContentValues omits _id for such answers.
     */
    public Answer(int submissionID, String uploadID) {
        this.submissionID = submissionID;
        this.uploadID = uploadID;
    }

    public Answer(int submissionID, String uploadID, int isPhoto) {
        this.submissionID = submissionID;
        this.uploadID = uploadID;
        this.isPhoto = isPhoto;
    }

    public Answer(int submissionID, String uploadID, int isPhoto, int isMulti) {
        this.submissionID = submissionID;
        this.uploadID = uploadID;
        this.isMultiList = isMulti;
        this.isPhoto = isPhoto;
    }

    private String jsonName;

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public int getEstimatedQuantity() {
        return estimatedQuantity;
    }

    public void setEstimatedQuantity(int estimatedQuantity) {
        this.estimatedQuantity = estimatedQuantity;
    }

    private int estimatedQuantity;

    /**
     * Fields are read only when the cursor sits on a row; a null cursor, or one before the first
     * or after the last row, leaves every field at its default, for example id 0 and shouldUpload
     * true.
     */
    public Answer(Cursor cursor) {

        if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {

            id = cursor.getInt(cursor.getColumnIndex("_id"));
            submissionID = cursor.getInt(cursor.getColumnIndex("_audit_id"));
            uploadID = cursor.getString(cursor.getColumnIndex("_upload_id"));
            answer = cursor.getString(cursor.getColumnIndex("_answer"));
            displayAnswer = cursor.getString(cursor.getColumnIndex("_display_answer"));
            isPhoto = cursor.getInt(cursor.getColumnIndex("_is_it_a_photo"));
            isMultiList = cursor.getInt(cursor.getColumnIndex("_is_it_a_multilist"));
            repeatCounter = cursor.getInt(cursor.getColumnIndex("_repeat_counter"));
            repeatID = cursor.getString(cursor.getColumnIndex("_repeat_id"));
            parentID = cursor.getString(cursor.getColumnIndex("_parent_id"));
            // Any stored value other than 1, such as 0 or 2, gives false, matching the 1/0 written
            // by toContentValues.
            shouldUpload = cursor.getInt(cursor.getColumnIndex("_shouldUpload")) == 1;
            estimatedQuantity = cursor.getInt(cursor.getColumnIndex("_estimatedQuantity"));
            latitude = cursor.getDouble(cursor.getColumnIndex("_latitude"));
            longitude = cursor.getDouble(cursor.getColumnIndex("_longitude"));
            jsonName = cursor.getString(cursor.getColumnIndex("jsonName"));
        }
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDisplayAnswer(String displayAnswer) {
        this.displayAnswer = displayAnswer;
    }

    public void setIsMulti(int i) {
        this.isMultiList = i;
    }

    public void setIsPhoto(int i) {
        this.isPhoto = i;
    }

    public void setRepeatID(String id) {
        this.repeatID = id;
    }

    public void setRepeatCount(int count) {
        this.repeatCounter = count;

    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Falls back to getAnswer when the display text is null or empty, so with displayAnswer "" and
     * answer null the result is "" rather than null.
     */
    public String getDisplayAnswer() {
        if (this.displayAnswer != null && this.displayAnswer.length() > 0) {
            return this.displayAnswer;
        } else {
            return this.getAnswer();
        }
    }

    /**
     * Defaults to true, so an answer built without a cursor is stored with _shouldUpload 1 until
     * setShouldUpload(false) is called.
     */
    private boolean shouldUpload = true;

    public boolean shouldUpload(){
        return shouldUpload;
    }



    public void setShouldUpload(boolean shouldUpload) {
        this.shouldUpload = shouldUpload;
    }

    /**
     * Never returns null, but toContentValues writes the raw field, so a null answer is still
     * stored as null.
     */
    public String getAnswer() {
        if (answer != null) {
            return answer;
        } else {
            return "";
        }
    }

    public String getParentOfficialID() {
        return parentID;
    }

    public void setParentOfficialID(String parentID) {
        this.parentID = parentID;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // _id is put only when positive: an answer read from a row with _id 5 writes 5 back, while
        // one from the other constructors (id 0) writes no _id key.
        if (id > 0)
            values.put("_id", id);
        values.put("_audit_id", submissionID);
        values.put("_answer", answer);
        values.put("_display_answer", displayAnswer);
        values.put("_upload_id", uploadID);
        values.put("_is_it_a_photo", isPhoto);
        values.put("_is_it_a_multilist", isMultiList);
        values.put("_repeat_counter", repeatCounter);
        values.put("_repeat_id", repeatID);
        values.put("_parent_id", parentID);
        // The boolean is turned into 1 or 0 because the Cursor constructor reads this column back
        // with getInt and tests for 1.
        values.put("_shouldUpload", shouldUpload ? 1 : 0);
        values.put("_estimatedQuantity", estimatedQuantity);
        values.put("_latitude", latitude);
        values.put("_longitude", longitude);
        values.put("jsonName", jsonName);

        return values;
    }

    @Override
    public String getDatabaseTable() {
        // Names the table that the column keys used in toContentValues and the Cursor constructor
        // belong to.
        return "_answers";
    }
}
