/*
 * Robolectric tests of signing in, all against the StandInServer rule. Sign-in happens either
 * through the login screen that SignedIn.loginScreen opens or through a sign-in link sent to
 * SplashActivity. signIn() fills both fields, taps submit and waits with SignedIn.settle, and
 * error() reads the message shown in tvError.
 */
package uk.co.quavovex.fragment.login;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.quavovex.BuildConfig;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.SplashActivity;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.fragment.home.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StandInServer api = new StandInServer();

    private void signIn(MainActivity activity, String username, String password) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.etUsername)).setText(username);
        ((TextView) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnSubmit).performClick();
        SignedIn.settle(api.server());
    }

    private static String error(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvError)).getText().toString();
    }

    @Test
    public void theRightNameAndPasswordOpenTheMainMenuAsThatUser() throws Exception {
        MainActivity activity = SignedIn.loginScreen();
        signIn(activity, "jturner", "Spade-42");

        assertTrue(SignedIn.screen(activity) instanceof MainFragment);
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());
        assertEquals("jturner, NG-G1", ((TextView) activity.findViewById(R.id.tvEngName)).getText().toString());
    }

    @Test
    public void aMissingFieldOrAWrongPasswordKeepsTheLoginScreenWithTheReason() throws Exception {
        MainActivity activity = SignedIn.loginScreen();

        // An empty password is rejected on the device: the message is set and the server has
        // received no request at all.
        signIn(activity, "jturner", "");
        assertEquals(activity.getString(R.string.login_error_missing_password), error(activity));
        assertTrue(api.server().received().isEmpty());

        // A wrong password keeps LoginFragment on screen and shows the same message in tvError and
        // in an alert. It also leaves no authToken in the default preferences.
        signIn(activity, "jturner", "Spade-24");
        assertEquals("Invalid username or password", error(activity));
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(SignedIn.screen(activity) instanceof LoginFragment);
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("authToken", null));
    }

    @Test
    public void anUnknownSignInLinkShowsTheServersErrorOnTheSplashScreen() throws Exception {
        // The intent mirrors a tapped link: ACTION_VIEW, with data under BuildConfig.BUILD_SCHEME,
        // aimed at SplashActivity.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(BuildConfig.BUILD_SCHEME + "://0000-nobody"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Each pass sleeps 50 ms of real time so that work off the main thread can progress, then
        // runs the main looper 100 ms forward. The loop stops at the first toast, or after 100
        // passes, which is about 5 seconds of sleeping.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("This sign-in link is not valid", ShadowToast.getTextOfLatestToast());
        // Three more seconds of looper time pass with no activity started, so the splash screen
        // does not move on after an invalid link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
