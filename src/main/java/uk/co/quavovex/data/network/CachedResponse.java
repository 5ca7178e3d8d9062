/*
 * Holds one cached JSON response with its key and maps it to and from a row of the _json table
 * through DatabaseGoverned.
 */
package uk.co.quavovex.data.network;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.quavovex.database.DatabaseColumns;
import uk.co.quavovex.database.DatabaseGoverned;
import uk.co.quavovex.database.DatabaseTables;

public class CachedResponse implements DatabaseGoverned {

    private String key,response;

    public CachedResponse(String key, String response) {
        this.key = key;
        this.response = response;
    }

    public CachedResponse(Cursor c){
        // Fields are read only when the cursor sits on a row; a null or unpositioned cursor leaves
        // both fields null, so getJSON then returns null.
        if(c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
            this.key = c.getString(c.getColumnIndex(DatabaseColumns.KEY));
            this.response = c.getString(c.getColumnIndex(DatabaseColumns.JSON));
        }
    }

    public String getJSON(){
        return response;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DatabaseColumns.KEY, key);
        values.put(DatabaseColumns.JSON, response);
        return values;
    }

    @Override
    public String getDatabaseTable() {
        return DatabaseTables.JSON;
    }
}
