package com.gitlab.rentevan.rctmod.api.requirements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Central registry that maps trainer IDs to their battle requirements.
 *
 * <p>All requirements registered for a trainer must be met (AND-gated).</p>
 */
public final class TrainerRequirements {

    /** trainer ID → list of ALL requirements (AND-gated). */
    private static final Map<String, List<TrainerRequirement>> REGISTRY = new ConcurrentHashMap<>();

    private TrainerRequirements() {}

    // ---------------------------------------------------------------------------
    // Registration
    // ---------------------------------------------------------------------------

    /**
     * Registers one or more requirements for a trainer.
     * Calling this multiple times for the same trainer ID accumulates requirements.
     *
     * @param trainerId    The trainer's file ID (e.g. {@code "leader_brock"}).
     * @param requirements One or more requirements that must ALL be met.
     */
    public static void register(String trainerId, TrainerRequirement... requirements) {
        // Adds to any list already stored, so calling this twice with the same requirement
        // registers it twice.
        List<TrainerRequirement> list = REGISTRY.computeIfAbsent(trainerId, k -> new ArrayList<>());
        Collections.addAll(list, requirements);
    }

    /**
     * Replaces all existing requirements for the given trainer with the supplied set.
     *
     * @param trainerId    The trainer's file ID.
     * @param requirements The new requirement list (replaces any previously registered).
     */
    public static void set(String trainerId, TrainerRequirement... requirements) {
        // Builds a fresh list, so requirements added earlier through register are dropped rather
        // than merged.
        List<TrainerRequirement> list = new ArrayList<>();
        Collections.addAll(list, requirements);
        REGISTRY.put(trainerId, list);
    }

    /**
     * Removes all requirements for every trainer.
     * After calling this, all trainers will pass unconditionally until new requirements are registered.
     */
    public static void clearAll() {
        REGISTRY.clear();
    }

    /**
     * Removes all requirements for a specific trainer.
     *
     * @param trainerId The trainer's file ID.
     */
    public static void clear(String trainerId) {
        REGISTRY.remove(trainerId);
    }

    // ---------------------------------------------------------------------------
    // Query
    // ---------------------------------------------------------------------------

    /**
     * Returns an unmodifiable view of the requirements registered for a trainer.
     * Returns an empty list if none have been registered.
     *
     * @param trainerId The trainer's file ID.
     * @return Unmodifiable list of requirements; never null.
     */
    public static List<TrainerRequirement> getRequirements(String trainerId) {
        List<TrainerRequirement> list = REGISTRY.get(trainerId);
        // This is a read-only view of the stored list, so it shows requirements added later for
        // the same trainer.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * Checks all requirements for the given player and trainer and returns a structured result.
     * If the trainer has no registered requirements, this always returns
     * {@link RequirementCheckResult#PASSED}.
     *
     * @param player    The player attempting to battle this trainer.
     * @param trainerId The trainer's file ID.
     * @return A {@link RequirementCheckResult} with {@link RequirementCheckResult#passed()}
     * and, on failure, a list of specific reasons.
     */
    public static RequirementCheckResult check(class_3222 player, String trainerId) {
        List<TrainerRequirement> reqs = REGISTRY.getOrDefault(trainerId, Collections.emptyList());
        // An unknown trainer ID and an empty list both pass.
        if (reqs.isEmpty()) return RequirementCheckResult.PASSED;

        List<String> failureMessages = new ArrayList<>();
        // Every requirement is evaluated, with no early exit, so the player sees all missing
        // conditions at once, in registration order.
        for (TrainerRequirement req : reqs) {
            if (!req.isMet(player)) {
                failureMessages.add(req.getFailureMessage());
            }
        }

        // Reuses the shared PASSED instance when nothing failed, so the constructor only ever gets
        // a non-empty list.
        return failureMessages.isEmpty()
                ? RequirementCheckResult.PASSED
                : new RequirementCheckResult(failureMessages);
    }

    /**
     * Evaluates whether the player satisfies all requirements for this trainer.
     * Convenience wrapper around {@link #check}.
     *
     * @param player    The player attempting to battle this trainer.
     * @param trainerId The trainer's file ID.
     * @return {@code true} if the battle is allowed, {@code false} if any requirement fails.
     */
    public static boolean isMet(class_3222 player, String trainerId) {
        return check(player, trainerId).passed();
    }
}
