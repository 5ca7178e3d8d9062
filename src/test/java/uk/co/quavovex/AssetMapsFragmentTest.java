package uk.co.quavovex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.time.Duration;

import uk.co.quavovex.map.AssetMapDetailFragment;
import uk.co.quavovex.map.AssetMapsFragment;

@RunWith(RobolectricTestRunner.class)
public class AssetMapsFragmentTest {
    @Rule
    public StandInServer api = new StandInServer();

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAnAssetMarkerOpensItsDetail() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("cityfibrehlive://5b7e2c1a-jturner"));
        MainActivity activity = StartApp.follow(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        StartApp.settle(api.server());

        Bundle args = new Bundle();
        args.putString("title", "Asset Map");
        args.putString("projectId", "389");
        AssetMapsFragment map = new AssetMapsFragment();
        map.setArguments(args);
        activity.navigate(map, AssetMapsFragment.BACKSTACK_TAG);
        StartApp.settle(api.server());
        // The markers are drawn 2 s after the assets arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View marker = viewWithText(activity.getWindow().getDecorView(), "PN-LDS-389 Cabinet\n3001");
        assertNotNull(marker);
        ((View) marker.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof AssetMapDetailFragment);
    }
}
