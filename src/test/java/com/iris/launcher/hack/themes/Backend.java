package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iris.launcher.hack.Launcher;
import com.ss.berris.saas.LCObject;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Puts theme records into the on-device backend as the server's owner would, and waits for the app. */
public final class Backend {

    /** A theme config that differs from the defaults: console style 1, slots 3 and 5, typeface future.ttf. */
    static String configs(int color) {
        // Colours are ARGB ints with alpha set, so they appear as negative decimals; -16777216 is
        // opaque black (0xFF000000).
        return "{\"textSize\":15,\"colorBase\":" + color + ",\"colorApp\":" + color + ",\"colorContact\":" + color
                + ",\"colorPipe\":" + color + ",\"colorTheme\":" + color + ",\"p_slot1\":3,\"p_slot2\":5,"
                + "\"consoleStyle\":1,\"consoleBarColor\":-16777216,\"consoleBackgroundColor\":-15198184,"
                + "\"terminalTypeface\":\"future.ttf\"}";
    }

    /** Saves a record of class "Themes"; returns its objectId. */
    static String saveTheme(int cId, String configs) throws InterruptedException {
        LCObject theme = new LCObject();
        theme.setName("Themes");
        theme.put("cId", cId);
        theme.put("cPreview", "");
        theme.put("cConfigs", configs);
        // For example, cId 7 gives "com.themes.t7", which Theme2 reports as the title.
        theme.put("cPackageName", "com.themes.t" + cId);
        theme.put("minVersion", 0);
        return save(theme);
    }

    /** Saves a record (a save with an objectId updates that record); returns its objectId. */
    public static String save(LCObject theme) throws InterruptedException {
        // The callback cannot assign a local variable, so it adds to this list, and an empty list
        // means no answer yet.
        List<String> ids = new ArrayList<>();
        theme.save(new ISucceedCallback() {
            @Override
            public void onSucceed(String id) {
                ids.add(id);
            }

            @Override
            public void onFail(String message) {
                // Throwing fails the test at once instead of leaving await to run out its time.
                throw new AssertionError(message);
            }
        });
        // The list is read only after the main looper has delivered the answer.
        await(() -> !ids.isEmpty());
        // Records ordered by updatedAt, newest first, must not tie, or get(0) would be ambiguous.
        Thread.sleep(5); // distinct updatedAt per record
        return ids.get(0);
    }

    /** The backend's theme records, newest first, as the app's themes query finds them. */
    static List<ISObject> findThemes() {
        // Callers take get(0) as the most recently saved record.
        return find(SaasFactory.getThemes(RuntimeEnvironment.getApplication()).orderByDescending("updatedAt"));
    }

    /** What the query finds. */
    public static List<ISObject> find(ISQuery query) {
        List<List<ISObject>> result = new ArrayList<>();
        query.find(new IFoundCallback() {
            @Override
            public void found(List<ISObject> list) {
                result.add(list);
            }

            @Override
            public void onFailed() {
                throw new AssertionError("find failed");
            }
        });
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /** Runs the main looper until the condition holds (background work answers on the main thread). */
    public static void await(BooleanSupplier condition) {
        // The limit is 5 s of wall-clock time, because looper time does not advance background
        // work.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass runs 16 ms of main-looper time, where the callbacks are delivered.
            Launcher.idle(16);
            // Yielding gives background threads a chance to answer.
            Thread.yield();
        }
        // The condition is checked once more, so a result that arrives right at the deadline still
        // passes, and a missing one fails here.
        assertTrue(condition.getAsBoolean());
    }

    private Backend() {}
}
