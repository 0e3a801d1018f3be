/*
 * Checks that AlertDialogBuilder shows its dialog with a message and two buttons, calls only the
 * listener of the pressed button, and closes afterwards, all inside a real AppCompatActivity built
 * by Robolectric.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvira.teamup.hshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {
    @Test
    public void showsAndReportsThePressedButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One-element arrays let the lambdas record which View each listener received; a slot left
        // null means that listener never ran.
        View[] positive = new View[1];
        View[] negative = new View[1];
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setMessage(R.string.dialog_logout);
        builder.setPositiveButton(android.R.string.yes, v -> positive[0] = v);
        builder.setNegativeButton(android.R.string.no, v -> negative[0] = v);
        builder.show();

        assertSame(builder.dialog, ShadowDialog.getLatestDialog());
        assertTrue(builder.dialog.isShowing());

        Button yes = builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        // Runs the tasks queued on the main looper, so work posted by the click has finished
        // before the asserts read the state.
        shadowOf(Looper.getMainLooper()).idle();

        // The positive listener must receive the very Button that was clicked, while the negative
        // slot stays null.
        assertSame(yes, positive[0]);
        assertNull(negative[0]);
        assertFalse(builder.dialog.isShowing());
    }
}
