/*
 * Checks one of two conditions, chosen by constructor: a named flag looked up by player id in the
 * requirement registry, or a caller-supplied predicate on the player. Each constructor sets only
 * one of flagKey and customPredicate, and isMet tries the predicate first.
 */
package com.gitlab.rentevan.rctmod.api.requirements.types;

import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.registry.TrainerRequirementRegistry;

import java.util.function.Predicate;

import net.minecraft.class_3222;

public class EventFlagRequirement implements TrainerRequirement {
    private final String flagKey;
    private final String failMessage;
    private final Predicate<class_3222> customPredicate;

    public EventFlagRequirement(String flagKey, String failMessage) {
        this.flagKey = flagKey;
        this.failMessage = failMessage;
        this.customPredicate = null;
    }

    public EventFlagRequirement(Predicate<class_3222> predicate, String failMessage) {
        this.flagKey = null;
        this.failMessage = failMessage;
        this.customPredicate = predicate;
    }

    @Override
    public boolean isMet(class_3222 player) {
        if (customPredicate != null) {
            try {
                return customPredicate.test(player);
            } catch (Exception e) {
                return true;
            }
        }
        return TrainerRequirementRegistry.getFlag(player.method_5667(), flagKey);
    }

    @Override
    public String getFailureMessage() {
        return failMessage;
    }
}
