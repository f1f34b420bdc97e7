/*
 * Saves theme 151 on the backend and in the local table, starts Home, and delivers a free-theme
 * push as a new intent, which must show ApplyThemeDialog. The dialog's list is laid out so its
 * first row exists, that row's apply button is clicked, and then the applied ids, the saved theme
 * colour, the console text colour and the closed dialog are checked.
 */
package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calvoto.apply.ApplyThemeDialog;

import com.iris.launcher.hack.Launcher;
import com.iris.launcher.hack.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.berris.home.Home;
import com.ss.berris.themes.Theme2;

import fcm.FcmPayload;

import indi.shinado.piping.config.InternalConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The daily free-theme dialog, as a push opens it on the launcher, applies today's theme (the first daily id, 151). */
@RunWith(RobolectricTestRunner.class)
public class DailyFreeThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applyButtonAppliesTheDailyTheme() throws Exception {
        Backend.saveTheme(151, Backend.configs(0xFFFFD740));
        // The record goes into the local table before Home starts, so the theme is on the device
        // when the push arrives.
        new Theme2(Backend.findThemes().get(0)).replaceAndSave();

        ActivityController<Home> home = Launcher.start(-1);
        // a push for the free theme, as Home's launch intent brings it
        home.newIntent(new Intent(app, Home.class).putExtra("flag", FcmPayload.flagFreeTheme).putExtra("themeId", 151));
        // The newest dialog Robolectric has seen is the one the push opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApplyThemeDialog);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView creates row views only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        View apply = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button);
        assertTrue(apply.isEnabled());
        apply.performClick();

        InternalConfigs configs = new InternalConfigs(app);
        // Applied ids are kept as one string with each id followed by a semicolon.
        assertEquals("151;", configs.getAppliedThemesIds());
        assertEquals(0xFFFFD740, configs.getTextColor(ITextureAris.ColorType.THEME, 0));
        // The running Home's console already uses the new colour.
        assertEquals(0xFFFFD740, ((TextView) home.get().findViewById(R.id.console_text)).getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }
}
