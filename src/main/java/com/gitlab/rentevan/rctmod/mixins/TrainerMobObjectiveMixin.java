/*
 * Runs at the start of TrainerMob's startBattleWith and decides whether a server player may battle
 * that trainer, based on the trainer's registered objective. The checks run in order: a one-time
 * battle already won, a prerequisite trainer not yet defeated, stale objectives left from an
 * unregistered trainer, and then the player's objective state in PlayerObjectiveData. Every branch
 * that handles the player cancels the original method, and only the all-complete branch starts a
 * battle itself. The early returns for a non-server player, a missing server or a trainer without
 * an objective leave the original method to run.
 */
package com.gitlab.rentevan.rctmod.mixins;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.data.save.TrainerBattleMemory;
import com.gitlab.rentevan.rctmod.api.objectives.PlayerObjectiveData;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjective;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveRegistry;
import com.gitlab.rentevan.rctmod.api.utils.ChatUtils;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts battle initiation to enforce objectives.
 * Supports multiple parallel objectives per trainer.
 */
@Mixin(TrainerMob.class)
public abstract class TrainerMobObjectiveMixin {

    /**
     * These maps are shadowed from TrainerMob. The all-complete branch removes the player's
     * entries from both before starting its own battle.
     */
    @Shadow private Map<UUID, Long> playerCooldowns;
    @Shadow private Map<UUID, int[]> winsAndDefeats;
    @Shadow public abstract String getTrainerId();
    @Shadow protected abstract void setOpponent(class_1657 opponent);

