package uk.co.quavovex.fragment.assetQualityCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import uk.co.quavovex.AssetJobs;
import uk.co.quavovex.AssetQualityChecksNotificationActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.database.Database;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.standin.GeocoderStandIn;

/**
 * The engineer's side of asset quality checks, from the main menu: the hub, the assigned primary
 * nodes, working through an assigned or rejected check, and the quality-check notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = GeocoderStandIn.class)
public class AssignedChecksTest {
    /**
     * JUnit builds a new test object, and so a new rule field, for each test method; tests that
     * edit the data do so before starting the app, so the app sees the edited data.
     */
    @Rule
    public StandInServer api = new StandInServer();

    private AssetJobs assignedList() throws InterruptedException {
        // Every test in this class signs in with this same identifier.
        AssetJobs app = AssetJobs.start(api.server(), "5b7e2c1a-jturner");
        app.tap(R.id.lnAssetQuality);
        app.tap("Assigned Asset Quality Checks");
        return app;
    }

    /** Assigned list → node downloaded → its assigned and rejected checks → one opened. */
    private AssetJobs openCheck(String assetName) throws InterruptedException {
        AssetJobs app = assignedList();
        app.tap("Download Data");
        app.tap("View checks");
        // This tab lists the node's assigned and rejected checks, so assetName must be one of
        // them.
        app.tap("Assigned");
        app.tap(assetName);
        return app;
    }

    /** The bell on the assigned list opens the quality-check notifications. */
    private static AssetQualityChecksNotificationActivity openNotifications(AssetJobs app) throws InterruptedException {
        app.tap(R.id.frmMobileNotification);
        // Robolectric only records the started intent; the test builds the activity from that
        // intent itself, so it gets the same extras the app sent.
        Intent next = shadowOf(app.activity).getNextStartedActivity();
        AssetQualityChecksNotificationActivity notifications =
                Robolectric.buildActivity(AssetQualityChecksNotificationActivity.class, next).setup().get();
        app.settle();
        return notifications;
    }

    private JsonObject check(String id) {
        for (JsonElement e : api.server().data().getAsJsonArray("qualityChecks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void mainMenuOpensTheHubWithTheAssetTypesLoaded() throws Exception {
        AssetJobs app = AssetJobs.start(api.server(), "5b7e2c1a-jturner");
        app.tap(R.id.lnAssetQuality);

        assertTrue(app.screen() instanceof AssetQualityChecksFragment);
        assertNotNull(app.find("Assigned Asset Quality Checks"));
        assertNotNull(app.find("New Asset Quality Check"));
        // The hub has filled the activity's asset type map by the time the tap settles; the test
        // expects 13 entries from the seeded data.
        assertEquals(13, app.activity.assetMapType.size());
    }

    @Test
    public void assignedNodesAreSearchedAndDownloaded() throws Exception {
        AssetJobs app = assignedList();
        EditText search = app.activity.findViewById(R.id.autoSearch);
        // "pn-lds-4" is not in PN-LDS-389 in any letter case, so that node disappearing shows the
        // list is filtered, and Cancel Search must bring it back.
        search.setText("pn-lds-4");
        app.settle();
        assertNull(app.find("PN-LDS-389"));
        app.tap("Cancel Search");
        assertNotNull(app.find("PN-LDS-389"));

        app.tap("Download Data");

        assertNotNull(app.find("Refresh Data"));
        // 5 assets on the node, 1 check submitted, 1 approved
        String texts = app.texts();
        // The texts come one per line, so this expects the three counts and the status as
        // consecutive lines in that order; the message prints every text if it fails.
        assertTrue(texts, texts.contains("5\n1\n1\nIn Build"));

        // the node's rejected check is the one to act on
        app.tap("View checks");
        // Exactly one check on the node needs action, and it is the rejected one.
        assertEquals("1", ((TextView) app.activity.findViewById(R.id.actionRequiredCount)).getText().toString());
        app.tap("Action Required");
        assertNotNull(app.find("J-389-03"));
        assertNull(app.find("TR-389-01"));
    }

    @Test
    public void aDownloadedNodeKeepsEachPartlySavedCheckWithItsOwnPhotos() throws Exception {
        // a second partly saved check on PN-LDS-412, beside the seed's 7006
        JsonObject second = check("7007");
        // These three edits turn 7007 into the second partly saved check: its status, its user
        // list and an answer to question 202 with one stored photo file.
        second.addProperty("status", 7);
        second.add("_users", JsonParser.parseString("[101]"));
        second.add("answers", JsonParser.parseString("[{\"questionId\": \"202\", \"files\": [{\"fileName\": \"media/seed/qc-7007-1.jpg\", "
                + "\"fileLocation\": \"seed/qc-7007-1.jpg\"}], \"infoPhotos\": []}]"));
        AssetJobs app = assignedList();
        // going back before the node arrives
        SignedIn.tapAndGoBack(app.activity, app.find("Download Data"));
        app.settle();
        assertTrue(app.screen() instanceof AssetQualityChecksFragment);

        app.tap("Assigned Asset Quality Checks");
        ((EditText) app.activity.findViewById(R.id.autoSearch)).setText("pn-lds-412");
        app.settle();
        app.tap("Download Data");
        // the photos wait for media access
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Robolectric records the permission request but never answers it, so the test grants it
        // and then calls the result handler itself; the new int array is all zeros, which is
        // PackageManager.PERMISSION_GRANTED, one entry per permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        app.settle();

        Database db = app.activity.getDatabase();
        // Each of the two assets must keep its own location form submission with a photo, so one
        // check's photos must not replace the other's.
        for (int assetId : new int[]{3006, 3007}) {
            Submission saved = db.getSubmissionData(assetId, "AssetInfoLocationForm.json");
            assertNotNull("no submission for asset " + assetId, saved);
            File photo = null;
            for (Answer answer : db.getAnswers(saved.getID())) {
                // When several photo answers exist, only the last one found is kept and checked
                // for a non-empty file.
                if (answer.isPhoto()) photo = new File(answer.getAnswer());
            }
            assertNotNull("no photo for asset " + assetId, photo);
            assertTrue(photo.length() > 0);
        }
    }

    @Test
    public void rejectedCheckIsAnsweredAndSubmitted() throws Exception {
        // This is the rejected check from the Action Required list; its rejection reason is on the
        // first page.
        AssetJobs app = openCheck("J-389-03");
        assertNotNull(app.find("No photo of the sealed closure"));
        app.tap("Next");
        // Answering yes here is later checked on the server as question 201 with answer "1".
        app.tap(R.id.ivYes);
        app.tap("Next");
        // the cable entries come back from the check's earlier answers
        assertNotNull(app.find("Entry A,Entry B,"));
        app.tap("Next");
        // Pressing Next with no photo of the joint brings up the incomplete-fields dialog instead
        // of moving on; OK closes it before the camera is opened.
        app.tap("Next");
        // one photo of the joint is mandatory
        assertTrue(AssetJobs.dialog().contains("Incomplete Input Fields"));
        app.tapInDialog("OK");
        app.tap(R.id.btnCam);
        app.takePhoto();
        app.tap("Next");
        app.tap("Submit");
        app.tapInDialog("Yes");

        assertTrue(AssetJobs.dialog().contains("Submission was successful"));
        JsonObject check = check("7002");
        // After submission the test expects status 6 on check 7002.
        assertEquals(6, check.get("status").getAsInt());
        String answers = check.get("answers").toString();
        assertTrue(answers, answers.contains("\"questionId\":\"201\",") && answers.contains("\"answer\":\"1\""));
        // The screen shows the multi-select answer as comma-joined text with a trailing comma, but
        // the server gets it as a JSON array of the two entries.
        assertTrue(answers, answers.contains("\"answers\":[\"Entry A\",\"Entry B\"]"));
        // The photo's file name must lie under a folder named after the check, media/qc/7002/.
        assertTrue(answers, answers.matches(".*\"questionId\":\"203\".*\"fileName\":\"media/qc/7002/.*"));
    }

    @Test
    public void doneOnAMultiSelectQuestionReturnsToTheFormWithTheTickedEntries() throws Exception {
        AssetJobs app = openCheck("J-389-03");
        app.tap("Next");
        app.tap(R.id.ivYes);
        app.tap("Next");
        // Tapping the joined answer opens the entry list; Entry C is ticked and Done returns, so
        // the joined text gains "Entry C," after the first two.
        app.tap("Entry A,Entry B,");
        app.tap("Entry C");
        app.tap("Done");

        assertTrue(app.screen() instanceof LogADefectFragment);
        assertNotNull(app.texts(), app.find("Entry A,Entry B,Entry C,"));
    }

    @Test
    public void aDropdownAnswerTriggersItsFollowUpQuestionAndPhoto() throws Exception {
        AssetJobs app = openCheck("PN-LDS-389 Cabinet");
        app.tap("Next");
        app.tap(R.id.ivYes);
        app.tap("Next");

        app.tap(R.id.tv_title_drop_down);
        // "Not installed" adds a follow-up question and a photos comment, and Next then stops on
        // the incomplete-fields dialog until they are filled.
        app.tap("Not installed");
        assertNotNull(app.texts(), app.find("Why is the earthing not installed?"));
        assertNotNull(app.find("Photos Comment"));
        app.tap("Next");
        assertTrue(AssetJobs.dialog().contains("Incomplete Input Fields"));
        app.tapInDialog("OK");

        app.tap(R.id.tv_title_drop_down);
        // Switching back to "Installed and tested" removes the follow-up, so Next now moves on to
        // the cabinet photos page.
        app.tap("Installed and tested");
        assertNull(app.find("Why is the earthing not installed?"));
        app.tap("Next");
        assertTrue(app.screen() instanceof LogADefectFragment);
        assertNotNull(app.find("Photos of the cabinet"));
    }

    @Test
    public void notificationsAreMarkedReadAndCleared() throws Exception {
        for (JsonElement e : api.server().data().getAsJsonArray("eventNotifications")) {
            // Every notification starts unread, so a notification that disappears once marked read
            // shows the marking worked.
            e.getAsJsonObject().addProperty("appIsRead", false);
        }
        AssetJobs app = assignedList();
        AssetQualityChecksNotificationActivity notifications = openNotifications(app);
        assertNotNull(AssetJobs.find(notifications.getWindow().getDecorView(), "Quality check rejected: J-389-03"));

        // This overload acts on the notifications activity, not on app.activity.
        app.tap(notifications, "Mark as read");
        assertNull(AssetJobs.find(notifications.getWindow().getDecorView(), "Quality check rejected: J-389-03"));
        assertNotNull(AssetJobs.find(notifications.getWindow().getDecorView(), "Quality check assigned: PN-LDS-412 Cabinet"));

        app.tap(notifications, "Clear all");
        app.tapInDialog("Yes");
        assertNull(AssetJobs.find(notifications.getWindow().getDecorView(), "Mark as read"));
        for (JsonElement e : api.server().data().getAsJsonArray("eventNotifications")) {
            // Only notifications with _userId 101 must be read after Clear all; the others are not
            // checked.
            if (e.getAsJsonObject().get("_userId").getAsInt() == 101) {
                assertTrue(e.getAsJsonObject().get("appIsRead").getAsBoolean());
            }
        }
    }

    @Test
    public void pullingTheNotificationsDownReloadsThem() throws Exception {
        AssetJobs app = assignedList();
        AssetQualityChecksNotificationActivity notifications = openNotifications(app);
        // deepCopy gives the new notification its own JSON, so changing its id and subject leaves
        // the first entry unchanged; it is added after the list loaded, so it can only show up
        // through a reload.
        JsonObject added = api.server().data().getAsJsonArray("eventNotifications").get(0).deepCopy().getAsJsonObject();
        added.addProperty("eventNotificationID", 9103);
        added.addProperty("subject", "Quality check assigned: TR-389-01");
        api.server().data().getAsJsonArray("eventNotifications").add(added);

        View list = notifications.findViewById(R.id.rvItems);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 20 px below the list's top edge at its centre, then ten moves each
        // 60 px lower and 16 ms later, and lifts at 620 px after 176 ms; a drag that long starts
        // the layout's refresh.
        notifications.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 20, 0));
        for (int i = 1; i <= 10; i++) {
            notifications.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, at[1] + 20 + 60 * i, 0));
        }
        notifications.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, at[1] + 620, 0));
        SwipeRefreshLayout refresh = notifications.findViewById(R.id.srlRefresh);
        assertTrue(refresh.isRefreshing());
        // Robolectric runs the spinner's animation without telling the spinner view it ended.
        app.idleFor(1);
        // The layout's end-of-animation handling only runs once its private circle view is told
        // its animation ended, which this reflective call does.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(refresh, "mCircleView"), "onAnimationEnd");
        app.settle();

        assertNotNull(AssetJobs.find(notifications.getWindow().getDecorView(), "Quality check assigned: TR-389-01"));
        // The refreshing state must end once the reload has brought in the added notification.
        assertFalse(refresh.isRefreshing());
    }
}
