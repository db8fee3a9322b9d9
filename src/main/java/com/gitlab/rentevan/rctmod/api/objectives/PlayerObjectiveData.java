package com.gitlab.rentevan.rctmod.api.objectives;

import com.gitlab.rentevan.rctmod.ModCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent per-player storage for challenge objective progress.
 * <p>
 * Stores the active objectives of each player, keyed by player UUID. Each player
 * has at most one assignment (for a single trainer), which may contain several
 * objectives. Counters are incremented by {@link ObjectiveEventHandler} for:
 * - block breaking: break_block
 * - mature crop, berry and apricorn harvesting: harvest_crop
 * - mob kills: kill_mob
 * - Cobblemon capture events: catch_pokemon
 * - Cobblemon fish events: fish_pokemon
 * - Cobblemon battle events: defeat_pokemon
 * Completed objectives are cleared when the player wins the trainer battle.
 */
public class PlayerObjectiveData extends class_18 {

    /**
     * Storage key for the saved data. Changing it makes existing progress load as empty.
     */
    private static final String DATA_NAME = "rctmod_objectives";

    /**
     * At most one assignment per player UUID. Assigning again replaces the previous one.
     */
    private final Map<UUID, PlayerObjectives> playerProgress = new HashMap<>();

    // --- Static accessor ---

    public static PlayerObjectiveData get(MinecraftServer server) {
        // Always read from one fixed level's storage, so every dimension shares one instance. The
        // constructor supplies an empty instance when nothing is saved yet, and load reads an
        // existing save.
        return server.method_30002().method_17983().method_17924(
            new class_18.class_8645<>(
                PlayerObjectiveData::new,
                PlayerObjectiveData::load,
                class_4284.field_19212),
            DATA_NAME);
    }

    // --- Read/Write ---

    public PlayerObjectives getObjectives(UUID playerId) {
        // Null when the player has no assignment. Callers must check for it.
        return playerProgress.get(playerId);
    }

    public PlayerObjectives getObjectives(class_3222 player) {
        return getObjectives(player.method_5667());
    }

    public void assignObjectives(UUID playerId, String trainerId,
                                 List<TrainerObjective.SubObjective> subObjectives) {
        // Each entry starts at 0 and overwrites any earlier assignment, including its progress. An
        // empty list creates an assignment that allComplete already reports as complete.
        List<ObjectiveProgress> entries = new ArrayList<>();
        for (TrainerObjective.SubObjective sub : subObjectives) {
            entries.add(new ObjectiveProgress(
                sub.getActionType(),
                sub.getTarget(),
                0,
                sub.getRequiredAmount()));
        }
        playerProgress.put(playerId, new PlayerObjectives(trainerId, entries));
        // Flags the data so the new assignment is written on the next save.
        method_80();
    }

    public boolean incrementMatching(UUID playerId, String actionType, String matchId) {
        PlayerObjectives objectives = playerProgress.get(playerId);
        if (objectives == null) return false;

        boolean any = false;
        for (ObjectiveProgress progress : objectives.entries) {
            // Completed entries are skipped, so a counter with required 5 stops at 5. One event
            // can advance several entries of the same type, such as an exact target together with
            // an "any" target.
            if (!actionType.equals(progress.objectiveType) || progress.isComplete()) continue;
            // The comparison is exact and case-sensitive. Only the literal "any" matches every id.
            if (progress.objectiveTarget.equals(matchId)
                || "any".equals(progress.objectiveTarget)) {
                progress.currentProgress++;
                any = true;
            }
        }
        // The save flag is set only when at least one counter changed.
        if (any) method_80();
        return any;
    }

    /**
     * Increments matching objectives for Pokemon-specific events.
     * Supports "any", species match (exact resource identifier) and type match
     * (prefix "type:" followed by element name, e.g. "type:water").
     *
     * @param playerId   the player UUID
     * @param actionType the action type (e.g. "catch_pokemon", "fish_pokemon", "defeat_pokemon")
     * @param speciesId  the pokemon species resource identifier string
     * @param typeNames  list of the pokemon's type names
     * @return true if any objective was incremented
     */
    public boolean incrementMatchingPokemon(UUID playerId, String actionType,
                                            String speciesId, List<String> typeNames) {
        PlayerObjectives objectives = playerProgress.get(playerId);
        if (objectives == null) return false;

        boolean any = false;
        for (ObjectiveProgress progress : objectives.entries) {
            if (!actionType.equals(progress.objectiveType) || progress.isComplete()) continue;
            if (matchesPokemonTarget(progress.objectiveTarget, speciesId, typeNames)) {
                progress.currentProgress++;
                any = true;
            }
        }
        if (any) method_80();
        return any;
    }

    private static boolean matchesPokemonTarget(String target, String speciesId,
                                                 List<String> typeNames) {
        // "any" — no filter, every Pokemon counts
        if ("any".equals(target)) return true;

        // "type:<element>" — any Pokemon with that element type
        if (target.startsWith("type:")) {
            // substring(5) removes the "type:" prefix. For example, "type:Fire" becomes "fire" and
            // matches a type named "FIRE".
            String targetType = target.substring(5).toLowerCase();
            return typeNames.stream()
                .anyMatch(t -> t.toLowerCase().equals(targetType));
        }

        // Species match — exact resource identifier
        return target.equals(speciesId);
    }

