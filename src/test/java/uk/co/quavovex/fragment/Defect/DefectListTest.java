/*
 * Robolectric tests of the defect list, the cards on it and the screens those cards open, all run
 * on a 400dp by 3000dp screen. Each test starts a DefectApp against the server held by the
 * StandInServer rule and taps its way from the main menu. It then checks what happened in one of
 * three ways: the views it finds by their text or id, the intents the activity recorded, or the
 * server's records and requests. Several tests open the list through openMyDefects, which leaves
 * the app on the list for the user whose defects are 8001 and 8002.
 */
package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;

/** The defect list and what its cards open: jturner's defects 8001 (high risk, accepted: a red card) and 8002. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DefectListTest {
    /**
     * JUnit builds a fresh rule for each test method, so every test starts from the server's
     * seeded data and any changes one test makes are not seen by another.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Signs in as the list user against this test's server and taps the defect tile, so the caller
     * starts on the defect list showing that user's cards.
     */
    private DefectApp openMyDefects() throws InterruptedException {
        DefectApp app = DefectApp.start(api.server(), DefectApp.JTURNER);
        app.tap(R.id.lnDefect);
        return app;
    }

    @Test
    public void myDefectsShowTheirSlaDatesAndAreFoundBySearch() throws Exception {
        // The list view checks below rely on this user owning exactly two defects, as the
        // item-count assertion confirms.
        DefectApp app = openMyDefects();
        // The make-safe timer of the accepted high-risk defect starts a second later.
        app.idleFor(1500);

        // The expected timer prefix is built from a fixed due time minus the clock when the
        // assertion runs, so the test holds on any day. The prefix is negative once the due time
        // has passed, and whole days come from integer division, so 2.5 days left, or 216,000,000
        // ms, gives "2 days :".
        long due = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK).parse("2026-03-02T14:00:00").getTime();
        long left = due - System.currentTimeMillis();
        String timer = "Make Safe Timer:\n" + (left > 0 ? "" : "-") + Math.abs(left) / 86400000 + " days :";
        TextView redDates = app.row("PN-LDS-389 (8001)").findViewById(R.id.tvJobDates);
        // Only the prefix is compared, because the hours and seconds after the days keep ticking
        // while the test runs; the full text is the failure message.
        assertTrue(redDates.getText().toString(), redDates.getText().toString().startsWith(timer));
        // The other card is not on a timer: it shows its date and its time in two separate views.
        assertEquals("14/04/2026", ((TextView) app.row("PN-LDS-412 (8002)").findViewById(R.id.tvJobDates)).getText().toString());
        assertEquals("17:00:00", ((TextView) app.row("PN-LDS-412 (8002)").findViewById(R.id.tvJobTime)).getText().toString());
        assertEquals(2, ((RecyclerView) app.activity.findViewById(R.id.rvItems)).getAdapter().getItemCount());

        ((TextView) app.activity.findViewById(R.id.autoSearch)).setText("pn-lds-412");
        // Typing only changes the box; settle lets the filter run before the rows are looked up.
        // The lower-case reference still finds the card, so the match ignores case, and the next
        // step shows that the bare defect ID matches too.
        app.settle();
        assertNull(app.find("PN-LDS-389 (8001)"));
        assertNotNull(app.find("PN-LDS-412 (8002)"));
        ((TextView) app.activity.findViewById(R.id.autoSearch)).setText("8001");
        app.settle();
        assertNotNull(app.find("PN-LDS-389 (8001)"));
        assertNull(app.find("PN-LDS-412 (8002)"));

        // Cancel Search clears the box, then hides the bar; the toolbar's search button brings it back.
        app.tap("Cancel Search");
        // The first tap only empties the box and the second hides the bar, so a single tap would
        // leave the button on screen.
        app.tap("Cancel Search");
        assertNull(app.find("Cancel Search"));
        app.tap(R.id.btnSearch);
        assertNotNull(app.find("Cancel Search"));
    }

    @Test
    public void detailsShowTheDefectsRows() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        // The card offers several screens; Defect Detail lists the defect's fields as rows whose
        // value sits in tvValue.
        app.tap("Defect Detail");

        assertNotNull(app.find("Defect 8001"));
        TextView reference = app.row("Job Reference").findViewById(R.id.tvValue);
        assertEquals("PN-LDS-389", reference.getText().toString());
        TextView description = app.row("Description").findViewById(R.id.tvValue);
        assertEquals("Reinstatement sunk 40mm across the footway", description.getText().toString());
    }

    @Test
    public void aDocumentIsDownloadedThenOpened() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        app.tap("Documents");
        app.tap("Download");
        // The download runs in the background: idling lets it finish and settle lets the card show
        // its Open action before that action is tapped.
        app.idleFor(500);
        app.settle();
        app.tap("Open");

        // Opening the file starts a viewer activity, which Robolectric records instead of
        // launching; its type and file name are checked.
        Intent open = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("D-8001 Inspection Report.pdf", open.getData().getLastPathSegment());
    }

    @Test
    public void photosShowInAGridAndOpenInAPreview() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        app.tap("Photos");
        RecyclerView grid = app.activity.findViewById(R.id.rvItems);
        assertEquals(1, grid.getAdapter().getItemCount());

        // The click goes to the image view inside the first grid cell, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.ivImage).performClick();
        app.settle();

        // The preview is shown as a child dialog of the current screen and is looked up by its tag
        // exactly as written. Its path argument is the server's base URL plus the photo's media
        // path.
        DialogFragment preview = (DialogFragment) app.screen().getChildFragmentManager().findFragmentByTag("My  Fragment");
        assertTrue(preview instanceof DefectPreviewPhoto);
        assertTrue(preview.getDialog().isShowing());
        assertEquals(api.server().baseUrl() + "media/seed/defect-8001-1.jpg", preview.getArguments().getString("defecImagePath"));
        // A drawable on the preview's image view shows that the photo was fetched and set.
        assertNotNull(((ImageView) preview.getView().findViewById(R.id.ivImage)).getDrawable());
    }

    @Test
    public void leavingTheListOrThePhotosBeforeTheyArriveKeepsTheAppRunning() throws Exception {
        DefectApp app = openMyDefects();
        app.openCard("PN-LDS-389 (8001)");
        // tapAndGoBack leaves the screen that was just opened before its data arrives. The late
        // response must leave the app on the card's screen, with no busy indicator still up.
        SignedIn.tapAndGoBack(app.activity, app.find("Photos"));
        app.settle();
        assertTrue(app.screen() instanceof DefectFragment);
        assertFalse(SignedIn.busy(app.activity.getWindow().getDecorView()));

        // Back out to the menu, then repeat the same quick tap on the defect tile, so that it is
        // now the list's response that lands after the user has gone.
        app.activity.onBackPressed();
        app.settle();
        SignedIn.tapAndGoBack(app.activity, app.activity.findViewById(R.id.lnDefect));
        app.settle();
        assertFalse(app.screen() instanceof DefectFragment);
        assertFalse(SignedIn.busy(app.activity.getWindow().getDecorView()));
    }

    @Test
    public void aThreeWordAddressOpensInTheAddressApp() throws Exception {
        // Only intents that some activity resolves are started once checkActivities is on, so
        // registering this exact three-word intent makes the address app the target. The store
        // test further down registers only the store intent.
        Intent w3w = new Intent(Intent.ACTION_VIEW, Uri.parse("w3w://show?threewords=lamp.spade.orbit"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(w3w, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DefectApp app = openMyDefects();

        TextView address = app.row("PN-LDS-412 (8002)").findViewById(R.id.tvJobAddr);
        // The card shows the street address, a blank line and a web link built from the three
        // words; clicking it sends those words in the app scheme instead of the link.
        assertEquals("Opposite 27 Kirkstall Lane, Leeds LS5 3BT\n\nhttps://words.example/lamp.spade.orbit", address.getText().toString());
        address.performClick();

        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("w3w://show?threewords=lamp.spade.orbit", started.getDataString());
    }

    @Test
    public void anAddressOfOnlyThreeWordsShowsTheWords() throws Exception {
        DefectApp app = DefectApp.start(api.server(), DefectApp.JTURNER);
        // The server's record is edited before the list is opened, so the list loads the edited
        // address. An address made of nothing but the slashes and words is shown as the w3w_url
        // string followed by the words.
        app.defect(8002).addProperty("address", "///lamp.spade.orbit");
        app.tap(R.id.lnDefect);

        TextView address = app.row("PN-LDS-412 (8002)").findViewById(R.id.tvJobAddr);
        assertEquals(app.activity.getString(R.string.w3w_url) + "lamp.spade.orbit", address.getText().toString());
    }

    @Test
    public void withoutAnAddressAppTheStoreListingOpens() throws Exception {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elnevia.android"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DefectApp app = openMyDefects();

        // With no app for the three-word intent registered, the click on the address falls back to
        // the store listing, the only intent that resolves here.
        app.tapIn("PN-LDS-412 (8002)", R.id.tvJobAddr);

        assertEquals("market://details?id=com.elnevia.android", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }
}
