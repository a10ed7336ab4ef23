/*
 * Checks the rating prompt that AppRater.app_launched raises: nothing on the first four calls, a
 * dialog on the fifth, and what each of its buttons does. A Settings activity serves only as the
 * host for the calls and for the intents they start.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private final Activity activity = Robolectric.buildActivity(Settings.class).setup().get();

    private Dialog launchFiveTimes() {
        for (int i = 1; i <= 4; i++) {
            AppRater.app_launched(activity);
            // getLatestDialog stays null until some dialog is shown, so none of the first four
            // calls may show one.
            assertNull(ShadowDialog.getLatestDialog());
        }
        AppRater.app_launched(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void noThanksStopsThePrompt() {
        Dialog dialog = launchFiveTimes();
        // The no-thanks button is reached as child 1 of the row that holds b2, so reordering those
        // buttons breaks this test.
        View later = dialog.findViewById(R.id.b2);
        ((ViewGroup) later.getParent()).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        // reset clears the earlier dialog, so a prompt on this sixth call would be seen; declining
        // must suppress it.
        AppRater.app_launched(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateNowOpensTheStorePage() {
        Dialog dialog = launchFiveTimes();
        dialog.findViewById(R.id.b1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.beldenia.app.notesinnotification", started.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterOnlyClosesIt() {
        Dialog dialog = launchFiveTimes();
        dialog.findViewById(R.id.b2).performClick();

        assertFalse(dialog.isShowing());
        // Later neither opens the store nor sets "dontshowagain", so the prompt can return.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }
}
