/*
 * Opens the home config menu once per row, seven times in all, and taps that row. Each tap must
 * post a ConfigSelectedEvent holding the row's position and must finish the menu. One Posted
 * recorder is registered for the whole loop, so it ends up holding exactly one event per tap.
 */
package com.iris.launcher.hack.config;

import static com.iris.launcher.hack.config.ConfigTestKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.iris.launcher.hack.Posted;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.arison.multiple.ConfigSelectedEvent;
import com.ss.berris.configs.HomeConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home config menu: each of its seven rows is posted as its position and closes the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeConfigMenuTest {

    @Test
    public void eachRowPostsItsPositionAndFinishes() throws Exception {
        Posted posted = new Posted().register();
        for (int row = 0; row < 7; row++) {
            // A fresh menu is built each round because the one just tapped is already finishing.
            HomeConfigActivity menu = Robolectric.buildActivity(HomeConfigActivity.class).setup().get();
            // Running the looper a second ahead lets the list lay out its rows before one is
            // looked up by position.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (row == 0) Screens.save(menu, "config_home_menu");
            RecyclerView rv = menu.findViewById(R.id.recyclerView);
            tap(rv, rv.findViewHolderForAdapterPosition(row).itemView);
            assertEquals(row, posted.last(ConfigSelectedEvent.class).getPosition());
            assertTrue(menu.isFinishing());
        }
        assertEquals(7, posted.all(ConfigSelectedEvent.class).size());
        // Unregistering stops the recorder from collecting events posted by later tests.
        posted.unregister();
    }
}
