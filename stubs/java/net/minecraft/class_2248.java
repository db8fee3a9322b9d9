// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

public class class_2248 {
    public class_2680 method_9564() { // getDefaultState
        return new class_2680(this, 0);
    }
}
