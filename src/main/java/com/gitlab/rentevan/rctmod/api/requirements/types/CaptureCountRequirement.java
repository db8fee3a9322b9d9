/*
 * Treats a player as qualified once the capture count held in the requirement registry for the
 * player's id reaches a fixed threshold. It also supplies the chat text shown when the player
 * falls short.
 */
package com.gitlab.rentevan.rctmod.api.requirements.types;

import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.registry.TrainerRequirementRegistry;

import net.minecraft.class_3222;

public class CaptureCountRequirement implements TrainerRequirement {
    private final int requiredCount;

    public CaptureCountRequirement(int requiredCount) {
        this.requiredCount = requiredCount;
    }

    @Override
    public boolean isMet(class_3222 player) {
        // The comparison is inclusive: with requiredCount 10, a count of exactly 10 passes.
        return TrainerRequirementRegistry.getCaptureCount(player.method_5667()) >= requiredCount;
    }

    @Override
    public String getFailureMessage() {
        return "Catch at least " + requiredCount + " Pokémon";
    }
}
