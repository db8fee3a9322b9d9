// Stand-in for Cobblemon's Berry: a kind of berry, by id.
package com.cobblemon.mod.common.api.berry;

import net.minecraft.class_2960;

public class Berry {
    private final class_2960 identifier;

    public Berry(class_2960 identifier) {
        this.identifier = identifier;
    }

    public class_2960 getIdentifier() {
        return identifier;
    }
}
