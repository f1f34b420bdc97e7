// Stand-in for the MoPub SDK 5.16-5.17 (com.mopub.common.MoPub): SDK initialisation, activity
// lifecycle and consent. No mediation adapter is present, so initialisation finishes at once
// (reported on the main thread), and without a consent dialog no consent is ever given.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    /** Lifecycle events are forwarded to mediation adapters, of which there are none. */
    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
