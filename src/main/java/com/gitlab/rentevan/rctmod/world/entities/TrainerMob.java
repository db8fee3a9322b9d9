package com.gitlab.rentevan.rctmod.world.entities;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.requirements.RequirementCheckResult;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirements;
import com.gitlab.rentevan.rctmod.api.utils.ChatUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * A trainer (entity type {@code rctmod:trainer}) that battles the players who interact with it.
 * Its trainer ID, saved as {@code TrainerId}, names its data, objectives and requirements.
 */
public class TrainerMob extends class_1308 {

    /**
     * How long after a battle this trainer refuses the same player.
     */
    private static final long BATTLE_COOLDOWN_MILLIS = 60_000;

    /**
     * Player UUID → time (epoch milliseconds) until which this trainer refuses the player.
     */
    private Map<UUID, Long> playerCooldowns = new HashMap<>();
    /**
     * Player UUID → {battles this trainer won, battles it lost} against that player.
     */
    private Map<UUID, int[]> winsAndDefeats = new HashMap<>();
    private String trainerId = "";
    /**
     * The player this trainer is battling, or null.
     */
    private class_1657 opponent;

    public TrainerMob(class_1299<? extends TrainerMob> type, class_1937 world) {
        super(type, world);
    }

    public String getTrainerId() {
        return trainerId;
    }

    protected void setOpponent(class_1657 opponent) {
        this.opponent = opponent;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        // Unmet requirements refuse the battle with every reason, before anything else is checked.
        if (player instanceof class_3222 serverPlayer) {
            RequirementCheckResult result = TrainerRequirements.check(serverPlayer, trainerId);
            if (!result.passed()) {
                result.sendFailureMessages(serverPlayer);
                return class_1269.field_5812;
            }
        }
        startBattleWith(player);
        return class_1269.field_5812;
    }

    /**
     * Starts a battle with the player unless this trainer's cooldown for them is still running.
     */
    public void startBattleWith(class_1657 player) {
        Long cooldownEnd = playerCooldowns.get(player.method_5667());
        if (cooldownEnd != null && cooldownEnd > System.currentTimeMillis()) {
            player.method_43496(class_2561.method_43470("§7This trainer needs a rest before battling you again."));
            return;
        }
        if (RCTMod.getInstance().makeBattle(this, player)) {
            setOpponent(player);
            RCTMod.getInstance().getTrainerManager().addBattle(player, this);
            ChatUtils.reply(this, player, new String[]{"on_battle_start"});
        }
    }

    /**
     * Called when a battle with the player has ended: counts it and starts the player's cooldown.
     */
    public void onBattleEnd(class_1657 player, boolean playerWon) {
        winsAndDefeats.computeIfAbsent(player.method_5667(), k -> new int[2])[playerWon ? 1 : 0]++;
        playerCooldowns.put(player.method_5667(), System.currentTimeMillis() + BATTLE_COOLDOWN_MILLIS);
        setOpponent(null);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        trainerId = nbt.method_10558("TrainerId");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10582("TrainerId", trainerId);
    }
}
