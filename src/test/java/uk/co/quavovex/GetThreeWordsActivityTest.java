/*
 * Robolectric tests of GetThreeWordsActivity, opened with latitude and longitude extras. The
 * address field and the map must show the three-word address of those coordinates, a typed address
 * must add its marker, an unknown address must give an error toast, and Save must return the
 * address. Expected addresses come from AddressGrid.atCoordinates, so the tests compare against
 * the library's own answer rather than fixed words.
 */
package uk.co.quavovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevia.components.text.W3WAutoSuggestEditText;
import com.elnevia.javawrapper.AddressGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetThreeWordsActivityTest {
    private static final double LAT = 53.4794, LNG = -2.2453;

    private GetThreeWordsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetThreeWordsActivity.class)
                .putExtra("latitude", LAT).putExtra("longitude", LNG);
        GetThreeWordsActivity activity = Robolectric.buildActivity(GetThreeWordsActivity.class, intent).setup().get();
        // Runs the main looper's pending tasks, so work the activity posted during setup has
        // finished before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void typeAndFinish(Activity activity, String text) {
        W3WAutoSuggestEditText field = activity.findViewById(R.id.autosuggest);
        field.setText(text);
        // Sends the keyboard's Done action to the field, as a user would after typing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the map's marker rows (every TextView outside the address field). */
    private static List<String> markers(View view, List<String> found) {
        // The address field also holds text starting with "///", so EditTexts are skipped. Only
        // the first line of a marker's text is kept, dropping anything after "\n".
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().startsWith("///")) {
            found.add(((TextView) view).getText().toString().split("\n")[0]);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                markers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void opensOnTheAddressOfTheGivenCoordinates() {
        GetThreeWordsActivity activity = open();
        String address = "///" + AddressGrid.atCoordinates(LAT, LNG).getWords();

        assertEquals(address, ((TextView) activity.findViewById(R.id.autosuggest)).getText().toString());
        assertEquals(List.of(address), markers(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    @Test
    public void typedAddressGetsItsMarker() {
        GetThreeWordsActivity activity = open();
        // A point 0.002° north and 0.003° west of the starting coordinates.
        String nearby = "///" + AddressGrid.atCoordinates(LAT + 0.002, LNG - 0.003).getWords();

        typeAndFinish(activity, nearby);

        List<String> shown = markers(activity.getWindow().getDecorView(), new ArrayList<>());
        // Only the last marker is checked, so the starting marker may still be on show before it.
        assertEquals(nearby, shown.get(shown.size() - 1));
    }

    @Test
    public void unknownAddressShowsTheError() {
        GetThreeWordsActivity activity = open();

        typeAndFinish(activity, "///nothing.like.this");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // Exactly one marker left means the unknown address added none.
        assertEquals(1, markers(activity.getWindow().getDecorView(), new ArrayList<>()).size());
    }

    @Test
    public void saveReturnsTheAddress() {
        GetThreeWordsActivity activity = open();

        activity.findViewById(R.id.save).performClick();

        // The caller receives RESULT_FIRST_USER with the address under "threewords", and the
        // activity then finishes.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertEquals("///" + AddressGrid.atCoordinates(LAT, LNG).getWords(),
                shadowOf(activity).getResultIntent().getStringExtra("threewords"));
        assertTrue(activity.isFinishing());
    }
}
