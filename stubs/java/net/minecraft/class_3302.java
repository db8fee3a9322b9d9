// Stand-in for Minecraft's ResourceReloader (class_3302): what the server reloads from its data packs.
package net.minecraft;

public interface class_3302 {
    /** Stand-in for reload(...): loads again from the given resources. */
    void reload(class_3300 resourceManager);
}
