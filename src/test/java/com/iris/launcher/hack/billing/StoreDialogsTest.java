/*
 * Opens the update dialog on a bare activity and taps its update button. That must start an
 * ACTION_VIEW intent for this app's own store page and close the dialog. The link is compared
 * exactly, so any added parameter would fail the check.
 */
package com.iris.launcher.hack.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.iris.launcher.hack.R;
import com.ss.berris.home.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dialogs that lead to the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreDialogsTest {

    @Test
    public void updateDialogOpensTheStorePageOfTheUpdateTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateHelper(activity).showUpdateDialog("test");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_update).performClick();
        // The button's intent is only queued on the activity shadow, so it can be read back here.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.iris.launcher.hack", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
