// Stand-in for Cobblemon's Pokemon: a species at a level; its types are its species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Pokemon {
    private final Species species;
    private final int level;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    public Species getSpecies() {
        return species;
    }

    public Iterable<ElementalType> getTypes() {
        return species.getTypes();
    }

    public int getLevel() {
        return level;
    }
}
