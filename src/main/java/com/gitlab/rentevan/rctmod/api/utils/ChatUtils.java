package com.gitlab.rentevan.rctmod.api.utils;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.data.TrainerData;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

/**
 * Trainer dialog in chat.
 */
public final class ChatUtils {
    private ChatUtils() {}

    /**
     * Sends the player the trainer's dialog line for the first of the keys that its data has,
     * after the trainer's name. A trainer without data or without any of the keys says nothing.
     */
    public static void reply(TrainerMob trainer, class_1657 player, String[] keys) {
        TrainerData data = RCTMod.getInstance().getTrainerManager().getData(trainer.getTrainerId());
        if (data == null) return;
        for (String key : keys) {
            String line = data.getDialog(key);
            if (line != null) {
                String name = data.getTrainerTeam().getName().getComponent().getString();
                player.method_43496(class_2561.method_43470("<" + name + "> " + line));
                return;
            }
        }
    }
}
