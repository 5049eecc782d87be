/*
 * Checks CommonDialog's layout and buttons on a Robolectric activity. show() builds a dialog with
 * the message "delete?" and a cancel button "no". It adds either a two-button positive "yes" or a
 * single positive "ok", shows the dialog, and returns the latest dialog from ShadowDialog so the
 * test can look up its views. Each run of the positive listener increments clicks.
 */
package com.galnefen.android.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galnefen.msu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and a click
     * count starting at zero.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int clicks;

    private Dialog show(boolean single) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("delete?");
        // Cancel has a null listener, yet clicking it must still dismiss the dialog.
        dialog.setCancleButton(null, "no");
        CommonDialog.BtnClickedListener listener = new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                clicks++;
            }
        };
        if (single) {
            dialog.setSinglePositiveButtonChat(listener, "ok");
        } else {
            dialog.setPositiveButton(listener, "yes");
        }
        dialog.showDialog();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsMessageAndFiresButtons() {
        Dialog shown = show(false);
        assertTrue(shown.isShowing());
        assertEquals("delete?", ((TextView) shown.findViewById(R.id.baseui_dialog_message)).getText().toString());
        // No title was set, so the title view is GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.baseui_dialog_title).getVisibility());
        shown.findViewById(R.id.baseui_dialog_ok).performClick();
        assertEquals(1, clicks);
        // The positive button runs its listener once and dismisses the dialog.
        assertFalse(shown.isShowing());

        shown = show(false);
        shown.findViewById(R.id.baseui_dialog_cancel).performClick();
        // clicks stays 1 because cancel does not run the positive listener.
        assertEquals(1, clicks);
        assertFalse(shown.isShowing());
    }

    @Test
    public void singlePositiveButtonHidesCancel() {
        Dialog shown = show(true);
        // In single mode the cancel button is hidden and the positive button shows the given text.
        assertEquals(View.GONE, shown.findViewById(R.id.baseui_dialog_cancel).getVisibility());
        assertEquals("ok", ((TextView) shown.findViewById(R.id.baseui_dialog_ok)).getText().toString());
    }
}
