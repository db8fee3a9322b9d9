package com.gitlab.rentevan.rctmod.api.objectives;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory storage for loaded {@link TrainerObjective} definitions.
 * Objectives are loaded from data pack files via {@link TrainerObjectiveLoader}
 * and registered here for fast lookup at runtime.
 */
public class TrainerObjectiveRegistry {

    /**
     * Keyed by trainer ID with one definition per trainer. A later registration replaces an
     * earlier one.
     */
    private static final Map<String, TrainerObjective> OBJECTIVES = new ConcurrentHashMap<>();

    /**
     * Registers an objective for a trainer ID.
     */
    public static void register(String trainerId, TrainerObjective objective) {
        OBJECTIVES.put(trainerId, objective);
    }

    /**
     * Returns the objective for a trainer, or null if none defined.
     */
    public static TrainerObjective get(String trainerId) {
        return OBJECTIVES.get(trainerId);
    }

    /**
     * Returns true if the trainer has an objective defined.
     */
    public static boolean has(String trainerId) {
        return OBJECTIVES.containsKey(trainerId);
    }

    /**
     * Clears all registered objectives.
     */
    public static void clear() {
        // Called at the start of every reload, so has() is false for all trainers until they are
        // registered again.
        OBJECTIVES.clear();
    }

    /**
     * Returns the number of registered objectives.
     */
    public static int size() {
        return OBJECTIVES.size();
    }
}
