/*
 * Holds one stored form submission and converts it between a database row and ContentValues for
 * the "_submission" table. A row is read through the Cursor constructor, and toContentValues
 * writes the same column keys back, with the queued value stored as an int in "_q". The second
 * constructor builds a new record in memory, whose id stays 0 until setId is called.
 */
package uk.co.quavovex.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.quavovex.database.DatabaseGoverned;

public class Submission implements DatabaseGoverned
{
    private int id;
    private String jobReference;
    private String jsonFile;
    private String title;
    private String jobID;
    private int queued;
    private String jsonData;

    public String getJsonData()
    {
        return jsonData;
    }

    public void setJsonData(String jsonData)
    {
        this.jsonData = jsonData;
    }

    /**
     * Reads the cursor's current row. A null cursor, or one positioned before the first or after
     * the last row, leaves every field at its default: id and queued 0, strings null.
     */
    public Submission(Cursor data)
    {
        if ((data == null) || data.isBeforeFirst() || data.isAfterLast())
        {
            return;
        }
        this.id = data.getInt(data.getColumnIndex("_id"));
        this.jsonFile = data.getString(data.getColumnIndex("_json_file"));
        this.title = data.getString(data.getColumnIndex("_title"));
        this.jobID = data.getString(data.getColumnIndex("_job_id"));
        this.queued = data.getInt(data.getColumnIndex("_q"));
        this.jobReference = data.getString(data.getColumnIndex("_job_ref"));
        this.jsonData = data.getString(data.getColumnIndex("jsonData"));
    }

    public Submission(String jsonFile, String title, String jobID, String jobReference)
    {
        this.jsonFile = jsonFile;
        this.title = title;
        this.jobID = jobID;
        // A new submission starts with queued 0 until setQueued changes it.
        queued = 0;
        this.jobReference = jobReference;
    }

    public int getID()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getJobReference()
    {
        return jobReference;
    }

    public String getJsonFileName()
    {
        return jsonFile;
    }

    public String getTitle()
    {
        return title;
    }

    public void setQueued(int val)
    {
        queued = val;
    }

    public String getJobID()
    {
        return jobID;
    }

    @Override
    public String getDatabaseTable()
    {
        return "_submission";
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        // _id is left out while id is 0 or negative, so a record built by the four-argument
        // constructor yields values without that key.
        if (id > 0)
        {
            values.put("_id", id);
        }
        // A null job reference is omitted rather than written as a null value.
        if (jobReference != null)
        {
            values.put("_job_ref", jobReference);
        }
        values.put("_json_file", jsonFile);
        values.put("_title", title);
        values.put("_job_id", jobID);
        values.put("jsonData", jsonData);
        values.put("_q", queued);
        return values;
    }

    public void setJsonFile(String jsonFile)
    {
        this.jsonFile = jsonFile;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setJobID(String jobID)
    {
        this.jobID = jobID;
    }

    public void setJobReference(String jobReference)
    {
        this.jobReference = jobReference;
    }
}
