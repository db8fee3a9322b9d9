/*
 * Registers the /task command, which prints the calling player's stored trainer objectives in
 * chat: a header naming the trainer, one line per objective with its progress, and a closing
 * summary. Objectives come from the server-wide PlayerObjectiveData. The trainer's display name
 * comes from the trainer manager, and only when that trainer has a registered objective. The two
 * formatting helpers turn internal action keys and namespaced targets into short words for those
 * lines.
 */
package com.gitlab.rentevan.rctmod.commands;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.objectives.PlayerObjectiveData;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjective;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveRegistry;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * /task — shows the player's current trainer objectives.
 */
public final class TaskCommand {
    private TaskCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // A bare literal with no arguments, so it always reports on the caller.
        dispatcher.register(
            class_2170.method_9247("task")
                .executes(TaskCommand::showTask)
        );
    }

    /**
     * Returns 0 when something was shown to a player, and -1 when the source is not a player or
     * the player has no server.
     */
    private static int showTask(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();

        if (source.method_9228() instanceof class_3222 serverPlayer) {
            MinecraftServer server = serverPlayer.method_5682();
            if (server == null) return -1;

            PlayerObjectiveData data = PlayerObjectiveData.get(server);
            PlayerObjectiveData.PlayerObjectives playerObj = data.getObjectives(serverPlayer);

            // A player with no stored objectives gets a hint instead of an empty list.
            if (playerObj == null) {
                serverPlayer.method_43496(class_2561.method_43470("§7You don't have any active objectives. Talk to a gym leader to get started!"));
                return 0;
            }

            TrainerObjective objective = TrainerObjectiveRegistry.get(playerObj.trainerId);
            // Falls back to the raw trainer id. The display-name lookup is only tried for trainers
            // with a registered objective, and any error during it keeps the id.
            String trainerName = playerObj.trainerId;
            if (objective != null) {
                try {
                    trainerName = RCTMod.getInstance().getTrainerManager().getData(playerObj.trainerId).getTrainerTeam().getName().getComponent().getString();
                } catch (Exception ignored) {}
            }

            serverPlayer.method_43496(class_2561.method_43470("§6§l--- Objectives for " + trainerName + " ---"));

            for (var entry : playerObj.entries) {
                // Each line reads like "✔ Catch fire-type: 5/5", with the counts in green when the
                // entry is done and in yellow otherwise.
                String check = entry.isComplete() ? "§a✔" : "§c✘";
                String action = formatActionType(entry.objectiveType);
                String target = formatTarget(entry.objectiveType, entry.objectiveTarget);
                String color = entry.isComplete() ? "§a" : "§e";
                serverPlayer.method_43496(class_2561.method_43470(
                    String.format(" %s §7%s %s: %s%d/%d",
                        check, action, target, color,
                        entry.currentProgress, entry.requiredAmount)));
            }

            if (playerObj.allComplete()) {
                serverPlayer.method_43496(class_2561.method_43470("§a§lAll objectives complete! Go talk to " + trainerName + " to battle!"));
            } else {
                // With 3 entries of which 2 are complete, this prints "Progress: 2/3 objectives
                // complete".
                long completed = playerObj.entries.stream().filter(e -> e.isComplete()).count();
                serverPlayer.method_43496(class_2561.method_43470(
                    String.format("§7Progress: %d/%d objectives complete", completed, playerObj.entries.size())));
            }
            return 0;
        } else {
            source.method_9213(class_2561.method_43470("This command can only be used by players."));
            return -1;
        }
    }

    /**
     * Maps the six known action keys to verbs; any other key is shown unchanged.
     */
    private static String formatActionType(String actionType) {
        return switch (actionType) {
            case "catch_pokemon"  -> "Catch";
            case "defeat_pokemon" -> "Defeat";
            case "fish_pokemon"   -> "Fish";
            case "break_block"    -> "Break";
            case "harvest_crop"   -> "Harvest";
            case "kill_mob"       -> "Kill";
            default               -> actionType;
        };
    }

    /**
     * For example, "type:fire" gives "fire-type", "minecraft:stone" gives "stone", and a target
     * without a colon is shown as it is.
     */
    private static String formatTarget(String actionType, String target) {
        if ("any".equals(target)) return "any";
        if (target.startsWith("type:")) return target.substring(5) + "-type";
        int colon = target.indexOf(':');
        return colon >= 0 ? target.substring(colon + 1) : target;
    }
}
