// Stand-in for Minecraft's ItemStack (class_1799): a count of one item.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0); // EMPTY

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_31574(class_1792 item) { // isOf
        return this.item == item;
    }

    public int method_7947() { // getCount
        return count;
    }
}
