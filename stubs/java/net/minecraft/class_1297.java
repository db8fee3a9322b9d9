// Stand-in for Minecraft's Entity (class_1297): an id, a type and the world it is in.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private final class_1937 world;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() { // getUuid
        return uuid;
    }

    public MinecraftServer method_5682() { // getServer
        return world.method_8503();
    }

    public class_1937 method_37908() { // getWorld
        return world;
    }

    public class_1299<?> method_5864() { // getType
        return type;
    }

    public void method_5651(class_2487 nbt) { // readNbt
        method_5749(nbt);
    }

    public class_2487 method_5647(class_2487 nbt) { // writeNbt
        method_5652(nbt);
        return nbt;
    }

    protected void method_5749(class_2487 nbt) {} // readCustomDataFromNbt

    protected void method_5652(class_2487 nbt) {} // writeCustomDataToNbt
}
