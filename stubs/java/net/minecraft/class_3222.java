// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on a server, in its overworld.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3222(MinecraftServer server, String name) {
        super(server.method_30002(), name);
    }

    public class_3218 method_51469() { // getServerWorld
        return (class_3218) method_37908();
    }
}
