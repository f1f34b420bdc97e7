/*
 * Receiver interface that Analytics fans its lifecycle and event calls out to, with one, two or
 * three string arguments.
 */
package com.ss.berris.analytics;

import android.content.Context;

public interface AnalyticsListener {
    void onResume(Context context);

    void onPause(Context context);

    void onEvent(Context context, String event);

    void onEventWithTwo(Context context, String event, String value);

    void onEventWithThree(Context context, String event, String value1, String value2);

}
