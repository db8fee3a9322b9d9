// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots of item stacks.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() { // size
        return stacks.length;
    }

    public class_1799 method_5438(int slot) { // getStack
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) { // setStack
        stacks[slot] = stack;
    }
}
