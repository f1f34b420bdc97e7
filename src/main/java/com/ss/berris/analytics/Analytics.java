/*
 * Static fan-out point for analytics: callers report lifecycle and event calls here, and each call
 * is forwarded in turn to every listener registered through addListeners. Event calls behave
 * differently in debug builds, where AppInfoUtils.isDebugEnabled() makes them only log locally and
 * reach no listener; onResume and onPause have no such check and always forward. The listener list
 * is static state shared by the whole process.
 */
package com.ss.berris.analytics;

import android.content.Context;

import com.ss.berris.impl.AppInfoUtils;
import com.ss.common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Analytics {

    private static List<AnalyticsListener> listeners = new ArrayList<>();

    /**
     * Appends without checking for duplicates, so a listener passed twice receives every call
     * twice.
     */
    public static void addListeners(AnalyticsListener... listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.addAll(Arrays.asList(listener));
    }

    public static void onResume(Context context) {
        if (listeners != null)

        {
            for (AnalyticsListener listener : listeners) {
                listener.onResume(context);
            }
        }
    }

    public static void onPause(Context context) {
        if (listeners != null) {
            for (AnalyticsListener listener : listeners) {
                listener.onPause(context);
            }
        }
    }

    public static void logEvent(Context context, String value) {
        // Debug detection comes from the version-name parity in AppInfoUtils, so an odd version
        // such as 1.2.3 keeps events local.
        if (AppInfoUtils.isDebugEnabled()) {
            Logger.d("Analysis", value);
        } else {
            if (listeners != null) {
                for (AnalyticsListener listener : listeners) {
                    value = normalizeEvent(value);
                    listener.onEvent(context, value);
                }
            }
        }
    }

    public static void logEventWithValue(Context context, String event, String value) {
        if (AppInfoUtils.isDebugEnabled()) {
            Logger.d("Analysis", event + "_" + value);
        } else {
            if (listeners != null) {
                for (AnalyticsListener listener : listeners) {
                    // Reassigning the parameter inside the loop means later listeners get the
                    // already normalized name; this has no effect while normalizeEvent returns its
                    // input.
                    event = normalizeEvent(event);
                    listener.onEventWithTwo(context, event, value);
                }
            }
        }
    }

    public static void logEventWithValues(Context context, String event, String value1, String value2) {
        if (AppInfoUtils.isDebugEnabled()) {
            Logger.d("Analysis", event + "_" + value1 + "_" + value2);
        } else {
            if (listeners != null) {
                for (AnalyticsListener listener : listeners) {
                    event = normalizeEvent(event);
                    listener.onEventWithThree(context, event, value1, value2);
                }
            }
        }
    }

    // Event names are currently passed through unchanged.
    private static String normalizeEvent(String event) {
        return event;
    }

}
