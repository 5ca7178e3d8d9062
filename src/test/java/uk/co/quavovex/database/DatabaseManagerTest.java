/*
 * Opening the database through DatabaseManager creates its schema. The test then asks
 * sqlite_master for both table names, and a count of 2 means both exist.
 */
package uk.co.quavovex.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void createsTheAnswersAndSubmissionTables() {
        SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Table names are unique in sqlite_master, so each name adds at most one row.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{DatabaseTables.ANSWERS, DatabaseTables.SUBMISSION});
        assertEquals(2, cursor.getCount());
        cursor.close();
    }
}
