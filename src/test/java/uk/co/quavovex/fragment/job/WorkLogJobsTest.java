/*
 * Robolectric tests of a job's work log, reached from My Work through FormApp against the
 * StandInServer rule. Until the day's risk assessment is done, opening the work log lands on
 * RiskAssessmentFragment. Tests that open forms directly therefore either call riskAssessedToday
 * first or use job NG-5002, whose work log opens straight to its forms. Each test fills in a form,
 * submits it and confirms with Yes. It then checks the server's side through lastLog, job and
 * data: the url the log was posted to, the form fields, and the job or asset changes that
 * followed.
 */
package uk.co.quavovex.fragment.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.FormApp;

/**
 * The work log of a job and the forms it lists, from My Work, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkLogJobsTest {
    @Rule
    public StandInServer api = new StandInServer();

    @Test
    public void riskAssessmentUnlocksTheWorkLogWhereEveryFormOpens() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5001", R.id.llWorkLog);
        assertTrue(app.screen() instanceof RiskAssessmentFragment);

        app.tap(R.id.btn_risk_assessment);
        for (String question : new String[]{"Have you read the job pack and the traffic management plan?",
                "Have you scanned the dig area for buried services?", "Is the work area barriered and signed?",
                "Is everyone on site wearing the right PPE?"}) {
            // Each of the four questions is answered Yes in its own row, and the submitted form
            // below must carry exactly these four answers.
            app.tapInRow(question, R.id.ivYes);
        }
        app.tap("Submit");
        app.tap("Yes");
        assertNotNull(app.find("Submission was successful"));
        app.tap("OK");
        assertTrue(app.screen() instanceof WorkLogFragment);

        JsonObject log = app.lastLog(5001);
        assertEquals("RiskAssessments/Submissions", log.get("url").getAsString());
        assertEquals(4, log.getAsJsonObject("form").getAsJsonArray("answers").size());
        for (JsonElement answer : log.getAsJsonObject("form").getAsJsonArray("answers")) {
            assertEquals("Yes", answer.getAsJsonObject().get("answer").getAsString());
        }

        // Every listed form opens from the work log with its own name as the screen title, and
        // btnback returns to the list before the next form is tapped.
        for (String form : new String[]{"Pre Site Survey", "Log Start", "Log In Prog/Safe Site", "Log Measure",
                "Log Date Change", "Log Variation", "Log Finish", "Utility Strike", "Cost Recovery Evidence",
                "Put Job On Hold", "Live Works Reference"}) {
            app.tap(form);
            assertEquals(form, ((TextView) app.activity.findViewById(R.id.tvEngName)).getText().toString());
            app.tap(R.id.btnback);
        }

        // Assessed today, the job's work log now opens straight away.
        app.myWork().tapInRow("NG-5001", R.id.llWorkLog);
        assertTrue(app.screen() instanceof WorkLogFragment);
    }

    @Test
    public void logFinishNeedsItsPhotoThenCompletesTheJob() throws Exception {
        FormApp.deviceAt(53.8105, -1.5921);
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Log Finish");
        app.tap("Next");
        app.tap("Category \u25bc");
        app.tap("Backfill");

        // Submitting before any photo is taken is stopped with the unedited-fields message.
        app.tap("Submit");
        assertNotNull(app.find("Some necessary fields have been left unedited"));
        app.tap("OK");

        app.tapInRow("Finish photos", R.id.btnCam);
        app.takePicture();
        app.tap("Done");
        // One of the two finish photos is enough for the submit below to pass.
        assertNotNull(app.find("1 / 2 Photos Taken"));
        app.tap("Submit");
        app.tap("Yes");

        // The finish log completes the job on the server. The chosen category arrives as its id,
        // and the photo carries the position set by FormApp.deviceAt.
        assertEquals("Completed", app.job(5002).get("status").getAsString());
        JsonObject log = app.lastLog(5002);
        assertEquals("jobs/5002/logs/finish", log.get("url").getAsString());
        assertEquals("4", log.getAsJsonObject("form").get("categoryId").getAsString());
        assertEquals(1, log.getAsJsonArray("photos").size());
        JsonObject photo = log.getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(53.8105, photo.get("lat").getAsDouble(), 1e-6);
        assertEquals(-1.5921, photo.get("lng").getAsDouble(), 1e-6);
    }

    @Test
    public void logMeasureOpensWithTheRatesAndAddsWhatWasMeasured() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Log Measure");
        // Scans every request the server received and keeps the last one for the rates path, so
        // the rates must have been fetched when Log Measure opened.
        JsonObject rates = null;
        for (JsonObject request : api.server().received()) {
            if (request.get("path").getAsString().equals("Rates/NpgRates")) rates = request;
        }
        assertEquals("2", rates.getAsJsonObject("query").get("WorkTypeID").getAsString());

        // The rate keywords come from the rates.
        assertNull(app.find("Rate type \u25bc"));
        // Only after a rate group is picked does the Rate type dropdown appear.
        app.tap("Rate group \u25bc");
        app.tap("Permanent");
        assertNotNull(app.find("Rate type \u25bc"));

        app.tap("Work item \u25bc");
        app.tap("CW09 - Rod and rope existing duct::70022");
        EditText quantity = quantityOfFirstRow(app);
        // Choosing the work item fills the first measured row with 60 before anything is typed.
        assertEquals("60", quantity.getText().toString());

        // 70 is refused as above the remaining quantity, while 25 is then accepted, so item
        // 70022's remaining quantity is at least 25 and below 70.
        typeQuantity(app, quantity, "70");
        app.tap("Submit");
        assertNotNull(app.find("measured logged is greater than the remaining quantity - Cost Variation required"));
        app.tap("OK");

        typeQuantity(app, quantityOfFirstRow(app), "25");
        app.tap("Submit");
        app.tap("Yes");

        JsonObject log = app.lastLog(5002);
        assertEquals("jobs/5002/logs/measure", log.get("url").getAsString());
        assertEquals("Permanent", log.getAsJsonObject("form").get("KeyWord4").getAsString());
        // The server accumulates rather than replaces: measuredQuantity ends at 85 after a
        // submission of 25.
        for (JsonElement item : app.job(5002).getAsJsonArray("_items")) {
            if (item.getAsJsonObject().get("jobItemId").getAsInt() == 70022) {
                assertEquals(85, item.getAsJsonObject().get("measuredQuantity").getAsInt());
            }
        }
    }

    @Test
    public void aLoneMinusAsTheMeasuredQuantityIsLeftUnedited() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Log Measure");
        app.tap("Rate group \u25bc");
        app.tap("Permanent");
        app.tap("Work item \u25bc");
        app.tap("CW09 - Rod and rope existing duct::70022");

        // A lone minus sign counts as no value, so the same unedited-fields check stops the
        // submit.
        typeQuantity(app, quantityOfFirstRow(app), "-");
        app.tap("Submit");
        assertNotNull(app.find("Some necessary fields have been left unedited"));
    }

    /**
     * Child 0 of the table is skipped and child 1 is taken as the first item row; the quantity
     * field is the last cell of that row.
     */
    private static EditText quantityOfFirstRow(FormApp app) {
        TableLayout table = app.row("Measured").findViewById(R.id.tl_table);
        TableRow row = (TableRow) table.getChildAt(1);
        return (EditText) row.getChildAt(row.getChildCount() - 1);
    }

    /**
     * The text is set between gaining and losing focus, so code that reacts when the field loses
     * focus sees the new value; settle then lets whatever that started finish.
     */
    private static void typeQuantity(FormApp app, EditText quantity, String value) throws InterruptedException {
        quantity.requestFocus();
        quantity.setText(value);
        quantity.clearFocus();
        app.settle();
    }

    @Test
    public void asBuiltPhotosOfAnAssetPickedInTheFormGoToThatAsset() throws Exception {
        FormApp.deviceAt(53.8157, -1.6027);
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap("Log Finish");
        app.tap("As-built asset \u25bc");
        app.tap("PN-LDS-412 Cabinet");
        // The photo form that opens belongs to the asset picked above, as its title shows.
        app.tap("Photos of this asset");
        assertEquals("PN Cabinet", ((TextView) app.activity.findViewById(R.id.tvEngName)).getText().toString());

        app.tapInRow("Front of the cabinet with doors closed", R.id.btnCam);
        app.takePicture();
        app.tap("Done");
        app.tap("Submit");
        app.tap("Yes");

        JsonObject asset = null;
        // The photo is looked for on asset 3006 in the server's data, not on the job's log.
        for (JsonElement e : api.server().data().getAsJsonArray("assets")) {
            if (e.getAsJsonObject().get("AssetId").getAsInt() == 3006) asset = e.getAsJsonObject();
        }
        assertEquals(1, asset.getAsJsonArray("photos").size());
        assertEquals(11, asset.getAsJsonArray("photos").get(0).getAsJsonObject().get("AssetPhotoContentId").getAsInt());
    }

    @Test
    public void puttingAJobOnHoldTakesItOffMyWork() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.riskAssessedToday("5001");
        app.tapInRow("NG-5001", R.id.llWorkLog);
        app.tap("Put Job On Hold");
        app.tap("Reason \u25bc");
        app.tap("Awaiting permit");
        assertNotNull(app.find("Awaiting permit"));
        app.tap("Submit");
        app.tap("Yes");

        // Putting the job on hold flags it on the server and sends the reason as its id; after
        // that, My Work lists NG-5002 but no longer NG-5001.
        assertEquals("true", app.job(5001).get("isJobOnHold").getAsString());
        assertEquals("1", app.lastLog(5001).getAsJsonObject("form").get("jobOnHoldReasonID").getAsString());
        app.myWork();
        assertNull(app.find("NG-5001"));
        assertNotNull(app.find("NG-5002"));
    }
}
