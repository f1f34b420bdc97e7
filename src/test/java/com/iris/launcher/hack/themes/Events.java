package com.iris.launcher.hack.themes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.drawer.config.events.ColorChangedEvent;
import app.drawer.config.events.PluginSlotsChangedEvent;
import app.drawer.config.events.TypefaceChangedEvent;
import indi.shinado.piping.config.RestartEvent;

/** A test subscriber: records the launcher events that applying a theme posts. */
public class Events {
    final List<Object> posted = new ArrayList<>();

    Events register() {
        EventBus.getDefault().register(this);
        return this;
    }

    void unregister() {
        EventBus.getDefault().unregister(this);
    }

    <T> List<T> of(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object o : posted) if (type.isInstance(o)) list.add(type.cast(o));
        return list;
    }

    @Subscribe
    public void onColor(ColorChangedEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onTypeface(TypefaceChangedEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onSlots(PluginSlotsChangedEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onRestart(RestartEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onThemeEvent(com.ss.berris.ThemeEvent e) {
        posted.add(e);
    }
}
