/*
 * Gates a trainer on the player having beaten another trainer at least once, reading the defeat
 * count from the trainer manager's battle memory for that trainer. The one-argument constructor
 * reuses the trainer id as the name shown in the failure message.
 */
package com.gitlab.rentevan.rctmod.api.requirements.types;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.data.save.TrainerBattleMemory;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;

import net.minecraft.class_3222;

public class DefeatTrainerRequirement implements TrainerRequirement {
    private final String requiredTrainerId;
    private final String displayName;

    public DefeatTrainerRequirement(String requiredTrainerId) {
        this(requiredTrainerId, requiredTrainerId);
    }

    public DefeatTrainerRequirement(String requiredTrainerId, String displayName) {
        this.requiredTrainerId = requiredTrainerId;
        this.displayName = displayName;
    }

    @Override
    public boolean isMet(class_3222 player) {
        try {
            TrainerBattleMemory bm = RCTMod.getInstance().getTrainerManager()
                    .getBattleMemory(player.method_51469(), requiredTrainerId);
            return bm.getDefeatByCount(requiredTrainerId, player) > 0;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public String getFailureMessage() {
        return "Defeat " + displayName + " first";
    }
}
