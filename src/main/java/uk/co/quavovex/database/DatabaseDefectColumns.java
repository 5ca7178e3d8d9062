/*
 * Repeats a subset of DatabaseColumns string for string, so both classes address the same physical
 * columns; a value changed in one class and not the other makes them name different columns.
 */
package uk.co.quavovex.database;

public class DatabaseDefectColumns {

    public static final String ID = "_id";

    public static final String TITLE = "_title";
    public static final String JOB_ID = "_job_id";
    public static final String JOB_REFERENCE = "_job_ref";
    public static final String JSON_FILENAME = "_json_file";
    public static final String QUEUED = "_q";


    /**
     * Same value as DatabaseColumns.SUBMISSION_ID, the submission key column of the answers table.
     */
    public static final String SUBMISSION_ID = "_audit_id";
    public static final String UPLOAD_ID = "_upload_id";
    public static final String IS_PHOTO = "_is_it_a_photo";
    public static final String IS_MULTILIST = "_is_it_a_multilist";
    public static final String ANSWER = "_answer";
    public static final String DISPLAY_ANSWER = "_display_answer";
    public static final String REPEAT_COUNTER = "_repeat_counter";
    public static final String REPEAT_ID = "_repeat_id";
    public static final String SHOULD_UPLOAD = "_shouldUpload";
    public static final String ESTIMATED_QUANTITY = "_estimatedQuantity";
    public static final String LATITUDE = "_latitude";
    public static final String LONGITUDE = "_longitude";
    public static final String QUANTITY = "_quantity";

    // JSON cache columns
    public static final String KEY = "_req_key";
    /**
     * Same value as DatabaseColumns.JSON, the response column of the _json cache table.
     */
    public static final String JSON = "_json_response";
}
