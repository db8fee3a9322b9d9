// Stand-in for Cobblemon's EventObservable: handlers of one event, run in priority order, then in subscription order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Map.Entry<Priority, Function1<T, Unit>>> handlers = new ArrayList<>();

    public synchronized void subscribe(Priority priority, Function1<T, Unit> handler) {
        handlers.add(Map.entry(priority, handler));
        handlers.sort(Comparator.comparing(Map.Entry::getKey)); // stable: equal priorities keep their order
    }

    /** Fires the event, as Cobblemon does when it happens. */
    public void emit(T event) {
        List<Map.Entry<Priority, Function1<T, Unit>>> current;
        synchronized (this) {
            current = List.copyOf(handlers);
        }
        for (Map.Entry<Priority, Function1<T, Unit>> handler : current) handler.getValue().invoke(event);
    }
}
