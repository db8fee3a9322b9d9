// Stand-in for Cobblemon's ElementalType: a Pokémon type such as "fire".
package com.cobblemon.mod.common.api.types;

public class ElementalType {
    private final String name;

    public ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
