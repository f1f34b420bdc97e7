package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iris.launcher.hack.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.berris.ThemeEvent;
import com.ss.berris.themes.Theme2;

import indi.shinado.piping.config.InternalConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily free-theme dialog applies today's theme (the first daily id, 151, synced from the backend). */
@RunWith(RobolectricTestRunner.class)
public class DailyFreeThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applyButtonAppliesTheDailyTheme() throws Exception {
        Backend.saveTheme(151, Backend.configs(0xFFFFD740));
        new Theme2(Backend.findThemes().get(0)).replaceAndSave();
        Events events = new Events().register();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = (Dialog) Class.forName("app.calvoto.apply.ApplyThemeDialog")
                .getConstructor(Context.class, String.class).newInstance(activity, "applyTh");
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        View apply = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button);
        assertTrue(apply.isEnabled());
        apply.performClick();

        InternalConfigs configs = new InternalConfigs(app);
        assertEquals("151;", configs.getAppliedThemesIds());
        assertEquals(0xFFFFD740, configs.getTextColor(ITextureAris.ColorType.THEME, 0));
        ThemeEvent posted = events.of(ThemeEvent.class).get(0);
        assertEquals("daily", posted.getFrom());
        assertTrue(posted.getApplied());
        assertFalse(dialog.isShowing());
        events.unregister();
    }
}
