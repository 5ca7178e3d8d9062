/*
 * Pairs a model's ContentValues row with the name of its table.
 */
package uk.co.quavovex.database;

import android.content.ContentValues;

public interface DatabaseGoverned {

    ContentValues toContentValues();

    String getDatabaseTable();
}
