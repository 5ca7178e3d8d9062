/*
 * Wraps the SQLite store for form data: answers in _answers, submissions in _submission, risk
 * assessments in _ra and cached network responses in _json. Each method asks databaseManager for a
 * handle on every call. It then runs one query, update, insert, replace or delete, or a batch of
 * them inside one transaction. Answers belong to a submission through _audit_id, which holds that
 * submission's _id, so removing or copying a submission's data goes through that column. Reads
 * build Answer, Submission, RiskAssessment or CachedResponse objects straight from cursor rows and
 * close the cursor before returning. Single-row lookups return null when nothing matches, and
 * array or list lookups return an empty collection.
 */
package uk.co.quavovex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.network.CachedResponse;

/**
 * Keeps no state besides databaseManager, so every result depends only on the stored rows and the
 * arguments passed in.
 */
public class Database {

    /**
     * Set once in the constructor and never reassigned; methods request a handle from it on each
     * call instead of holding an SQLiteDatabase.
     */
    private DatabaseManager databaseManager;

    // This is a Constructor method.
    public Database(Context context) {
        // The context is used only to build the manager here; getCachedResponse takes its own
        // context for the case where the handle it receives is closed.
        this.databaseManager = new DatabaseManager(context);
    }

    /**
     * Insert
     *
     * @param object DatabaseGoverned
     *
     * @return id long
     */
    public long insert( DatabaseGoverned object ) {
        // Inserts one row into the table the object names, using the columns from toContentValues;
        // the result is the new row ID, or -1 when SQLite reports an error, as
        // SQLiteDatabase.insert does without throwing.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        long id = db.insert( object.getDatabaseTable(), null, object.toContentValues());

        return id;
    }


    /**
     * Updates the row whose _id equals object.getID() with all of the object's content values; the
     * return is the number of rows changed, not a row ID.
     */
    public long updateAnswerID( Answer object ) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        long id = db.update(object.getDatabaseTable(),object.toContentValues(),"_id = ? ", new String[]{String.valueOf(object.getID())});

