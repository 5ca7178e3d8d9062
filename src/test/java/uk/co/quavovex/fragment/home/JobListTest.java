/*
 * Checks the My Work job list: which jobs it shows, searching it, and reloading it from the
 * server. Tests sign in to the main menu, open My Work and wait for server traffic with
 * SignedIn.settle. Visible rows are then looked up by job number. Refreshing calls the list's
 * OnRefreshListener directly through pullToRefresh. Changes made to the server's data are only
 * seen after such a refresh.
 */
package uk.co.quavovex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;

/**
 * The tall screen qualifier gives the list more room on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class JobListTest {
    /**
     * A new server per test, so changes to the jobs data stay inside one test.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * What pulling the list down asks for. (The pull's spinner animation, after which the list is
     * asked, only moves when the screen is drawn, which the test host doesn't do.)
     */
    private static void pullToRefresh(SwipeRefreshLayout list) throws ReflectiveOperationException {
        // The listener is read from the library's private field by name; if the library renames
        // that field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible is needed because the field is private; without it get throws
        // IllegalAccessException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    @Test
    public void myWorkListsTheUsersOpenJobsToSearchAndRefresh() throws Exception {
        MainActivity activity = SignedIn.mainMenu(api.server());
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());

        // The header joins the user's name and gang, separated by a comma.
        assertEquals("jturner, NG-G1", ((TextView) activity.findViewById(R.id.tvEngName)).getText().toString());
        // jturner has notifications he hasn't fetched yet: the notices button turns red.
        assertEquals(1, api.server().received().stream().filter(r -> r.get("path").getAsString().equals("notifications")).count());
        ImageButton notices = activity.findViewById(R.id.btnNotifications);
        // The button's drawable is identified by the resource it was created from.
        assertEquals(R.drawable.notif_red, shadowOf(notices.getDrawable()).getCreatedFromResId());
        assertNotNull(SignedIn.withText(screen, "NG-5001"));
        assertNotNull(SignedIn.withText(screen, "NG-5002"));
        // 5003 is closed, 5004 on hold.
        assertNull(SignedIn.withText(screen, "NG-4870"));
        assertNull(SignedIn.withText(screen, "NG-5004"));

        activity.findViewById(R.id.btnSearch).performClick();
        TextView search = activity.findViewById(R.id.etSearch);
        // The mixed-case text shows that search ignores letter case.
        search.setText("footway BOXES");
        // The search key on the keyboard is what runs the filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedIn.settle(api.server());
        assertNull(SignedIn.withText(screen, "NG-5001"));
        assertNotNull(SignedIn.withText(screen, "NG-5002"));
        activity.findViewById(R.id.btnCancelSearch).performClick();

        // Taking job 5004 off hold in the server's data only shows up after the list is fetched
        // again.
        for (JsonElement job : api.server().data().getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("jobId").getAsInt() == 5004) job.getAsJsonObject().addProperty("isJobOnHold", "false");
        }
        // The refresh calls the server again, so NG-5004 appears and the earlier search no longer
        // filters.
        pullToRefresh(activity.findViewById(R.id.srlRefresh));
        SignedIn.settle(api.server());
        assertNotNull(SignedIn.withText(screen, "NG-5001"));
        assertNotNull(SignedIn.withText(screen, "NG-5004"));
    }

    @Test
    public void doneOnTheSearchKeepsEveryJobListed() throws Exception {
        MainActivity activity = SignedIn.mainMenu(api.server());
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());

        activity.findViewById(R.id.btnSearch).performClick();
        TextView search = activity.findViewById(R.id.etSearch);
        search.setText("NG-5001");
        // Done on the keyboard, unlike search, leaves the list unfiltered, so both jobs stay
        // listed after the refresh.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pullToRefresh(activity.findViewById(R.id.srlRefresh));
        SignedIn.settle(api.server());
        assertNotNull(SignedIn.withText(screen, "NG-5001"));
        assertNotNull(SignedIn.withText(screen, "NG-5002"));
    }
}
