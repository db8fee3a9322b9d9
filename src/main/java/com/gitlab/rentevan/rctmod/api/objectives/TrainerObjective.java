package com.gitlab.rentevan.rctmod.api.objectives;

import java.util.List;
import java.util.Map;

/**
 * Defines a challenge objective that players must complete before battling a trainer.
 * This data is loaded from JSON files in the data pack
 * ({@code data/<namespace>/trainer_objectives/<file_name>.json}) and individually
 * parsed by {@link TrainerObjectiveLoader}.
 * <p>
 * A trainer may have <b>multiple</b> objectives. All must be completed
 * before the player can initiate the battle.
 */
public class TrainerObjective {
    private String trainerId;
    /**
     * Gson keeps this initializer when the JSON omits the field, so one-time battle is the
     * default.
     */
    private boolean oneTimeBattle = true;
    private String requiredDefeat;
    private Map<String, String> messages;

    // Support for both old single-objective format and new multi-objective format
    private String actionType;
    private String target;
    private int requiredAmount;
    private List<SubObjective> objectives;

    // --- Getters ---

    public String getTrainerId() {
        return trainerId;
    }

    public boolean isOneTimeBattle() {
        return oneTimeBattle;
    }

    public String getRequiredDefeat() {
        return requiredDefeat;
    }

    /**
     * Returns all objectives for this trainer.
     * Uses the objectives array if present, otherwise falls back to the legacy
     * single-objective fields for backward compatibility.
     */
    public List<SubObjective> getObjectives() {
        // A non-empty objectives array takes precedence, and the legacy fields are then ignored.
        if (objectives != null && !objectives.isEmpty()) {
            return objectives;
        }
        // Build from legacy single-objective fields
        if (actionType != null && target != null && requiredAmount > 0) {
            SubObjective single = new SubObjective();
            single.actionType = actionType;
            single.target = target;
            single.requiredAmount = requiredAmount;
            return List.of(single);
        }
        return List.of();
    }

    // Legacy single-objective fields
    public String getActionType() {
        return actionType;
    }

    public String getTarget() {
        return target;
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    // --- Messages ---

    public String getMessage(String state) {
        // Null when there is no messages map or no entry for the state. The getters below fall
        // back to default texts.
        if (messages == null) return null;
        return messages.get(state);
    }

    public String getAssignMessage() {
        String msg = getMessage("assign");
        return msg != null ? msg : "You must complete a task before challenging this trainer!";
    }

    public String getProgressMessage() {
        String msg = getMessage("progress");
        return msg != null ? msg : "You haven't completed your task yet. Keep going!";
    }

    public String getCompleteMessage() {
        String msg = getMessage("complete");
        return msg != null ? msg : "Well done! You've completed the task. Prepare for battle!";
    }

    public boolean isValid() {
        // Requires a non-empty trainerId and at least one objective, each with a non-empty type
        // and target and an amount above zero.
        return trainerId != null && !trainerId.isEmpty()
            && !getObjectives().isEmpty()
            && getObjectives().stream().allMatch(SubObjective::isValid);
    }

    @Override
    public String toString() {
        return String.format("TrainerObjective{trainer=%s, objectives=%d}",
            trainerId, getObjectives().size());
    }

    /**
     * Represents a single sub-objective within a trainer assignment.
     */
    public static class SubObjective {
        /**
         * These fields are filled by Gson from the JSON names actionType, target and
         * requiredAmount.
         */
        String actionType;
        String target;
        int requiredAmount;

        public String getActionType() { return actionType; }
        public String getTarget() { return target; }
        public int getRequiredAmount() { return requiredAmount; }

        public boolean isValid() {
            return actionType != null && !actionType.isEmpty()
                && target != null && !target.isEmpty()
                && requiredAmount > 0;
        }

        @Override
        public String toString() {
            return String.format("%s(%s x%d)", actionType, target, requiredAmount);
        }
    }
}
