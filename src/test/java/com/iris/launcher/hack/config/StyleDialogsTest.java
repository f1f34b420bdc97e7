/*
 * Opens each style dialog on a bare activity and checks two moments: a choice is previewed by
 * posting an event, and it is saved to InternalConfigs when the code chooses to save it. shown
 * idles the looper and returns the latest dialog. pick taps a row of the dialog's tutorial list,
 * and apply clicks its btn_earn_points button. Each helper looks the dialog up afresh, so it acts
 * on whichever dialog is newest. JUnit creates a new instance per test, so each test gets a new
 * activity, config reader and registered recorder, and the recorder is unregistered after each
 * test.
 */
package com.iris.launcher.hack.config;

import static com.iris.launcher.hack.config.ConfigTestKit.idle;
import static com.iris.launcher.hack.config.ConfigTestKit.picture;
import static com.iris.launcher.hack.config.ConfigTestKit.tap;
import static com.iris.launcher.hack.config.ConfigTestKit.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.config.events.ColorChangedEvent;
import app.drawer.config.events.TextSizeChangedEvent;
import app.drawer.config.events.TypefaceChangedEvent;
import app.launcher.drawer.InitTextEvent;
import app.launcher.drawer.event.ConsoleStyleEvent;

import com.flask.colorpicker.ColorPickerView;
import com.iris.launcher.hack.Posted;
import com.iris.launcher.hack.R;
import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.berris.impl.PreferenceStore;
import com.ss.berris.style.ColorTutorialDialog;
import com.ss.berris.style.ConsoleStyleSettings;
import com.ss.berris.style.FontSettings;
import com.ss.berris.style.TextSizeSettings;

import indi.shinado.piping.config.InternalConfigs;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The style dialogs, opened as Home opens them (StyleConfigDialog.start, LayoutConfigDialog.show,
 * ColorConfigDialog.open) or as the settings screen opens the font one, on a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleDialogsTest {
    /**
     * Built per test instance, so no test sees another test's activity or dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final InternalConfigs configs = new InternalConfigs(activity);
    private final Posted posted = new Posted().register();

    @After
    public void done() {
        posted.unregister();
    }

    /**
     * Idles first so a dialog shown through a posted call already counts as the latest.
     */
    private static Dialog shown() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(int position) {
        RecyclerView rv = shown().findViewById(R.id.tutorial_rv);
        // A real touch through ConfigTestKit, since the list's row handling may rely on touch
        // events rather than performClick.
        tap(rv, rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void apply() {
        shown().findViewById(R.id.btn_earn_points).performClick();
    }

    @Test
    public void consoleStyle_isSavedAndPostedOnTap_andApplyClosesWithSuccess() throws Exception {
        // A one-element Boolean array records the callback's first argument from inside the
        // lambda; null would mean the callback never ran.
        Boolean[] success = {null};
        new ConsoleStyleSettings(activity, false).start(false, (ok, requested, index) -> {
            success[0] = ok;
            return Unit.INSTANCE;
        });
        // Picking row 1 is stored and posted at once, before apply is pressed.
        pick(1);
        assertEquals(1, configs.getConsoleStyle());
        assertEquals(1, posted.last(ConsoleStyleEvent.class).getStyle());
        picture(shown(), "config_console_style");

        apply();
        assertEquals(true, success[0]);
        assertFalse(shown().isShowing());
    }

    @Test
    public void font_previewsOnTap_andIsSavedOnlyWhenUnlocked() throws Exception {
        new FontSettings(activity, false).show(false, (ok, requested, index) -> Unit.INSTANCE);
        // Row 2's font is posted straight away as a preview.
        pick(2);
        assertEquals("future.ttf", posted.last(TypefaceChangedEvent.class).getTypeface());
        picture(shown(), "config_font");
        // Without premium, apply leaves the stored typeface unset, so the null default comes back.
        apply();
        assertNull(configs.getTerminalTypeface(null));

        // With the premium flag set, a second apply on the same dialog saves the font and posts
        // one InitTextEvent.
        new PreferenceStore(activity).setPremiumVip(true);
        apply();
        assertEquals("future.ttf", configs.getTerminalTypeface(null));
        assertEquals(1, posted.all(InitTextEvent.class).size());
        // The dialog closes only after delayed work, so the looper is run a second ahead before
        // the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shown().isShowing());
    }

    @Test
    public void textSize_wheelPreviewsTheSize_andApplySavesIt() throws Exception {
        // Premium is set before the dialog opens so that apply saves the size.
        new PreferenceStore(activity).setPremiumVip(true);
        new TextSizeSettings(activity, false).show(false, (ok, requested, index) -> Unit.INSTANCE);
        View wheel = shown().findViewById(R.id.wheelPicker);
        // A drag from the wheel's middle up to a sixth of its height scrolls it to another row.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, wheel.getHeight() / 6f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // drawing the window runs the wheel's settling scroll (to its end, then it reports the row)
        picture(shown(), "config_text_size");
        // Following the note above, the first draw runs the wheel's settling scroll to its end and
        // the second lets it report the row. The TextSizeChangedEvent read next therefore holds
        // the settled size.
        picture(shown(), "config_text_size");
        int size = posted.last(TextSizeChangedEvent.class).getTextSize();
        // The size must differ from 11, which shows the drag moved the wheel off that value.
        assertNotEquals(11, size);

        apply();
        assertEquals(size, configs.getTextSize(0));
    }

    @Test
    public void colors_pickedColorIsPostedForEachPart_andSavedOnApply() throws Exception {
        Boolean[] applied = {null};
        // The dialog starts from opaque green, so a red result can only come from the touch.
        new ColorTutorialDialog(activity, 0xFF00FF00).open(false, ok -> {
            applied[0] = ok;
            return Unit.INSTANCE;
        });
        ColorPickerView picker = shown().findViewById(R.id.colorPicker);
        // the right edge of the wheel is pure red
        touch(picker, picker.getWidth() / 2f + Math.min(picker.getWidth(), picker.getHeight()) / 2f - 1, picker.getHeight() / 2f, picker.getHeight() / 2f);
        // The map keeps the last colour per part; three keys mean the one touch was posted for
        // three parts.
        Map<ColorType, Integer> colors = new HashMap<>();
        for (ColorChangedEvent e : posted.all(ColorChangedEvent.class)) colors.put(e.getType(), e.getColor());
        assertEquals(3, colors.size());
        int red = colors.get(ColorType.BASE);
        assertEquals(255, Color.red(red));
        // Blue is checked coarsely: dividing by 16 accepts any value from 0 to 15, which allows
        // for where on the wheel's edge the touch lands.
        assertEquals(0, Color.blue(red) / 16);
        picture(shown(), "config_colors");

        apply();
        assertEquals(true, applied[0]);
        // Apply stores the picked colour for the THEME part too, equal to the colour posted for
        // BASE.
        assertEquals(red, configs.getTextColor(ColorType.THEME, 0));
    }
}
