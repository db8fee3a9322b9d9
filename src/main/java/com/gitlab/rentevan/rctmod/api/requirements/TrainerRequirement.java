package com.gitlab.rentevan.rctmod.api.requirements;

import net.minecraft.class_3222;

/**
 * A single requirement that must be met before a player can battle a trainer.
 *
 * <p>Implementations provide both the check logic ({@link #isMet}) and the
 * human-readable deny message ({@link #getFailureMessage}) so that the
 * player can be told exactly why this trainer will not battle them yet.</p>
 */
public interface TrainerRequirement {

    /**
     * Tests whether this requirement is satisfied for the given player.
     *
     * @param player The player attempting to interact with the trainer.
     * @return {@code true} if the player meets this requirement.
     */
    boolean isMet(class_3222 player);

    /**
     * Returns a short, human-readable message describing what the player still needs.
     * <p>
     * Shown in the deny message when this requirement is not met.
     * </p>
     *
     * @return The failure message, e.g. {@code "Defeat Gym Leader Brock"}.
     */
    String getFailureMessage();
}
