/*
 * Checks the main menu: the counts it takes from the server, the shortcut to each screen, the
 * release dialogs, and starting with no server reachable. Tests start from SignedIn.mainMenu or
 * SignedIn.disclaimer and wait with SignedIn.settle after each tap. The opens helper taps a
 * shortcut, checks the screen shown, and pops it off the back stack so the next shortcut is
 * pressed from the menu again. releaseNote lets a test edit the server's release notes before the
 * menu asks for them.
 */
package uk.co.quavovex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.Defect.QueueDefectFragment;
import uk.co.quavovex.fragment.assetQualityCheck.AssetQualityChecksFragment;
import uk.co.quavovex.fragment.form.DailyProductivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * A fresh server per test, so an edited release note never leaks into another test.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Popping the back stack and settling again leaves the main menu showing before the next
     * shortcut is clicked.
     */
    private void opens(MainActivity activity, int shortcut, Class<?> screen) throws InterruptedException {
        activity.findViewById(shortcut).performClick();
        SignedIn.settle(api.server());
        assertTrue(screen.isInstance(SignedIn.screen(activity)));
        activity.getSupportFragmentManager().popBackStack();
        SignedIn.settle(api.server());
    }

    /**
     * Scans the release notes until the id matches; an id not in the array runs past its end and
     * get throws.
     */
    private JsonObject releaseNote(int id) {
        for (int i = 0; ; i++) {
            JsonObject note = api.server().data().getAsJsonArray("releaseNotes").get(i).getAsJsonObject();
            if (note.get("id").getAsInt() == id) return note;
        }
    }

    @Test
    public void theMainMenuShowsTheServersCountsAndOpensEachScreen() throws Exception {
        MainActivity activity = SignedIn.mainMenu(api.server());

        // jturner has two unresolved defects (8001, 8002) and three checks assigned to him or his gang.
        assertEquals("2", ((TextView) activity.findViewById(R.id.txt_task_count)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_asset_count)).getText().toString());

        // The server's release is the installed one and its note is unread: "what's new" leads to the notes.
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        // The dialog's button leads to the release notes screen, which is popped again before the
        // shortcuts are tried.
        whatsNew.findViewById(R.id.btnSubmit).performClick();
        SignedIn.settle(api.server());
        assertTrue(SignedIn.screen(activity) instanceof NotificationReleaseFragment);
        activity.getSupportFragmentManager().popBackStack();
        SignedIn.settle(api.server());

        opens(activity, R.id.bnMyWork, HomeFragment.class);
        opens(activity, R.id.bnDailyProductivity, DailyProductivity.class);
        opens(activity, R.id.lnDefect, DefectFragment.class);
        opens(activity, R.id.bnLogaDefect, LogADefectFragment.class);
        opens(activity, R.id.lnAssetQuality, AssetQualityChecksFragment.class);
        opens(activity, R.id.btnQueue, QueueDefectFragment.class);
        opens(activity, R.id.btnSettings, SettingsFragment.class);
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServersReleaseIsNewer() throws Exception {
        // The installed version is 1.7.57; the server's latest becomes 1.7.50.
        releaseNote(3).addProperty("version", "1.7.9");
        MainActivity activity = SignedIn.mainMenu(api.server());
        // ShadowDialog.getLatestDialog is null only if no dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Versions compare by number, part by part: 1.7.100 is newer than 1.7.57.
        releaseNote(3).addProperty("version", "1.7.100");
        // Going to My Work and back makes the menu check the release again, now against 1.7.100.
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());
        activity.findViewById(R.id.btnback).performClick();
        SignedIn.settle(api.server());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog names the newer version it offers.
        assertTrue(((TextView) update.findViewById(R.id.tv_date)).getText().toString().contains("to version 1.7.100"));
    }

    @Test
    public void withTheServerOutOfReachOnTheFirstStartTheMainMenuStillComesFree() throws Exception {
        MainActivity activity = SignedIn.disclaimer();
        // The server becomes unreachable after the disclaimer is shown but before it is accepted.
        SignedIn.serverOutOfReach();
        activity.findViewById(R.id.bnAccept).performClick();
        SignedIn.settle(api.server());

        assertTrue(SignedIn.screen(activity) instanceof MainFragment);
        // The menu is shown with no busy indicator left on it.
        assertFalse(SignedIn.busy(activity.getWindow().getDecorView()));
    }
}
