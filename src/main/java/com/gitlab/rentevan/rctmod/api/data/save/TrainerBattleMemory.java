/*
 * Counts, per world, how often each player has beaten each trainer, keyed by trainer ID and then
 * by player UUID. TrainerManager adds one when a player wins a trainer battle, and Example and the
 * tests read the count back. get fetches the memory from the world's saved-data store under
 * DATA_NAME, building it either with load from saved data or with the empty constructor. method_75
 * writes the same nested layout that load reads, so the counts survive a server restart.
 */
package com.gitlab.rentevan.rctmod.api.data.save;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

/**
 * Saved per world: how often each player has defeated each trainer.
 */
public class TrainerBattleMemory extends class_18 {

    private static final String DATA_NAME = "rctmod_battle_memory";

    /**
     * Trainer ID → player UUID → number of defeats.
     */
    private final Map<String, Map<UUID, Integer>> defeats = new HashMap<>();

    public static TrainerBattleMemory get(class_3218 world) {
        return world.method_17983().method_17924(
            new class_18.class_8645<>(TrainerBattleMemory::new, TrainerBattleMemory::load, class_4284.field_19212),
            DATA_NAME);
    }

    public int getDefeatByCount(String trainerId, class_3222 player) {
        // An unknown trainer or player counts 0, and reading adds nothing to the map.
        return defeats.getOrDefault(trainerId, Map.of()).getOrDefault(player.method_5667(), 0);
    }

    public void addDefeatBy(String trainerId, class_3222 player) {
        // The first defeat creates the trainer's map and stores 1; each later defeat adds 1.
        defeats.computeIfAbsent(trainerId, k -> new HashMap<>()).merge(player.method_5667(), 1, Integer::sum);
        method_80();
    }

    @Override
    public class_2487 method_75(class_2487 root, class_7225.class_7874 registries) {
        // Trainers → trainer ID → player UUID string → count; load reads the same keys.
        class_2487 trainersTag = new class_2487();
        defeats.forEach((trainerId, byPlayer) -> {
            class_2487 playersTag = new class_2487();
            byPlayer.forEach((playerId, count) -> playersTag.method_10569(playerId.toString(), count));
            trainersTag.method_10566(trainerId, playersTag);
        });
        root.method_10566("Trainers", trainersTag);
        return root;
    }

    public static TrainerBattleMemory load(class_2487 root, class_7225.class_7874 registries) {
        TrainerBattleMemory memory = new TrainerBattleMemory();
        class_2487 trainersTag = root.method_10562("Trainers");
        for (String trainerId : trainersTag.method_10541()) {
            class_2487 playersTag = trainersTag.method_10562(trainerId);
            Map<UUID, Integer> byPlayer = new HashMap<>();
            for (String playerId : playersTag.method_10541()) {
                // Keys are written with UUID.toString and so parse back; a key that is not a UUID
                // makes fromString throw.
                byPlayer.put(UUID.fromString(playerId), playersTag.method_10550(playerId));
            }
            memory.defeats.put(trainerId, byPlayer);
        }
        return memory;
    }
}
