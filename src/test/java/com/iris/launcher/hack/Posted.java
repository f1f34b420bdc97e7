/*
 * Collects every event posted on the default EventBus between register and unregister, in post
 * order, so a test can assert on them afterwards. all filters the list by type, keeping order.
 * last takes the newest event of a type.
 */
package com.iris.launcher.hack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** A test subscriber: records every event posted on the default EventBus while registered. */
public class Posted {
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    public <T> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object e : events) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }

    public <T> T last(Class<T> type) {
        List<T> all = all(type);
        // Throws IndexOutOfBoundsException when no event of that type was posted.
        return all.get(all.size() - 1);
    }

    public Posted register() {
        EventBus.getDefault().register(this);
        return this;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
