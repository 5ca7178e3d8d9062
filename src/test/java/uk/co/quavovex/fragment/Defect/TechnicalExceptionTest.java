/*
 * Robolectric tests of the technical exception form, which a third user opens from the main menu.
 * exceptionFor fills in the whole form, including the defect ID and one evidence photo. The server
 * checks that ID on submit: an unknown one is refused and nothing is stored. A known one is stored
 * in the server's technicalExceptions array together with the form's IDs and its files. The second
 * test sends the same form from the defect queue after an offline submit.
 */
package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.home.MainFragment;

/** A technical exception (CFTechnicalException.json), logged by a Build Assurance Engineer from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TechnicalExceptionTest {
    /**
     * A new server per test keeps technicalExceptions empty at the start, which the index 0 reads
     * below rely on.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /** Opens the form and fills it in, with the defect ID given and one evidence photo. */
    private DefectApp exceptionFor(String defectId) throws Exception {
        // Signs in as the engineer and picks the network component and the exception type, then
        // types the ID and adds the one photo that should reach the server as a file.
        DefectApp app = DefectApp.start(api.server(), DefectApp.AREID);
        app.tap(R.id.bnTechnicalException);
        app.tap("Network Component");
        app.tap("Chamber");
        app.tap("Exception Type");
        app.tap("Third-party damage");
        app.type("Defect ID", R.id.etDefect, defectId);
        app.addPhoto("Evidence Photos");
        return app;
    }

    @Test
    public void anUnknownDefectIdIsRefusedAndAKnownOneIsSentWithItsEvidence() throws Exception {
        DefectApp app = exceptionFor("8999");
        app.tap("Submit");
        app.tap("Yes");

        // The refusal leaves the user on the form, which the same fragment class as Log a Defect
        // hosts, and stores nothing.
        assertNotNull(app.find("This defect ID does not exist. Please enter a Valid defect ID"));
        app.tap("OK");
        assertTrue(app.screen() instanceof LogADefectFragment);
        JsonArray exceptions = api.server().data().getAsJsonArray("technicalExceptions");
        assertEquals(0, exceptions.size());

        // Only the ID is retyped; the picks and the photo from the refused attempt are kept and
        // sent with it.
        app.type("Defect ID", R.id.etDefect, "8002");
        app.tap("Submit");
        app.tap("Yes");

        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        assertTrue(app.screen() instanceof MainFragment);
        JsonObject exception = exceptions.get(0).getAsJsonObject();
        assertEquals("8002", exception.getAsJsonObject("form").get("defectID").getAsString());
        // The picked component and type arrive as the IDs of their look-up entries.
        assertEquals("402", exception.getAsJsonObject("form").get("networkComponentID").getAsString());
        assertEquals("452", exception.getAsJsonObject("form").get("exceptionTypeID").getAsString());
        assertEquals(1, exception.getAsJsonArray("files").size());
    }

    @Test
    public void anExceptionLoggedOfflineIsSentFromTheDefectQueue() throws Exception {
        DefectApp app = exceptionFor("8001");
        // Offline before Submit, so the form goes into the queue under the label "Form:Tec
        // Exception" and is sent once the app is back online.
        app.offline();
        app.tap("Submit");
        app.tap("Yes");
        app.closeDialogs();
        app.online();
        app.tap(R.id.btnQueue);
        app.tap("Form:Tec Exception");

        assertTrue(DefectApp.dialogTexts(), DefectApp.dialogTexts().contains("Submission was successful"));
        JsonObject exception = api.server().data().getAsJsonArray("technicalExceptions").get(0).getAsJsonObject();
        assertEquals("8001", exception.getAsJsonObject("form").get("defectID").getAsString());
        assertEquals(1, exception.getAsJsonArray("files").size());
    }
}
