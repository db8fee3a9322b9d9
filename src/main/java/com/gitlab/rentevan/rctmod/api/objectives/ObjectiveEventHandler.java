package com.gitlab.rentevan.rctmod.api.objectives;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.fishing.PokeRodFishingBobberEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.rentevan.rctmod.ModCommon;
import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.data.TrainerBattle;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks player actions (block breaking, crop/berry/apricorn harvesting, catching,
 * fishing, mob kills, Pokemon defeats and battle victories) and increments matching
 * objective counters in {@link PlayerObjectiveData}.
 * <p>
 * When all objectives for a trainer are complete, the player is notified via
 * a success message.
 * <p>
 * Block and kill events use Architectury; the remaining events come from Cobblemon.
 * Each Cobblemon subscription is wrapped in a try-catch for {@link NoClassDefFoundError}
 * and {@link NoSuchFieldError} so the mod still loads if an event is unavailable;
 * a warning is logged and the affected objective type will not track.
 */
public final class ObjectiveEventHandler {

    private ObjectiveEventHandler() {
        // Static-only utility class
    }

    /**
     * Registers all event listeners. Must be called once during mod initialization.
     */
    public static void register() {
        // Block-break and crop tracking both listen on BlockEvent.BREAK. Breaking a mature crop
        // can therefore advance a break_block objective and a harvest_crop objective at the same
        // time.
        registerBlockBreakTracking();
        registerHarvestCropTracking();
        registerPokemonCaptureTracking();
        registerFishPokemonTracking();
        registerKillMobTracking();
        registerDefeatPokemonTracking();
        registerBattleVictoryTracking();
        ModCommon.LOG.info("Objective event handlers registered.");
    }

    /**
     * Checks all objectives for a player and increments matching ones.
     * Used for generic (non-Pokemon-specific) action types.
     */
    private static void checkAndIncrement(class_3222 player, String actionType, String actualId) {
        // With no server nothing is counted and no message is sent.
        MinecraftServer server = player.method_5682();
        if (server == null) return;

        PlayerObjectiveData data = PlayerObjectiveData.get(server);
        // Completed entries are never incremented again. Once everything is complete this returns
        // false, so the message is sent at most once per assignment.
        if (data.incrementMatching(player.method_5667(), actionType, actualId)) {
            checkAllComplete(player, data);
        }
    }

    /**
     * Checks all objectives for a player and increments matching ones,
     * with Pokemon-specific type matching support.
     */
    private static void checkAndIncrementPokemon(
            class_3222 player, String actionType, Pokemon pokemon) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;

        // Species targets are compared with this full resource identifier string, namespace
        // included. A bare species name in an objective will never match.
        String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        List<String> typeNames = new ArrayList<>();
        // Type names are passed as returned. The matcher lowercases both sides, so case does not
        // matter here.
        for (ElementalType type : pokemon.getTypes()) {
            typeNames.add(type.getName());
        }

