/*
 * Drives the store the way the launcher does: openStore clicks the drawer's themes button and
 * builds the TerminalActivity that click started, and view looks up ids inside the store fragment.
 * Themes are first saved on the on-device backend, the test waits until the store's grid lists
 * them, and rows are tapped with real touch events, after which the saved configs, the posted
 * events and the running Home are checked. The events field collects posted events between
 * register and unregister in each test. The last test covers Home's own sync, which copies backend
 * themes into the local Theme2 table.
 */
package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Select;
import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.Posted;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.plugins.PluginSlotStorage;
import com.ss.berris.home.Home;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.Theme2;
import com.ss.berris.themes.ThemeStoreFragment;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.config.RestartEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import app.drawer.config.events.ColorChangedEvent;
import app.drawer.config.events.PluginSlotsChangedEvent;
import app.drawer.config.events.TypefaceChangedEvent;

/** The theme store as the launcher opens it (drawer button, Home.store), and Home's theme sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Posted events = new Posted();

    @Before
    public void register() {
        events.register();
    }

    @After
    public void unregister() {
        events.unregister();
    }

    /** The launcher's drawer button opens the store: TerminalActivity with type 2. */
    private static Activity openStore(Home home) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The loop above drains activities started earlier, so the next intent read after the
        // click is the one this button fired.
        home.findViewById(R.id.btn_themes).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("fragment"));
        // setup runs create, start and resume, so the store fragment and its lists exist on
        // return.
        return Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
    }

    private static View view(Activity store, int id) {
        // The store's views live inside the fragment placed in terminal_placeholder.
        View fragmentView = ((FragmentActivity) store).getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder).getView();
        return fragmentView.findViewById(id);
    }

    private static int sIdAt(RecyclerView rv, int position) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // Both the theme grid and the collections list use a BaseQuickAdapter of Theme2; the cast
        // is unchecked.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<Theme2, ?>) adapter).getItem(position).getSId();
    }

    private static void tapRow(RecyclerView rv, int position) {
        Launcher.idle(500); // row animations end
        // Measuring and laying out again at the current bounds makes the row views match the
        // adapter's latest data before one is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart go through the RecyclerView, so the row's
        // click handling sees a real tap rather than a performClick.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What a completed pull does: SwipeRefreshLayout calls the listener the store set on it. */
    private static void pullDown(View swipe) throws Exception {
        // The store's listener is kept in SwipeRefreshLayout's private field, read by reflection,
        // so this depends on that field name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void storeListsBackendThemes_refreshQueriesAgain_tapAppliesTheTheme() throws Exception {
        // Saved in this order with distinct updatedAt values, so a newest-first list reads 3, 2,
        // 1.
        Backend.saveTheme(1, Backend.configs(0xFF00E676));
        Backend.saveTheme(2, Backend.configs(0xFF40C4FF));
        Backend.saveTheme(3, Backend.configs(0xFFFFD740));

        Home home = Launcher.start(-1).get();
        Activity store = openStore(home);
        RecyclerView grid = (RecyclerView) view(store, R.id.app_theme_rv);
        // The grid fills from a background query answered on the main looper, so the test waits
        // for it.
        Backend.await(() -> grid.getAdapter().getItemCount() == 3);
        Launcher.idle(100);
        assertEquals(3, sIdAt(grid, 0)); // newest first
        assertEquals(1, sIdAt(grid, 2));
        assertEquals(3, new Select().from(Theme2.class).execute().size()); // kept in the local table
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        ImageView preview = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.screenshot);
        // The first row's preview is the drawable matching its cId, theme_3.
        assertEquals(R.drawable.theme_3, shadowOf(preview.getDrawable()).getCreatedFromResId());
        // Nothing is applied yet, so the collections list is empty and its hint shows.
        assertEquals(View.VISIBLE, view(store, R.id.collection_empty_hint).getVisibility());
        Screens.save(store, "theme_store");

        Backend.saveTheme(4, Backend.configs(0xFFFF5252));
        // Theme 4 was saved after the store loaded, so it appears only if the refresh queries the
        // backend again.
        pullDown(view(store, R.id.swipeRefreshLayout));
        Backend.await(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(4, sIdAt(grid, 0));
        // The refresh indicator must also be turned off once the new list arrives.
        Backend.await(() -> !((SwipeRefreshLayout) view(store, R.id.swipeRefreshLayout)).isRefreshing());

        // Row 0 is theme 4, the newest.
        tapRow(grid, 0);
        InternalConfigs configs = new InternalConfigs(app);
        // Each value comes from Backend.configs: the given colour, typeface future.ttf, console
        // style 1 and slots 3 and 5.
        assertEquals(0xFFFF5252, configs.getTextColor(ITextureAris.ColorType.BASE, 0));
        assertEquals("future.ttf", configs.getTerminalTypeface(""));
        assertEquals(1, configs.getConsoleStyle());
        assertEquals(3, new PluginSlotStorage(app).getSlot(1));
        assertEquals(5, new PluginSlotStorage(app).getSlot(2));
        assertEquals("4;", configs.getAppliedThemesIds());
        // The first colour event is for the BASE type and carries theme 4's colour.
        ColorChangedEvent base = events.all(ColorChangedEvent.class).get(0);
        assertEquals(ITextureAris.ColorType.BASE, base.getType());
        assertEquals(0xFFFF5252, base.getColor());
        assertEquals("future.ttf", events.all(TypefaceChangedEvent.class).get(0).getTypeface());
        assertEquals(1, events.all(PluginSlotsChangedEvent.class).size());
        assertEquals(RestartEvent.ACTION_APPLY_THEME, events.all(RestartEvent.class).get(0).getAction()); // console style changed

        RecyclerView collections = (RecyclerView) view(store, R.id.my_collections_rv);
        // The applied theme leaves the grid, which drops from 4 to 3, and becomes the only entry
        // in collections.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, collections.getAdapter().getItemCount());
        assertEquals(4, sIdAt(collections, 0));
        // The store finishes itself a short time after applying; 600 ms of looper time passes that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(store.isFinishing());

        // the launcher took the theme: console colour and typeface, the folder plugin in slot 1
        TextView console = home.findViewById(R.id.console_text);
        assertEquals(0xFFFF5252, console.getCurrentTextColor());
        assertNotNull(home.findViewById(R.id.slot1).findViewById(R.id.recyclerView));
    }

    @Test
    public void launchOpensTheStore_itsCollectionsRowListsTheAppliedLocalThemes() throws Exception {
        Backend.saveTheme(5, Backend.configs(0xFF00E676));
        Backend.saveTheme(6, Backend.configs(0xFF40C4FF));
        Home home = Launcher.start(-1).get();
        Activity first = openStore(home);
        RecyclerView firstGrid = (RecyclerView) view(first, R.id.app_theme_rv);
        Backend.await(() -> firstGrid.getAdapter().getItemCount() == 2);
        // The grid is newest first, so row 1 is theme 5.
        tapRow(firstGrid, 1); // theme 5

        // Home.store opens the store without the drawer button; the started intent must show
        // ThemeStoreFragment.
        home.store();
        Intent launched = shadowOf(home).getNextStartedActivity();
        Activity store = Robolectric.buildActivity(TerminalActivity.class, launched).setup().get();
        assertTrue(((FragmentActivity) store).getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder) instanceof ThemeStoreFragment);
        RecyclerView collections = (RecyclerView) view(store, R.id.my_collections_rv);
        assertEquals(1, collections.getAdapter().getItemCount());
        assertEquals(5, sIdAt(collections, 0));
        // With theme 5 applied the collections list has one entry, so the empty hint is gone, and
        // the grid's first row is the remaining theme 6.
        assertEquals(View.GONE, view(store, R.id.collection_empty_hint).getVisibility());
        assertEquals(6, sIdAt((RecyclerView) view(store, R.id.app_theme_rv), 0));

        // Clears earlier events so the first colour event read comes from this tap.
        events.events.clear();
        tapRow(collections, 0);
        assertEquals(0xFF00E676, events.all(ColorChangedEvent.class).get(0).getColor());
    }

    @Test
    public void homeSavesNewThemesFromTheServerWhenItResumes() throws Exception {
        Backend.saveTheme(7, Backend.configs(0xFF00E676));
        Backend.saveTheme(8, Backend.configs(0xFF40C4FF));
        // Only starting Home is needed: its sync saves the backend themes locally without the
        // store being opened.
        Launcher.start(-1);
        Backend.await(() -> new Select().from(Theme2.class).execute().size() == 2);
        // Ordered by lastUpdateTime, the newest local row is theme 8, the one saved last.
        assertEquals(8, ((Theme2) new Select().from(Theme2.class).orderBy("lastUpdateTime DESC").executeSingle()).getSId());
    }
}
