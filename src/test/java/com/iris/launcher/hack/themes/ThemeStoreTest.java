package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Select;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.plugins.PluginSlotStorage;
import com.ss.berris.themes.Theme2;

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

/** The theme store as the drawer's themes button opens it: TerminalActivity with type 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private static final String STORE = "com.ss.berris.themes.ThemeStoreFragment";

    @Before
    public void register() {
        // TerminalActivity and ThemeStoreFragment use each other: both join the build with ConfigurationFragment
        events.register();
    }

    @After
    public void unregister() {
        events.unregister();
    }

    /** As TerminalHelper.go(context, 2, 1048592) starts it. */
    private Activity openStore() throws Exception {
        Intent intent = new Intent().setClassName(app, "com.ss.berris.terminal.TerminalActivity")
                .putExtra("fragment", "2").putExtra("theme", 1048592);
        Class<? extends Activity> cls = Class.forName("com.ss.berris.terminal.TerminalActivity").asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View view(Activity store, int id) {
        View fragmentView = ((FragmentActivity) store).getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder).getView();
        return fragmentView.findViewById(id);
    }

    private static int sIdAt(RecyclerView rv, int position) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        return ((com.chad.library.adapter.base.BaseQuickAdapter<Theme2, ?>) adapter).getItem(position).getSId();
    }

    private static void tapRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What a completed pull does: SwipeRefreshLayout calls the listener the store set on it. */
    private static void pullDown(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void storeListsBackendThemes_refreshQueriesAgain_tapAppliesTheTheme() throws Exception {
        Backend.saveTheme(1, Backend.configs(0xFF00E676));
        Backend.saveTheme(2, Backend.configs(0xFF40C4FF));
        Backend.saveTheme(3, Backend.configs(0xFFFFD740));

        Activity store = openStore();
        RecyclerView grid = (RecyclerView) view(store, R.id.app_theme_rv);
        Backend.await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, sIdAt(grid, 0)); // newest first
        assertEquals(1, sIdAt(grid, 2));
        assertEquals(3, new Select().from(Theme2.class).execute().size()); // kept in the local table
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        ImageView preview = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.screenshot);
        assertEquals(R.drawable.theme_3, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(store, R.id.collection_empty_hint).getVisibility());
        Screens.save(store, "theme_store");

        Backend.saveTheme(4, Backend.configs(0xFFFF5252));
        pullDown(view(store, R.id.swipeRefreshLayout));
        Backend.await(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(4, sIdAt(grid, 0));
        Backend.await(() -> !((SwipeRefreshLayout) view(store, R.id.swipeRefreshLayout)).isRefreshing());

        tapRow(grid, 0);
        InternalConfigs configs = new InternalConfigs(app);
        assertEquals(0xFFFF5252, configs.getTextColor(ITextureAris.ColorType.BASE, 0));
        assertEquals("future.ttf", configs.getTerminalTypeface(""));
        assertEquals(1, configs.getConsoleStyle());
        assertEquals(3, new PluginSlotStorage(app).getSlot(1));
        assertEquals(5, new PluginSlotStorage(app).getSlot(2));
        assertEquals("4;", configs.getAppliedThemesIds());
        ColorChangedEvent base = events.of(ColorChangedEvent.class).get(0);
        assertEquals(ITextureAris.ColorType.BASE, base.getType());
        assertEquals(0xFFFF5252, base.getColor());
        assertEquals("future.ttf", events.of(TypefaceChangedEvent.class).get(0).getTypeface());
        assertEquals(1, events.of(PluginSlotsChangedEvent.class).size());
        assertEquals(RestartEvent.ACTION_APPLY_THEME, events.of(RestartEvent.class).get(0).getAction()); // console style changed

        RecyclerView collections = (RecyclerView) view(store, R.id.my_collections_rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, collections.getAdapter().getItemCount());
        assertEquals(4, sIdAt(collections, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(store.isFinishing());
    }

    @Test
    public void launchOpensTheStore_itsCollectionsRowListsTheAppliedLocalThemes() throws Exception {
        Backend.saveTheme(5, Backend.configs(0xFF00E676));
        Backend.saveTheme(6, Backend.configs(0xFF40C4FF));
        Activity first = openStore();
        RecyclerView firstGrid = (RecyclerView) view(first, R.id.app_theme_rv);
        Backend.await(() -> firstGrid.getAdapter().getItemCount() == 2);
        tapRow(firstGrid, 1); // theme 5

        Object launcher = Class.forName(STORE).getField("Companion").get(null);
        launcher.getClass().getMethod("launch", Context.class, String.class)
                .invoke(launcher, first, app.getPackageName()); // ThemeStoreFragment.launch, as Home.store() opens it
        Intent launched = shadowOf(first).getNextStartedActivity();
        assertEquals("com.ss.berris.terminal.TerminalActivity", launched.getComponent().getClassName());
        Activity store = Robolectric.buildActivity(Class.forName(launched.getComponent().getClassName()).asSubclass(Activity.class), launched).setup().get();
        assertEquals(STORE, ((FragmentActivity) store).getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder).getClass().getName());
        RecyclerView collections = (RecyclerView) view(store, R.id.my_collections_rv);
        assertEquals(1, collections.getAdapter().getItemCount());
        assertEquals(5, sIdAt(collections, 0));
        assertEquals(View.GONE, view(store, R.id.collection_empty_hint).getVisibility());
        assertEquals(6, sIdAt((RecyclerView) view(store, R.id.app_theme_rv), 0));

        events.posted.clear();
        tapRow(collections, 0);
        assertEquals(0xFF00E676, events.of(ColorChangedEvent.class).get(0).getColor());
    }
}
