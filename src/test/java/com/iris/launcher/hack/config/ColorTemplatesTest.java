/*
 * Builds the colour-template dialog the way Home builds it: a horizontal list whose adapter is fed
 * the colour presets. A tap on a preset row must reach the item-click listener with that row's
 * position. A tap on the custom control in the last row must leave the listener untouched and show
 * the colour picker group instead. Taps are sent as real touch events through ConfigTestKit.tap,
 * because the listener is an item touch listener that performClick would bypass.
 */
package com.iris.launcher.hack.config;

import static com.iris.launcher.hack.config.ConfigTestKit.idle;
import static com.iris.launcher.hack.config.ConfigTestKit.picture;
import static com.iris.launcher.hack.config.ConfigTestKit.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.iris.launcher.hack.R;
import com.ss.berris.configs.ColorPreset;
import com.ss.berris.configs.ColorPresets;
import com.ss.berris.home.ColorPresetAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The colour-template list, set up as Home.selectColorTemplate sets it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorTemplatesTest {

    @Test
    public void presetsShowTheirColour_andTheCustomEntryOpensThePickerInsteadOfApplying() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity, R.style.MGDialog_Translucent);
        dialog.setContentView(R.layout.dialog_select_color_template);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.colorRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        List<ColorPreset> colors = ColorPresets.INSTANCE.presets();
        // The preset list is passed both as the adapter's data and as its third argument.
        rv.setAdapter(new ColorPresetAdapter(colors, R.layout.layout_item_color, colors));
        List<Integer> applied = new ArrayList<>();
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                applied.add(position);
            }
        });
        // Idling runs the pending layout, so view holders exist when they are looked up by
        // position.
        idle();

        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // Each row's swatch carries its preset's primary colour as its background tint.
        assertEquals(colors.get(0).getPrimary(), first.findViewById(R.id.color).getBackgroundTintList().getDefaultColor());
        tap(rv, first);
        assertEquals(List.of(0), applied);

        int last = colors.size() - 1;
        // The last row may lie off screen, and its view holder would then be null. Scrolling and
        // idling make the list bind it.
        rv.scrollToPosition(last);
        idle();
        tap(rv, rv.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.color_custom));
        // The list is still just [0]: the custom control took the tap, so no row click was
        // reported.
        assertEquals(List.of(0), applied);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.color_picker_group).getVisibility());
        picture(dialog, "config_color_templates");
    }
}
