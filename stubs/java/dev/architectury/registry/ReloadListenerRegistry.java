// Stand-in for Architectury's ReloadListenerRegistry: the reload listeners the server runs on its data packs.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;
import net.minecraft.class_3302;

public final class ReloadListenerRegistry {
    private static final Map<class_3264, List<class_3302>> LISTENERS = new EnumMap<>(class_3264.class);

    private ReloadListenerRegistry() {}

    public static void register(class_3264 type, class_3302 listener) {
        LISTENERS.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
    }

    /** Stand-in only: what the server runs on reload, in registration order. */
    public static List<class_3302> getListeners(class_3264 type) {
        return LISTENERS.getOrDefault(type, List.of());
    }
}