        PlayerObjectiveData data = PlayerObjectiveData.get(server);
        if (data.incrementMatchingPokemon(player.method_5667(), actionType, speciesId, typeNames)) {
            checkAllComplete(player, data);
        }
    }

    /**
     * Null objectives means the player has no assignment, which can happen if it was cleared
     * between the increment and this check.
     */
    private static void checkAllComplete(class_3222 player, PlayerObjectiveData data) {
        PlayerObjectiveData.PlayerObjectives objectives = data.getObjectives(player);
        if (objectives != null && objectives.allComplete()) {
            player.method_43496(class_2561.method_43470(
                "§aAll objectives complete! Return to your trainer to battle."));
        }
    }

    // --- Block break tracking ---

    private static void registerBlockBreakTracking() {
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            // Only server players are counted. Any other player value, including null, is ignored.
            if (player instanceof class_3222 serverPlayer) {
                // The target is the registry id string of the broken block, so objectives must use
                // the same namespace:path form.
                checkAndIncrement(serverPlayer, "break_block",
                    class_7923.field_41175.method_10221(state.method_26204()).toString());
            }
            // This listener only observes. It never cancels the break or stops later listeners.
            return EventResult.pass();
        });
    }

    // --- Harvest crop tracking (mature crop blocks + Cobblemon berries/apricorns) ---

    private static void registerHarvestCropTracking() {
        // Vanilla mature crop blocks
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            if (player instanceof class_3222 serverPlayer) {
                class_2248 block = state.method_26204();
                // Only mature crop blocks count. An unripe crop still counts toward break_block in
                // the other listener.
                if (block instanceof class_2302 crop && crop.method_9825(state)) {
                    checkAndIncrement(serverPlayer, "harvest_crop",
                        class_7923.field_41175.method_10221(block).toString());
                }
            }
            return EventResult.pass();
        });

        // Cobblemon berry harvesting
        try {
            // Cobblemon handlers are Kotlin functions returning Unit, so every lambda here ends by
            // returning Unit.INSTANCE.
            CobblemonEvents.BERRY_HARVEST.subscribe(Priority.NORMAL, event -> {
                class_3222 player = event.getPlayer();
                // Harvests with no player attached are not counted.
                if (player != null) {
                    checkAndIncrement(player, "harvest_crop",
                        event.getBerry().getIdentifier().toString());
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            // A missing event class or field fails only this subscription. Registration of the
            // other trackers continues.
            ModCommon.LOG.warn("Cobblemon BERRY_HARVEST event not available; "
                + "harvest_crop objectives won't track berries.");
        }

        // Cobblemon apricorn harvesting
        try {
            CobblemonEvents.APRICORN_HARVESTED.subscribe(Priority.NORMAL, event -> {
                class_3222 player = event.getPlayer();
                if (player != null) {
                    // The id is built from the apricorn's name, so a name of red yields
                    // cobblemon:red_apricorn. Objectives must use this exact form.
                    String apricornId = "cobblemon:" + event.getApricorn().method_15434() + "_apricorn";
                    checkAndIncrement(player, "harvest_crop", apricornId);
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            ModCommon.LOG.warn("Cobblemon APRICORN_HARVESTED event not available; "
                + "harvest_crop objectives won't track apricorns.");
        }
    }

    // --- Pokemon capture tracking ---

    private static void registerPokemonCaptureTracking() {
        try {
            CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, event -> {
                class_3222 player = event.getPlayer();
                if (player != null) {
                    checkAndIncrementPokemon(player, "catch_pokemon", event.getPokemon());
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            ModCommon.LOG.warn("Cobblemon POKEMON_CAPTURED event not available; catch_pokemon objectives will not track.");
        }
    }

    // --- Pokemon fish tracking ---

    private static void registerFishPokemonTracking() {
        try {
            // Uses the post-spawn event, so only a Pokemon that was actually spawned from the
            // bobber is counted.
            CobblemonEvents.BOBBER_SPAWN_POKEMON_POST.subscribe(Priority.NORMAL, event -> {
                PokemonEntity pokemonEntity = event.getPokemon();
                PokeRodFishingBobberEntity bobber = event.getBobber();
                class_1657 owner = bobber.method_6947();
                // The bobber must belong to a server player, and a null spawned entity is skipped.
                if (owner instanceof class_3222 player && pokemonEntity != null) {
                    checkAndIncrementPokemon(player, "fish_pokemon", pokemonEntity.getPokemon());
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            ModCommon.LOG.warn("Cobblemon BOBBER_SPAWN_POKEMON_POST event not available; fish_pokemon objectives will not track.");
        }
    }

    // --- Kill mob tracking ---

    private static void registerKillMobTracking() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Skip Pokemon deaths — those are handled by defeat_pokemon
            if (entity instanceof PokemonEntity) {
                return EventResult.pass();
            }
            // Only deaths whose source entity is a server player count. Deaths without an
            // attributed player are not counted.
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                String entityId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                checkAndIncrement(player, "kill_mob", entityId);
            }
            return EventResult.pass();
        });
    }

    // --- Defeat Pokemon tracking ---

    private static void registerDefeatPokemonTracking() {
        try {
            CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.NORMAL, event -> {
                PokemonBattle battle = event.getBattle();
                // The Pokemon that fainted decides the species and type match.
                Pokemon pokemon = event.getKilled().getEffectedPokemon();

                // Award defeat_pokemon credit to every player in the battle except the fainted
                // Pokemon's owner
                UUID loserId = event.getKilled().getActor().getUuid();
                for (class_3222 player : battle.getPlayers()) {
                    if (player.method_5667().equals(loserId)) continue;
                    checkAndIncrementPokemon(player, "defeat_pokemon", pokemon);
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            ModCommon.LOG.warn("Cobblemon BATTLE_FAINTED event not available; defeat_pokemon objectives will not track.");
        }
    }

    // --- Battle victory: auto-clear completed objectives ---

    private static void registerBattleVictoryTracking() {
        try {
            CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, event -> {
                // Check if any winner was fighting a RCT battle (has objectives)
                for (class_3222 player : event.getBattle().getPlayers()) {
                    UUID uuid = player.method_5667();
                    boolean isWinner =
                        event.getWinners().stream().anyMatch(w -> w.getUuid().equals(uuid));
                    if (!isWinner) continue;

                    // Check if this was a trainer battle
                    Optional<TrainerBattle> trainerBattle =
                        RCTMod.getInstance().getTrainerManager().getBattle(uuid);
                    // Wins outside a trainer battle known to the trainer manager leave objectives
                    // untouched.
                    if (trainerBattle.isEmpty()) continue;

                    MinecraftServer server = player.method_5682();
                    if (server == null) continue;

                    PlayerObjectiveData data = PlayerObjectiveData.get(server);

                    PlayerObjectiveData.PlayerObjectives objectives = data.getObjectives(player);
                    // Clearing requires all entries complete, a win over the trainer that set
                    // them and that trainer still being registered. If a reload removed the
                    // definition, the completed assignment stays stored.
                    if (objectives != null && objectives.allComplete()
                        && objectives.trainerId.equals(trainerBattle.get().trainer().getTrainerId())
                        && TrainerObjectiveRegistry.has(objectives.trainerId)) {
                        // Player completed objectives and won — clear them
                        data.clearObjectives(player.method_5667());
                        ModCommon.LOG.debug("Cleared completed objectives for player {} (trainer: {})",
                            player.method_5477().getString(), objectives.trainerId);
                    }
                }
                return Unit.INSTANCE;
            });
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            ModCommon.LOG.warn("Cobblemon BATTLE_VICTORY event not available; objectives will not auto-clear on win.");
        }
    }
}
