/*
 * Shows a MaterialAlertDialog through its builder and a fragment manager in a bare
 * FragmentActivity. It runs the main looper so the fragment transaction commits and the dialog
 * appears. Each test takes that dialog from ShadowDialog.getLatestDialog and taps the first view
 * in llButtons. The first test checks that the dismiss listener fires exactly once, even after the
 * activity is torn down. The second rebuilds the activity and checks that the restored dialog
 * keeps its title and single button.
 */
package uk.co.quavovex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.quavovex.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialAlertDialogTest {

    // The "No Tasks" and "Success" dialogs leave the screen from their dismiss listener.
    @Test
    public void buttonClosesTheDialogAndTellsTheDismissListenerOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // A one-element array lets the lambda count, since a captured local must be effectively
        // final.
        int[] dismissed = {0};
        new MaterialAlertDialog.Builder(activity.getApplicationContext())
                .setTitle("No Tasks")
                .setMessage("No tasks of this type were found!")
                .setPositive("OK", (dialogInterface, which) -> dialogInterface.dismiss())
                .setOnDismissListener(() -> dismissed[0]++)
                .build().show(activity.getSupportFragmentManager(), "_ERROR_DIALOG");
        // show only commits a fragment transaction; idling runs it so the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("No Tasks", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        ((ViewGroup) shown.findViewById(R.id.llButtons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tearing down after the tap shows that destroying the activity does not call the listener
        // a second time.
        controller.pause().stop().destroy();

        assertFalse(shown.isShowing());
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void aRecreatedDialogKeepsItsTitleAndButton() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new MaterialAlertDialog.Builder(controller.get().getApplicationContext())
                .setTitle("Success")
                .setPositive("OK", null)
                .setCancelable(false)
                .build().show(controller.get().getSupportFragmentManager(), "_SUCCESS_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating destroys the activity and builds a new one; its fragment manager restores the
        // dialog fragment, and idling shows the new dialog, which getLatestDialog returns.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Success", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup buttons = shown.findViewById(R.id.llButtons);
        // Only a positive button was set, so exactly one child is expected.
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        controller.pause().stop().destroy();
    }
}
