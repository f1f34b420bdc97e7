package com.iris.launcher.hack.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import androidx.recyclerview.widget.RecyclerView;
import app.drawer.R;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.plugins.imp.terminal2.LayoutTerminal2Layout;
import com.ss.views.ProgressLineView;
import indi.shinado.piping.config.InputString;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h320dp-xhdpi")
public class HudPluginsTest {
    private final HudHost host = new HudHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void statusTextShowsTimeBatteryAndMemory() {
        host.start(13).idle(1100);
        assertTrue(host.text(R.id.timeTv).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("42%", host.text(R.id.batteryTv));
        assertEquals("25%", host.text(R.id.memoryTv));
    }

    @Test
    public void ringsShowBatteryAndMemory() {
        host.start(17).idle(500);
        assertEquals("42%", host.text(R.id.batteryTv));
        assertEquals("25%", host.text(R.id.memoryTv));
    }

    @Test
    public void memoryChartPlotsMemoryUse() {
        host.start(6).idle(2500);
        assertEquals("MEMORY USAGE: 75.0%", host.text(R.id.memoryTv));
        assertEquals(75, ((ProgressLineView) host.activity.findViewById(R.id.memoryProgressView)).getProgress());
        LineChartView chart = host.activity.findViewById(R.id.lineChartView);
        assertEquals(3, chart.getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void terminalShowsBatteryAndFreeMemory() {
        LayoutTerminal2Layout layout = (LayoutTerminal2Layout) ((android.view.ViewGroup) host.start(8).idle(500).plugin.contentView).getChildAt(0);
        assertEquals("42%]", layout.getBatteryvalue().getText().toString());
        assertEquals("1024 MB]", layout.getMemoryvalue().getText().toString());
    }

    @Test
    public void codingPanelTypesTheLogBesideTheBattery() {
        host.start(29).idle(3000);
        assertTrue(InputString.LOG.startsWith(host.text(R.id.codingTv)));
        assertTrue(host.text(R.id.codingTv).length() > 100);
        assertEquals("42%", host.text(R.id.grid_percent));
    }

    @Test
    public void folderShowsTheAppsKeptInIt() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        shadowOf(host.activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.mail", "com.example.mail.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        host.apps.load();
        Pipe mail = host.apps.getAll().get(0);
        host.folder.add(mail);

        RecyclerView grid = host.start(3).idle(500).activity.findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(mail.getDisplayName(), ((FolderItemLayout) grid.getChildAt(0)).getLabelView().getText().toString());
    }
}
