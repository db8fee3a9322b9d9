// Stand-in for Minecraft's NbtList (class_2499): a list of NBT elements.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte method_10711() {
        return field_33259;
    }

    public class_2487 method_10602(int index) { // getCompound
        return get(index) instanceof class_2487 compound ? compound : new class_2487();
    }
}
