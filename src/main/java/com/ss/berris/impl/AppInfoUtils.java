/*
 * Reads build facts about the running app from the package manager and the manifest meta-data,
 * reaching the app through BaseApplication.getInstance(), and keeps most of them in static caches
 * for the life of the process. Flavor checks compare the cached "version" and "production"
 * meta-data strings, while the debug switch is derived from the installed version name, so
 * Analytics and other callers get a cheap answer after the first lookup. Ad agent keys are read
 * fresh on every call. A failed lookup leaves the version and production caches empty, so those
 * two getters retry on the next call.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ss.common.BaseApplication;
import com.ss.common.Logger;

import java.util.Locale;

public class AppInfoUtils {

    /**
     * -1 marks "not yet read"; a failed lookup stores 0 instead, so it is not retried.
     */
    private static int versionCode = -1;
    private static String versionCache;
    private static String productionCache;
    private static String versionNameCache;
    /**
     * -1 means unparsed; it stays -1 when the version name holds non-digits, so parsing is retried
     * on each call.
     */
    private static int versionNumber = -1;
    public static String suffixCache;
    /**
     * Null until isPro first runs; the boxed type lets null mean unknown.
     */
    public static Boolean proCache;

    public static boolean debugForced = false;

    private static ApplicationInfo getAppInfo() {
        return loadAppInfo(BaseApplication.getInstance());
    }

    /**
     * Asks for GET_META_DATA so the returned info carries the manifest meta-data bundle that the
     * getters read; returns null when the package cannot be found.
     */
    private static ApplicationInfo loadAppInfo(Context context) {


        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            applicationInfo = null;
        }
        return applicationInfo;
    }

    public static boolean isChina() {
        return "china".equals(getVersion());
    }

    public static boolean isDogerBuild() {
        return "doger".equals(getVersion());
    }

    public static boolean isNewsBuild() {
        return "news".equals(getVersion());
    }

    public static boolean isLegacy() {
        return false;
    }

    public static boolean isPro() {
        // Computed once; a null production value compares false and is cached as false, so it is
        // not re-read later.
        if (proCache == null) {
            proCache = "pro".equals(getProduction());
        }
        return proCache;
    }

    public static boolean isDebugEnabled() {
        // An odd version number means debug, e.g. 1.2.3 gives 123 and 123 % 2 == 1. A failed parse
        // leaves -1, and -1 % 2 is -1 in Java, so that counts as not debug unless debugForced is
        // set.
        return getVersionNumber() % 2 == 1 || debugForced;
    }

    public static String getVersion() {
        if (versionCache == null) {
            ApplicationInfo applicationInfo = getAppInfo();
            if (applicationInfo != null)
                versionCache = applicationInfo.metaData.getString("version");
        }

        return versionCache;
    }

    public static String getAdAgentBanner() {
        ApplicationInfo applicationInfo = getAppInfo();

        // The empty string is returned only when the app info lookup fails; a missing key yields
        // null from Bundle.getString.
        String ad_agent_banner = "";
        if (applicationInfo != null) {
            ad_agent_banner = applicationInfo.metaData.getString("AD_AGENT_BANNER");
        }

        return ad_agent_banner;
    }

    public static String getAdAgentInterstitial() {
        ApplicationInfo applicationInfo = getAppInfo();

        String ad_agent_interstitial = "";
        if (applicationInfo != null) {
            ad_agent_interstitial = applicationInfo.metaData.getString("AD_AGENT_INTERSTITIAL");
        }

        return ad_agent_interstitial;
    }

    public static String getAdAgentNative() {
        ApplicationInfo applicationInfo = getAppInfo();

        String ad_agent_native = "";
        if (applicationInfo != null) {
            ad_agent_native = applicationInfo.metaData.getString("AD_AGENT_NATIVE");
        }

        return ad_agent_native;
    }

    public static String getAdAgentReward() {
        ApplicationInfo applicationInfo = getAppInfo();

        String ad_agent_reward = "";
        if (applicationInfo != null) {
            ad_agent_reward = applicationInfo.metaData.getString("AD_AGENT_REWARD");
        }

        return ad_agent_reward;
    }

    public static String getProduction() {
        if (productionCache == null) {
            ApplicationInfo applicationInfo = getAppInfo();
            if (applicationInfo != null)
                productionCache = applicationInfo.metaData.getString("production");
        }

        return productionCache;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static int getVersionCode() {


        if (versionCode == -1) {

            Context context = BaseApplication.getInstance();

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0
                );

                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = 0;
            }

        }

        return versionCode;
    }

    public static String getVersionName(){
        if (versionNameCache == null) {
            try {

                Context context = BaseApplication.getInstance();

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0
                );

                versionNameCache = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionNameCache = "";
            }

        }

        return versionNameCache;
    }

    public static int getVersionNumber() {
        if (versionNumber == -1) {

            // Strips the dots so 1.2.3 becomes 123; results above 1000 are divided by ten once,
            // e.g. 1.10.2 gives 1102 and then 110. An empty name from a failed lookup fails to
            // parse and leaves -1.
            String vName = getVersionName().replaceAll("\\.", "");
            try {
                versionNumber = Integer.parseInt(vName);

                if (versionNumber > 1000) {
                    versionNumber = versionNumber / 10;
                }

                Log.d("Methods", "version name: " + versionNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return versionNumber;
    }

    /**
     * Support goes through the web page instead of e-mail where mail to the support address does
     * not get through (China builds).
     */
    public static boolean useWebSupport() {
        return isChina();
    }

    public static String getStoreUrl() {
        if (isChina()) {
            return "https://www.coolapk.com/apk/";
        } else {
            return "https://play.google.com/store/apps/details?id=";
        }
    }

    /**
     * Derives a channel label from the last segments of the package name, cached after the first
     * call so later contexts are ignored. Examples: com.aris.launcher.jarvis gives jarvis, any
     * other name ending in jarvis gives jarvisA, x.pro.hud gives pro_hud, x.bv.pro gives bv_pro,
     * and anything else gives its last segment.
     */
    public static String getChannelSuffix(Context context) {
        if (suffixCache != null) {
            return suffixCache;
        }

        String packageName = context.getPackageName();
        try {
            String[] split = packageName.split("\\.");
            String suffix = split[split.length - 1];

            if ("jarvis".equals(suffix)) {
                if ("com.aris.launcher.jarvis".equals(packageName)) {
                    suffixCache = "jarvis";
                } else {
                    suffixCache = "jarvisA";
                }
            } else if ("hud".equals(suffix) && "pro".equals(split[split.length - 2])) {
                suffixCache = "pro_hud";
            } else if ("pro".equals(suffix)){
                //e.g. .bv.pro
                suffixCache = split[split.length - 2] + "_pro";
            } else {
                suffixCache = suffix;
            }

        } catch (Exception e) {
            e.printStackTrace();
            suffixCache = packageName;
        }

        Logger.d("SUFFIX", suffixCache);
        return suffixCache;
    }

}
