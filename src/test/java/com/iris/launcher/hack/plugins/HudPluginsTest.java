/*
 * Each test starts Home through Launcher with one plugin id, reads the views that plugin builds
 * inside slot 1, and checks them against the battery and memory figures the class comment gives;
 * most tests then save a screenshot through Screens. The helpers keep the lookups short: text
 * always searches within slot 1, today formats the current date in English, and draw paints a view
 * into a bitmap so two moments can be compared pixel by pixel. Tests about the lifecycle keep the
 * ActivityController and pause and stop Home to show that clocks, animations and sweeps halt.
 */
package com.iris.launcher.hack.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.plugins.imp.terminal2.LayoutTerminal2Layout;
import com.ss.berris.home.Home;
import com.ss.views.ProgressLineView;

import indi.shinado.piping.config.InputString;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The HUD plugins as the launcher shows them: Home started with a plugin id in slot 1 (battery 42%, 1024 of
 * 4096 MB of memory free), one test per family of plugins. Pictures: target/screenshots/hud_*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HudPluginsTest {

    /**
     * Every plugin view is searched inside this container, so a view with the same id elsewhere in
     * Home is never picked up.
     */
    private static View slot1(Home home) {
        return home.findViewById(R.id.slot1);
    }

    /**
     * A missing id throws NullPointerException and a view that is not a TextView throws
     * ClassCastException, so a wrong plugin id fails loudly.
     */
    private static String text(Home home, int id) {
        return ((TextView) slot1(home).findViewById(id)).getText().toString();
    }

    /**
     * Locale.ENGLISH makes patterns such as EEE give English weekday abbreviations like Mon
     * whatever the machine's default locale is.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap throw
        // IllegalArgumentException; with the native graphics mode on the class the canvas holds
        // real pixels, so Bitmap.sameAs can tell frames apart.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void statusTextShowsTimeBatteryAndMemoryAndItsClockStopsWhileHomeIsStopped() throws Exception {
        ActivityController<Home> launcher = Launcher.start(12);
        Home home = launcher.get();
        // One second of looper time lets the plugin's first update fill in time, battery and
        // memory.
        Launcher.idle(1000);
        assertTrue(text(home, R.id.text_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("42", text(home, R.id.text_battery));
        // This plugin shows memory as the free share: 1024 of 4096 MB free is 25 percent.
        assertEquals("25", text(home, R.id.text_memory));
        Screens.save(home, "hud_status_text");

        // Stopping Home must stop the clock's updates; its text is captured right after.
        launcher.pause().stop();
        String stopped = text(home, R.id.text_time);
        Thread.sleep(1000); // the clock shows the wall-clock time
        Launcher.idle(2000);
        // Even after a real second and two seconds of looper time, a stopped clock keeps its old
        // text.
        assertEquals(stopped, text(home, R.id.text_time));
        launcher.start().resume();
        // Restarting refreshes the clock at once, and since at least one wall-clock second has
        // passed the HH:mm:ss text differs.
        assertNotEquals(stopped, text(home, R.id.text_time));
    }

    @Test
    public void ringsShowBatteryAndMemory() throws Exception {
        Home home = Launcher.start(19).get();
        Launcher.idle(1000);
        assertEquals("42", text(home, R.id.tv_battery));
        assertEquals("25", text(home, R.id.tv_memory));
        // The memory label takes the theme colour from the integer resource, compared as the raw
        // ARGB int.
        assertEquals(home.getResources().getInteger(R.integer.color_theme),
                ((TextView) slot1(home).findViewById(R.id.tv_memory)).getCurrentTextColor());
        Screens.save(home, "hud_rings");
    }

    @Test
    public void clockShowsTimeDayAndWeekdayAndSpins() throws Exception {
        Home home = Launcher.start(15).get();
        assertTrue(text(home, R.id.timeTv).matches("\\d\\d:\\d\\d"));
        assertTrue(text(home, R.id.secondTv).matches("\\d\\d"));
        assertEquals(today("dd"), text(home, R.id.dayTv));
        assertEquals(today("EEE"), text(home, R.id.weekTv));
        // A non-null animation means the spinner was started with a view animation.
        assertNotNull(slot1(home).findViewById(R.id.clock_spin).getAnimation());
        Screens.save(home, "hud_clock");
    }

    @Test
    public void progressLinesFillInOneAfterAnother() throws Exception {
        Home home = Launcher.start(11).get();
        // Before any looper time the memory line is still empty, because its fill is animated.
        assertEquals(0, ((ProgressLineView) slot1(home).findViewById(R.id.memoryProgress)).getProgress());
        Launcher.idle(2000);
        assertEquals("42", text(home, R.id.batteryTv));
        assertEquals("25", text(home, R.id.memoryTv));
        // After two seconds the line reaches the free-memory value, 25, the same as its text.
        assertEquals(25, ((ProgressLineView) slot1(home).findViewById(R.id.memoryProgress)).getProgress());
        Screens.save(home, "hud_progress_lines");
    }

    @Test
    public void memoryChartPlotsMemoryUseEverySecond() throws Exception {
        Home home = Launcher.start(6).get();
        LineChartView chart = slot1(home).findViewById(R.id.lineChartView);
        int points = chart.getLineChartData().getLines().get(0).getValues().size();
        Launcher.idle(2000);
        // One point is added per second of looper time, so 2000 ms adds exactly two.
        assertEquals(points + 2, chart.getLineChartData().getLines().get(0).getValues().size());
        // Here memory is shown as the used share: 4096 minus 1024 free is 3072 MB used, and 3072 /
        // 4096 is 75.0 percent.
        assertEquals("MEMORY USAGE: 75.0%", text(home, R.id.memoryTv));
        // Whitespace is collapsed first so the check does not depend on how the info text is
        // spaced or wrapped.
        assertTrue(text(home, R.id.infoTv).replaceAll("\\s+", " ").contains("USED: 3072"));
        assertEquals(75, ((ProgressLineView) slot1(home).findViewById(R.id.memoryProgressView)).getProgress());
        Screens.save(home, "hud_memory_chart");
    }

    @Test
    public void terminalListsTheProcessesTheAppSees() throws Exception {
        // The shadowed ActivityManager is given one process, this test's own JVM, so the
        // terminal's process list has a known entry.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
        // ProcessHandle gives the real pid of the JVM running the test, cast to int because
        // RunningAppProcessInfo stores it that way.
        self.pid = (int) ProcessHandle.current().pid();
        self.processName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(self));

        Home home = Launcher.start(8).get();
        // The terminal layout sits two levels below slot 1, and its getters expose the battery and
        // memory value views.
        LayoutTerminal2Layout layout = (LayoutTerminal2Layout) ((ViewGroup) ((ViewGroup) slot1(home)).getChildAt(0)).getChildAt(0);
        assertEquals("42%]", layout.getBatteryvalue().getText().toString());
        // The terminal prints free memory in MB, 1024, followed by a closing bracket.
        assertEquals("1024 MB]", layout.getMemoryvalue().getText().toString());
        // Inside the layout's fifth child, the second child is the row expected to hold the first
        // process, and its first child shows the pid.
        ViewGroup firstProcess = (ViewGroup) ((ViewGroup) layout.getChildAt(4)).getChildAt(1);
        assertEquals(String.valueOf(self.pid), ((TextView) firstProcess.getChildAt(0)).getText().toString());
        Screens.save(home, "hud_terminal");
    }

    @Test
    public void codingPanelTypesTheLogBesideBatteryAndDate() throws Exception {
        Home home = Launcher.start(29).get();
        String typed = text(home, R.id.codingTv);
        Launcher.idle(1000);
        String later = text(home, R.id.codingTv);
        assertTrue(later.length() > typed.length());
        // The typed text is always a prefix of InputString.LOG, so the panel types that log in
        // order.
        assertTrue(InputString.LOG.startsWith(later));
        assertEquals("42%", text(home, R.id.grid_percent));
        assertEquals("IDLE", text(home, R.id.grid_status));
        assertEquals(today("dd"), text(home, R.id.date_day));
        Screens.save(home, "hud_coding");
    }

    @Test
    public void folderShowsAnAppAddedFromTheDrawer() throws Exception {
        Home home = Launcher.start(3).get();
        RecyclerView grid = slot1(home).findViewById(R.id.recyclerView);
        // The folder starts empty, so the one item after addToFolder can only be the added app.
        assertEquals(0, grid.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        List<Pipe> apps = ((BaseQuickAdapter<Pipe, ?>) ((RecyclerView) home.findViewById(R.id.app_drawer)).getAdapter()).getData();
        Pipe app = apps.get(0);
        assertTrue(home.addToFolder(app));
        Launcher.idle(100);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(app.getDisplayName(), ((FolderItemLayout) grid.getChildAt(0)).getLabelView().getText().toString());
        Screens.save(home, "hud_folder");
    }

    @Test
    public void globeLoadsItsPageAndTakesTheThemeColourOnceLoaded() throws Exception {
        Home home = Launcher.start(2).get();
        WebView globe = slot1(home).findViewById(R.id.globeView);
        String page = "file:///android_asset/globe/globe.html";
        // The shadow WebView records loaded URLs, so the page load is checked by its last URL.
        assertEquals(page, shadowOf(globe).getLastLoadedUrl());
        // The page never finishes on its own under Robolectric, so the client's callback is called
        // by hand.
        globe.getWebViewClient().onPageFinished(globe, page);
        // toHexString of an opaque ARGB colour gives eight hex digits, e.g. 0xFF00E676 gives
        // ff00e676; dropping the first two removes the alpha and leaves 00e676 for the CSS colour.
        String theme = Integer.toHexString(home.getResources().getInteger(R.integer.color_theme)).substring(2);
        assertEquals("javascript:changeGlobeThemeColor('#" + theme + "')", shadowOf(globe).getLastLoadedUrl());
    }

    @Test
    public void navigationShowsTheMapWithABlinkingMarkerUntilHomeStops() throws Exception {
        ActivityController<Home> launcher = Launcher.start(1);
        Home home = launcher.get();
        // The map group holds the picture at index 0, the marker at index 1 and the location label
        // at index 2.
        ViewGroup map = (ViewGroup) ((ViewGroup) slot1(home)).getChildAt(0);
        assertNotNull(((ImageView) map.getChildAt(0)).getDrawable());
        TextView label = (TextView) map.getChildAt(2);
        assertEquals("LOCATION: WAKANDA", label.getText().toString());
        assertEquals(home.getResources().getInteger(R.integer.color_theme), label.getCurrentTextColor());
        // The marker blinks through a view animation, which stopping Home clears.
        assertNotNull(map.getChildAt(1).getAnimation());
        Screens.save(home, "hud_navigation");
        launcher.pause().stop();
        assertNull(map.getChildAt(1).getAnimation());
    }

    @Test
    public void radarSweepsWhileHomeIsShown() throws Exception {
        ActivityController<Home> launcher = Launcher.start(10);
        Home home = launcher.get();
        View radar = slot1(home).findViewById(R.id.radarView);
        // Two frames 500 ms apart must differ while Home is resumed and match once it is stopped.
        Bitmap before = draw(radar);
        Launcher.idle(500);
        assertFalse(before.sameAs(draw(radar)));
        Screens.save(home, "hud_radar");
        launcher.pause().stop();
        Bitmap stopped = draw(radar);
        Launcher.idle(500);
        assertTrue(stopped.sameAs(draw(radar)));
    }

    @Test
    public void imagePanelShowsItsPicture() throws Exception {
        Home home = Launcher.start(27).get();
        ImageView image = (ImageView) ((ViewGroup) slot1(home)).getChildAt(0);
        // Drawables from the same resource share one constant state, so equal states mean the
        // panel shows image_batmobi.
        assertEquals(home.getDrawable(R.drawable.image_batmobi).getConstantState(), image.getDrawable().getConstantState());
        Screens.save(home, "hud_image");
    }
}
