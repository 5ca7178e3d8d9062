/*
 * Column names shared by DatabaseManager's CREATE TABLE statements and by CachedResponse's
 * ContentValues and cursor reads. A changed value applies only to newly created tables, since the
 * creates skip existing tables and onUpgrade only adds _parent_id.
 */
package uk.co.quavovex.database;

public class DatabaseColumns {

    /**
     * Also written as the literal _id primary key of the answers and submission tables.
     */
    public static final String ID = "_id";

    public static final String TITLE = "_title";
    public static final String JOB_ID = "_job_id";
    public static final String JOB_REFERENCE = "_job_ref";
    public static final String JSON_FILENAME = "_json_file";
    /**
     * Matches the literal jsonName column at the end of the answers table.
     */
    public static final String JSON_NAME = "jsonName";
    public static final String JSON_DATA = "jsonData";
    public static final String QUEUED = "_q";
    public static final String PARENT_ID = "_parent_id";

    // RA table columns

    public static final String RA_ID = "id";
    /**
     * RA_* values lack the leading underscore and name the _ra table's columns.
     */
    public static final String RA_DATE = "date";
    public static final String RA_JOB_ID = "job_id";
    public static final String RA_SUBMISSION_ID = "submission_id";
    public static final String RA_ANSWERS = "answers";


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
    public static final String JSON = "_json_response";


}
