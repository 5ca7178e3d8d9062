/*
 * Robolectric tests of the defect map, reached from the defect list by choosing a PN reference.
 * Markers are found by their text, which is the reference, a newline and then the defect ID. The
 * tests check that the map shows only that reference's defects and that the classification filter,
 * opened from llSearchAssetType and applied with llFilter, hides markers. They also check that the
 * map survives leaving early and a process restore.
 */
package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;

/**
 * The defect map: spatel's defects of PN-LDS-389 are 8001 (Category 1) and 8003 (Remedial); a
 * marker shows the PN reference over the defect ID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DefectMapTest {
    /**
     * Defect 8002 belongs to another reference, so its marker text is built inline and expected to
     * be absent.
     */
    private static final String MARKER_8001 = "PN-LDS-389\n8001", MARKER_8003 = "PN-LDS-389\n8003";

    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Signs in as the map user and follows the required order: open the list, open the map, pick
     * the reference on its screen, then Next to draw the markers.
     */
    private DefectApp openMapOfPnLds389() throws InterruptedException {
        DefectApp app = DefectApp.start(api.server(), DefectApp.SPATEL);
        app.tap(R.id.lnDefect);
        app.tap(R.id.btnMap);
        app.tap(R.id.tvCFReference);
        app.tap("PN-LDS-389");
        app.tap("Next");
        return app;
    }

    @Test
    public void theMapShowsTheReferencesDefectsFilteredByClassification() throws Exception {
        DefectApp app = openMapOfPnLds389();
        assertNotNull(app.find(MARKER_8001));
        assertNotNull(app.find(MARKER_8003));
        assertNull(app.find("PN-LDS-412\n8002"));

        // Every classification starts ticked.
        app.tap(R.id.llSearchAssetType);
        // Unticking both categories leaves only Remedial, so 8001's marker goes and 8003's stays.
        app.tapIn("Category 1 (Dangerous)", R.id.checkbox);
        app.tapIn("Category 2", R.id.checkbox);
        app.tap(R.id.llFilter);

        assertNull(app.find(MARKER_8001));
        assertNotNull(app.find(MARKER_8003));
    }

    @Test
    public void allClassificationsKeepEveryDefect() throws Exception {
        DefectApp app = openMapOfPnLds389();
        app.tap(R.id.llSearchAssetType);
        // One category is unticked first, so the markers can only come back if the all box ticks
        // every classification again.
        app.tapIn("Category 1 (Dangerous)", R.id.checkbox);
        CheckBox all = app.activity.findViewById(R.id.allCheckbox);
        // A finger on the box: the screen acts only on ticks the user makes.
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        app.tap(R.id.llFilter);

        assertNotNull(app.find(MARKER_8001));
        assertNotNull(app.find(MARKER_8003));
    }

    @Test
    public void leavingTheReferenceScreenBeforeItLoadsKeepsTheAppRunning() throws Exception {
        DefectApp app = DefectApp.start(api.server(), DefectApp.SPATEL);
        app.tap(R.id.lnDefect);
        // Leaves the reference screen before its list loads; the late response must leave the app
        // on the defect screen.
        SignedIn.tapAndGoBack(app.activity, app.activity.findViewById(R.id.btnMap));
        app.settle();

        assertTrue(app.screen() instanceof DefectFragment);
    }

    @Test
    public void theMarkersStayWhenTheAppIsRestored() throws Exception {
        DefectApp app = openMapOfPnLds389();

        // The markers must be drawn again from what the app restores, not from the taps that first
        // placed them.
        app.restoreAfterProcessDeath();

        assertNotNull(app.find(MARKER_8001));
        assertNotNull(app.find(MARKER_8003));
    }
}
