// Stand-in for Minecraft's PersistentState (class_18): saved data, written when marked dirty.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() { // markDirty
        method_78(true);
    }

    public void method_78(boolean dirty) { // setDirty
        this.dirty = dirty;
    }

    public boolean method_79() { // isDirty
        return dirty;
    }

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries); // writeNbt

    // PersistentState.Type: how a state is created, loaded and data-fixed
    public record class_8645<T extends class_18>(
            Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer,
            class_4284 type) {
    }
}
