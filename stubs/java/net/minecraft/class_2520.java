// Stand-in for Minecraft's NbtElement (class_2520).
package net.minecraft;

public interface class_2520 {
    byte method_10711(); // getType: 8 string, 9 list, 10 compound, 3 int
}
