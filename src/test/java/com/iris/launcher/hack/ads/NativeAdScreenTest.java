/*
 * Drives the native-ad interstitial from load to its screen. While its inner native agent holds no
 * ad, show returns FAILED and starts nothing. Once that agent's callback is told an ad loaded,
 * show starts NativeAdActivity. The test builds that activity and checks its layout for an AdMob
 * unified native ad view with a title and a call-to-action.
 */
package com.iris.launcher.hack.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.iris.launcher.hack.R;
import com.ss.common.ads.AdAgent;
import com.ss.common.ads.AdAgentBase;

import galvinex.com.news.ads.admob.AdmobAdsAgent;
import galvinex.com.news.ads.admob.AdmobN2InterstitialAd;
import galvinex.com.news.ads.ie.NativeAdLayout;
import galvinex.com.news.ads.nativead.NativeAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nativeInterstitialOpensTheNativeAdRowOnceLoaded() throws Exception {
        AdmobN2InterstitialAd interstitial = new AdmobN2InterstitialAd();
        interstitial.load(app, "ad-unit");
        // No callback is attached; the test reads show's return value instead.
        interstitial.attachCallback(null);
        assertEquals(AdAgent.AdResult.getFAILED(), interstitial.show(null));
        // Nothing may start while the native agent holds no ad.
        assertNull(shadowOf(app).getNextStartedActivity());

        // its native agent reports a loaded ad, as its SDK listener would (the no-fill SDK never loads one)
        AdmobAdsAgent shared = (AdmobAdsAgent) AdAgentsTest.field(interstitial, "agent");
        ((AdAgentBase.NativeCallback) AdAgentsTest.field(shared, "callback")).onLoaded(shared);
        // The same show call now starts the ad screen, because the shared agent reported a load.
        interstitial.show(null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into a running activity so its inflated layout can be
        // inspected.
        NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class, started).setup().get();
        NativeAdLayout row = screen.findViewById(R.id.nativeAdContainer);
        assertTrue(row.getNativeAdView() instanceof UnifiedNativeAdView);
        assertNotNull(row.findViewById(R.id.feed_item_title));
        assertNotNull(row.findViewById(R.id.feed_item_cta));
    }
}
