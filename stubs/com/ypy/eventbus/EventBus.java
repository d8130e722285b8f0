package com.ypy.eventbus;

/**
 * Stand-in for com.ypy.eventbus, a renamed copy of EventBus 2.x that no registry serves: the
 * served de.greenrobot EventBus 2.4 does the work, with the same onEvent convention.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
