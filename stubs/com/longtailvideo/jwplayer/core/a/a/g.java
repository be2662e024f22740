/*
 * Stand-in for the JW Player SDK's internal event dispatcher (core.a.a.g): listeners registered per event
 * type; c(type, event) hands the event to each listener registered for that type.
 */
package com.longtailvideo.jwplayer.core.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class g<T extends g.Type> {
    /** An event type: calls the listener method that takes its events. */
    public interface Type {
        void call(Object listener, Object event);
    }

    private final Map<T, List<Object>> listeners = new HashMap<>();

    private List<Object> of(T type) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        return list;
    }

    public void a(T type, Object listener) {
        of(type).add(listener);
    }

    public void b(T type, Object listener) {
        of(type).remove(listener);
    }

    public void c(T type, Object event) {
        for (Object listener : new ArrayList<>(of(type))) {
            type.call(listener, event);
        }
    }
}
