/*
 * Runs the launcher's Home activity end to end under Robolectric. It covers the home screen, the
 * app drawer and its side bar, app taps, the long-press drag and menu, and package add and remove
 * broadcasts. It also covers key handling, permission requests, restarts, the config menu and
 * settings events. Tests start Home with Launcher.start(-1), except the drag test, which passes 3.
 * Most of them open the drawer with openDrawer before reading its list. Settings changes arrive
 * through the default EventBus, so each event is posted and its effect read from Home's views.
 * Started activities come from the activity shadow's queue, which some tests drain first so the
 * next intent read is the one under test.
 */
package com.iris.launcher.hack.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.config.events.ColorChangedEvent;
import app.drawer.config.events.PluginSlotsChangedEvent;
import app.drawer.config.events.TextSizeChangedEvent;
import app.drawer.config.events.TypefaceChangedEvent;
import app.drawer.config.events.WallpaperChangedEvent;
import app.launcher.drawer.event.ConsoleStyleEvent;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.iris.launcher.hack.Apps;
import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.multiple.ConfigSelectedEvent;
import com.ss.arison.plugins.PluginSlotStorage;
import com.ss.berris.configs.HomeConfigActivity;
import com.ss.berris.home.Home;
import com.ss.berris.home2.HomeLauncher;
import com.ss.berris.style.ConsoleStyleSettings;
import com.ss.berris.style.TextSizeSettings;
import com.ss.berris.terminal.TerminalActivity;

