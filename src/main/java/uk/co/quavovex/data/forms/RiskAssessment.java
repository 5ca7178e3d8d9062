package uk.co.quavovex.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.quavovex.database.DatabaseGoverned;

/**
 * One row of the "_ra" table: a risk assessment done for a job on a date (yyyy-MM-dd). The
 * column names read in the Cursor constructor match the keys written by toContentValues.
 */
public class RiskAssessment implements DatabaseGoverned {

    private int id;
    private String jobId;
    private String submissionId;
    private String date;
    private String answers;

    public RiskAssessment(String jobId, String submissionId, String date, String answers) {
        this.jobId = jobId;
        this.submissionId = submissionId;
        this.date = date;
        this.answers = answers;
    }

    public RiskAssessment(Cursor data) {
        this.id = data.getInt(data.getColumnIndex("id"));
        this.date = data.getString(data.getColumnIndex("date"));
        this.jobId = data.getString(data.getColumnIndex("job_id"));
        this.submissionId = data.getString(data.getColumnIndex("submission_id"));
        this.answers = data.getString(data.getColumnIndex("answers"));
    }

    @Override
    public String getDatabaseTable() {
        return "_ra";
    }

    /**
     * "id" is written only for a stored row, so a new assessment gets the next row id.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) {
            values.put("id", id);
        }
        values.put("date", date);
        values.put("job_id", jobId);
        values.put("submission_id", submissionId);
        values.put("answers", answers);
        return values;
    }
}
