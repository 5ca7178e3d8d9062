/*
 * Stores a risk assessment through Database, reads it back by date and job id, and checks that all
 * four fields come back unchanged. It also checks that the same job on another date is not found.
 */
package uk.co.quavovex.data.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.quavovex.database.Database;

@RunWith(RobolectricTestRunner.class)
public class RiskAssessmentTest {

    // HomeFragment sends a NETENB job to the risk assessment unless one is stored for today.
    @Test
    public void storedAssessmentIsFoundForItsJobAndDate() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        database.insertRA(new RiskAssessment("J42", "7", "2024-05-01", "{answers=[]}"));

        // getRA takes the date first, then the job id.
        RiskAssessment ra = database.getRA("2024-05-01", "J42");

        assertNotNull(ra);
        ContentValues values = ra.toContentValues();
        assertEquals("J42", values.getAsString("job_id"));
        assertEquals("7", values.getAsString("submission_id"));
        assertEquals("2024-05-01", values.getAsString("date"));
        assertEquals("{answers=[]}", values.getAsString("answers"));
        // Matching needs the date as well as the job, so the next day gives null.
        assertNull(database.getRA("2024-05-02", "J42"));
    }
}
