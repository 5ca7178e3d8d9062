/*
 * Checks the rules that work-log forms on job NG-5002 enforce before and while they are sent.
 * Every test opens a form through openForm, acts on the screen through FormApp, and then reads the
 * job or its last log from the StandInServer rule's server. The rules covered are: missing
 * mandatory answers block the send; each repeat of a group becomes its own array entry; some items
 * appear only after another answer enables them; and deleting a table row drops that row from what
 * is sent.
 */
package uk.co.quavovex.fragment.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;
import android.widget.TableLayout;

import com.google.gson.JsonArray;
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
 * The rules the work-log forms rest on: mandatory answers, repeats, items that other items enable,
 * and table rows, on job NG-5002 against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    /**
     * A fresh server per test keeps each job's logs empty at the start.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Lands on the named form of job NG-5002 by starting on My Work, opening the job's work log,
     * then tapping the form's title.
     */
    private FormApp openForm(String form) throws InterruptedException {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.tapInRow("NG-5002", R.id.llWorkLog);
        app.tap(form);
        return app;
    }

    @Test
    public void mandatoryAnswersHoldTheFormBackAndAreMarked() throws Exception {
        FormApp app = openForm("Log Date Change");
        app.tap("Submit");
        assertNotNull(app.find("Some necessary fields have been left unedited"));
        app.tap("OK");
        // The failed submit sent nothing, so the job has no logs on the server.
        assertEquals(0, app.job(5002).getAsJsonArray("_logs").size());
        // A mandatory answer left empty gets a GradientDrawable background whose fill colour is
        // checked as a single ARGB value.
        GradientDrawable marked = (GradientDrawable) app.row("Reason \u25bc").getBackground();
        assertEquals(0xffe24444, marked.getColor().getDefaultColor());

        app.tapInRow("New start date", R.id.etAnswer);
        // pickDate takes a zero-based month, so 2 is sent as 03 in the month/day/year string
        // checked below.
        app.pickDate(2025, 2, 10);
        app.tapInRow("New end date", R.id.etAnswer);
        app.pickDate(2025, 2, 14);
        app.tap("Reason \u25bc");
        app.tap("2 - Permit change");
        app.tap("Submit");
        app.tap("Yes");

        JsonObject form = app.lastLog(5002).getAsJsonObject("form");
        assertEquals("03/10/2025", form.get("newStartDate").getAsString());
        assertEquals("03/14/2025", form.get("newEndDate").getAsString());
        // The reason goes out as the code in front of the chosen option's dash.
        assertEquals("2", form.get("reasonId").getAsString());
    }

    @Test
    public void eachRepeatIsSentAsOneEntryOfItsList() throws Exception {
        FormApp app = openForm("Log Variation");
        app.tap("Item \u25bc");
        // Only the items of the job's contractor, city and work type are offered.
        assertNull(app.find("Aire Valley Utilities"));
        app.tap("RS05 - Carriageway reinstatement");
        app.type("Quantity", "3");
        app.tap("Add another item");
        // Add another item opens a blank repeat, so the first pick's label is no longer on screen.
        assertNull(app.find("RS05 - Carriageway reinstatement"));
        app.tap("Item \u25bc");
        app.tap("CW11 - Hand dig near services");
        app.type("Quantity", "2");
        app.tap("Submit");
        app.tap("Yes");

        JsonArray variations = app.lastLog(5002).getAsJsonObject("form").getAsJsonArray("variations");
        assertEquals(2, variations.size());
        String sent = variations.toString();
        // The whole array is the failure message, and either key order is accepted, so only the
        // pairing of code and quantity within one entry matters.
        assertEquals(sent, true, sent.contains("{\"itemCode\":\"RS05\",\"quantity\":\"3\"}") || sent.contains("{\"quantity\":\"3\",\"itemCode\":\"RS05\"}"));
        assertEquals(sent, true, sent.contains("{\"itemCode\":\"CW11\",\"quantity\":\"2\"}") || sent.contains("{\"quantity\":\"2\",\"itemCode\":\"CW11\"}"));
    }

    @Test
    public void itemsShowWhenTheAnswerThatEnablesThemIsGiven() throws Exception {
        FormApp app = openForm("Log In Prog/Safe Site");
        // Amend measure is offered once exactly one task is ticked, and shows its measures.
        assertNull(app.find("Amend measure"));
        // Ticking exactly one task is what brings up Amend measure; its measure fields stay hidden
        // until Amend measure itself is tapped.
        app.tapInRow("Footway", R.id.cbSelected);
        assertNull(app.find("Length"));
        app.tap("Amend measure");
        assertNotNull(app.find("Length"));
        assertNotNull(app.find("Depth"));

        // Switching "Site left safe" off asks why.
        assertNull(app.find("Why is the site not safe?"));
        // Turning the switch off, from its on default, is what enables the follow-up question.
        app.tapInRow("Site left safe", R.id.swSwitch);
        assertNotNull(app.find("Why is the site not safe?"));
    }

    @Test
    public void aDeletedTableRowIsNotSent() throws Exception {
        FormApp app = openForm("Log Measure");
        app.tap("Work item \u25bc");
        // Options here end in :: and a jobItemId; that id, not the code, is what the table row
        // sends.
        app.tap("CB02 - Install footway box, type 2::70021");
        app.tap("Work item \u25bc");
        app.tap("CW09 - Rod and rope existing duct::70022");
        TableLayout table = app.row("Measured").findViewById(R.id.tl_table);
        // Two picks give three children, one more than the rows picked.
        assertEquals(3, table.getChildCount());

        // A long click asks for confirmation; settle lets the dialog appear before Yes is tapped.
        table.getChildAt(1).performLongClick();
        app.settle();
        app.tap("Yes");
        assertEquals(2, table.getChildCount());
        app.tap("Submit");
        app.tap("Yes");

        JsonArray items = app.lastLog(5002).getAsJsonObject("form").getAsJsonArray("items");
        assertEquals(1, items.size());
        // Only the second pick is left, so the single sent item carries 70022.
        assertEquals("70022", items.get(0).getAsJsonObject().get("jobItemId").getAsString());
        // After the send, the server's items hold 120 for 70022 and 1 for every other, so the
        // deleted row changed nothing.
        for (JsonElement item : app.job(5002).getAsJsonArray("_items")) {
            int expected = item.getAsJsonObject().get("jobItemId").getAsInt() == 70022 ? 120 : 1;
            assertEquals(expected, item.getAsJsonObject().get("measuredQuantity").getAsInt());
        }
    }
}
