/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper. onCreate builds four
 * tables on a fresh install. onUpgrade runs when the stored version is lower; it adds _parent_id
 * to _answers if that column is absent and then reruns the creates, which skip existing tables.
 */
package uk.co.quavovex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {

    private static final String name = "cityfibre.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding a lower stored
     * version.
     */
    private static final int version = 10;

    public DatabaseManager(Context context) {
        super(context,name,null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runV1Additions(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any exception is printed and rethrown, so SQLiteOpenHelper rolls back the upgrade and
        // does not record the new version.
        try {
            if (newVersion > oldVersion){
                // Read only for its column metadata; the cursor is closed before any row is
                // fetched.
                Cursor cursor = db.rawQuery("Select * from "+DatabaseTables.ANSWERS, null);
                int index = cursor.getColumnIndex(DatabaseColumns.PARENT_ID);
                cursor.close();
                // getColumnIndex gives -1 for an absent column, so the ALTER and the creates run
                // only on schemas lacking _parent_id; otherwise the upgrade changes nothing.
                if (index < 0){
                    db.execSQL("ALTER TABLE _answers ADD COLUMN _parent_id TEXT");
                    // Because each create uses IF NOT EXISTS, existing tables and their rows stay
                    // and only missing tables are added.
                    onCreate(db);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    private void runV1Additions(SQLiteDatabase db) {
        // The literals _id and jsonName must stay equal to DatabaseColumns.ID and JSON_NAME, or
        // those constants stop naming these columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseTables.ANSWERS + " " +
                "(_id INTEGER PRIMARY KEY NOT NULL," +
                DatabaseColumns.SUBMISSION_ID + " INTEGER NOT NULL ," +
                DatabaseColumns.UPLOAD_ID + " TEXT ," +
                DatabaseColumns.IS_PHOTO + " INTEGER NOT NULL ," +
                DatabaseColumns.IS_MULTILIST + " INTEGER NOT NULL ," +
                DatabaseColumns.ANSWER + " TEXT," +
                DatabaseColumns.DISPLAY_ANSWER + " TEXT," +
                DatabaseColumns.REPEAT_COUNTER + " INTEGER," +
                DatabaseColumns.REPEAT_ID + " TEXT," +
                DatabaseColumns.PARENT_ID + " TEXT," +
                DatabaseColumns.SHOULD_UPLOAD + " INTEGER," +
                DatabaseColumns.ESTIMATED_QUANTITY + " INTEGER," +
                DatabaseColumns.LATITUDE + " REAL," +
                DatabaseColumns.LONGITUDE + " REAL," +
                "jsonName TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "+DatabaseTables.SUBMISSION+" " +
                "(_id INTEGER PRIMARY KEY NOT NULL," +
                DatabaseColumns.JSON_FILENAME + " TEXT," +
                DatabaseColumns.TITLE + " TEXT," +
                DatabaseColumns.JOB_ID + " TEXT," +
                DatabaseColumns.JOB_REFERENCE + " TEXT," +
                DatabaseColumns.JSON_DATA + " TEXT," +
                DatabaseColumns.QUEUED + " INTEGER)");

        // _req_key equals DatabaseColumns.KEY and is the primary key, so each key holds at most
        // one cached response.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+DatabaseTables.JSON+" " +
                "(_req_key TEXT PRIMARY KEY NOT NULL," +
                DatabaseColumns.JSON + " TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "+DatabaseTables.RA+" " +
                "(id INTEGER PRIMARY KEY NOT NULL," +
                DatabaseColumns.RA_DATE + " TEXT," +
                DatabaseColumns.RA_JOB_ID + " TEXT," +
                DatabaseColumns.RA_SUBMISSION_ID + " TEXT," +
                DatabaseColumns.RA_ANSWERS + " TEXT)");

    }

}
