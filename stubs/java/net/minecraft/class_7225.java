// Stand-in for Minecraft's RegistryWrapper (class_7225).
package net.minecraft;

public interface class_7225 {
    // RegistryWrapper.WrapperLookup
    interface class_7874 {
    }
}
