package com.gitlab.rentevan.rctmod.api.data;

import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import net.minecraft.class_1657;

/**
 * A battle under way between a player and a trainer.
 */
public record TrainerBattle(class_1657 player, TrainerMob trainer) {
}
