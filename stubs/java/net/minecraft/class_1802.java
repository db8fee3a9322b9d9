// Stand-in for Minecraft's Items (class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(); // AIR

    private class_1802() {}
}
