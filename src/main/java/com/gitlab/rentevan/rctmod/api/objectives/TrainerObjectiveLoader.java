package com.gitlab.rentevan.rctmod.api.objectives;

import com.gitlab.rentevan.rctmod.ModCommon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

/**
 * Loads trainer objective definitions from JSON data pack files.
 * Each file must be placed at:
 * {@code data/<namespace>/trainer_objectives/<file_name>.json}
 * <p>
 * Supports both single-objective (flat {@code actionType}/{@code target}/{@code requiredAmount})
 * and multi-objective (array {@code objectives}) format.
 * <p>
 * The trainer ID is taken from the JSON property {@code trainerId}.
 */
public class TrainerObjectiveLoader extends class_4309 {

    private static final Gson GSON = new GsonBuilder().create();

    public TrainerObjectiveLoader() {
        // Files are read from data/<namespace>/trainer_objectives/. The file name itself does not
        // decide the trainer.
        super(GSON, "trainer_objectives");
    }

    protected void apply(Map<class_2960, JsonElement> entries, class_3300 resourceManager, class_3695 profiler) {
        // Clearing first lets a reload drop definitions removed from the pack. Until registration
        // finishes, lookups find nothing.
        TrainerObjectiveRegistry.clear();

        int count = 0;
        for (Map.Entry<class_2960, JsonElement> entry : entries.entrySet()) {
            try {
                TrainerObjective objective = GSON.fromJson(entry.getValue(), TrainerObjective.class);
                if (objective != null && objective.isValid()) {
                    // The registry key is trainerId. When two files share an id, the one applied
                    // last, in map iteration order, wins.
                    TrainerObjectiveRegistry.register(objective.getTrainerId(), objective);
                    count++;
                } else {
                    ModCommon.LOG.warn("Invalid trainer objective in {}: {}", entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                ModCommon.LOG.error("Failed to parse trainer objective {}: {}", entry.getKey(), e.getMessage());
            }
        }

        ModCommon.LOG.info("Loaded {} trainer objectives", count);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 resourceManager, class_3695 profiler) {
        apply(prepared, resourceManager, profiler);
    }
}
