// Stand-in for Minecraft's PersistentStateManager (class_26): a world's saved data, kept in a storage map that outlives the server.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2487> storage;
    private final Map<String, class_18> loaded = new HashMap<>();

    /** storage: what earlier servers saved, by id; save() writes into it. */
    public class_26(Map<String, class_2487> storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) { // getOrCreate
        return (T) loaded.computeIfAbsent(id, key -> {
            class_2487 saved = storage.get(key);
            return saved == null ? type.constructor().get() : type.deserializer().apply(saved, null);
        });
    }

    /** Stand-in for save(): writes each changed state into the storage, as the game does on saving. */
    public void save() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) {
                storage.put(id, state.method_75(new class_2487(), null));
                state.method_78(false);
            }
        });
    }
}
