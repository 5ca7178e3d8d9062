/*
 * Robolectric tests of the release notes list that My Work's notifications button opens. They run
 * on a tall screen, with the PDF renderer shadowed so that a note's page can be drawn into
 * pdfImageView. releaseNotes() signs in and navigates to the list, row() finds a list row by its
 * version label, and open() taps that row's view button. Each click is followed by
 * SignedIn.settle, so server work finishes before the next check. readByJturner() inspects the
 * server's own data to see whether a confirmation was recorded.
 */
package uk.co.quavovex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.ShadowPdfRenderer;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.data.network.ApiRedirect;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ReleaseNotesTest {
    @Rule
    public StandInServer api = new StandInServer();

    /** The release notes, opened with the notifications button of My Work. */
    private MainActivity releaseNotes() throws InterruptedException {
        MainActivity activity = SignedIn.mainMenu(api.server());
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());
        activity.findViewById(R.id.btnNotifications).performClick();
        SignedIn.settle(api.server());
        return activity;
    }

    private static View row(MainActivity activity, String version) {
        // The row is taken to be the direct parent of the text view that shows the version, so
        // R.id.view and R.id.ivRead are looked up inside it.
        return (View) SignedIn.withText(activity.getWindow().getDecorView(), version).getParent();
    }

    private void open(MainActivity activity, String version) throws InterruptedException {
        row(activity, version).findViewById(R.id.view).performClick();
        SignedIn.settle(api.server());
    }

    // Finds the note by id in the server's data and tests the JSON text of its _readBy array for
    // user id 101; the word boundaries keep values such as 1010 or 2101 from matching. An id that
    // is not there throws AssertionError instead of returning false.
    private boolean readByJturner(int releaseId) {
        for (JsonElement note : api.server().data().getAsJsonArray("releaseNotes")) {
            if (note.getAsJsonObject().get("id").getAsInt() == releaseId) {
                return note.getAsJsonObject().getAsJsonArray("_readBy").toString().matches(".*\\b101\\b.*");
            }
        }
        throw new AssertionError("no release note " + releaseId);
    }

    @Test
    public void aReleaseNoteIsReadAndConfirmedAndThenServedAsRead() throws Exception {
        MainActivity activity = releaseNotes();
        assertNotNull(SignedIn.withText(activity.getWindow().getDecorView(), "1.7.50"));
        assertNotNull(SignedIn.withText(activity.getWindow().getDecorView(), "1.7.40"));

        open(activity, "1.7.57");
        assertTrue(SignedIn.screen(activity) instanceof Notification_Pdf_Read);
        assertNotNull(((ImageView) activity.findViewById(R.id.pdfImageView)).getDrawable());
        ((CheckBox) activity.findViewById(R.id.checkRead)).setChecked(true);
        // Submitting with checkRead ticked records note 3 as read on the server and brings the
        // list back.
        activity.findViewById(R.id.btnSubmit).performClick();
        SignedIn.settle(api.server());

        assertTrue(readByJturner(3));
        assertTrue(SignedIn.screen(activity) instanceof NotificationReleaseFragment);
        ImageView tick = row(activity, "1.7.57").findViewById(R.id.ivRead);
        assertEquals(R.drawable.tick_green, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // A read note has nothing left to confirm.
        open(activity, "1.7.57");
        assertFalse(activity.findViewById(R.id.checkRead).isShown());
    }

    @Test
    public void goingBackWhileTheConfirmationIsSentKeepsTheAppRunning() throws Exception {
        MainActivity activity = releaseNotes();
        open(activity, "1.7.57");
        ((CheckBox) activity.findViewById(R.id.checkRead)).setChecked(true);
        // tapAndGoBack presses submit and then back before the confirmation finishes. The checks
        // below show that the request still lands, the list is shown and no busy indicator is left
        // behind.
        SignedIn.tapAndGoBack(activity, activity.findViewById(R.id.btnSubmit));
        SignedIn.settle(api.server());

        assertTrue(readByJturner(3));
        assertTrue(SignedIn.screen(activity) instanceof NotificationReleaseFragment);
        assertFalse(SignedIn.busy(activity.getWindow().getDecorView()));
    }

    @Test
    public void aReleaseNoteWhoseDownloadFailedIsDownloadedAgainNextTime() throws Exception {
        MainActivity activity = releaseNotes();
        // The redirect property is saved before serverOutOfReach changes it, so it can be restored
        // for the retry.
        String server = System.getProperty(ApiRedirect.PROPERTY);
        SignedIn.serverOutOfReach();
        open(activity, "1.7.50");
        assertNull(((ImageView) activity.findViewById(R.id.pdfImageView)).getDrawable());

        System.setProperty(ApiRedirect.PROPERTY, server);
        // Cancelling and reopening must download the note again: a drawable appears only if the
        // failed download was not kept as the note's result.
        activity.findViewById(R.id.btnCancel).performClick();
        SignedIn.settle(api.server());
        open(activity, "1.7.50");
        assertNotNull(((ImageView) activity.findViewById(R.id.pdfImageView)).getDrawable());
    }
}
