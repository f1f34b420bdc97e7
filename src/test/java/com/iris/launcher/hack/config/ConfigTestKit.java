package com.iris.launcher.hack.config;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iris.launcher.hack.Screens;


import java.io.File;
import java.io.IOException;

/** Helpers of the config tests: taps and a picture of a dialog. */
final class ConfigTestKit {

    /**
     * Runs everything due on the main looper. Layout and posted work wait on it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at the centre of target, sent to parent in its own coordinates. */
    static void tap(View parent, View target) {
        // Both positions are window coordinates, so their difference is target's offset inside
        // parent. Half the size is then added. For example, target at (120, 300) and parent at
        // (20, 100) with an 80x40 target give (140, 220).
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        touch(parent, x, y, y);
    }

    /** Down at (x, y), a move to (x, toY) when it differs, and up. */
    static void touch(View view, float x, float y, float toY) {
        // All events share down time t. The move comes at +50 ms and the up at +100 ms, so they
        // form one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no move when toY equals y, a plain tap stays a tap.
        if (toY != y) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** A picture of a dialog's window, as com.iris.launcher.hack.Screens takes one of an activity. */
    static File picture(Dialog dialog, String name) throws IOException {
        return Screens.save(dialog.getWindow(), name);
    }

    private ConfigTestKit() {}
}
