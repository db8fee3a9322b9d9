// Stand-in for Minecraft's NbtElement (class_2520).
package net.minecraft;

public interface class_2520 {
    byte field_33259 = 9; // LIST_TYPE
    byte field_33260 = 10; // COMPOUND_TYPE

    byte method_10711(); // getType: 8 string, 9 list, 10 compound, 3 int
}
