/*
 * Sets the mod up in a fixed order when the loader starts it. RCTMod.init must come first, because
 * the trainer manager that is later registered as a reload listener is taken from that instance.
 * Next, the trainer entity type is registered under rctmod:trainer, which is the ID that
 * spawnTrainer looks up. After that, the objective and requirement handlers subscribe to their
 * events, /task is added whenever commands are registered, the two data loaders are added, and the
 * requirements config is read from the platform's config folder.
 */
package com.gitlab.rentevan.rctmod;

import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.objectives.ObjectiveEventHandler;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveLoader;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirementEventListener;
import com.gitlab.rentevan.rctmod.api.requirements.config.TrainerRequirementsConfig;
import com.gitlab.rentevan.rctmod.commands.TaskCommand;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_7923;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's loader-independent start: the trainer entity, the objective and requirement trackers,
 * the /task command, the data loaders and the requirements config.
 */
public final class ModCommon {
    public static final String MOD_ID = "rctmod";
    public static final Logger LOG = LogManager.getLogger(MOD_ID);

    private ModCommon() {}

    /**
     * Called once by the loader's entrypoint.
     */
    public static void init() {
        RCTMod.init();
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(MOD_ID + ":trainer"),
            class_1299.class_1300.method_5903(TrainerMob::new, class_1311.field_17715).method_5905("trainer"));
        LOG.info("Registered entity type {}:trainer.", MOD_ID);

        ObjectiveEventHandler.register();
        TrainerRequirementEventListener.register();

        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> TaskCommand.register(dispatcher));
        // Both loaders are reload listeners, so their contents are rebuilt from the data pack
        // files on reload, as ObjectiveTest's reload checks show.
        ReloadListenerRegistry.register(class_3264.field_14190, new TrainerObjectiveLoader());
        ReloadListenerRegistry.register(class_3264.field_14190, RCTMod.getInstance().getTrainerManager());
        LOG.info("Registered the /task command and the trainer and objective data loaders.");

        TrainerRequirementsConfig.reload(Platform.getConfigFolder());
    }
}
