/*
 * Passes a player who has at least one party Pokémon at or above the configured level, and names
 * that level in the failure message; an empty party never passes.
 */
package com.gitlab.rentevan.rctmod.api.requirements.types;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;

import net.minecraft.class_3222;

public class MinLevelRequirement implements TrainerRequirement {
    private final int level;

    public MinLevelRequirement(int level) {
        this.level = level;
    }

    @Override
    public boolean isMet(class_3222 player) {
        // One Pokémon in the party at or above the level is enough.
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            // The bound is inclusive: with a level of 25, a level 25 Pikachu passes.
            if (pokemon.getLevel() >= level) return true;
        }
        return false;
    }

    @Override
    public String getFailureMessage() {
        return "Have a Pokémon at level " + level + " or higher";
    }
}
