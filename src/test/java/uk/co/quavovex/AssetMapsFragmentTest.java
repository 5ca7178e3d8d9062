/*
 * Robolectric tests of the asset map. Each test signs in through AssetJobs, walks from My Work to
 * a project's map, and checks which markers are on show by their titles. Filters are driven
 * through the asset type dialog and the search field. The last test follows a marker into an
 * asset's detail screen, adds a photo and submits, then reads the test server's data to count the
 * photos stored.
 */
package uk.co.quavovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.map.AssetMapDetailFragment;
import uk.co.quavovex.standin.GeocoderStandIn;

/**
 * The asset map of a project picked from My Work, its type and asset filters, and an asset's
 * completion photos from its marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = GeocoderStandIn.class)
public class AssetMapsFragmentTest {
    /**
     * Each test gets a fresh server, so data changed in one test, such as the added pole, does not
     * carry into another.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /** My Work → map button → project LDS-389 → its assets on the map. */
    private AssetJobs assetMap() throws InterruptedException {
        AssetJobs app = AssetJobs.start(api.server(), "5b7e2c1a-jturner");
        app.tap(R.id.bnMyWork);
        app.tap(R.id.btnMap);
        app.tap(R.id.tvCFReference);
        app.tap("LDS-389 Headingley");
        app.tap("Next");
        // The markers are drawn 2 s after the assets arrive.
        app.idleFor(3);
        return app;
    }

    /**
     * Relies on the row title and its checkbox sharing a parent view; the test clicks the checkbox
     * directly, not the row.
     */
    private void tick(AssetJobs app, String rowTitle) throws InterruptedException {
        ((View) app.find(rowTitle).getParent()).findViewById(R.id.checkbox).performClick();
        app.settle();
    }

    @Test
    public void assetsAreFilteredByTypeAndPickedByName() throws Exception {
        AssetJobs app = assetMap();
        assertNotNull(app.find("PN-LDS-389 Cabinet"));
        assertNotNull(app.find("CH-389-02"));

        app.tap(R.id.autoSearch);
        // Picking a search suggestion narrows the map to that one asset, so other markers such as
        // CH-389-02 disappear.
        app.tap("J-389-03");
        assertNotNull(app.find("J-389-03"));
        assertNull(app.find("CH-389-02"));

        app.tap("Filter By Asset Type");
        // The assertions below require that, after All and then Chamber, only chamber markers
        // remain and the cabinet and joint are hidden.
        app.tap("All");
        tick(app, "Chamber");
        app.tap("Submit");
        assertNotNull(app.find("CH-389-02"));
        assertNull(app.find("PN-LDS-389 Cabinet"));
        assertNull(app.find("J-389-03"));
    }

    @Test
    public void aNoiPoleTickedAfterAllIsFiltered() throws Exception {
        JsonObject pole = null;
        // Copies asset 3004 so the new pole has every field the map needs. If 3004 is missing,
        // pole stays null and the next line throws.
        for (JsonElement e : api.server().data().getAsJsonArray("assets")) {
            if (e.getAsJsonObject().get("AssetId").getAsInt() == 3004) pole = e.getAsJsonObject().deepCopy();
        }
        pole.addProperty("AssetId", 3010);
        pole.addProperty("Name", "NP-389-01");
        // 8 is PhotoUtils.AssetTypeIds.NOI_POI_POLE. The asset is added before assetMap() so that
        // the server serves it.
        pole.addProperty("AssetTypeId", 8);
        api.server().data().getAsJsonArray("assets").add(pole);
        AssetJobs app = assetMap();

        app.tap("Filter By Asset Type");
        app.tap("All");
        tick(app, "NOI/POI Pole");
        app.tap("Submit");
        assertNotNull(app.find("NP-389-01"));
        assertNull(app.find("CH-389-02"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingTheTypeListKeepsTheChosenTypes() throws Exception {
        AssetJobs app = assetMap();
        app.tap("Filter By Asset Type");
        RecyclerView types = app.activity.findViewById(R.id.rvItems);
        // Thirty steps of 20 px each way (600 px down, then back up) make the list rebind recycled
        // rows. The cabinet still showing after Submit means the chosen types survived the
        // rebinding.
        for (int i = 0; i < 30; i++) {
            types.scrollBy(0, 20);
        }
        for (int i = 0; i < 30; i++) {
            types.scrollBy(0, -20);
        }
        app.tap("Submit");

        assertNotNull(app.find("PN-LDS-389 Cabinet"));
    }

    @Test
    public void markerOpensTheAssetAndItsCompletionPhotoIsUploaded() throws Exception {
        AssetJobs app = assetMap();
        app.tap("CH-389-02");
        assertTrue(app.screen() instanceof AssetMapDetailFragment);
        assertNotNull(app.find("Footway or carriageway chamber"));
        assertNotNull(app.find("Inside"));

        app.tap("Lid");
        app.tap(R.id.btnCam);
        app.takePhoto();
        app.tap("Done");
        // Answers the dialog that appears after Done before the form is submitted.
        app.tapInDialog("Yes");
        app.tap("Submit");

        assertTrue(AssetJobs.dialog().contains("Submission was successful"));
        // Counts the photos with content id 71 on asset 3004 in the server's data after the
        // submit; the expected total is 2.
        int lidPhotos = 0;
        for (JsonElement e : api.server().data().getAsJsonArray("assets")) {
            JsonObject asset = e.getAsJsonObject();
            if (asset.get("AssetId").getAsInt() == 3004) {
                for (JsonElement photo : asset.getAsJsonArray("photos")) {
                    if (photo.getAsJsonObject().get("AssetPhotoContentId").getAsInt() == 71) lidPhotos++;
                }
            }
        }
        assertEquals(2, lidPhotos);
    }
}
