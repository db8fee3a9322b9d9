// Stand-in for Cobblemon's Apricorn: the apricorn colours, named in lower case.
package com.cobblemon.mod.common.api.apricorn;

import java.util.Locale;

import net.minecraft.class_3542;

public enum Apricorn implements class_3542 {
    BLACK, BLUE, GREEN, PINK, RED, WHITE, YELLOW;

    @Override
    public String method_15434() {
        return name().toLowerCase(Locale.ROOT);
    }
}