    @Inject(method = "startBattleWith", at = @At("HEAD"), cancellable = true)
    private void rctmod$onStartBattleWith(class_1657 player, CallbackInfo ci) {
        if (!(player instanceof class_3222 serverPlayer)) return;
        MinecraftServer server = serverPlayer.method_5682();
        if (server == null) return;

        String trainerId = getTrainerId();
        TrainerObjective objective = TrainerObjectiveRegistry.get(trainerId);
        if (objective == null) return;

        if (objective.isOneTimeBattle()) {
            // If the battle memory lookup throws, this check is skipped and flow continues to the
            // prerequisite check.
            try {
                TrainerBattleMemory bm = RCTMod.getInstance().getTrainerManager().getBattleMemory((class_3218) serverPlayer.method_37908(), trainerId);
                if (bm.getDefeatByCount(trainerId, serverPlayer) > 0) {
                    serverPlayer.method_43496(class_2561.method_43470("§7You've already defeated this trainer."));
                    ci.cancel();
                    return;
                }
            } catch (Exception ignored) {}
        }

        // A null or empty prerequisite means there is none. When the prerequisite's defeat count
        // is 0, the player is told its display name (falling back to its id) and the battle is
        // cancelled; a lookup error skips the check.
        String requiredDefeat = objective.getRequiredDefeat();
        if (requiredDefeat != null && !requiredDefeat.isEmpty()) {
            try {
                TrainerBattleMemory bm = RCTMod.getInstance().getTrainerManager().getBattleMemory((class_3218) serverPlayer.method_37908(), requiredDefeat);
                if (bm.getDefeatByCount(requiredDefeat, serverPlayer) == 0) {
                    String requiredName;
                    try {
                        requiredName = RCTMod.getInstance().getTrainerManager().getData(requiredDefeat).getTrainerTeam().getName().getComponent().getString();
                    } catch (Exception e2) { requiredName = requiredDefeat; }
                    serverPlayer.method_43496(class_2561.method_43470("§cYou must defeat " + requiredName + " before challenging this trainer!"));
                    ci.cancel();
                    return;
                }
            } catch (Exception ignored) {}
        }

        // getObjectives yields one set of objectives tied to a single trainerId, which the
        // branches below compare against this trainer.
        PlayerObjectiveData data = PlayerObjectiveData.get(server);
        PlayerObjectiveData.PlayerObjectives playerObj = data.getObjectives(serverPlayer);

        // Objectives for a trainer that is no longer registered are stale.
        // Clear them so the player can get fresh objectives.
        if (playerObj != null && !playerObj.trainerId.equals(trainerId)
                && !TrainerObjectiveRegistry.has(playerObj.trainerId)) {
            // For example, a player who holds objectives for trainer A, which has since left the
            // registry, and then talks to trainer B has A's set dropped here and is assigned B's
            // set below.
            data.clearObjectives(serverPlayer.method_5667());
            playerObj = null;
        }

        // Already have objectives for THIS trainer
        if (playerObj != null && playerObj.trainerId.equals(trainerId)) {
            if (!playerObj.allComplete()) {
                String msg = objective.getProgressMessage();
                // Placeholders are filled only when there is a single entry. With several entries
                // the message keeps them as written, and the per-entry lines give the numbers.
                if (playerObj.entries.size() == 1) {
                    var first = playerObj.entries.get(0);
                    msg = msg.replace("{progress}", String.valueOf(first.currentProgress))
                            .replace("{amount}", String.valueOf(first.requiredAmount))
                            .replace("{target}", first.objectiveTarget);
                }
                serverPlayer.method_43496(class_2561.method_43470("§e" + msg));
                for (var entry : playerObj.entries) {
                    String check = entry.isComplete() ? "§a✔" : "§c✘";
                    serverPlayer.method_43496(class_2561.method_43470(
                        String.format(" %s §7%s %s: %d/%d", check, formatActionType(entry.objectiveType), formatTarget(entry.objectiveType, entry.objectiveTarget), entry.currentProgress, entry.requiredAmount)));
                }
                // Cancelling keeps the original method from starting a battle while objectives are
                // unfinished.
                ci.cancel();
                return;
            }
            // All complete — start the battle
            playerCooldowns.remove(serverPlayer.method_5667());
            winsAndDefeats.remove(serverPlayer.method_5667());
            serverPlayer.method_43496(class_2561.method_43470("§a" + objective.getCompleteMessage()));
            // The mixin instance is the TrainerMob itself.
            TrainerMob self = (TrainerMob) (Object) this;
            // The opponent is set, the battle is recorded and the start line is spoken only when
            // makeBattle reports success. The original method is cancelled either way, so a failed
            // start leaves no battle.
            if (RCTMod.getInstance().makeBattle(self, player)) {
                setOpponent(player);
                RCTMod.getInstance().getTrainerManager().addBattle(player, self);
                ChatUtils.reply(self, player, new String[]{"on_battle_start"});
            }
            ci.cancel();
            return;
        }

        // Has objectives for a DIFFERENT trainer
        if (playerObj != null) {
            // Only one trainer's objectives are held at a time, so a player partway through
            // another registered trainer's tasks is turned away with nothing changed.
            serverPlayer.method_43496(class_2561.method_43470("§eYou already have active tasks for another trainer. Complete them first!"));
            ci.cancel();
            return;
        }

        // Assign new objectives
        List<TrainerObjective.SubObjective> subObjectives = objective.getObjectives();
        // Assigning objectives does not start a battle: the call is cancelled after the player is
        // told the objectives, and a later attempt reaches the branches above.
        data.assignObjectives(serverPlayer.method_5667(), trainerId, subObjectives);
        String msg = objective.getAssignMessage();
        // As with the progress message, {target} and {amount} are filled only when there is one
        // sub-objective.
        if (subObjectives.size() == 1) {
            var first = subObjectives.get(0);
            msg = msg.replace("{target}", first.getTarget())
                    .replace("{amount}", String.valueOf(first.getRequiredAmount()));
        }
        serverPlayer.method_43496(class_2561.method_43470("§b" + msg));
        for (var sub : subObjectives) {
            serverPlayer.method_43496(class_2561.method_43470("§7 - " + formatObjective(sub)));
        }
        ci.cancel();
    }

    /**
     * Builds lines such as "Catch: fire-type x5" from an action key, a target and an amount.
     */
    private static String formatObjective(TrainerObjective.SubObjective sub) {
        return String.format("%s: %s x%d",
            formatActionType(sub.getActionType()),
            formatTarget(sub.getActionType(), sub.getTarget()),
            sub.getRequiredAmount());
    }

    /**
     * This is the same mapping as in TaskCommand; keeping the two in step keeps the chat here and
     * the /task output worded alike.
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
     * Uses the same rules as TaskCommand: "type:water" becomes "water-type" and
     * "minecraft:oak_log" becomes "oak_log".
     */
    private static String formatTarget(String actionType, String target) {
        if ("any".equals(target)) return "any";
        if (target.startsWith("type:")) return target.substring(5) + "-type";
        int colon = target.indexOf(':');
        return colon >= 0 ? target.substring(colon + 1) : target;
    }
}
