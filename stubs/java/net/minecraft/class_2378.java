// Stand-in for Minecraft's Registry (class_2378): values by id and ids by value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_2960 method_10221(T value) { // getId
        return ids.get(value);
    }

    public T method_10223(class_2960 id) { // get
        return byId.get(id);
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) { // register
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
}
