/*
 * Follows the settings button from a running Home to the TerminalActivity intent it starts, then
 * builds that activity and changes the text colour from its list. The colour tap is checked three
 * ways: the stored config value, the posted ColorChangedEvent, and the console text of the Home
 * started earlier, which still receives events. Finally a tap on the console-style row must open
 * ConsoleStyleSettings.
 */
package com.iris.launcher.hack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.config.events.ColorChangedEvent;

import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.Posted;
import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.berris.configs.ColorPresets;
import com.ss.berris.home.Home;
import com.ss.berris.style.ConsoleStyleSettings;
import com.ss.berris.terminal.TerminalActivity;

import indi.shinado.piping.config.InternalConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, started as the drawer's settings button starts it, in the terminal activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    @Test
    public void colorRowSavesAndPostsTheTappedColor_andConsoleRowOpensItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Home home = Launcher.start(-1).get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.btn_setting).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The settings screen is requested through the "fragment" extra with the string "1".
        assertEquals("1", started.getStringExtra("fragment"));
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, started).setup().get();
        Launcher.idle(200);
        // The recorder is registered after setup, so it only sees events caused by the taps below.
        Posted posted = new Posted().register();

        RecyclerView rv = activity.findViewById(R.id.config_recyclerView);
        // rows: console title, console style, typeface, text size, colours title, text colour...
        ViewGroup swatches = rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.config_group);
        // Swatches follow the preset order, so child 2 must yield the primary colour of preset 2.
        swatches.getChildAt(2).performClick();
        int color = ColorPresets.INSTANCE.presets().get(2).getPrimary();
        // The stored BASE colour is read back, with 0 as the value returned when none was saved.
        assertEquals(color, new InternalConfigs(app).getTextColor(ColorType.BASE, 0));
        ColorChangedEvent event = posted.last(ColorChangedEvent.class);
        assertEquals(ColorType.BASE, event.getType());
        assertEquals(color, event.getColor());
        // Home's console takes the same colour, so the event reached the launcher as well as the
        // config store.
        assertEquals(color, ((TextView) home.findViewById(R.id.console_text)).getCurrentTextColor());
        Screens.save(activity, "config_settings");

        // Row 1 is the console-style row named in the comment above.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsoleStyleSettings);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        posted.unregister();
    }
}
