/*
 * Drives the My Work form flows end to end through FormApp against the StandInServer rule's
 * server, then checks what reached that server or the local database. Each test starts the app
 * from My Work, walks a form by tapping visible labels and view ids, and reads the result back
 * through app.job, app.lastLog or the server's recorded requests. Tests that check photo locations
 * set the device position with FormApp.deviceAt before the app starts. No test depends on another,
 * because the rule supplies a fresh server for each one.
 */
package uk.co.quavovex.fragment.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.fragment.FormApp;

/**
 * Form jobs that start from My Work: job can't start, photos for a form item, job photos, list
 * pickers and daily productivity, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    /**
     * A new server per test, so jobs, logs and recorded requests never carry over between tests.
     */
    @Rule
    public StandInServer api = new StandInServer();

    @Test
    public void jobCantStartNeedsCommentsAndAPhotoThenReportsIt() throws Exception {
        FormApp.deviceAt(53.8150, -1.6030);
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Log Start");
        app.tap("Job cannot start");
        assertTrue(app.screen() instanceof JobCantStartFragment);

        // Submitting with no comments must stop at the message and send nothing, which is why the
        // server's submissions array is still empty.
        app.tap("Submit");
        assertNotNull(app.find("You must enter some comments about why the job cannot be started."));
        assertTrue(api.server().data().getAsJsonArray("submissions").size() == 0);
        app.tap("OK");

        EditText comments = app.activity.findViewById(R.id.etComments);
        comments.requestFocus();
        comments.setText("Road closed by the council for a burst main");
        // Leaving the screen keeps the comments; they are there when it opens again.
        app.activity.onBackPressed();
        app.tap("Job cannot start");
        comments = app.activity.findViewById(R.id.etComments);
        assertEquals("Road closed by the council for a burst main", comments.getText().toString());

        app.tap(R.id.btnCam);
        app.takePicture();
        app.tap("Done");
        // The counter reads taken over allowed, so one picture gives 1/5.
        assertNotNull(app.find("1/5 Photos Taken"));
        app.tap("Submit");

        // The server's job status changes, and the log goes to the cannot-start path with the
        // comments under form.Comments.
        assertEquals("Cannot Start", app.job(5002).get("status").getAsString());
        JsonObject log = app.lastLog(5002);
        assertEquals("jobs/5002/logs/cannot-start", log.get("url").getAsString());
        assertEquals("Road closed by the council for a burst main", log.getAsJsonObject("form").get("Comments").getAsString());
        assertEquals(1, log.getAsJsonArray("photos").size());
    }

    @Test
    public void aPickedPhotoShowsOnTheItemAndKeepsWhereItWasTaken() throws Exception {
        FormApp.deviceAt(53.8001, -1.5490);
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Utility Strike");
        // The submission id from the fragment's arguments is kept so the saved answer can be
        // looked up in the local database afterwards.
        int submission = app.screen().getArguments().getInt("_arg_submission_id");
        app.tapInRow("Strike photos", R.id.btnCam);

        File picture = FormApp.galleryPicture(Color.BLUE);
        // The picked file's bytes are read before the pick so they can be compared afterwards.
        byte[] original = Files.readAllBytes(picture.toPath());
        app.pickFromGallery(picture);
        assertNotNull(((ImageView) app.row("Photo 1").findViewById(R.id.ivPhotoThumb)).getDrawable());
        // The app works on its own copy; the gallery's picture stays as it was.
        assertArrayEquals(original, Files.readAllBytes(picture.toPath()));

        app.tap("Done");
        // This counter has spaces around the slash, unlike the one on the cannot-start screen, so
        // the two texts are matched differently.
        assertNotNull(app.find("1 / 2 Photos Taken"));
        Answer photo = app.activity.getDatabase().getAnswer(submission, "91", 0, "Photo 1");
        // The stored answer is a file path that must exist, and it carries the position set by
        // deviceAt, to within 1e-6 degrees.
        assertTrue(new File(photo.getAnswer()).exists());
        assertEquals(53.8001, photo.getLatitude(), 1e-6);
        assertEquals(-1.5490, photo.getLongitude(), 1e-6);
    }

    @Test
    public void aJobPhotoIsUploadedWithItsType() throws Exception {
        FormApp.deviceAt(53.8150, -1.6030);
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llJobPhoto);
        app.tap("Photo type \u25bc");
        app.tap("2 - During");
        app.tapInRow("Job photo", R.id.btnCam);
        app.takePicture();
        app.tap("Done");
        assertNotNull(app.find("1 / 1 Photos Taken"));
        app.tap("Submit");
        // Yes answers the confirmation that follows Submit; without it nothing is sent.
        app.tap("Yes");

        JsonObject log = app.lastLog(5002);
        assertEquals("jobs/5002/logs/photo", log.get("url").getAsString());
        // Options read as code, a dash, then a name, and only the code is sent, so choosing 2 -
        // During sends photoType 2.
        assertEquals("2", log.getAsJsonObject("form").get("photoType").getAsString());
        assertEquals(1, log.getAsJsonArray("photos").size());
    }

    @Test
    public void listsGiveOneAnswerOrSeveralFromTheServersDataset() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.riskAssessedToday("5001");
        app.tapInRow("NG-5001", R.id.llWorkLog);
        app.tap("Pre Site Survey");

        app.tap("Traffic management \u25bc");
        // Opening the picker lists every option from the server's dataset, including ones not
        // chosen.
        assertNotNull(app.find("3 - Two-way lights"));
        app.tap("2 - Stop/Go boards");
        assertNotNull(app.find("2 - Stop/Go boards"));
        app.tap("Speed limit \u25bc");
        app.tap("30 - 30 mph");

        // Pedestrian management is a multi-select list: the picks are confirmed with btnDone
        // rather than closing on the first tap.
        app.tap("Pedestrian management");
        app.tap("Footway closure");
        app.tap("Managed walkway");
        app.tap(R.id.btnDone);
        // The row shows each chosen name followed by a space, so two picks give the trailing space
        // in this text.
        assertNotNull(app.find("Footway closure Managed walkway "));

        app.tap("Submit");
        app.tap("Yes");
        JsonObject form = app.lastLog(5001).getAsJsonObject("form");
        assertEquals("2", form.get("trafficManagementTypeId").getAsString());
        assertEquals("30", form.get("speedLimitId").getAsString());
        JsonArray pedestrian = form.getAsJsonArray("pedestrianManagementTypeIds");
        assertEquals(2, pedestrian.size());
        // The chosen ids come back as strings, and both must be present whatever order the array
        // holds them in.
        assertTrue(pedestrian.toString().contains("\"1\"") && pedestrian.toString().contains("\"2\""));
    }

    @Test
    public void dailyProductivityNeedsOneFigureThenIsSubmitted() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tap(R.id.lnDaily);
        app.tap("Date worked");
        Calendar today = Calendar.getInstance();
        app.pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        app.tap("City");
        app.tap("1 - Leeds");

        app.tap("Submit");
        // Date and city alone are not enough; at least one figure must be entered before the form
        // is sent.
        assertNotNull(app.find("Some necessary fields have been left unedited"));
        app.tap("OK");

        app.type("Duct laid", "35");
        app.tap("Submit");
        app.tap("Yes");
        assertNotNull(app.find("Submission was successful"));

        JsonObject sent = null;
        // Each request the server received is scanned, and the last one to the productivity path
        // wins; if none matched, sent stays null and the next assertion throws.
        for (JsonObject request : api.server().received()) {
            if (request.get("path").getAsString().equals("productivity-metrics/submit-productivity-data")) sent = request.getAsJsonObject("json");
        }
        assertEquals("35", sent.get("ductLaid").getAsString());
        assertEquals("1", sent.get("cityId").getAsString());
        // No contractor is picked on this screen, yet contractorId is still sent.
        assertEquals("3", sent.get("contractorId").getAsString());
        // The date goes out month first, zero-padded; Calendar months start at 0, hence the +1, so
        // month index 2 and day 5 become 03/05 before the year.
        assertEquals(String.format("%02d/%02d/%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.YEAR)),
                sent.get("productivityDate").getAsString());
    }
}
