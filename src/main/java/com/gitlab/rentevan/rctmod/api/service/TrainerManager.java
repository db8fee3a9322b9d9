package com.gitlab.rentevan.rctmod.api.service;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.gitlab.rentevan.rctmod.ModCommon;
import com.gitlab.rentevan.rctmod.api.data.TrainerBattle;
import com.gitlab.rentevan.rctmod.api.data.TrainerData;
import com.gitlab.rentevan.rctmod.api.data.save.TrainerBattleMemory;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

/**
 * Holds the trainers' data, loaded from {@code data/<namespace>/trainers/<id>.json}, and the
 * trainer battles under way. When a trainer battle ends, a player's win is recorded in the
 * trainer's battle memory.
 */
public class TrainerManager extends class_4309 {

    private static final Gson GSON = new Gson();

    /**
     * Keyed by trainer ID, the file name without .json. A reload replaces them all.
     */
    private final Map<String, TrainerData> trainers = new ConcurrentHashMap<>();
    private final Map<UUID, TrainerBattle> battles = new ConcurrentHashMap<>();

    public TrainerManager() {
        super(GSON, "trainers");
        // After NORMAL, so ObjectiveEventHandler still finds the battle when it clears objectives.
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.LOW, this::onBattleVictory);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> entries, class_3300 resourceManager, class_3695 profiler) {
        trainers.clear();
        entries.forEach((id, json) -> {
            String path = id.method_12832();
            try {
                TrainerData data = GSON.fromJson(json, TrainerData.class);
                if (data != null) {
                    trainers.put(path.substring(path.lastIndexOf('/') + 1), data);
                } else {
                    ModCommon.LOG.warn("Empty trainer file {}", id);
                }
            } catch (Exception e) {
                ModCommon.LOG.error("Failed to parse trainer {}: {}", id, e.getMessage());
            }
        });
        ModCommon.LOG.info("Loaded {} trainers", trainers.size());
    }

    /**
     * Returns the trainer's data, or null if no trainer file has that ID.
     */
    public TrainerData getData(String trainerId) {
        return trainers.get(trainerId);
    }

    public void addBattle(class_1657 player, TrainerMob trainer) {
        battles.put(player.method_5667(), new TrainerBattle(player, trainer));
    }

    public Optional<TrainerBattle> getBattle(UUID playerId) {
        return Optional.ofNullable(battles.get(playerId));
    }

    /**
     * The world's battle memory, which holds the defeats of every trainer.
     */
    public TrainerBattleMemory getBattleMemory(class_3218 world, String trainerId) {
        return TrainerBattleMemory.get(world);
    }

    private Unit onBattleVictory(BattleVictoryEvent event) {
        for (class_3222 player : event.getBattle().getPlayers()) {
            TrainerBattle battle = battles.remove(player.method_5667());
            if (battle == null) continue;
            boolean playerWon = event.getWinners().stream().anyMatch(w -> w.getUuid().equals(player.method_5667()));
            String trainerId = battle.trainer().getTrainerId();
            if (playerWon) {
                getBattleMemory(player.method_51469(), trainerId).addDefeatBy(trainerId, player);
            }
            battle.trainer().onBattleEnd(player, playerWon);
        }
        return Unit.INSTANCE;
    }
}
