package uk.co.quavovex.fragment.Defect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.SplashActivity;
import uk.co.quavovex.fragment.FormApp;
import uk.co.quavovex.standin.ApiServer;

/**
 * Steps the defect job tests share: open the app from a user's sign-in link onto the main menu,
 * tap what is on show (screen or dialog), type, add photos, go off and on line, and wait until
 * the app's requests have stopped.
 */
class DefectApp {
    static final String JTURNER = "5b7e2c1a-jturner", SPATEL = "9c41d0e8-spatel", AREID = "e2a9f7b3-areid";

    final ApiServer server;
    MainActivity activity;
    private ActivityController<MainActivity> controller;
    private NetworkInfo network;

    private DefectApp(ApiServer server) {
        this.server = server;
    }

    /** Signs in from the user's link and accepts the disclaimer: the main menu is on show. */
    static DefectApp start(ApiServer server, String identifier) throws InterruptedException {
        DefectApp app = new DefectApp(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://" + identifier));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        assertNotNull("SplashActivity did not open MainActivity", next);
        app.controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        app.activity = app.controller.get();
        app.settle();
        app.tap(R.id.bnAccept);
        app.closeDialogs();
        return app;
    }

    /**
     * Android stops the app in the background and later rebuilds the screen from its saved state,
     * which travels as a Parcel.
     */
    void restoreAfterProcessDeath() throws InterruptedException {
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        controller = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(restored);
        activity = controller.get();
        settle();
    }

    Fragment screen() {
        return SignedIn.screen(activity);
    }

    /** Runs the main looper until the app has sent no request for 400 ms. */
    void settle() throws InterruptedException {
        SignedIn.settle(server, 400, 20000);
    }

    /** Lets the main looper's clock run on (timers, delayed posts). */
    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    /** The texts of every dialog shown so far, oldest first (the main menu puts its release-note dialog on top). */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            FormApp.texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    void closeDialogs() throws InterruptedException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        settle();
    }

    private View root() {
        View dialog = FormApp.dialog();
        return dialog != null ? dialog : activity.getWindow().getDecorView();
    }

    /** The shown view (in the open dialog, if any) with exactly this text, scrolled into view; or null. */
    TextView find(String text) {
        TextView found = SignedIn.withText(root(), text);
        return found != null ? found : scrollTo(text);
    }

    /** Taps the view with the text, or its nearest clickable parent, then settles. */
    void tap(String text) throws InterruptedException {
        View view = find(text);
        assertNotNull("\"" + text + "\" is not on show in\n" + texts(), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    void tap(int id) throws InterruptedException {
        View view = root().findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " in\n" + texts(), view);
        view.performClick();
        settle();
    }

    /** Taps the view with the id in the list row that shows rowText. */
    void tapIn(String rowText, int id) throws InterruptedException {
        row(rowText).findViewById(id).performClick();
        settle();
    }

    /** On the defect list: opens the button panel of the defect's card. */
    void openCard(String cardTitle) throws InterruptedException {
        tapIn(cardTitle, R.id.llViewJob);
    }

    /** Types the text into the field with the id in the row that shows rowText; the form saves it when the field loses focus. */
    void type(String rowText, int id, String text) throws InterruptedException {
        type((EditText) row(rowText).findViewById(id), text);
    }

    /** Types the text into the screen's field with the id. */
    void type(int id, String text) throws InterruptedException {
        type((EditText) activity.findViewById(id), text);
    }

    private void type(EditText field, String text) throws InterruptedException {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        settle();
    }

    /**
     * Adds a photo to the form's photo item titled title, as the user does: opens the photo
     * screen, picks an image from the gallery and taps Done.
     */
    void addPhoto(String title) throws Exception {
        tapIn(title, R.id.btnCam);
        waitForCamera();
        tap(R.id.btnGallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("defect", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitForCamera();
        tap(R.id.btnDone);
    }

    /** The photo screen opens the camera in the background whenever it resumes: lets that finish. */
    private void waitForCamera() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The row of the screen's list that shows the text, scrolled into view. */
    View row(String text) {
        RecyclerView list = screen().getView().findViewById(R.id.rvItems);
        if (SignedIn.withText(list, text) == null) scrollTo(text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedIn.withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row \"" + text + "\" in\n" + texts());
    }

    /** Scrolls the screen's list row by row until the text is on show; returns its view, or null. */
    private TextView scrollTo(String text) {
        RecyclerView list = screen().getView().findViewById(R.id.rvItems);
        if (list == null || list.getAdapter() == null || FormApp.dialog() != null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = SignedIn.withText(list, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every shown text of the screen, or of the open dialog. */
    String texts() {
        StringBuilder out = new StringBuilder();
        FormApp.texts(root(), out);
        return out.toString();
    }

    /** The defect as the stand-in holds it now. */
    JsonObject defect(int defectId) {
        for (JsonElement defect : server.data().getAsJsonArray("defects")) {
            if (defect.getAsJsonObject().get("defectID").getAsInt() == defectId) return defect.getAsJsonObject();
        }
        throw new AssertionError("no defect " + defectId);
    }

    /** The requests the app sent to the path, oldest first. */
    List<JsonObject> requests(String method, String path) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject request : server.received()) {
            if (request.get("method").getAsString().equals(method) && request.get("path").getAsString().equalsIgnoreCase(path)) {
                found.add(request);
            }
        }
        return found;
    }
}
