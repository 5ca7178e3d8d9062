/*
 * Covers the documents offered in a job's job pack and in the kit bag. Each test enters My Work
 * through myWork, downloads a document with its row's action button, and checks the button text
 * moves from Download to Open. It also checks, through opens, that the PDF viewer intent points at
 * readable PDF content. Reopening a screen must find the file already stored; downloads counts the
 * server requests per document id to prove no second fetch happened. The retry test removes the
 * document from the server's data mid-test, so the first download fails, then puts it back.
 */
package uk.co.quavovex.fragment.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Arrays;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.SignedIn;
import uk.co.quavovex.StandInServer;

/** The job pack and the kit bag: documents listed, downloaded, opened, and found again later. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DocumentsTest {
    /**
     * Each test gets its own server, so the download counts start from zero.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Signs in to the main menu, grants the media permissions, then opens My Work and waits for
     * the server traffic to settle.
     */
    private MainActivity myWork() throws InterruptedException {
        MainActivity activity = SignedIn.mainMenu(api.server());
        // The storage permission the screens ask for, granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        activity.findViewById(R.id.bnMyWork).performClick();
        SignedIn.settle(api.server());
        return activity;
    }

    /**
     * The action button is looked up under the same parent as the document's name text, so it
     * depends on the two sharing one row view.
     */
    private TextView action(MainActivity activity, String document) {
        return ((View) SignedIn.withText(activity.getWindow().getDecorView(), document).getParent()).findViewById(R.id.actionButton);
    }

    /**
     * Counts every request to the document's download path, failed ones included.
     */
    private long downloads(String documentId) {
        return api.server().received().stream().filter(r -> r.get("path").getAsString().equals("documents/" + documentId + "/download")).count();
    }

    /** Taps Open and checks that the PDF viewer is given the downloaded file. */
    private void opens(MainActivity activity, String document, String title) throws Exception {
        // Tapping Open must start exactly one activity, read with getNextStartedActivity.
        action(activity, document).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The URI must come from the expected content authority, and it is read through the
        // content resolver like any viewer would.
        assertEquals("uk.co.depotnet.cityfibre.cfh", viewer.getData().getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(viewer.getData())) {
            byte[] pdf = in.readAllBytes();
            // The first five bytes must be the PDF header.
            assertArrayEquals("%PDF-".getBytes(), Arrays.copyOf(pdf, 5));
            // ISO-8859-1 turns each byte into one char, so binary parts never break decoding, and
            // the title is looked for as a parenthesised PDF string.
            assertTrue(new String(pdf, "ISO-8859-1").contains("(" + title + ")"));
        }
    }

    @Test
    public void aJobPackDocumentIsDownloadedOpenedAndFoundAgain() throws Exception {
        MainActivity activity = myWork();
        // The row's View job control must be tapped before its Job pack control.
        View row = (View) SignedIn.withText(activity.getWindow().getDecorView(), "NG-5001").getParent();
        row.findViewById(R.id.llViewJob).performClick();
        row.findViewById(R.id.llJobPack).performClick();
        SignedIn.settle(api.server());

        // The job pack screen is titled with the job number.
        assertEquals("NG-5001", ((TextView) activity.findViewById(R.id.txt_toolbar_title)).getText().toString());
        // A document never downloaded still offers Download while its neighbour is being fetched.
        assertEquals("Download", action(activity, "NG-5001 Route Plan.pdf").getText().toString());
        action(activity, "NG-5001 Job Pack.pdf").performClick();
        SignedIn.settle(api.server());
        assertEquals("Open", action(activity, "NG-5001 Job Pack.pdf").getText().toString());
        opens(activity, "NG-5001 Job Pack.pdf", "Job pack NG-5001");

        // Back on the list and into the job pack again: the document is there already.
        activity.findViewById(R.id.btnClose).performClick();
        SignedIn.settle(api.server());
        row = (View) SignedIn.withText(activity.getWindow().getDecorView(), "NG-5001").getParent();
        row.findViewById(R.id.llViewJob).performClick();
        row.findViewById(R.id.llJobPack).performClick();
        SignedIn.settle(api.server());
        opens(activity, "NG-5001 Job Pack.pdf", "Job pack NG-5001");
        // Both opens used one download of document 21, so the second visit read the stored file.
        assertEquals(1, downloads("21"));
    }

    @Test
    public void aKitBagDocumentIsDownloadedOpenedAndFoundAgain() throws Exception {
        MainActivity activity = myWork();
        activity.findViewById(R.id.btnKitBag).performClick();
        SignedIn.settle(api.server());

        assertEquals("Download", action(activity, "Traffic Management Handbook.pdf").getText().toString());
        action(activity, "Safe Digging Guide.pdf").performClick();
        SignedIn.settle(api.server());
        opens(activity, "Safe Digging Guide.pdf", "Safe Digging Guide");

        // Leaving the kit bag and entering it again rebuilds the list, which must still show the
        // file as stored.
        activity.findViewById(R.id.btnback).performClick();
        SignedIn.settle(api.server());
        activity.findViewById(R.id.btnKitBag).performClick();
        SignedIn.settle(api.server());
        opens(activity, "Safe Digging Guide.pdf", "Safe Digging Guide");
        // A single request for document 11 proves the second open came from the stored copy.
        assertEquals(1, downloads("11"));
    }

    @Test
    public void aFailedKitBagDownloadOffersRetryThatDownloadsIt() throws Exception {
        MainActivity activity = myWork();
        activity.findViewById(R.id.btnKitBag).performClick();
        SignedIn.settle(api.server());

        // The server has lost the document for now: the download fails.
        JsonArray documents = api.server().data().getAsJsonArray("documents");
        // Removing the first entry of the server's documents takes the guide away, so its download
        // fails.
        JsonElement guide = documents.remove(0);
        action(activity, "Safe Digging Guide.pdf").performClick();
        SignedIn.settle(api.server());
        assertEquals("Retry", action(activity, "Safe Digging Guide.pdf").getText().toString());
        // After a failure the button reads Retry and stays enabled.
        assertTrue(action(activity, "Safe Digging Guide.pdf").isEnabled());

        // The guide goes back at the end of the array, so its place in the list changes but its id
        // does not.
        documents.add(guide);
        action(activity, "Safe Digging Guide.pdf").performClick();
        SignedIn.settle(api.server());
        // Two requests: the failed one and the retry.
        assertEquals(2, downloads("11"));
        opens(activity, "Safe Digging Guide.pdf", "Safe Digging Guide");
    }
}
