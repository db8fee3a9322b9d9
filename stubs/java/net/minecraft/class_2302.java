// Stand-in for Minecraft's CropBlock (class_2302): its state's age grows from 0 to the mature 7.
package net.minecraft;

public class class_2302 extends class_2248 {
    public class_2680 method_9828(int age) { // withAge
        return new class_2680(this, age);
    }

    public boolean method_9825(class_2680 state) { // isMature
        return state.age >= 7;
    }
}
