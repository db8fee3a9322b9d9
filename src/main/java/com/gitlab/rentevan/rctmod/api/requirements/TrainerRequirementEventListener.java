package com.gitlab.rentevan.rctmod.api.requirements;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.gitlab.rentevan.rctmod.api.requirements.registry.TrainerRequirementRegistry;

import kotlin.Unit;

import net.minecraft.class_3222;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers the Cobblemon event subscribers used by requirement types.
 *
 * <p>{@link com.gitlab.rentevan.rctmod.api.requirements.types.CaptureCountRequirement} relies on
 * a per-player capture counter that is incremented by the handler wired up here.</p>
 *
 * <p>Call {@link #register()} once during mod initialization.</p>
 */
public final class TrainerRequirementEventListener {

    private static final Logger LOGGER = LogManager.getLogger("rctmod/requirements");

    /**
     * Static-only holder; no instances.
     */
    private TrainerRequirementEventListener() {}

    /**
     * Subscribes all Cobblemon event handlers needed by requirement types.
     */
    public static void register() {
        registerCaptureCountTracking();
        LOGGER.info("TrainerRequirementEventListener registered.");
    }

    // ---------------------------------------------------------------------------
    // Capture count tracking
    // ---------------------------------------------------------------------------

    private static void registerCaptureCountTracking() {
        // Counts one capture per captured Pokémon; events without a player are ignored.
        try {
            // Must run before any captures happen; captures made before this subscription are
            // never counted.
            CobblemonEvents.POKEMON_CAPTURED.subscribe(
                    Priority.NORMAL,
                    (PokemonCapturedEvent event) -> {
                        class_3222 player = event.getPlayer();
                        if (player != null) {
                            // Counts are keyed by the player's UUID, so they follow the player
                            // rather than the entity instance.
                            TrainerRequirementRegistry.incrementCaptureCount(player.method_5667());
                        }
                        // Cobblemon subscribers are Kotlin functions that must return Unit.
                        return Unit.INSTANCE;
                    }
            );
            LOGGER.info("Requirement: Pokémon capture tracking active.");
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            // The event is missing in this Cobblemon build; capture counts are then not tracked here.
            LOGGER.warn("Cobblemon POKEMON_CAPTURED not available; CaptureCountRequirement will rely on Pokédex API only.");
        }
    }
}
