/*
 * A Robolectric test that walks from My Work into the details of job NG-5001 and checks each part
 * of that screen against the StandInServer data. It covers the title, the work items tab, the
 * notices tab and the directions button. Every click that talks to the server is followed by
 * SignedIn.settle before the next assertion.
 */
package uk.co.quavovex.fragment.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class JobDetailsTest {
    @Rule
    public StandInServer api = new StandInServer();

    @Test
    public void aJobsDetailsShowItsWorkItemsAndStreetWorksAndTheWayThere() throws Exception {
        MainActivity activity = SignedIn.mainMenu(api.server());
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());
        // The row is the parent of the text showing the job reference; both taps below are made
        // inside that row, llViewJob first and then tvJobDetails.
        View row = (View) SignedIn.withText(screen, "NG-5001").getParent();
        row.findViewById(R.id.llViewJob).performClick();
        row.findViewById(R.id.tvJobDetails).performClick();
        SignedIn.settle(api.server());

        assertEquals("Job NG-5001", ((TextView) activity.findViewById(R.id.tvJobTitle)).getText().toString());
        activity.findViewById(R.id.btnWorkItems).performClick();
        SignedIn.settle(api.server());
        assertNotNull(SignedIn.withText(screen, "Excavate footway trench"));
        assertNotNull(SignedIn.withText(screen, "Permanent footway reinstatement, asphalt"));
        activity.findViewById(R.id.btnNotices).performClick();
        SignedIn.settle(api.server());
        assertNotNull(SignedIn.withText(screen, "NG5001-TM-01"));
        assertNotNull(SignedIn.withText(screen, "Comments: Two-way lights, off-peak only"));

        activity.findViewById(R.id.btnDirections).performClick();
        // No settle is needed here, because the activity's shadow records the directions intent
        // instead of launching it; its data is a maps URL whose daddr carries the job's location.
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=LS6 3AA", directions.getDataString());
    }
}
