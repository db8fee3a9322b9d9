// Stand-in for Architectury's Event: listeners of one functional interface, called in registration order by the invoker.
package dev.architectury.event;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        // Calls every listener and answers what the last one answered.
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = null;
            for (T listener : listeners) {
                result = method.invoke(listener, args);
            }
            return result;
        });
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
