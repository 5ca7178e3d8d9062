/*
 * Tests of the app's start-up flow. Each run builds SplashActivity from an intent, lets
 * StartApp.follow carry it to MainActivity, waits for the test server, and then checks which
 * fragment is on screen. The tests cover a signed-out start, a sign-in from a link with the
 * disclaimer first, sign-in and acceptance kept across starts, signing out from Settings, and
 * refusing the disclaimer. Sign-out is checked both by the cleared authToken preference and by the
 * next start landing on the login screen.
 */
package uk.co.quavovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.quavovex.fragment.home.DisclaimerFragment;
import uk.co.quavovex.fragment.home.MainFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.fragment.login.LoginFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Rule
    public StandInServer api = new StandInServer();

    private MainActivity start(Intent splashIntent) throws InterruptedException {
        MainActivity activity = StartApp.follow(Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get());
        // Settling after follow lets the server's replies arrive before the test reads the screen.
        StartApp.settle(api.server());
        return activity;
    }

    private static Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void signedOutTheAppOpensOnTheLoginScreen() throws Exception {
        MainActivity activity = start(splash());

        assertTrue(SignedIn.screen(activity) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.etUsername).isShown());
    }

    @Test
    public void signedInByLinkTheDisclaimerComesFirstThenTheMainMenuUntilSignOut() throws Exception {
        // A view intent whose data carries the sign-in identifier signs in without the login form.
        MainActivity activity = start(splash().setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://5b7e2c1a-jturner")));

        assertTrue(SignedIn.screen(activity) instanceof DisclaimerFragment);
        // The text on show must equal the server data's disclaimerText exactly.
        assertEquals(api.server().data().get("disclaimerText").getAsString(),
                ((TextView) activity.findViewById(R.id.tvDisclaimer)).getText().toString());
        assertEquals("jturner", activity.getAppUser().getName());
        // The user id 101 is the one the server data returns for this sign-in.
        assertEquals(101, activity.getAppUser().getUserIdcf());

        activity.findViewById(R.id.bnAccept).performClick();
        StartApp.settle(api.server());
        assertTrue(SignedIn.screen(activity) instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.bnMyWork).isShown());

        // Once accepted, the next start goes straight to the main menu.
        activity = start(splash());
        // This start has no link, so the main menu here shows that both the sign-in and the
        // acceptance were saved.
        assertTrue(SignedIn.screen(activity) instanceof MainFragment);

        // Settings (every toolbar opens it) shows who is signed in and signs out to the login screen.
        activity.findViewById(R.id.bnMyWork).performClick();
        StartApp.settle(api.server());
        activity.findViewById(R.id.btnSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedIn.screen(activity) instanceof SettingsFragment);
        assertEquals("jturner", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        activity.findViewById(R.id.btnSignOut).performClick();
        assertTrue(activity.isFinishing());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("authToken", null));
        // Sign-out finished this activity and started another. Building that started intent shows
        // where the app lands next.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedIn.screen(activity) instanceof LoginFragment);
        assertNull(activity.getAppUser());
        // And so does the next start.
        activity = start(splash());
        assertTrue(SignedIn.screen(activity) instanceof LoginFragment);
    }

    @Test
    public void refusingTheDisclaimerSignsOut() throws Exception {
        MainActivity activity = start(splash().setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://5b7e2c1a-jturner")));

        // Refusing finishes the activity and clears authToken, so the following start is back on
        // the login screen.
        activity.findViewById(R.id.bntDoNotAccept).performClick();
        assertTrue(activity.isFinishing());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("authToken", null));
        activity = start(splash());
        assertTrue(SignedIn.screen(activity) instanceof LoginFragment);
    }
}
