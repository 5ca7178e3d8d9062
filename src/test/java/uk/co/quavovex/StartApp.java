package uk.co.quavovex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import uk.co.quavovex.standin.ApiServer;

/**
 * The app's start command (see README): launches SplashActivity against the API stand-in, follows
 * it to MainActivity, prints the texts on show and saves a PNG of the screen.
 * mvn -B test -Dtest=StartApp [-Dstart.link=IDENTIFIER] [-Dstart.png=FILE]
 * start.link opens the app from a sign-in link (cityfibrehlive://IDENTIFIER), as a link in an
 * e-mail would. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public StandInServer api = new StandInServer();

    @Test
    public void start() throws Exception {
        String link = System.getProperty("start.link");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://" + link));
        }
        MainActivity activity = follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        settle(api.server());

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        visibleTexts(root, texts);
        System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getSimpleName());
        System.out.print(texts);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", System.getProperty("build.dir", "target") + "/screenshots/start.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Lets the splash screen run (its delay, or the link sign-in) and starts the MainActivity it opens. */
    static MainActivity follow(SplashActivity splash) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        if (next == null) throw new AssertionError("SplashActivity did not open MainActivity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper until the screen's requests have stopped for two seconds (at most 30),
     * so its background lookups are over before the stand-in goes away.
     */
    static void settle(ApiServer server) throws InterruptedException {
        SignedIn.settle(server, 2000, 30000);
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && ((TextView) view).getHint() != null) text = "[" + ((TextView) view).getHint() + "]";
            if (text.length() > 0) out.append("  ").append(text).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