    public void clearObjectives(UUID playerId) {
        // Removing a player with no assignment changes nothing but still sets the save flag.
        playerProgress.remove(playerId);
        method_80();
    }

    public boolean hasObjectivesForTrainer(UUID playerId, String trainerId) {
        PlayerObjectives obj = playerProgress.get(playerId);
        return obj != null && obj.trainerId.equals(trainerId);
    }

    public boolean hasActiveObjectives(UUID playerId) {
        return playerProgress.containsKey(playerId);
    }

    // --- Serialization ---

    @Override
    public class_2487 method_75(class_2487 root, class_7225.class_7874 registries) {
        // The layout written is Players → UUID string → TrainerId plus an Entries list of progress
        // compounds. load reads the same keys.
        class_2487 playersTag = new class_2487();
        for (Map.Entry<UUID, PlayerObjectives> entry : playerProgress.entrySet()) {
            class_2487 playerTag = new class_2487();
            PlayerObjectives obj = entry.getValue();
            playerTag.method_10582("TrainerId", obj.trainerId);

            class_2499 entriesTag = new class_2499();
            for (ObjectiveProgress p : obj.entries) {
                class_2487 progressTag = new class_2487();
                progressTag.method_10582("ObjectiveType", p.objectiveType);
                progressTag.method_10582("ObjectiveTarget", p.objectiveTarget);
                progressTag.method_10569("CurrentProgress", p.currentProgress);
                progressTag.method_10569("RequiredAmount", p.requiredAmount);
                entriesTag.add(progressTag);
            }
            playerTag.method_10566("Entries", entriesTag);

            playersTag.method_10566(entry.getKey().toString(), playerTag);
        }
        root.method_10566("Players", playersTag);
        return root;
    }

    public static PlayerObjectiveData load(class_2487 root, class_7225.class_7874 registries) {
        PlayerObjectiveData data = new PlayerObjectiveData();
        class_2487 playersTag = root.method_10562("Players");

        for (String key : playersTag.method_10541()) {
            try {
                // A key that is not a UUID throws IllegalArgumentException, which is caught below.
                // That key is skipped and the other players still load.
                UUID playerId = UUID.fromString(key);
                class_2487 playerTag = playersTag.method_10562(key);
                String trainerId = playerTag.method_10558("TrainerId");

                // New multi-objective format: list of entries
                if (playerTag.method_10573("Entries", class_2520.field_33259)) {
                    class_2499 entriesTag = playerTag.method_10554("Entries", class_2520.field_33260);
                    List<ObjectiveProgress> entries = new ArrayList<>();
                    for (int i = 0; i < entriesTag.size(); i++) {
                        class_2487 progressTag = entriesTag.method_10602(i);
                        entries.add(new ObjectiveProgress(
                            progressTag.method_10558("ObjectiveType"),
                            progressTag.method_10558("ObjectiveTarget"),
                            progressTag.method_10550("CurrentProgress"),
                            progressTag.method_10550("RequiredAmount")));
                    }
                    data.playerProgress.put(playerId, new PlayerObjectives(trainerId, entries));
                }
                // Legacy format: single flat entry (backward compat)
                else if (playerTag.method_10545("ObjectiveType")) {
                    ObjectiveProgress entry = new ObjectiveProgress(
                        playerTag.method_10558("ObjectiveType"),
                        playerTag.method_10558("ObjectiveTarget"),
                        playerTag.method_10550("CurrentProgress"),
                        playerTag.method_10550("RequiredAmount"));
                    data.playerProgress.put(playerId, new PlayerObjectives(trainerId,
                        new ArrayList<>(List.of(entry))));
                }
            } catch (IllegalArgumentException e) {
                ModCommon.LOG.warn("Failed to load objective data for key '{}': {}",
                    key, e.getMessage());
            }
        }
        return data;
    }

    // --- Data classes ---

    /**
     * All active objectives for a single player and trainer.
     * Each entry tracks one objective being worked on.
     */
    public static class PlayerObjectives {
        public final String trainerId;
        public final List<ObjectiveProgress> entries;

        public PlayerObjectives(String trainerId, List<ObjectiveProgress> entries) {
            this.trainerId = trainerId;
            this.entries = entries;
        }

        /**
         * Returns true if ALL objectives are complete.
         */
        public boolean allComplete() {
            // An empty entry list counts as complete.
            return entries.stream().allMatch(ObjectiveProgress::isComplete);
        }

        /**
         * Returns true if any objective is still in progress.
         */
        public boolean anyInProgress() {
            return entries.stream().anyMatch(e -> !e.isComplete());
        }
    }

    /**
     * Progress for a single sub-objective within a player's assignment.
     */
    public static class ObjectiveProgress {
        public final String objectiveType;
        public final String objectiveTarget;
        /**
         * This is the only mutable field. It is changed in place, and the change persists only
         * because callers set the save flag.
         */
        public int currentProgress;
        public final int requiredAmount;

        public ObjectiveProgress(String objectiveType, String objectiveTarget,
                                 int currentProgress, int requiredAmount) {
            this.objectiveType = objectiveType;
            this.objectiveTarget = objectiveTarget;
            this.currentProgress = currentProgress;
            this.requiredAmount = requiredAmount;
        }

        public boolean isComplete() {
            // Uses >= so that saved values above the required amount still count as complete.
            return currentProgress >= requiredAmount;
        }
    }
}
