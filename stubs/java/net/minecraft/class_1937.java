// Stand-in for Minecraft's World (class_1937).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Holds only its owning server.
 */
public abstract class class_1937 {
    private final MinecraftServer server;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() { // getServer
        return server;
    }
}
