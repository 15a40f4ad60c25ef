package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The event bus shared by the week calendar, its pager and the week pages. One instance lives until
 * disposeInstance; the next getInstance then starts a fresh bus. Registering twice or unregistering
 * an object that is not registered does nothing.
 */
public final class BusProvider {

    private static BusProvider instance;

    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    private BusProvider() {
    }

    public static synchronized BusProvider getInstance() {
        if (instance == null) {
            instance = new BusProvider();
        }
        return instance;
    }

    public static synchronized void disposeInstance() {
        instance = null;
    }

    public void register(Object object) {
        if (registered.add(object)) {
            bus.register(object);
        }
    }

    public void unregister(Object object) {
        if (registered.remove(object)) {
            bus.unregister(object);
        }
    }

    public void post(Object event) {
        bus.post(event);
    }
}
