package uk.co.quavovex.fragment.assetQualityCheck.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.AssetJobs;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.assetQualityCheck.AssetCFReferenceFragment;
import uk.co.quavovex.standin.GeocoderStandIn;

/**
 * The map side of asset quality checks: a supervisor assigning a new check from the node's map,
 * adding an asset to a node, and the status map of a node's checks with its status filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = GeocoderStandIn.class)
public class QualityCheckMapsTest {
    /**
     * A new rule per test, since JUnit builds a new test object for each test method.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /** New check → reference PN-LDS-389 → the node's assets still to check, on the map. */
    private AssetJobs newCheckMap(String identifier) throws InterruptedException {
        // The identifier chooses who signs in; the assignment tests use a different one from the
        // filter and add-asset tests.
        AssetJobs app = AssetJobs.start(api.server(), identifier);
        app.tap(R.id.lnAssetQuality);
        app.tap("New Asset Quality Check");
        app.tap(R.id.tvCFReference);
        app.tap("PN-LDS-389");
        app.tap("Next");
        // Runs the clock on a little so the map's delayed work finishes before the test looks for
        // markers.
        app.idleFor(3);
        return app;
    }

    /** Assigned list → node downloaded → map button → reference PN-LDS-389 → status map. */
    private AssetJobs statusMap() throws InterruptedException {
        AssetJobs app = AssetJobs.start(api.server(), "5b7e2c1a-jturner");
        app.tap(R.id.lnAssetQuality);
        app.tap("Assigned Asset Quality Checks");
        app.tap("Download Data");
        // The map button is only used once the node has been downloaded, so the status map has the
        // node's checks to show.
        app.tap(R.id.btnMap);
        app.tap(R.id.tvCFReference);
        app.tap("PN-LDS-389");
        app.tap("Next");
        app.idleFor(3);
        return app;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : api.server().data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** On an asset's assignment screen: picks who in the list (Gangs or Supervisors), then assigns. */
    private void assign(AssetJobs app, String list, String who) throws InterruptedException {
        app.tap(list);
        app.tap(who);
        app.tap("Done");
        // The second Done is the screen's btnDone that sends the assignment; the test that leaves
        // early taps that button by id.
        app.tap("Done");
    }

    private void tick(AssetJobs app, String rowTitle) throws InterruptedException {
        ((View) app.find(rowTitle).getParent()).findViewById(R.id.checkbox).performClick();
        app.settle();
    }

    @Test
    public void supervisorAssignsAGangToAnUncheckedAsset() throws Exception {
        AssetJobs app = newCheckMap("9c41d0e8-spatel");
        // checked assets are left off the map
        assertNull(app.find("P-389-11"));
        app.tap("TR-389-01");
        app.tap("TR-389-01");
        app.tap("Next");
        assign(app, "Gangs", "NG-G1 Duct gang");
        assertTrue(AssetJobs.dialog().contains("Submission was successful"));
        app.tapInDialog("OK");

        JsonObject check = find("qualityChecks", "id", "7005");
        // After the gang is assigned the test expects status 1 and a gang list holding 11 alone.
        assertEquals(1, check.get("status").getAsInt());
        assertEquals("[11]", check.get("_gangs").toString());
        app.tap("Refresh Data");
        app.tap("View checks");
        app.tap("Assigned");
        assertNotNull(app.find("TR-389-01"));
    }

    @Test
    public void eachAssignmentPostsWhatWasChosenForIt() throws Exception {
        AssetJobs app = newCheckMap("9c41d0e8-spatel");
        app.tap("TR-389-01");
        app.tap("TR-389-01");
        app.tap("Next");
        assign(app, "Supervisors", "Sam Patel");
        app.tapInDialog("OK");
        // back to the node's assets, for a second one in the same session
        app.activity.onBackPressed();
        app.activity.onBackPressed();
        app.idleFor(3);
        app.tap("PN-LDS-389 Cabinet");
        app.tap("Next");
        assign(app, "Supervisors", "Sam Patel");

        // Each check gets exactly the one supervisor chosen for it, with no entries left over from
        // the first assignment.
        assertEquals("[102]", find("qualityChecks", "id", "7005").get("_users").toString());
        assertEquals("[102]", find("qualityChecks", "id", "7001").get("_users").toString());
    }

    @Test
    public void leavingTheMapOrTheAssignmentBeforeTheAnswerArrivesKeepsTheAppRunning() throws Exception {
        AssetJobs app = AssetJobs.start(api.server(), "9c41d0e8-spatel");
        app.tap(R.id.lnAssetQuality);
        app.tap("New Asset Quality Check");
        app.tap(R.id.tvCFReference);
        app.tap("PN-LDS-389");
        // Going back before the map's data arrives must leave the app on the reference screen, as
        // the next assertion checks.
        SignedIn.tapAndGoBack(app.activity, app.find("Next"));
        app.settle();
        assertTrue(app.screen() instanceof AssetCFReferenceFragment);

        app.tap("Next");
        app.idleFor(3);
        app.tap("TR-389-01");
        app.tap("TR-389-01");
        app.tap("Next");
        app.tap("Gangs");
        app.tap("NG-G1 Duct gang");
        app.tap("Done");
        // Leaving the assignment before its answer must still store the gang and must not open the
        // success dialog over the screen the user went back to.
        SignedIn.tapAndGoBack(app.activity, app.activity.findViewById(R.id.btnDone));
        app.settle();
        // the assignment is made, and no screen is opened over the one the user went back to
        assertEquals("[11]", find("qualityChecks", "id", "7005").get("_gangs").toString());
        assertFalse(AssetJobs.dialog().contains("Submission was successful"));
    }

    @Test
    public void assetsOfTheChosenTypeAreOnTheMapWhenTheFilterCloses() throws Exception {
        AssetJobs app = newCheckMap("5b7e2c1a-jturner");
        app.tap("Filter By Asset Type");
        app.tap("All");
        // After the filter closes, only Trench assets are on the map, so the cabinet is gone.
        tick(app, "Trench");
        app.tap("Submit");
        app.idleFor(3);

        assertNotNull(app.find("TR-389-01"));
        assertNull(app.find("PN-LDS-389 Cabinet"));
    }

    @Test
    public void newAssetIsAddedToTheNode() throws Exception {
        AssetJobs app = newCheckMap("5b7e2c1a-jturner");
        app.tap("TR-389-01");
        app.tap("+ Add New Asset");
        app.tap("Select Asset Type");
        app.tap("Toby");
        app.tap("Submit");
        app.tapInDialog("Yes");

        assertTrue(AssetJobs.dialog().contains("Submission was successful"));
        JsonObject added = null;
        for (JsonElement e : api.server().data().getAsJsonArray("assets")) {
            // The new asset is found by project 389 and type 11; the loop keeps the last match.
            if (e.getAsJsonObject().get("_projectId").getAsInt() == 389 && e.getAsJsonObject().get("AssetTypeId").getAsInt() == 11) {
                added = e.getAsJsonObject();
            }
        }
        assertNotNull(added);
        // The test expects the new asset at 53.8199, -1.5786, the point the 5-metre test also uses
        // for the cabinet; the 1e-6 degree tolerance is about 0.1 m.
        assertEquals(53.8199, added.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(-1.5786, added.get("Longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void statusMapShowsOnlyTheChosenStatus() throws Exception {
        AssetJobs app = statusMap();
        assertNotNull(app.find("PN-LDS-389 Cabinet"));
        assertNotNull(app.find("P-389-11"));

        app.tap("Filter By Status");
        tick(app, "Rejected");
        app.tap("Submit");

        assertNotNull(app.find("J-389-03"));
        assertNull(app.find("PN-LDS-389 Cabinet"));
        assertNull(app.find("P-389-11"));
    }

    @Test
    public void returningFromTheStatusFilterKeepsEachCheckOnce() throws Exception {
        AssetJobs app = statusMap();
        // The size before filtering is kept so the test can show that coming back from the filter
        // adds no duplicate checks.
        int checks = ((AssetStatusMapFragment) app.screen()).filterList.size();
        app.tap("Filter By Status");
        tick(app, "Rejected");
        app.tap("Submit");

        assertNotNull(app.find("J-389-03"));
        assertEquals(checks, ((AssetStatusMapFragment) app.screen()).filterList.size());
    }

    @Test
    public void aStatusWithNoCheckIsNotApplied() throws Exception {
        AssetJobs app = statusMap();
        app.tap("Filter By Status");
        tick(app, "Approved");
        app.tap("Submit");

        assertTrue(AssetJobs.dialog().contains("Asset not available"));
        // A status with no check on the node brings up the dialog and leaves the status map as it
        // was.
        assertNotNull(app.find("Asset Status"));
    }

    @Test
    public void checksWithin5MetresShareOneMarker() throws Exception {
        // P-389-11 about 2 m from the cabinet, J-389-03 about 10 m from it
        find("assets", "AssetId", "3003").addProperty("Latitude", 53.81992);
        find("assets", "AssetId", "3003").addProperty("Longitude", -1.5786);
        find("assets", "AssetId", "3002").addProperty("Latitude", 53.81999);
        find("assets", "AssetId", "3002").addProperty("Longitude", -1.5786);
        AssetJobs app = statusMap();

        // the group is drawn from its last check
        assertNull(app.find("PN-LDS-389 Cabinet"));
        assertNotNull(app.find("P-389-11"));
        assertNotNull(app.find("J-389-03"));
    }
}
