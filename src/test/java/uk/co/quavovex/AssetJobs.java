package uk.co.quavovex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import uk.co.quavovex.fragment.FormApp;
import uk.co.quavovex.fragment.form.CameraFragment;
import uk.co.quavovex.standin.ApiServer;

/**
 * Shared steps of the asset job tests: start the app signed in from a link (with location
 * permission and a fix at PN-LDS-389), find and tap what is on show, and wait for the stand-in's
 * answers. The tests run with the geocoder stand-in and a tall screen, so every row of a form is
 * laid out.
 */
public class AssetJobs {
    public final ApiServer server;
    public final MainActivity activity;

    private AssetJobs(ApiServer server, MainActivity activity) {
        this.server = server;
        this.activity = activity;
    }

    /** Opens the app from the user's sign-in link and waits on the main menu. */
    public static AssetJobs start(ApiServer server, String identifier) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.8199);
        fix.setLongitude(-1.5786);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(BuildConfig.BUILD_SCHEME + "://" + identifier));
        MainActivity activity = StartApp.follow(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        AssetJobs app = new AssetJobs(server, activity);
        app.settle();
        // A fresh sign-in shows the disclaimer first.
        if (app.find("Accept") != null) {
            app.tap("Accept");
        }
        return app;
    }

    public Fragment screen() {
        return SignedIn.screen(activity);
    }

    /** The shown view whose text, or its first line (a map marker's title), is text; or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && (((TextView) view).getText().toString().equals(text)
                || ((TextView) view).getText().toString().startsWith(text + "\n"))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public View find(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the first view on show that holds the text (or its clickable parent), then waits. */
    public void tap(String text) throws InterruptedException {
        tap(activity, text);
    }

    public void tap(Activity on, String text) throws InterruptedException {
        tapIn(on.getWindow().getDecorView(), text);
    }

    private void tapIn(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertNotNull("\"" + text + "\" is not on show in\n" + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // As a finger does: some screens only act on a pressed view.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    public void tap(int id) throws InterruptedException {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on show in\n" + texts(), view);
        view.performClick();
        settle();
    }

    /** The texts of the dialogs on show, latest first ("" when there is none). */
    public static String dialog() {
        StringBuilder out = new StringBuilder();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) out.append(texts(dialogs.get(i).getWindow().getDecorView()));
        }
        return out.toString();
    }

    /** Taps the text in the latest dialog on show that holds it. */
    public void tapInDialog(String text) throws InterruptedException {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && find(root, text) != null) {
                tapIn(root, text);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is in no dialog on show:\n" + dialog());
    }

    /** On the camera screen: the camera hands over a picture, then Done goes back to the form. */
    public void takePhoto() throws InterruptedException, IOException {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ((CameraFragment) screen()).setPicture(file.getPath());
        settle();
        tap(R.id.btnDone);
    }

    /** Runs the main looper until the stand-in has had no request for 0.8 s (it answers in a few ms). */
    public void settle() throws InterruptedException {
        SignedIn.settle(server, 800, 30000);
    }

    /** Runs the clock on, for the map screens that draw their markers after a delay. */
    public void idleFor(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Every text on show, one a line. */
    public String texts() {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        FormApp.texts(view, out);
        return out.toString();
    }
}
