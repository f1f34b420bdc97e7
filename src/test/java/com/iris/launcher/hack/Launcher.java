package com.iris.launcher.hack;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ss.arison.plugins.PluginSlotStorage;
import com.ss.berris.home.Home;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the launcher (Home) as Android does when the user presses Home, on a device with a few apps,
 * the battery at 42% and 1024 of 4096 MB of memory free; and touches its views as a finger does.
 */
public final class Launcher {

    /** Home, with the given plugin id in slot 1 (-1 keeps the default). */
    public static ActivityController<Home> start(int slot1) {
        Context app = RuntimeEnvironment.getApplication();
        // a frame each time the clock moves on by 16 ms: some plugins restart their animation from its end
        ShadowChoreographer.setPaused(true);
        // While the choreographer is paused, frames come only as idle moves the clock on; 16 ms is
        // about 60 frames a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Sent sticky, so a receiver registered later still gets it: level 42 at scale 100 reads
        // as 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 << 20 bytes is 4096 MB; the 1024 MB available is a quarter of it.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Apps.installSome(app);
        // Written before Home is built, so Home finds the slot when it starts.
        if (slot1 != -1) new PluginSlotStorage(app).setSlot(1, slot1);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, Home.class);
        // setup() runs create, start, post-create, resume and makes the activity visible.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, home).setup();
        // 100 ms of frames lets the work posted during startup run.
        idle(100);
        return controller;
    }

    /** Lets the given time pass on the main thread, a frame at a time. */
    public static void idle(long ms) {
        // Steps of 16 ms, rounded up: idle(100) runs 7 steps, or 112 ms.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A tap at the centre of target, sent to parent in its own coordinates. */
    public static void tap(View parent, View target) {
        float[] at = centre(parent, target);
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The up event is stamped 50 ms after the down, well short of a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // 400 ms lets the click and whatever it posts run.
        idle(400);
    }

    /** A finger held on the centre of target until it counts as a long press (it stays down). */
    public static MotionEvent press(View parent, View target) {
        float[] at = centre(parent, target);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        parent.dispatchTouchEvent(down);
        // 700 ms passes the long-press timeout, 500 ms by default, while the finger stays down.
        idle(700);
        // Returned so the caller can end the gesture later.
        return down;
    }

    /**
     * Both views are measured in window coordinates, then made relative to parent: a target at
     * (120, 300) sized 80x40 under a parent at (0, 200) gives (160, 120).
     */
    private static float[] centre(View parent, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        return new float[]{at[0] - origin[0] + target.getWidth() / 2f, at[1] - origin[1] + target.getHeight() / 2f};
    }

    private Launcher() {}
}
