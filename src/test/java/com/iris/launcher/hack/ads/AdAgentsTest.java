/*
 * Checks the app's ad agents under Robolectric. AdFactory must build the agent class named in the
 * app's manifest meta-data. Each interstitial, banner, native and rewarded agent must report a
 * failure and never a load. Agents must also turn their SDK's listener calls into the app's
 * callbacks. Every listener writes a short word or failure message into the shared events list.
 * assertOnlyFailed runs pending main-thread work, asserts, and clears the list so the next agent
 * in a loop starts empty. nameInManifest rewrites the meta-data before each create call, and the
 * created class is then expected to match it.
 */
package com.iris.launcher.hack.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;
import com.ss.common.ads.AdAgent;
import com.ss.common.ads.AdFactory;
import com.ss.common.ads.BannerAgent;
import com.ss.common.ads.NativeAdAgent;
import com.ss.common.ads.RewardedAdListener;
import com.ss.common.ads.RewardedAgent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import galvinex.com.news.ads.admob.AdmobAdsAgent;
import galvinex.com.news.ads.admob.AdmobInterstitialAd;
import galvinex.com.news.ads.admob.AdmobN2InterstitialAd;
import galvinex.com.news.ads.applovin.AppLovinRewardedAd;
import galvinex.com.news.ads.facebook.FacebookBannerAd;
import galvinex.com.news.ads.facebook.FacebookInterstitialAd;
import galvinex.com.news.ads.facebook.FacebookNativeAd;
import galvinex.com.news.ads.mopub.MopubBannerAd;
import galvinex.com.news.ads.mopub.MopubInterstitialAd;
import galvinex.com.news.ads.mopub.MopubNativeAdAgent;
import galvinex.com.news.ads.mopub.MopubRewardedAd;
import galvinex.com.news.ads.unity.UnityBanner;
import galvinex.com.news.ads.unity.UnityInterstitial;
import galvinex.com.news.ads.unity.UnityRewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each agent class, named in the manifest, is created by AdFactory, loads, and reports no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain started activity, used only as the context agents load into.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every listener appends here, and assertions compare its contents in order.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Shared by the rewarded tests. onReward and onRewardGranted both route to onUserRewarded, so
     * any reward callback records "rewarded".
     */
    private final RewardedAdListener rewardedListener = new RewardedAdListener() {
        @Override public void onRewardedVideoAdLoaded() { events.add("loaded"); }
        @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
        @Override public void onRewardedVideoStarted() { events.add("started"); }
        @Override public void onRewardedVideoCompleted() { events.add("completed"); }
        @Override public void onRewardedVideoAdClosed() { events.add("closed"); }
        @Override public void onUserRewarded(int amount) { events.add("rewarded"); }
        @Override public void onReward(int amount) { onUserRewarded(amount); }
        @Override public void onRewardGranted(int amount) { onUserRewarded(amount); }
    };

    /**
     * Records display callbacks of shown ads. Its onClosed writes "closed", the same word the
     * rewarded listener uses.
     */
    private final AdAgent.AdAgentListener displayListener = new AdAgent.AdAgentListener() {
        @Override public void onShown(AdAgent ad) { events.add("shown"); }
        @Override public void onClosed() { events.add("closed"); }
        @Override public void onClicked(AdAgent ad) { events.add("clicked"); }
    };

    /** The listener object an agent hands its SDK, which the SDK calls (the stand-ins serve no ad). */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's runtime class, so a field inherited from a
        // superclass throws NoSuchFieldException here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void nameInManifest(String key, Class<?> agent) {
        // Changes the installed package's meta-data in place under key, so the next AdFactory
        // create call for that kind of ad sees the new class name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, agent.getName());
    }

    private void assertOnlyFailed(Class<?> agent) {
        // Runs queued main-thread work first, so a failure reported through a posted callback is
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only if at least one event arrived and none is "loaded". The message names the
        // agent and lists the events when it fails.
        assertTrue(agent.getSimpleName() + ": " + events, !events.isEmpty() && !events.contains("loaded"));
        events.clear();
    }

    @Test
    public void factoryCreatesTheAgentsTheManifestNames() {
        // Nothing has been rewritten in this test, so these are the classes the manifest itself
        // names for each kind.
        assertTrue(AdFactory.Companion.createInterstitialAd() instanceof AdmobInterstitialAd);
        assertTrue(AdFactory.Companion.createBannerAgent() instanceof FacebookBannerAd);
        assertTrue(AdFactory.Companion.createAdsAgent() instanceof AdmobAdsAgent);
        assertTrue(AdFactory.Companion.createRewardedAd() instanceof UnityRewarded);
    }

    @Test
    public void interstitialAgentsReportNoFill() {
        for (Class<?> c : new Class<?>[]{AdmobInterstitialAd.class, AdmobN2InterstitialAd.class,
                FacebookInterstitialAd.class, MopubInterstitialAd.class, UnityInterstitial.class}) {
            nameInManifest("AD_AGENT_INTERSTITIAL", c);
            // Created right after the rewrite, so it must equal c if the factory reads the key on
            // every call.
            AdAgent agent = AdFactory.Companion.createInterstitialAd();
            assertEquals(c, agent.getClass());
            // The callback is attached after load. The test therefore expects the failure to
            // arrive later, when assertOnlyFailed lets the main looper run.
            agent.load(activity, "ad-unit");
            agent.setCallback(new AdAgent.AdAgentCallback() {
                @Override public void onLoaded(AdAgent ad) { events.add("loaded"); }
                @Override public void onFailure(String message) { events.add(message); }
            });
            assertOnlyFailed(c);
        }
    }

    @Test
    public void interstitialAgentsReportShownAndClickedAsTheSdkDoes() throws Exception {
        // Both agents are loaded and shown. The test then calls their SDK listeners directly, as
        // the SDK would when an ad opens and is clicked.
        AdmobInterstitialAd admob = new AdmobInterstitialAd();
        admob.load(activity, "ad-unit");
        // No load callback is needed; only the display listener given to show is checked.
        admob.setCallback(null);
        admob.show(displayListener);
        // AdMob's listener is reached through getters. onAdOpened should record "shown" and
        // onAdClicked "clicked".
        admob.getInterstitialAd().getAdListener().onAdOpened();
        admob.getInterstitialAd().getAdListener().onAdClicked();
        MopubInterstitialAd mopub = new MopubInterstitialAd();
        mopub.load(activity, "ad-unit");
        mopub.setCallback(null);
        mopub.show(displayListener);
        // MoPub's listener sits in a private field of the agent's private interstitial object, so
        // it is read in two reflective steps.
        MoPubInterstitial.InterstitialAdListener sdk = (MoPubInterstitial.InterstitialAdListener)
                field(field(mopub, "interstitial"), "interstitialAdListener");
        sdk.onInterstitialShown(null);
        sdk.onInterstitialClicked(null);
        // Order matters: each agent gave shown then clicked, AdMob first.
        assertEquals(List.of("shown", "clicked", "shown", "clicked"), events);
    }

    @Test
    public void unityInterstitialThatFailsToShowEndsClosed() {
        UnityInterstitial agent = new UnityInterstitial();
        agent.load(activity, "ad-unit");
        // show comes right after load, with no ad loaded. After the looper runs, the display
        // listener must get only onClosed.
        agent.show(displayListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("closed"), events);
    }

    @Test
    public void bannerAgentsReportNoFill() {
        // Same pattern as the interstitial loop, but load happens only at loadAd, after the
        // listener is set.
        for (Class<?> c : new Class<?>[]{FacebookBannerAd.class, UnityBanner.class, MopubBannerAd.class}) {
            nameInManifest("AD_AGENT_BANNER", c);
            BannerAgent agent = AdFactory.Companion.createBannerAgent();
            assertEquals(c, agent.getClass());
            // init only hands over the activity and unit id.
            agent.init(activity, "ad-unit");
            agent.setListener(new BannerAgent.BannerAgentListener() {
                @Override public void onLoaded(BannerAgent ad) { events.add("loaded"); }
                @Override public void onClicked(BannerAgent ad) { events.add("clicked"); }
                @Override public void onFailure(BannerAgent ad, String message) { events.add(message); }
            });
            agent.loadAd();
            assertOnlyFailed(c);
        }
    }

    @Test
    public void nativeAgentsReportNoFill() {
        // Native agents follow the banner pattern: init, set listener, then loadAd.
        for (Class<?> c : new Class<?>[]{AdmobAdsAgent.class, FacebookNativeAd.class, MopubNativeAdAgent.class}) {
            nameInManifest("AD_AGENT_NATIVE", c);
            NativeAdAgent agent = AdFactory.Companion.createAdsAgent();
            assertEquals(c, agent.getClass());
            agent.init(activity, "ad-unit");
            agent.setListener(new NativeAdAgent.Callback() {
                @Override public void onLoaded(NativeAdAgent ad) { events.add("loaded"); }
                @Override public void onClicked(NativeAdAgent ad) { events.add("clicked"); }
                @Override public void onFailure(NativeAdAgent ad, String message) { events.add(message); }
            });
            agent.loadAd();
            assertOnlyFailed(c);
        }
    }

    @Test
    public void rewardedAgentsReportNoFill() {
        for (Class<?> c : new Class<?>[]{AppLovinRewardedAd.class, UnityRewarded.class, MopubRewardedAd.class}) {
            nameInManifest("AD_AGENT_REWARD", c);
            RewardedAgent agent = AdFactory.Companion.createRewardedAd();
            assertEquals(c, agent.getClass());
            // The rewarded listener goes to load itself, so there is no separate setter step
            // before the failure is awaited.
            agent.load(activity, "ad-unit", rewardedListener);
            assertOnlyFailed(c);
        }
    }

    @Test
    public void unityRewardedRewardsOnlyTheAdOfItsPlacement() throws Exception {
        UnityRewarded agent = new UnityRewarded();
        agent.load(activity, "rewarded", rewardedListener);
        // This private listener is what the agent hands the SDK, so calling it imitates the SDK
        // finishing an ad.
        IUnityAdsListener sdk = (IUnityAdsListener) field(agent, "adListener");
        // A finish for another placement id must record nothing.
        sdk.onUnityAdsFinish("interstitial", UnityAds.FinishState.COMPLETED);
        assertEquals(List.of(), events);
        sdk.onUnityAdsFinish("rewarded", UnityAds.FinishState.COMPLETED);
        // For its own placement, a completed finish gives "rewarded" then "closed", in that order.
        assertEquals(List.of("rewarded", "closed"), events);
    }
}
