/*
 * Checks that one campaign config reaches the user in two ways through the same helper. First,
 * displayInterstitial starts a full-screen activity; its intent is only recorded by the activity
 * shadow here. Then tryDisplay shows the same campaign as a dialog, which is then cancelled. Last,
 * the full-screen activity is built from the recorded intent and cancelled. The intent must be
 * taken from the shadow before anything else is started, or the next started activity read would
 * be a different one.
 */
package com.iris.launcher.hack.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iris.launcher.hack.R;
import com.ss.berris.impl.PreferenceStore;
import com.ss.berris.market.CampaignDialog;
import com.ss.berris.market.CampaignHelper;
import com.ss.berris.market.InterstitialCampaignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The campaign that ships in the remote-config defaults, shown through the campaign helper Home uses. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Test
    public void theDefaultCampaignShowsAsADialogAndFullScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignHelper helper = new CampaignHelper(activity, new PreferenceStore(activity), null);

        helper.displayInterstitial("campaign_config", "test");
        // Nothing is launched yet. The shadow only queues the intent, and that intent is reused
        // below so the full-screen screen gets the same extras displayInterstitial put on it.
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialCampaignActivity.class.getName(), fullScreen.getComponent().getClassName());

        // A one-element array lets the lambda record that the fallback ran, since a lambda can
        // only capture effectively final locals. tryDisplay must return true and leave it false.
        boolean[] notShown = {false};
        assertTrue(helper.tryDisplay("campaign_config", "test", () -> {
            notShown[0] = true;
            return null;
        }));
        assertFalse(notShown[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CampaignDialog && dialog.isShowing());
        // The dialog's title must match the title checked on the full-screen screen below, so both
        // ways read one campaign.
        assertEquals("New themes", ((TextView) dialog.findViewById(R.id.promotion_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recyclerView).getVisibility());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Building the activity from the recorded intent runs it through its lifecycle with the
        // extras the helper chose.
        InterstitialCampaignActivity screen = Robolectric.buildActivity(InterstitialCampaignActivity.class, fullScreen).setup().get();
        assertEquals("New themes", ((TextView) screen.findViewById(R.id.campaign_title)).getText().toString());
        assertEquals("SEE THEMES", ((TextView) screen.findViewById(R.id.campaign_cta)).getText().toString());
        screen.findViewById(R.id.campaign_cancel).performClick();
        // isFinishing turns true once finish() has been called, so cancel closes the screen rather
        // than only hiding a view.
        assertTrue(screen.isFinishing());
    }
}
