/*
 * Starts the launcher through Launcher.start and checks what it does when an ad it asks for is not
 * available. A go-premium interstitial falls back to starting the campaign screen. A rewarded
 * unlock shows the not-available toast and never unlocks.
 */
package com.iris.launcher.hack.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.R;
import com.ss.berris.InterstitialEvent;
import com.ss.berris.ads.AdType;
import com.ss.berris.home.Home;
import com.ss.berris.market.InterstitialCampaignActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Ads the launcher asks for, over the SDK stand-ins that serve no ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeInterstitialTest {

    @Test
    public void goPremiumInterstitialWithNoFillShowsTheCampaignInstead() {
        Home home = Launcher.start(-1).get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        EventBus.getDefault().post(new InterstitialEvent(AdType.Companion.getGoPremium(), "test", false));
        // Half a second of main-thread time lets the failed ad request and its fallback run.
        Launcher.idle(500);
        assertEquals(InterstitialCampaignActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardedUnlockReportsTheAdIsNotReady() {
        Home home = Launcher.start(-1).get();
        // The unlock callback fails the test if it is called at all.
        home.watchAdToUnlock("test", "", false, status -> {
            throw new AssertionError("unlocked without a watched ad");
        });
        Launcher.idle(500);
        assertEquals(home.getString(R.string.reward_not_available), ShadowToast.getTextOfLatestToast());
    }
}
