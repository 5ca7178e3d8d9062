/*
 * Robolectric tests of the Log a Defect form, whose pick lists come from look-ups on the test's
 * server. The geocoder is replaced by a shadow that finds nothing, and each test gets a last-known
 * GPS fix in Leeds. Each test also picks its answers in a set order, because later lists depend on
 * earlier choices. The three-word address screen is run by hand through locate, after which the
 * stored record or the form's state is checked.
 */
package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import uk.co.quavovex.GetThreeWordsActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.home.MainFragment;

/** Log a Defect from the main menu (CFLogADefect.json), with the look-ups it takes from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = GeocoderWithoutService.class)
public class LogADefectTest {
    /**
     * A new server per test, so the defects array grows only by what that test logs.
     */
    @Rule
    public StandInServer api = new StandInServer();

    @Before
    public void deviceInLeeds() {
        // Runs before every test: the fix it sets is the location the form reads, and its latitude
        // is later checked on the stored photo.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.8199);
        fix.setLongitude(-1.5786);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens Log a Defect and picks the city and the PN reference, which bring the contractors and region. */
    private DefectApp logADefectOn(String pnReference) throws Exception {
        // Signs in, opens the form, then picks the city before the PN reference, since the
        // reference list follows the city. The reference chosen fills in the contractor and
        // region.
        DefectApp app = DefectApp.start(api.server(), DefectApp.JTURNER);
        app.tap(R.id.bnLogaDefect);
        app.tap("City");
        app.tap("Leeds");
        app.tap("PN Reference");
        app.tap(pnReference);
        return app;
    }

    /** Picks the address on the three-word address screen the address row opens. */
    private static String locate(DefectApp app) throws InterruptedException {
        app.tap(R.id.llAddress);
        // Robolectric records an activity started for a result rather than running it. The test
        // therefore builds the three-word screen from the recorded intent, presses save and hands
        // that screen's result code and intent back to the form.
        ShadowActivity.IntentForResult lookUp = shadowOf(app.activity).getNextStartedActivityForResult();
        GetThreeWordsActivity words = Robolectric.buildActivity(GetThreeWordsActivity.class, lookUp.intent).setup().get();
        words.findViewById(R.id.save).performClick();
        shadowOf(app.activity).receiveResult(lookUp.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        app.settle();
        // Returns the words the screen chose, so the caller can check the form now shows them.
        return shadowOf(words).getResultIntent().getStringExtra("threewords");
    }

    @Test
    public void aLoggedDefectIsStoredWithItsPhotoByTheStandIn() throws Exception {
        DefectApp app = logADefectOn("PN-LDS-389");
        app.tap("Workstream");
        app.tap("Civils");
        app.tap("Discipline");
        app.tap("Reinstatement");
        app.tap("Asset Type");
        app.tap("Trench reinstatement");
        app.tap("Surface Type");
        app.tap("Footway - flags");
        app.type("Surface Comments", R.id.tv_title, "Sunk 30mm");
        app.tap("ASN");
        // Only the digits are typed here, yet the record stores "ASN77310", so the form adds the
        // ASN prefix itself.
        app.type("ASN", R.id.etAnswer, "77310");
        String address = locate(app);
        assertTrue(app.texts(), app.texts().contains(address));
        app.addPhoto("Defect Photos");
        app.tap("Defect Status ▼");
        // Choosing this status makes a successful submit return to the main menu.
        app.tap("Last defect at this location");
        app.tap("Submit");
        app.tap("Yes");

        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        assertTrue(app.screen() instanceof MainFragment);
        JsonArray defects = api.server().data().getAsJsonArray("defects");
        // The logged defect is the last record in the server's defects array.
        JsonObject logged = defects.get(defects.size() - 1).getAsJsonObject();
        assertEquals("PN-LDS-389", logged.get("cfRef").getAsString());
        assertTrue(logged.get("address").getAsString().startsWith("///"));
        JsonObject answers = logged.getAsJsonObject("_details");
        // Each ID here comes from a choice made above: the city and workstream directly, the
        // contractor and region from the PN reference.
        assertEquals("1", answers.get("cityID").getAsString());
        assertEquals("3", answers.get("originalContractorID").getAsString());
        assertEquals("2", answers.get("defectRegionID").getAsString());
        assertEquals("2", answers.get("workStreamTypeID").getAsString());
        assertEquals("1", answers.get("assetTypeDefectGroupID").getAsString());
        assertEquals("Sunk 30mm", answers.get("surfaceTypeComments").getAsString());
        assertEquals("ASN77310", answers.get("asnsnRef").getAsString());
        JsonObject photo = logged.getAsJsonArray("_photos").get(0).getAsJsonObject();
        // The photo's latitude matches the fix set before the test, to within 1e-6.
        assertEquals(53.8199, photo.get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void anotherDefectHereKeepsTheLocationAndStartsAFreshDefect() throws Exception {
        DefectApp app = logADefectOn("PN-LDS-412");
        app.tap("Discipline");
        app.tap("Pole");
        app.tap("Asset Type");
        app.tap("Pole");
        // The address is typed into the free-text field instead of being chosen on the three-word
        // screen.
        app.type(R.id.txtAnswer, "Opposite 3 Abbey Road, Leeds");
        app.addPhoto("Defect Photos");
        app.tap("Defect Status ▼");
        // This status keeps the form open after a successful submit so the next defect can be
        // logged at the same place.
        app.tap("Log another defect at this location");
        app.tap("Submit");
        app.tap("Yes");

        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        app.closeDialogs();
        assertTrue(app.screen() instanceof LogADefectFragment);
        assertEquals(1, app.requests("POST", "defects/submitDefect").size());
        // The place stays for the next defect; what belongs to the defect logged is cleared.
        assertNotNull(app.find("PN-LDS-412"));
        assertNotNull(app.find("Opposite 3 Abbey Road, Leeds"));
        assertNotNull(app.find("Asset Type"));
        // "0 Photo" shows the photo list emptied, and the bare "Asset Type" and status labels show
        // those choices reset.
        assertNotNull(app.find("0 Photo"));
        assertNotNull(app.find("Defect Status ▼"));
    }

    @Test
    public void lookUpsFollowTheChoicesAboveThem() throws Exception {
        DefectApp app = DefectApp.start(api.server(), DefectApp.JTURNER);
        app.tap(R.id.bnLogaDefect);
        // Work streams are the originating contractor's, which comes with the PN reference.
        app.tap("Workstream");
        // The workstream list needs a contractor, and picking it first only brings up this prompt.
        assertNotNull(app.find("First select Originating Contractor"));
        app.tap("OK");
        app.tap("City");
        app.tap("Leeds");
        app.tap("PN Reference");
        app.tap("PN-LDS-412");
        assertNotNull(app.find("Northgate Civils"));
        assertNotNull(app.find("Yorkshire"));
        app.tap("Workstream");
        assertNotNull(app.find("Cabling"));
        // The list holds only the workstreams of the contractor that PN-LDS-412 brought, so
        // Cabling is offered but Poling is not.
        assertNull(app.find("Poling"));
        app.tap("Civils");

        // Asset types are the discipline's; one with a fixed classification sets it.
        app.tap("Discipline");
        app.tap("Chamber");
        app.tap("Asset Type");
        // The asset-type list is the chosen discipline's, so an asset type of another discipline
        // is absent.
        assertNull(app.find("Trench reinstatement"));
        app.tap("Chamber and lid");
        // This asset type carries a fixed classification, which appears at once together with a
        // Surface field.
        assertNotNull(app.find("Category 2"));
        assertNotNull(app.find("Surface"));

        // Another discipline clears the asset type and what came with it.
        app.tap("Chamber");
        app.tap("Reinstatement");
        assertNull(app.find("Chamber and lid"));
        assertNull(app.find("Category 2"));
        assertNotNull(app.find("Asset Type"));
    }
}
