/*
 * Robolectric tests of the offline queue, driven through FormApp against the StandInServer rule.
 * Each test marks job 5001 as risk-assessed and turns the network off with FormApp.network. It
 * then submits the Live Works Reference form, which the app keeps in its queue. The queue screen,
 * opened with btnQueue, sends entries one at a time with Upload or all together with Submit all.
 * Each outcome is checked on both sides: references() reads what reached the server, and
 * getQueuedSubmisisons() reads what the local database still holds.
 */
package uk.co.quavovex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uk.co.quavovex.R;
import uk.co.quavovex.StandInServer;
import uk.co.quavovex.data.network.ApiRedirect;
import uk.co.quavovex.fragment.FormApp;

/**
 * The offline queue: forms submitted without network wait in it until they are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {
    @Rule
    public StandInServer api = new StandInServer();

    /** Fills in and submits the Live Works Reference form of NG-5001 with no network. */
    private static void submitOffline(FormApp app, String reference) throws InterruptedException {
        // The caller must have My Work on screen, with NG-5001 already risk-assessed and the
        // network off; otherwise the work log or the dialogs differ and the taps below miss.
        app.tapInRow("NG-5001", R.id.llWorkLog);
        app.tap("Live Works Reference");
        app.type("Live works reference", reference);
        app.tap("Submit");
        app.tap("Yes");
        // This message, instead of "Submission was successful", shows that the form went into the
        // queue and not to the server.
        assertNotNull(app.find("Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available."));
        app.tap("OK");
    }

    /** My Work with LW-1 and then LW-2 submitted offline, the network still off. */
    private FormApp twoQueuedOffline() throws InterruptedException {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.riskAssessedToday("5001");
        FormApp.network(false);
        submitOffline(app, "LW-1");
        // This returns to My Work so the second call can tap NG-5001's row again; the network
        // stays off, and turning it on is left to the caller.
        app.myWork();
        submitOffline(app, "LW-2");
        return app;
    }

    /**
     * Collects liveWorksReference from job 5001's server logs whose url is the live works
     * endpoint, in the server's log order. An upload of LW-1 and then LW-2 therefore reads as that
     * list, and an empty list means nothing arrived.
     */
    private static List<String> references(FormApp app) {
        List<String> sent = new ArrayList<>();
        for (JsonElement log : app.job(5001).getAsJsonArray("_logs")) {
            if (log.getAsJsonObject().get("url").getAsString().equals("jobs/5001/logs/liveworks")) {
                sent.add(log.getAsJsonObject().getAsJsonObject("form").get("liveWorksReference").getAsString());
            }
        }
        return sent;
    }

    @Test
    public void aFormSubmittedOfflineWaitsInTheQueueUntilUploadedWithNetwork() throws Exception {
        FormApp app = new FormApp(api.server()).startOnMyWork();
        app.riskAssessedToday("5001");
        FormApp.network(false);
        submitOffline(app, "LW-2231");

        app.myWork().tap(R.id.btnQueue);
        assertNotNull(app.find("Job: NG-5001"));
        // Tapping Upload with the network still off is refused with a dialog, and the server holds
        // no live works reference afterwards.
        app.tap("Upload");
        assertNotNull(app.find("No network connection - please try again when connected."));
        app.tap("OK");
        assertEquals(0, references(app).size());

        FormApp.network(true);
        app.tap("Upload");
        assertNotNull(app.find("Submission was successful"));
        assertNull(app.find("Job: NG-5001"));
        assertEquals(List.of("LW-2231"), references(app));
    }

    @Test
    public void uploadsThatFailStayQueuedAndUploadAllSendsThemLater() throws Exception {
        FormApp app = twoQueuedOffline();
        FormApp.network(true);
        app.myWork().tap(R.id.btnQueue);

        // The network is back but the server can't be reached: nothing leaves the queue.
        System.setProperty(ApiRedirect.PROPERTY, "http://127.0.0.1:9/");
        app.tap("Submit all");
        assertNotNull(app.find("Submission Error - unknown error uploading submission"));
        assertEquals(2, app.activity.getDatabase().getQueuedSubmisisons().length);

        // Once the redirect points back at the server's own base URL, the same two entries go out,
        // and they arrive in the order they were queued.
        System.setProperty(ApiRedirect.PROPERTY, api.server().baseUrl());
        app.tap("Submit all");
        assertEquals(0, app.activity.getDatabase().getQueuedSubmisisons().length);
        assertNull(app.find("Job: NG-5001"));
        assertEquals(List.of("LW-1", "LW-2"), references(app));
    }

    @Test
    public void anUploadAllStoppedByNoNetworkSendsOnlyTheItemTappedLater() throws Exception {
        FormApp app = twoQueuedOffline();
        app.myWork().tap(R.id.btnQueue);

        app.tap("Submit all");
        assertNotNull(app.find("No network connection - please try again when connected."));
        app.tap("OK");

        FormApp.network(true);
        // With two entries queued, a single Upload sends exactly one: one reference reaches the
        // server and one entry stays queued, so the interrupted Submit all did not carry on by
        // itself.
        app.tap("Upload");
        assertNotNull(app.find("Submission was successful"));
        assertEquals(1, references(app).size());
        assertEquals(1, app.activity.getDatabase().getQueuedSubmisisons().length);
    }
}
