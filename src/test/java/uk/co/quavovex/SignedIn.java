package uk.co.quavovex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import uk.co.quavovex.data.network.ApiRedirect;
import uk.co.quavovex.standin.ApiServer;

/**
 * Test support for the sign-in and home screens: starts the app signed out, or from jturner's
 * sign-in link (on the disclaimer, or past it on the main menu); cuts the app off from the server;
 * finds what is on show.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static MainActivity mainMenu(ApiServer server) throws InterruptedException {
        MainActivity activity = disclaimer();
        activity.findViewById(R.id.bnAccept).performClick();
        settle(server);
        return activity;
    }

    /** Started signed out: the login screen is on show. */
    public static MainActivity loginScreen() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return StartApp.follow(Robolectric.buildActivity(SplashActivity.class, start).setup().get());
    }

    /** Just signed in from the link: the disclaimer is on show. */
    public static MainActivity disclaimer() throws InterruptedException {
        forgetFileRoots();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(BuildConfig.BUILD_SCHEME + "://5b7e2c1a-jturner"));
        return StartApp.follow(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
    }

    /** Runs the app until the stand-in has had no request for a while, and lets the views lay out. */
    public static void settle(ApiServer server) throws InterruptedException {
        StartApp.settle(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the stand-in has had no request for quietMillis (at most limitMillis). */
    public static void settle(ApiServer server, long quietMillis, long limitMillis) throws InterruptedException {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        for (long end = quietSince + limitMillis; System.currentTimeMillis() < end; Thread.sleep(15)) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = server.received().size();
            if (count != seen) {
                seen = count;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                return;
            }
        }
    }

    /**
     * FileProvider keeps the folders it shares in a static cache, which outlives a test in the test
     * host while each test gets new folders: cleared, so this test's files can be shared.
     */
    private static void forgetFileRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at a port where nothing listens, as when the server can't be reached. */
    public static void serverOutOfReach() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(ApiRedirect.PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    /** Taps the view (or its clickable parent), then goes back at once, before the app has the stand-in's answer. */
    public static void tapAndGoBack(MainActivity activity, View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Whether a progress spinner (the blocker's) is on show. */
    public static boolean busy(View view) {
        if (!view.isShown()) return false;
        if (view instanceof ProgressBar) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The shown view whose text is text, or null. */
    public static TextView withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