        return id;
    }




    /**
     * Overwrites only the jsonData column of the submission with _id equal to id; true when a row
     * matched, false when no submission has that id.
     */
    public boolean updateSubmissionJsonData(int id, String jsonData) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        ContentValues args = new ContentValues();
        args.put("jsonData", jsonData);

        long id_result = db.update("_submission",args,
                 "_id = ?", new String[]{String.valueOf(id)});

        return id_result > 0;

    }

    /**
     * Insert
     *
     * @param objects DatabaseGoverned[]
     *
     * @return bool
     */
    public boolean insert( DatabaseGoverned[] objects ) {
        // Objects may target different tables, and each row goes to its own object's table. All
        // inserts run in one transaction and commit together. An insert that fails returns -1,
        // which is ignored, so the method still returns true.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        db.beginTransaction();
        for( DatabaseGoverned object : objects ) {
            db.insert( object.getDatabaseTable(), null, object.toContentValues() );
        }
        // Marks the transaction for commit; endTransaction then commits everything inserted in the
        // loop.
        db.setTransactionSuccessful();
        db.endTransaction();

        return true;
    }

    /**
     * Replace
     *
     * @param object
     * @return
     */
    public long replace( DatabaseGoverned object ) {
        // INSERT OR REPLACE: a row clashing with an existing one on a unique or primary key
        // replaces it entirely, so columns absent from toContentValues lose their old values;
        // returns the row ID or -1.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        long id = db.replace( object.getDatabaseTable(), null, object.toContentValues());


        return id;
    }

    /**
     * Replace
     *
     * @param objects DatabaseGoverned[]
     *
     * @return bool
     */
    public boolean replace( DatabaseGoverned[] objects ) {
        // Same transaction pattern as the array insert, but each row is written with replace; a
        // null array is accepted and only commits an empty transaction.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        db.beginTransaction();
        if (objects != null) {
            // Logs the element count and the runtime array class before writing, which tells
            // batches of different types apart in logcat.
            Log.d("DATABASE", "Items size: "+objects.length+", Type: "+objects.getClass().getName());
            for (DatabaseGoverned object : objects) {
                db.replace(object.getDatabaseTable(), null, object.toContentValues());
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return true;
    }

    /**
     * Remove Data From Tables.
     *
     * @param tables String[]
     *
     * @return bool
     */
    public boolean removeDataFromTables( String[] tables ) {
        // Deletes every row of each named table in one transaction, keeping the tables themselves.
        // The names go straight to delete, so they must be real table names. An empty array
        // commits nothing and still returns true.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        db.beginTransaction();
        for( String table : tables ) {
            db.delete( table, null, null );
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return true;
    }
    /**
     * Writes a submission with INSERT OR REPLACE and narrows the long row ID to int, so -1 on
     * failure stays -1. The initial 0 is always overwritten.
     */
    public int insertSubmission( Submission submission ) {
        int id = 0;

        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        id = (int)db.replace( "_submission", null, submission.toContentValues());

        return id;
    }

    /**
     * Same pattern as insertSubmission for the _ra table: replace, then the row ID is cast to int,
     * with -1 on failure.
     */
    public int insertRA( RiskAssessment ra ) {
        int id = 0;

        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        id = (int)db.replace( "_ra", null, ra.toContentValues());

        return id;
    }

    /**
     * Remove From Submission Table
     *
     * @param id int
     *
     * @return bool
     */
    public boolean removeSubmission( int id ) {
        // Deletes the submission row first, then every answer whose _audit_id is that same id. The
        // result reflects only the submission delete, so an id with answers but no submission row
        // still returns false.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_submission", "_id = ?", new String[]{ String.valueOf( id ) } );

        db.delete( "_answers", "_audit_id = ?", new String[]{ String.valueOf( id ) } );

        return i > 0;
    }

    /**
     * Copies the answers of submission idCopyingFrom into submission idCopyingTo, leaving out the
     * upload IDs listed below. Each copy is a fresh insert without _id, so new rows get new IDs
     * and the source rows are untouched. Each insert commits on its own, outside a transaction.
     * The method returns true whenever it does not throw, including when the source has no
     * answers.
     */
    public boolean insertAllData(int idCopyingFrom, int idCopyingTo) {

        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        // All columns are read so that Answer can build a complete object from each row.
        Cursor cursor = db.query("_answers", null, "_audit_id = ?",
                new String[]{String.valueOf( idCopyingFrom )}, null, null, null, null);

        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                do {
                    answer = new Answer(cursor);

                    // The comparison ignores case, so 'COMMENTS' is skipped just like 'comments';
                    // adding an upload ID to this list stops it being carried into the copy.
                    if(answer.getUploadID().equalsIgnoreCase("71")
                            || answer.getUploadID().equalsIgnoreCase("assetTypeDefectGroupID")
                            || answer.getUploadID().equalsIgnoreCase("surfaceTypeID")
                            || answer.getUploadID().equalsIgnoreCase("surfaceTypeComment")
                            || answer.getUploadID().equalsIgnoreCase("defectDescription")
                            || answer.getUploadID().equalsIgnoreCase("defectClassificationID")
                            || answer.getUploadID().equalsIgnoreCase("defectRiskCategoryCode")
                            || answer.getUploadID().equalsIgnoreCase("defectReasonID")
                            || answer.getUploadID().equalsIgnoreCase("positionID")
                            || answer.getUploadID().equalsIgnoreCase("comments")
                            || answer.getUploadID().equalsIgnoreCase("defect_status")) {
                        // defect-specific answers are not copied
                    }
                    else {
                        // Columns are copied one by one from the Answer getters rather than from
                        // toContentValues, so _audit_id can be swapped for the target id and _id
                        // left out; a new answer column must be added here as well to be copied.
                        ContentValues values;
                        values = new ContentValues();
                        values.put("_audit_id", idCopyingTo);
                        values.put("_answer", answer.getAnswer());
                        values.put("_display_answer", answer.getDisplayAnswer());
                        values.put("_upload_id", answer.getUploadID());

                        values.put("_is_it_a_photo", answer.isPhoto());
                        values.put("_is_it_a_multilist", answer.isMultilist());
                        values.put("_repeat_counter", answer.getRepeatCount());
                        values.put("_repeat_id", answer.getRepeatID());

                        values.put("_parent_id", answer.getParentOfficialID());

                        values.put("_shouldUpload", answer.shouldUpload());

                        values.put("_estimatedQuantity", answer.getEstimatedQuantity());

                        values.put("_latitude", answer.getLatitude());
                        values.put("_longitude", answer.getLongitude());

                        values.put("jsonName", answer.getJsonName());

                        // The return value is ignored, so a failing insert yields -1 and the loop
                        // continues with the next row.
                        db.insert("_answers", null, values);
                    }

                } while (cursor.moveToNext());
            }

        }

        // Reached after the cursor has been read to the end or found empty.
        cursor.close();
        return true;
    }

    /**
     * Deletes cached responses whose _req_key equals key; true when the first delete removed at
     * least one row. String.valueOf turns a null key into the text "null".
     */
    public boolean removeCacheResponse(String key) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_json", "_req_key = ?", new String[]{ String.valueOf( key ) } );

        db.delete( "_json", "_req_key = ?", new String[]{ String.valueOf( key ) } );

        return i > 0;
    }

    /**
     * Deletes every answer whose _audit_id equals id, the same answer cleanup that
     * removeSubmission performs, without touching _submission; true when any row was removed.
     */
    public boolean removeAnswer( int id ) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_answers", "_audit_id = ?" , new String[]{ String.valueOf( id ) } );

        return i > 0;
    }

    /**
     * Deletes the single answer row whose _id equals answer.getID(); only the ID of the passed
     * object is used.
     */
    public boolean removeAnswer(Answer answer) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_answers","_id = ?" , new String[]{ String.valueOf(answer.getID()) } );

        return i > 0;
    }

    /**
     * For each non-null upload ID, deletes the answers of one audit that match that upload ID,
     * repeatID and repeatCount, all inside one transaction. Example: ids {"a", null, "b"}, auditID
     * "5", repeatID "r", repeatCount 2 runs two deletes, for "a" and "b", each limited to
     * _repeat_id "r" and _repeat_counter 2. Returns false only for a null auditID, otherwise true
     * whether or not rows were deleted.
     */
    public boolean removeAnswersByUploadId( String repeatID, String auditID, String[] ids,  int repeatCount ) {
        if( auditID == null ) {
            return false;
        }
        
        String repeatIDString = "_repeat_id";
        String repeatCountString = "_repeat_counter";
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        db.beginTransaction();
        for( String id : ids ) {
            // Null entries are skipped so that no delete is issued with a null bind value.
            if( id == null ) {
                continue;
            }

            // Column names are fixed local strings joined into the clause, while the values are
            // passed as bound arguments; the row count in i is not used.
            int i = db.delete( "_answers",
                    "_audit_id = ? AND _upload_id = ? AND "+repeatIDString+" = ? AND "+repeatCountString+" = ?",
                    new String[]{ auditID, id,repeatID, String.valueOf(repeatCount) } );
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }
    /**
     * Single-ID form: deletes the answers of one audit with exactly this _upload_id, across all
     * repeats and parents, in a transaction holding just this delete; false only for a null
     * auditID.
     */
    public boolean removeAnswersByUploadId( String auditID, String ids ) {
        if( auditID == null ) {
            return false;
        }

        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        db.beginTransaction();

            int i = db.delete( "_answers",
                    "_audit_id = ? AND _upload_id = ?",
                    new String[]{ auditID, ids} );

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Get Queued Submissions
     *
     * @return Submission[]
     */
    public Submission[] getQueuedSubmisisons() {
        // Collects every submission with _q = 1, lowest _id first, into an array sized by the
        // cursor count, so an empty array means nothing is queued.
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_submission", null, "_q = ? ",
                new String[]{ String.valueOf( 1 ) }, null, null, "_id ASC", null);

        // The length is fixed from the count, and the loop fills indexes 0 to count-1 in cursor
        // order.
        Submission[] submissions = new Submission[cursor.getCount()];
        int i = 0;
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    submissions[i] = new Submission(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return submissions;
    }

    /**
     * Mark As Queued
     *
     * @param auditID int
     *
     * @return bool
     */
    public boolean markAsQueued( int auditID ) {
        // Sets _q to 1 on the submission with that _id, which is the flag getQueuedSubmisisons
        // selects on; true when such a row exists.
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put( "_q", 1 );

        long id = db.update( "_submission", values, "_id = ?", new String[]{ String.valueOf( auditID ) } );

        return id > 0;
    }
    /**
     * Stores ref in the _job_ref column of one submission and leaves _q unchanged; true when a
     * submission with that _id exists.
     */
    public boolean addJobRefQueued( int auditID, String ref ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put( "_job_ref", ref );
        long id = db.update( "_submission", values, "_id = ?", new String[]{ String.valueOf( auditID ) } );

        return id > 0;
    }

    /**
     * Writes ref into the jsonData column, the same column updateSubmissionJsonData writes, and
     * leaves _q as it is.
     */
    public boolean addJsonDataQueued( int auditID, String ref ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put( "jsonData", ref );
        long id = db.update( "_submission", values, "_id = ?", new String[]{ String.valueOf( auditID ) } );

        return id > 0;
    }

    /**
     * Mark As Queued with Asset Name
     *
     * @param auditID int
     *
     * @return bool
     */
    public boolean addAssetNameAsQueued(int auditID, String assetName) {
        // Queues the submission and sets its _title in a single update, so both change together
        // or, when no row has that _id, neither does.
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put( "_q", 1 );
        values.put( "_title", assetName );
        long id = db.update( "_submission", values, "_id = ?", new String[]{ String.valueOf( auditID ) } );

        return id > 0;
    }

    /**
     * Same update as markAsQueued: only _q is set to 1 for the given _id.
     */
    public boolean markAsQueuedMap(int auditID) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put( "_q", 1 );

        long id = db.update( "_submission", values, "_id = ?", new String[]{ String.valueOf( auditID ) } );

        return id > 0;
    }

    /**
     * Get Answers Based on auditID
     *
     * @param auditID int
     *
     * @return answers
     */
    public Answer[] getAnswers( int auditID ) {
        // Returns every answer of one audit ordered by _repeat_id ascending; no match gives an
        // empty array.
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null, "_audit_id = ? ",
                new String[]{ String.valueOf( auditID ) }, null, null, "_repeat_id ASC", null);

        int i = 0;
        Answer[] answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }
    /**
     * Narrows getAnswers to one exact _upload_id; String.valueOf turns a null uploadID into the
     * text "null", which is then matched literally.
     */
    public Answer[] getAnswers( int auditID, String uploadID ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null, "_audit_id = ? AND "+
                        "_upload_id = ? ",
                new String[]{ String.valueOf( auditID ), String.valueOf(uploadID) },
                null, null, "_repeat_id ASC", null);

        int i = 0;
        Answer[] answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }

    /**
     * Adds an exact _parent_id match; a null parentID, through String.valueOf, matches only rows
     * whose _parent_id is the text "null", not SQL NULL.
     */
    public Answer[] getAnswers( int auditID, String uploadID, String parentID ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null, "_audit_id = ? AND "+
                        "_upload_id = ? AND _parent_id =? ",
                new String[]{ String.valueOf( auditID ), String.valueOf(uploadID), String.valueOf(parentID) },
                null, null, "_repeat_id ASC", null);

        Answer[] answers = new Answer[cursor.getCount()];
        if (cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                int i = 0;
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }


        cursor.close();

        return answers;
    }

    /**
     * Prefix search: uploadID gets a trailing % and is compared with LIKE, so "photo" finds
     * "photo", "photo_1" and "photos". SQLite LIKE ignores ASCII case by default, and any % or _
     * inside uploadID acts as a wildcard. A null parentID drops the parent filter instead of
     * matching it.
     */
    public Answer[] getAnswersByLike( int auditID, String uploadID, String parentID ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;

        if( parentID == null ) {
            cursor = db.query("_answers", null, "_audit_id = ? AND " +
                            "_upload_id LIKE ? ",
                    new String[]{String.valueOf(auditID), String.valueOf(uploadID+"%")},
                    null, null, "_repeat_id ASC", null);
        }
        else {
            cursor = db.query("_answers", null, "_audit_id = ? AND " +
                            "_parent_id = ? AND "+
                            "_upload_id LIKE ? ",
                    new String[]{String.valueOf(auditID), String.valueOf(parentID), String.valueOf(uploadID+"%")},
                    null, null, "_repeat_id ASC", null);
        }

        int i = 0;
        Answer[] answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }

    /**
     * Fetches the earliest answer (_id ascending, limit 1) for an audit, upload ID and repeat
     * counter. A non-empty parentOfficialID is compared with _repeat_id, not _parent_id, while
     * null or an empty string drops that filter. Returns null when nothing matches.
     */
    public Answer getAnswer( String parentOfficialID, int auditID, String uploadID, int repeatCounter ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        if( parentOfficialID != null && parentOfficialID.length() > 0 ) {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _repeat_id = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), parentOfficialID},
                    null, null, "_id ASC", "1");

        }
        else {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter)},
                    null, null, "_id ASC", "1");

        }

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Same lookup as the four-argument form plus an exact _parent_id match. parentId goes through
     * String.valueOf, so null becomes the text "null", and parentOfficialID again filters
     * _repeat_id only when non-empty.
     */
    public Answer getAnswer( String parentOfficialID, int auditID, String uploadID, int repeatCounter, String parentId ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        if( parentOfficialID != null && parentOfficialID.length() > 0 ) {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _repeat_id = ? AND _parent_id =?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), parentOfficialID, String.valueOf(parentId)},
                    null, null, "_id ASC", "1");

        }
        else {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ? AND _parent_id =?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), String.valueOf(parentId)},
                    null, null, "_id ASC", "1");

        }

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Earliest answer matching audit, upload ID, repeat counter and _estimatedQuantity; the
     * quantity is bound as its decimal text, so 3 becomes "3".
     */
    public Answer getAnswer( int estimatedQuantity,  int auditID, String uploadID, int repeatCounter ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _estimatedQuantity = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), estimatedQuantity+""},
                    null, null, "_id ASC", "1");


        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Same as the estimatedQuantity lookup with an added exact _parent_id filter, where a null
     * parentId becomes the text "null".
     */
    public Answer getAnswer( int estimatedQuantity,  int auditID, String uploadID, int repeatCounter, String parentId ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                        " AND _estimatedQuantity = ? AND _parent_id =? ",
                new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), String.valueOf(estimatedQuantity), String.valueOf(parentId)},
                null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Earliest answer for an audit, upload ID and repeat counter among rows with _shouldUpload =
     * 1; rows not flagged for upload are never returned here.
     */
    public Answer getAnswer( int auditID, String uploadID, int repeatCounter ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _shouldUpload = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), String.valueOf(1)},
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Earliest answer for an audit and upload ID under one _parent_id, regardless of repeat
     * counter.
     */
    public Answer getAnswer(int auditID, String uploadID, String parentId ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _parent_id = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(parentId)},
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Earliest risk assessment, ordered by its id column, for a date and job; both strings are
     * bound as given, so they must match the stored text exactly.
     */
    public RiskAssessment getRA( String date, String jobId ) {
        RiskAssessment ra = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        cursor = db.query( "_ra", null,
                "date = ? AND job_id = ?",
                new String[]{ date, jobId },
                null, null, "id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            ra = new RiskAssessment( cursor );
        }

        cursor.close();

        return ra;
    }

    /**
     * Removes every risk assessment stored for that date, across all jobs; true when any row was
     * removed.
     */
    public boolean deleteRA(String date) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_ra", "date = ?", new String[]{ date } );

        return i > 0;
    }

    /**
     * Finds a photo answer (_is_it_a_photo = 1) whose jsonName equals photoLocation, so the file
     * location picks one photo among several for the same upload ID. A null parentID removes the
     * parent filter, otherwise _parent_id must match.
     */
    public Answer getPhotoAnswerWithFileLocation( int auditID, String uploadID, String parentID , String photoLocation) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = null;
        if( parentID == null ) {
            cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _is_it_a_photo = ?" +
                                    " AND jsonName = ?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(1), photoLocation},
                    null, null, "_id ASC", "1");
        }
        else {
            cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND "+
                                    "_parent_id = ? AND _is_it_a_photo = ? " +
                                    "AND jsonName= ? ",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(parentID), String.valueOf(1), photoLocation},
                    null, null, "_id ASC", "1");
        }



        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }
        cursor.close();

        return answer;
    }
    /**
     * Earliest photo answer under one parent; unlike the file-location lookup there is no null
     * branch, so a null parentID is matched as the text "null".
     */
    public Answer getPhotoAnswer( int auditID, String uploadID, String parentID  ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = null;
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND "+
                            "_parent_id = ? AND _is_it_a_photo = ? ",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(parentID), String.valueOf(1) },
                    null, null, "_id ASC", "1");


        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Returns all photo answers for an upload ID, oldest _id first, as a list that is empty rather
     * than null when none exist. Unlike the single-photo lookups, this query has no limit. A null
     * parentID drops the parent filter.
     */
    public ArrayList<Answer> getPhotoAnswerList( int auditID, String uploadID, String parentID  ) {
        ArrayList<Answer> answer = new ArrayList<Answer>();

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = null;
        if( parentID == null ) {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND _is_it_a_photo = ? ",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(1)},
                    null, null, "_id ASC");
        }
        else {
            cursor = db.query("_answers", null,
                    "_audit_id = ? AND _upload_id = ? AND "+
                            "_parent_id = ? AND _is_it_a_photo = ? ",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(parentID), String.valueOf(1)},
                    null, null, "_id ASC");
        }

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answer.add( new Answer(cursor));
                    cursor.moveToNext();
                }
            }
        }

        cursor.close();

        return answer;
    }

    /**
     * Earliest answer for an audit and upload ID, with no repeat, parent or photo filter.
     */
    public Answer getAnswer( int auditID, String uploadID ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? ",
                    new String[]{String.valueOf(auditID), uploadID },
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }
    /**
     * Earliest photo answer for an audit and upload ID, across all parents.
     */
    public Answer getPhotoAnswer( int auditID, String uploadID ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _is_it_a_photo = ? ",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(1) },
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Get Submission by its id
     *
     * @param jobId int
     *
     * @return Submission
     */
    public Submission getSubmissionIdData( int jobId) {
        // Looks up a submission by its primary _id; the jobId argument is compared with _id, not
        // _job_id. Returns null when absent.
        Submission submission = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_submission", null,
                            "_id = ?  ",
                    new String[]{String.valueOf(jobId)},
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            submission = new Submission( cursor );
        }

        cursor.close();

        return submission;
    }

    /**
     * Get Submission
     *
     * @param jobId int
     * @param jsonData String
     *
     * @return Submission
     */
    public Submission getSubmissionData( int jobId, String jsonData ) {
        // Matches on _job_id and on _json_file, which receives the jsonData argument; returns the
        // first row by _job_id, or null.
        Submission submission = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_submission", null,
                            "_job_id = ?  AND _json_file= ?",
                    new String[]{String.valueOf(jobId), String.valueOf(jsonData)},
                    null, null, "_job_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            submission = new Submission( cursor );
        }

        cursor.close();

        return submission;
    }


    /**
     * Get Cached Response
     *
     * @param key String
     * @param context Context
     *
     * @return response CachedResponse
     */
    public CachedResponse getCachedResponse( String key, Context context ) {
        // Returns the cached response stored under key, or null. The query has no ordering, so
        // when one key has several rows, the row SQLite yields first is used.
        CachedResponse response = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        // When the handle from databaseManager is closed, a new DatabaseManager built from the
        // passed context supplies a readable handle for this query only; the field keeps its own
        // manager.
        if( !db.isOpen() ) {
            db = new DatabaseManager( context ).getReadableDatabase();
        }

        Cursor cursor = db.query("_json", null,
                "_req_key = ? ",
                new String[]{key},
                null, null, null, "1" );

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            response = new CachedResponse( cursor );
        }

        cursor.close();

        return response;
    }

    /**
     * Returns every answer of one audit and repeat counter whose _upload_id equals
     * parentOfficialID, sorted by _repeat_id, or an empty array when there are none.
     */
    public Answer[] getMultiAnswer( int auditID, String parentOfficialID, int repeatCounter  ) {
        Answer[] answers = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?",
                new String[]{String.valueOf(auditID), parentOfficialID, String.valueOf(repeatCounter)},
                null, null, "_repeat_id ASC");

        int i = 0;
        answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }

    /**
     * Same as the repeat-counter form, but filtered on _estimatedQuantity, which is passed in
     * already as text.
     */
    public Answer[] getMultiAnswer( int auditID, String parentOfficialID, String estimatedQuantity  ) {
        Answer[] answers = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                "_audit_id = ? AND _upload_id = ? AND _estimatedQuantity = ?",
                new String[]{String.valueOf(auditID), parentOfficialID, estimatedQuantity},
                null, null, "_repeat_id ASC");

        int i = 0;
        answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }

    /**
     * Returns the other repeats of an entry: rows with the same audit, upload ID and _repeat_id
     * but a different _repeat_counter. Example: with counters 0, 1 and 2 stored and repeatCounter
     * 1 given, the rows for 0 and 2 come back.
     */
    public Answer[] getRepeatedAnswers( int auditID, String parentOfficialID, int repeatCounter, String repeatID) {
        Answer[] answers = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = db.query("_answers", null,
                "_audit_id = ? AND _upload_id = ? AND _repeat_id = ? AND _repeat_counter != ?",
                new String[]{String.valueOf(auditID), parentOfficialID, repeatID, String.valueOf(repeatCounter)},
                null, null, "_repeat_id ASC");

        int i = 0;
        answers = new Answer[cursor.getCount()];
        if( cursor.getCount() > 0 ) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answers[i] = new Answer(cursor);
                    cursor.moveToNext();
                    i++;
                }
            }
        }

        cursor.close();

        return answers;
    }

    /**
     * Deletes all answers of one audit and upload ID under a single repeat counter, the delete
     * counterpart of the first getMultiAnswer.
     */
    public boolean deleteMultiAnswer( int auditID, String parentOfficialID, int repeatCounter ) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_answers", "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?",
                new String[]{ String.valueOf(auditID), parentOfficialID, String.valueOf(repeatCounter)} );

        return i > 0;
    }
    /**
     * Deletes every answer for an audit and upload ID, across repeats and parents.
     */
    public boolean deleteAnswer( int auditID, String parentOfficialID) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_answers", "_audit_id = ? AND _upload_id = ? ",
                new String[]{ String.valueOf(auditID), parentOfficialID} );

        return i > 0;
    }


    /**
     * Same delete limited to one _parent_id, where a null parentId becomes the text "null".
     */
    public boolean deleteAnswer( int auditID, String parentOfficialID, String parentId) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        int i = db.delete( "_answers", "_audit_id = ? AND _upload_id = ? AND _parent_id = ?",
                new String[]{ String.valueOf(auditID), parentOfficialID, String.valueOf(parentId)} );

        return i > 0;
    }

    /**
     * Here the last string is compared with _display_answer, not a parent column: this returns the
     * earliest answer whose displayed text equals that value for the given audit, upload ID and
     * repeat counter.
     */
    public Answer getAnswer( int auditID, String uploadID, int repeatCounter, String parentOfficialID ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _display_answer = ?",
                    new String[]{String.valueOf(auditID), String.valueOf(uploadID), String.valueOf(repeatCounter), parentOfficialID },
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Display-text lookup as above, also requiring _parent_id to equal parentId; both strings are
     * bound as given.
     */
    public Answer getAnswer( int auditID, String uploadID, int repeatCounter, String parentOfficialID, String parentId ) {
        Answer answer = null;

        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        Cursor cursor = db.query("_answers", null,
                            "_audit_id = ? AND _upload_id = ? AND _repeat_counter = ?" +
                            " AND _display_answer = ? AND _parent_id =?",
                    new String[]{String.valueOf(auditID), uploadID, String.valueOf(repeatCounter), parentOfficialID, parentId },
                    null, null, "_id ASC", "1");

        if( cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            answer = new Answer( cursor );
        }

        cursor.close();

        return answer;
    }

    /**
     * Reset Database
     *
     * @return void
     */
    public void resetDatabase() {
        // Empties the four tables in one transaction and keeps their schemas; the table list here
        // is fixed, unlike in removeDataFromTables.
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        String[] tables = {
                "_answers",
                "_submission",
                "_json",
                "_ra"
        };

        db.beginTransaction();
        for( int i = 0; i < tables.length; i++ ) {
            db.delete( tables[i], null, null );
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Existence check: true when at least one answer of the audit has this upload ID and exactly
     * this _answer value, within parentID when it is non-null. The limit of 1 is enough because
     * only presence matters.
     */
    public boolean isDataAvailable( int auditID, String uploadID, String parentID, String answer ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        if( parentID == null ) {
            cursor = db.query("_answers", null,
                                    "_audit_id = ? AND _upload_id = ? AND _answer = ?",
                    new String[]{String.valueOf(auditID), uploadID, answer },
                    null, null, "_id ASC", "1");
        }
        else {
            cursor = db.query("_answers", null,
                                    "_audit_id = ? AND _upload_id = ? AND _parent_id = ? AND _answer = ?",
                    new String[]{String.valueOf(auditID), uploadID, parentID, answer },
                    null, null, "_id ASC", "1");

        }

        // The cursor is closed on both return paths before leaving.
        if( cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }

        cursor.close();

        return false;
    }

    /**
     * Same existence check without the answer value, so any stored answer for the upload ID,
     * optionally under parentID, counts.
     */
    public boolean isDataAvailable( int auditID, String uploadID, String parentID ) {
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();

        Cursor cursor = null;
        if( parentID == null ) {
            cursor = db.query("_answers", null,
                                    "_audit_id = ? AND _upload_id = ? ",
                    new String[]{String.valueOf(auditID), uploadID },
                    null, null, "_id ASC", "1");
        }
        else {
            cursor = db.query("_answers", null,
                                    "_audit_id = ? AND _upload_id = ? AND _parent_id = ? ",
                    new String[]{String.valueOf(auditID), uploadID, parentID },
                    null, null, "_id ASC", "1");

        }

        if( cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }

        cursor.close();

        return false;
    }

}
