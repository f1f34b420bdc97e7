package com.iris.launcher.hack.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.iris.launcher.hack.Screens;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.arison.plugins.BasePlugin;
import com.ss.arison.plugins.PluginFactory;
import com.ss.arison.plugins.PluginSlotStorage;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A launcher stand-in (battery at 42%, 1024 of 4096 MB memory free) showing one plugin in slot 1, in the call
 * order of the launcher's plugin host.
 */
final class HudHost {
    static final int THEME = 0xFF00E5FF;

    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    final ApplicationPipe apps = new ApplicationPipe(activity);
    final AliasPipe folder = new AliasPipe(activity, apps);
    BasePlugin plugin;
    private AdvanceConsole console;
    private boolean registered;

    HudHost() {
        // a frame each time idle() moves the clock on by 16 ms (unpaused, Robolectric runs frames without end while
        // an animator restarts itself from its end callback)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    HudHost start(int id) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout group = new FrameLayout(activity);
        FrameLayout consoleFrame = new FrameLayout(activity);
        root.addView(group);
        root.addView(consoleFrame);
        activity.setContentView(root);
        console = new AdvanceConsole(activity, new AbsPipeManager(Arrays.asList(apps, folder)), consoleFrame);

        new PluginSlotStorage(activity).setSlot(1, id);
        plugin = PluginFactory.INSTANCE.createPlugin(1, new PluginSlotStorage(activity).getSlot(1), activity, console, group);
        group.addView(plugin.setupContentView(group));
        plugin.setSlotId(THEME);
        for (Method m : plugin.getClass().getMethods()) registered |= m.isAnnotationPresent(Subscribe.class);
        if (registered) EventBus.getDefault().register(plugin);
        plugin.start2(() -> Unit.INSTANCE);
        apps.load();
        console.notifyReady();
        return this;
    }

    HudHost idle(long ms) {
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return this;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void save(String name) throws Exception {
        Screens.save(activity, name);
    }

    void stop() {
        plugin.onStop();
        if (registered) EventBus.getDefault().unregister(plugin);
    }
}
