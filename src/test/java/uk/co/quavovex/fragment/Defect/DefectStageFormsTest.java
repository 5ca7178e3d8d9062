/*
 * Robolectric tests of the stage forms a defect card opens, each filled in and submitted against
 * the test's server. Most tests end by reading the defect's record back through app.defect and
 * checking the last photo or work entry the form added. One test checks that a form missing its
 * photo is blocked before any request is sent. Another submits while offline, then goes online and
 * sends the form from the defect queue.
 */
package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;

/**
 * The stage forms a defect card opens (Site Safe, Before, In Progress, Resolve), sent at once or
 * from the defect queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DefectStageFormsTest {
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Opens the list of the user who owns defects 8001 and 8002.
     */
    private DefectApp openMyDefects() throws InterruptedException {
        DefectApp app = DefectApp.start(api.server(), DefectApp.JTURNER);
        app.tap(R.id.lnDefect);
        return app;
    }

    @Test
    public void siteSafeSendsTheFormWithItsPhotoAndTheDefectIsMadeSafe() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        app.tap("Site Safe");
        // The photo row is required: without a photo, Submit stops at a warning, as the next test
        // shows.
        app.addPhoto("Site Safe Photos");
        app.tap("Submit");
        // Yes answers the confirmation prompt; the upload starts only after it.
        app.tap("Yes");

        // The dialog texts are passed as the failure message, so a failing run shows what the app
        // said instead.
        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        assertTrue(app.screen() instanceof DefectFragment);
        JsonObject defect = app.defect(8001);
        // The first work entry on the record is the make-safe one, and the form's photo is stored
        // as the last photo with the type "Made safe".
        assertEquals("makesafe", defect.getAsJsonArray("_work").get(0).getAsJsonObject().get("kind").getAsString());
        JsonArray photos = defect.getAsJsonArray("_photos");
        assertEquals("Made safe", photos.get(photos.size() - 1).getAsJsonObject().get("photoTypeName").getAsString());
        // Nothing is left in the queue.
        assertEquals(0, app.activity.getDatabase().getQueuedSubmisisons().length);
    }

    @Test
    public void aStageFormIsNotSentWithoutItsRequiredPhoto() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        app.tap("Site Safe");
        app.tap("Submit");

        assertNotNull(app.find("Incomplete Input Fields"));
        app.tap("OK");
        // The missing photo row is marked by a background with a fill of the opaque red
        // 0xffe24444, and the request log holds no make-safe POST.
        GradientDrawable highlight = (GradientDrawable) app.row("Site Safe Photos").getBackground();
        assertEquals(0xffe24444, highlight.getColor().getDefaultColor());
        assertTrue(app.requests("POST", "defects/makesafe").isEmpty());
    }

    @Test
    public void aResolvedDefectLeavesMyList() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-412 (8002)");
        app.tap("Resolve");
        app.addPhoto("Resolved Photos");
        app.tap("Submit");
        app.tap("Yes");
        // Closing the result dialog returns to the list, which no longer holds the resolved defect
        // while the other card remains.
        app.closeDialogs();

        assertNull(app.find("PN-LDS-412 (8002)"));
        assertNotNull(app.find("PN-LDS-389 (8001)"));
        JsonArray photos = app.defect(8002).getAsJsonArray("_photos");
        assertEquals("Resolved", photos.get(photos.size() - 1).getAsJsonObject().get("photoTypeName").getAsString());
    }

    @Test
    public void aFormSubmittedOfflineIsUploadedFromTheDefectQueue() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-412 (8002)");
        app.tap("Before");
        app.addPhoto("Before Photos");
        app.type("Comment", R.id.etAnswer, "Lid lifted, frame cracked");
        // Going offline after filling in the form makes Submit store it in the queue rather than
        // send it.
        app.offline();
        app.tap("Submit");
        app.tap("Yes");

        assertTrue(DefectApp.dialogTexts().contains("Submission added to the offline queue."));
        app.closeDialogs();
        app.online();
        app.tap(R.id.btnQueue);
        // Each queue item is labelled with its job reference; tapping it uploads the stored form,
        // photo and comment included, and removes the item.
        app.tap("Job:PN-LDS-412");

        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        app.closeDialogs();
        assertNull(app.find("Job:PN-LDS-412"));
        JsonArray photos = app.defect(8002).getAsJsonArray("_photos");
        JsonObject before = photos.get(photos.size() - 1).getAsJsonObject();
        assertEquals("Before", before.get("photoTypeName").getAsString());
        assertEquals("Lid lifted, frame cracked", before.get("comments").getAsString());
    }
}
