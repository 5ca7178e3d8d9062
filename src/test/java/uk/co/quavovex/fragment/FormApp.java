package uk.co.quavovex.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.SplashActivity;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.standin.ApiServer;

/**
 * Shared steps of the form job tests: start the app signed in from jturner's link, open his job
 * list, tap what is on show (screen or dialog), type into fields and wait for the app's requests.
 */
public class FormApp {
    public final ApiServer server;
    public MainActivity activity;
    /** The device's network while it is switched off. */
    private static NetworkInfo connected;

    public FormApp(ApiServer server) {
        this.server = server;
    }

    /** Signs in from the link, accepts the disclaimer and opens My Work. */
    public FormApp startOnMyWork() throws InterruptedException {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://5b7e2c1a-jturner"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        assertNotNull("SplashActivity did not open MainActivity", next);
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        tap(R.id.bnAccept);
        return myWork();
    }

    /** Goes back to the main menu and opens My Work. */
    public FormApp myWork() throws InterruptedException {
        activity.voidBackstack(null);
        settle();
        // The main menu tells of the release notes not yet read.
        if (dialog() != null) ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.bnMyWork);
        return this;
    }

    /**
     * The device: camera, pictures and location allowed, and a GPS fix at lat, lng (Robolectric's
     * LocationManager shadow feeds it to the app).
     */
    public static void deviceAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Switches the device's network off and on again, as the app's connectivity check sees it. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) {
            connected = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
    }

    /** A small JPEG of one colour. */
    public static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * On the camera screen: presses Take Picture and, as the device's camera would, hands the
     * app's picture callback a JPEG (Robolectric's camera shadow opens the camera but takes no
     * pictures), then waits until Done is back.
     */
    public void takePicture() throws InterruptedException {
        for (int i = 0; i < 50 && ReflectionHelpers.getField(screen(), "m_Camera") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(R.id.btnTakePic);
        Camera camera = ReflectionHelpers.getField(screen(), "m_Camera");
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
        jpegCallback.onPictureTaken(jpeg(Color.GREEN), camera);
        idleFor(2000);
    }

    /** On the camera screen: picks the picture file from the gallery. */
    public void pickFromGallery(File picture) throws InterruptedException {
        tap(R.id.btnGallery);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleFor(1000);
    }

    /** Writes a picture file as the gallery holds it. */
    public static File galleryPicture(int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(color));
        }
        return file;
    }

    /** Picks the date in the date picker on show. */
    public void pickDate(int year, int month, int day) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Records today's risk assessment of the job, as the risk assessment form does. */
    public void riskAssessedToday(String jobId) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        activity.getDatabase().insertRA(new RiskAssessment(jobId, "0", today, ""));
    }

    /** The job as the stand-in holds it now. */
    public JsonObject job(int jobId) {
        for (JsonElement job : server.data().getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("jobId").getAsInt() == jobId) return job.getAsJsonObject();
        }
        throw new AssertionError("no job " + jobId);
    }

    /** The last log the stand-in stored on the job (a submitted form with its photos). */
    public JsonObject lastLog(int jobId) {
        JsonArray logs = job(jobId).getAsJsonArray("_logs");
        if (logs.size() == 0) throw new AssertionError("no log on job " + jobId);
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    public Fragment screen() {
        return SignedIn.screen(activity);
    }

    /** Runs the main looper until the app's background work and requests have stopped. */
    public void settle() throws InterruptedException {
        SignedIn.settle(server, 250, 20000);
    }

    /** Runs the clock on, for what the app does after a delay. */
    public void idleFor(int millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The open dialog's root view, or null when none is showing. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private View root() {
        View dialog = dialog();
        return dialog != null ? dialog : activity.getWindow().getDecorView();
    }

    /**
     * The shown view whose text is exactly text (open dialogs first, newest first, then the screen,
     * scrolling its lists to the text), or null.
     */
    public View find(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? SignedIn.withText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        View found = SignedIn.withText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            scrollTo(text);
            found = SignedIn.withText(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** Taps the first clickable view that holds the text (scrolling lists to it), then settles. */
    public void tap(String text) throws InterruptedException {
        View view = find(text);
        assertNotNull("\"" + text + "\" is not on show in\n" + texts(), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void tap(int id) throws InterruptedException {
        View view = root().findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    /** Taps the view with the id inside the list row that shows the text. */
    public void tapInRow(String rowText, int id) throws InterruptedException {
        View row = row(rowText);
        row.findViewById(id).performClick();
        settle();
    }

    /** The row (direct child of a list) that holds the text. */
    public View row(String text) {
        View view = find(text);
        assertNotNull("\"" + text + "\" is not on show in\n" + texts(), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types into the text field of the row that shows title, the way a user leaves the field. */
    public void type(String title, String text) throws InterruptedException {
        View row = row(title);
        EditText field = editText(row);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        settle();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls every list on show until the text is bound (lists bind only the rows in view). */
    private void scrollTo(String text) {
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                if (SignedIn.withText(activity.getWindow().getDecorView(), text) != null) return;
            }
        }
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.isShown()) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Every text on show (in the open dialog, if any), one a line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        texts(root(), out);
        return out.toString();
    }

    public static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.append(text).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
