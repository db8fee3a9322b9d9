// Stand-in for Cobblemon's PokemonProperties: a Pokémon described as "species level=N", and made from that.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.minecraft.class_2960;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private int level = 1;

    public Pokemon create() {
        String id = species.contains(":") ? species : "cobblemon:" + species;
        return new Pokemon(new Species(class_2960.method_60654(id), List.of()), level);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Reads only a bare species and level=; Cobblemon's parser also understands other keys,
         * which are dropped here.
         */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String part : text.trim().split("\\s+")) {
                if (part.startsWith("level=")) properties.level = Integer.parseInt(part.substring(6));
                else if (!part.contains("=")) properties.species = part;
            }
            return properties;
        }
    }
}
