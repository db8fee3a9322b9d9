/*
 * Passes when the player carries at least a given number of one registry item, adding up stack
 * sizes across the inventory slots. The id is resolved again on each check, and the short
 * constructor asks for a single item and shows the raw id in its message.
 */
package com.gitlab.rentevan.rctmod.api.requirements.types;

import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class ItemRequirement implements TrainerRequirement {
    private final String itemId;
    private final int amount;
    private final String displayName;

    public ItemRequirement(String itemId, int amount, String displayName) {
        this.itemId = itemId;
        this.amount = amount;
        this.displayName = displayName;
    }

    public ItemRequirement(String itemId) {
        this(itemId, 1, itemId);
    }

    @Override
    public boolean isMet(class_3222 player) {
        class_1792 required = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        // If the id resolves to null or to air (the item registry's default for an unknown id),
        // the requirement counts as met rather than blocking the player.
        if (required == null || required == class_1802.field_8162) return true;
        // Counts add up across stacks: with amount 5, stacks of 3 and 4 reach 7 at the second
        // stack and return early. The threshold is only tested after a match, so even an amount of
        // 0 needs one matching stack.
        int found = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(required)) {
                found += stack.method_7947();
                if (found >= amount) return true;
            }
        }
        return false;
    }

    @Override
    public String getFailureMessage() {
        // An amount of 3 gives "Carry 3× <name>", while an amount of 1 leaves the count out.
        return "Carry " + (amount > 1 ? amount + "× " : "") + displayName;
    }
}
