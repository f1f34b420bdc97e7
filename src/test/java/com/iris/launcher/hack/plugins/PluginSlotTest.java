package com.iris.launcher.hack.plugins;

import static org.junit.Assert.assertTrue;

import com.ss.arison.plugins.PluginFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Every plugin id, and an unknown one, starts in slot 1 and draws; one picture each (target/screenshots/plugin_<id>.png). */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h320dp-xhdpi")
public class PluginSlotTest {
    private final int id;

    public PluginSlotTest(int id) {
        this.id = id;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "plugin {0}")
    public static List<Object[]> ids() {
        List<Object[]> ids = new ArrayList<>();
        for (int id : PluginFactory.INSTANCE.createIndexTable()) ids.add(new Object[]{id});
        ids.add(new Object[]{99});
        return ids;
    }

    @Test
    public void startsAndDraws() throws Exception {
        HudHost host = new HudHost().start(id).idle(1500);
        assertTrue(host.plugin.contentView.getHeight() > 0);
        host.save("plugin_" + id);
        host.stop();
    }
}