import indi.shinado.piping.config.RestartEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads display names from the adapter's data in adapter order, so rows that are not laid out
     * on screen are included too.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Pipe> data = ((com.chad.library.adapter.base.BaseQuickAdapter<Pipe, ?>) list.getAdapter()).getData();
        for (Pipe p : data) labels.add(p.getDisplayName());
        return labels;
    }

    /**
     * Expands the bottom-sheet drawer and idles 500 ms so its settling ends before the list is
     * read.
     */
    private static RecyclerView openDrawer(Home home) {
        home.expand();
        Launcher.idle(500);
        return home.findViewById(R.id.app_drawer);
    }

    @Test
    public void homeScreenShowsConsolePluginsAndDrawer() throws Exception {
        Home home = Launcher.start(-1).get();
        String console = ((TextView) home.findViewById(R.id.console_text)).getText().toString();
        // The console text doubles as the failure message, so a mismatch shows what was rendered.
        assertTrue(console, console.contains("worker_processes auto;"));
        // Each of the four plugin slots holds exactly one child view.
        for (int slot : new int[]{R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4}) {
            assertEquals(1, ((ViewGroup) home.findViewById(slot)).getChildCount());
        }
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(home.findViewById(R.id.drawer)).getState());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        Screens.save(home, "home");
    }

    @Test
    public void drawerListsAppsByLetterAndTheSideBarJumpsToALetter() {
        for (String name : new String[]{"Atlas", "Notes", "Radio", "Weather", "Xylo", "Yoga", "Zen"}) {
            Apps.install(app, "com.example." + name.toLowerCase(), name);
        }
        Home home = Launcher.start(-1).get();
        RecyclerView list = openDrawer(home);
        List<String> labels = labels(list);
        // Twelve labels: the seven installed above plus five that are present without them.
        assertEquals(12, labels.size());
        // Only first letters are compared, so names sharing a letter may come in any order.
        for (int i = 1; i < labels.size(); i++) {
            assertTrue(labels.toString(), labels.get(i - 1).charAt(0) <= labels.get(i).charAt(0));
        }

        QuickSideBarView bar = home.findViewById(R.id.quickSideBarView);
        long t = SystemClock.uptimeMillis();
        // A touch two pixels above the bar's bottom edge lands on its last letter. That shows the
        // tip view and scrolls the list until its last row is visible.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
        Launcher.idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.quickSideBarTipsView).getVisibility());
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals(labels.size() - 1, layout.findLastVisibleItemPosition());
    }

    @Test
    public void tappingAnAppStartsIt() {
        Home home = Launcher.start(-1).get();
        RecyclerView list = openDrawer(home);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        Launcher.tap(list, list.getChildAt(0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.browser", started.getComponent().getPackageName());
    }

    @Test
    public void longPressStartsADragThatDropsTheAppIntoTheFolder() {
        // Started with 3 instead of -1, and the test relies on getFolderView giving a folder laid
        // out on screen.
        Home home = Launcher.start(3).get();
        RecyclerView list = openDrawer(home);
        View row = list.getChildAt(0);
        Launcher.press(list, row);
        assertEquals(View.VISIBLE, home.findViewById(R.id.drag_layer).getVisibility());

        View folder = home.getFolderView();
        int[] at = new int[2];
        // MotionEvent.obtain sets both the local and the raw position to these values. The move
        // and the up therefore carry the folder's centre in screen coordinates, wherever the list
        // sits.
        folder.getLocationOnScreen(at);
        float x = at[0] + folder.getWidth() / 2f;
        float y = at[1] + folder.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // After the up and a 300 ms idle, the drag layer must be hidden and the folder grid must
        // hold exactly the one dropped app.
        Launcher.idle(300);

        assertEquals(View.GONE, home.findViewById(R.id.drag_layer).getVisibility());
        RecyclerView grid = folder.findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void longPressLetGoShowsTheAppMenuWhoseUninstallAsksTheSystemAndTheListTakesTapsAgain() {
        Home home = Launcher.start(-1).get();
        RecyclerView list = openDrawer(home);
        MotionEvent down = Launcher.press(list, list.getChildAt(0));
        // An up with the press's own down time and position, and no move before it, lets go of the
        // long press in place. That shows the app menu instead of starting a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, down.getX(), down.getY(), 0));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = findList(menu.getContentView());
        // The menu has two entries, and entry 0 must ask the system to uninstall.
        assertEquals(2, items.getAdapter().getCount());
        while (shadowOf(home).getNextStartedActivity() != null) ;
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent names the first row's package in a package: URI.
        assertEquals("package:com.example.browser", uninstall.getDataString());

        // The drawer is reopened and row 1 tapped, so the list must take taps again once the menu
        // has run.
        openDrawer(home);
        Launcher.tap(list, list.getChildAt(1));
        assertEquals("com.example.camera", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Depth-first search for the first ListView in the popup's content. It returns the view itself
     * if it is one, and null if the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void installingOrRemovingAnAppUpdatesTheDrawer() {
        Home home = Launcher.start(-1).get();
        RecyclerView list = openDrawer(home);
        int before = list.getAdapter().getItemCount();

        Apps.install(app, "com.example.notes", "Notes");
        // Installing only changes the package manager; the PACKAGE_ADDED broadcast is sent by hand
        // so the drawer can react to it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        Launcher.idle(100);
        // The new entry must sit directly before the label already expected to follow it, so it is
        // sorted into place rather than appended.
        assertEquals("Zoom", labels(list).get(labels(list).indexOf("Notes") + 1));

        // Removal mirrors install: the package leaves the package manager, then the broadcast is
        // sent. The count must then return to its earlier value with the label gone.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        Launcher.idle(100);
        assertEquals(before, list.getAdapter().getItemCount());
        assertFalse(labels(list).contains("Notes"));
    }

    @Test
    public void backCollapsesTheDrawerFirstAndTheHomeKeyIsSwallowed() {
        Home home = Launcher.start(-1).get();
        openDrawer(home);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.drawer));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // The first back only collapses the drawer, and the sheet needs idle time to settle into
        // its collapsed state.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Launcher.idle(500);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // onKeyDown returns true for the home key, and after that and the second back Home is
        // still not finishing.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(home.isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestAnswersNotGrantedAndTheNextRequestIsAsked() {
        Home home = Launcher.start(-1).get();
        List<Boolean> answers = new ArrayList<>();
        home.requestPermission(new String[]{Manifest.permission.CAMERA}, (granted, asked) -> answers.add(granted));
        // Empty permission and result arrays stand for a request the system cut off. The callback
        // must still run once, with false.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(List.of(false), answers);
        home.requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, (granted, asked) -> answers.add(granted));
        // The second request must actually be sent, which shows the interrupted one no longer
        // blocks new requests.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void restartRelaunchesHome() {
        ActivityController<Home> controller = Launcher.start(-1);
        // The restart event is posted while Home is paused; Home must still finish and start
        // itself again.
        controller.pause();
        EventBus.getDefault().post(new RestartEvent(RestartEvent.ACTION_APPLY_THEME, "preview"));
        Home home = controller.get();
        assertTrue(home.isFinishing());
        // The relaunch intent carries restart set to true, plus the event's action and value as
        // extras.
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("restart", false));
        assertEquals(RestartEvent.ACTION_APPLY_THEME, again.getIntExtra("action", 0));
        assertEquals("preview", again.getStringExtra("extraValues"));
    }

    @Test
    public void thisAppAnswersTheDefaultHomeCheck() {
        Launcher.start(-1);
        // With Home started, checkHomeStatus is expected to return 1.
        assertEquals(1, new HomeLauncher(app).checkHomeStatus());
    }

    @Test
    public void configMenuOpensFromTheConsoleAndItsRowsOpenTheirScreens() {
        Home home = Launcher.start(-1).get();
        // A long click on the console starts the config menu. Its row choices are then simulated
        // by posting ConfigSelectedEvent directly, which is what the menu posts on a tap.
        home.findViewById(R.id.console_text).performLongClick();
        assertEquals(HomeConfigActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new ConfigSelectedEvent(1));
        Launcher.idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsoleStyleSettings);
        EventBus.getDefault().post(new ConfigSelectedEvent(2));
        Launcher.idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextSizeSettings);
        // Position 5 shows the colour-template dialog, recognised by its list id since no dialog
        // class is checked.
        EventBus.getDefault().post(new ConfigSelectedEvent(5));
        Launcher.idle(100);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.colorRecyclerView));
        // Position 6 starts TerminalActivity instead of opening a dialog.
        EventBus.getDefault().post(new ConfigSelectedEvent(6));
        Launcher.idle(100);
        assertEquals(TerminalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsEventsChangeTheLauncher() throws Exception {
        Home home = Launcher.start(-1).get();
        TextView console = home.findViewById(R.id.console_text);
        Typeface before = console.getTypeface();

        // These events are checked right after posting with no idle, so their handlers must run
        // during post on this thread.
        EventBus.getDefault().post(new ColorChangedEvent(ITextureAris.ColorType.BASE, 0xFFFF0000));
        EventBus.getDefault().post(new ColorChangedEvent(ITextureAris.ColorType.THEME, 0xFF0000FF));
        EventBus.getDefault().post(new TextSizeChangedEvent(20));
        EventBus.getDefault().post(new TypefaceChangedEvent("future3.ttf"));
        assertEquals(0xFFFF0000, console.getCurrentTextColor());
        assertEquals(0xFF0000FF, ((TextView) home.findViewById(R.id.slot1).findViewById(R.id.timeTv)).getCurrentTextColor());
        // The size is in sp, so the console's pixel size is 20 times the scaled density. At a
        // density of 2.0, for example, that is 40.0, checked within 0.01.
        assertEquals(20 * home.getResources().getDisplayMetrics().scaledDensity, console.getTextSize(), 0.01);
        assertNotEquals(before, console.getTypeface());

        EventBus.getDefault().post(new ConsoleStyleEvent(2));
        // Console style 2 hides the console bar, which is found through the console's root view.
        assertEquals(View.GONE, home.findViewById(R.id.console_scroll).getRootView().findViewById(R.id.console_bar).getVisibility());

        // Slot 1 is stored as plugin 13. After the slots-changed event and an idle, slot 1 must
        // contain the memory view.
        new PluginSlotStorage(app).setSlot(1, 13);
        EventBus.getDefault().post(new PluginSlotsChangedEvent());
        Launcher.idle(100);
        assertNotNull(home.findViewById(R.id.slot1).findViewById(R.id.memoryTv));

        // A 4 by 4 PNG written to the cache directory serves as the wallpaper file.
        File png = new File(app.getCacheDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().post(new WallpaperChangedEvent(Uri.fromFile(png).toString()));
        // Up to 50 rounds of a 20 ms sleep and a 16 ms idle, about 1.8 s in all, give work on
        // another thread time to finish and post back. The loop stops as soon as the root
        // background is a bitmap.
        for (int i = 0; i < 50 && !(home.findViewById(R.id.launcher_root).getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            Launcher.idle(16);
        }
        assertTrue(home.findViewById(R.id.launcher_root).getBackground() instanceof BitmapDrawable);
    }
}
