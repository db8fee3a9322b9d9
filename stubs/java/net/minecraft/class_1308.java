// Stand-in for Minecraft's MobEntity (class_1308): a mob a player can interact with.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public class_1269 method_5992(class_1657 player, class_1268 hand) { // interactMob
        return class_1269.field_5811;
    }
}
