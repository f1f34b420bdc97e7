/*
 * Drives three paths through a running Home: the premium offer, the rate-us prompt and a push flag
 * on the launch intent. Each test triggers one path and idles the main looper so posted work runs.
 * It then reads the result from the latest toast, the activity shadow's started-activity queue, or
 * the latest dialog.
 */
package com.iris.launcher.hack.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.R;
import com.ss.berris.PremiumBridge;
import com.ss.berris.home.Home;
import com.ss.berris.home.ThemesDialog;

import fcm.FcmPayload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Premium, rate-us and push paths of the launcher, as Home joins them. */
@RunWith(RobolectricTestRunner.class)
public class HomePremiumTest {

    @Test
    public void premiumOfferFromHomeComesBackUnpaid() {
        Home home = Launcher.start(-1).get();
        assertFalse(home.isPremiumUser());
        List<PremiumBridge.Status> result = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        home.showPremium(false, "test", status -> {
            result.add(status);
            return kotlin.Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_go_premium).performClick();
        // The purchase is expected to fail, and idling lets the failure toast be posted before it
        // is read.
        Launcher.idle(200);
        assertEquals(home.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // The callback's status is read only after the dialog is dismissed and the looper idled
        // again. Neither the failed purchase nor the dismissal may turn the user premium or pro.
        dialog.dismiss();
        Launcher.idle(100);
        assertEquals(PremiumBridge.Status.FAILED, result.get(0));
        assertFalse(home.isPremiumUser());
        assertFalse(home.isProUser());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        Home home = Launcher.start(-1).get();
        // The answer passed to the callback is ignored; only the OK button's effect is checked.
        home.rateUs(ok -> kotlin.Unit.INSTANCE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Launcher.idle(100);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string doubles as the failure message so a mismatch shows the actual link.
        // startsWith leaves room for query parameters after the package id.
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.iris.launcher.hack"));
    }

    @Test
    public void pushExtrasOnTheLaunchIntentShowTheThemes() {
        ActivityController<Home> controller = Launcher.start(-1);
        // newIntent delivers the flag to the Home that is already running, the way a later launch
        // intent reaches an existing activity.
        controller.newIntent(new Intent(controller.get(), Home.class).putExtra("flag", FcmPayload.flagThemes3));
        Launcher.idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThemesDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
