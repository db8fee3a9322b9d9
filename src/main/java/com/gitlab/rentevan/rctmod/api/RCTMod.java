package com.gitlab.rentevan.rctmod.api;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.rentevan.rctmod.api.data.TrainerData;
import com.gitlab.rentevan.rctmod.api.service.TrainerManager;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The mod's instance: its trainer manager, and the start of trainer battles.
 */
public final class RCTMod {
    private static RCTMod instance;

    private final TrainerManager trainerManager = new TrainerManager();

    private RCTMod() {}

    /**
     * Creates the instance. Called once from ModCommon.init.
     */
    public static void init() {
        instance = new RCTMod();
    }

    public static RCTMod getInstance() {
        return instance;
    }

    public TrainerManager getTrainerManager() {
        return trainerManager;
    }

    /**
     * Starts a Cobblemon battle between the player's party and the trainer's team from its data.
     * When either side has no Pokémon the player is told so and nothing starts.
     *
     * @return true if the battle started
     */
    public boolean makeBattle(TrainerMob trainer, class_1657 player) {
        if (!(player instanceof class_3222 serverPlayer)) return false;

        List<BattlePokemon> party = new ArrayList<>();
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(serverPlayer)) {
            party.add(new BattlePokemon(pokemon));
        }
        if (party.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cYou have no Pokémon to battle with."));
            return false;
        }

        TrainerData data = trainerManager.getData(trainer.getTrainerId());
        List<String> members = data == null ? List.of() : data.getTrainerTeam().members();
        if (members.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cThis trainer has no team to battle with."));
            return false;
        }
        List<BattlePokemon> team = new ArrayList<>();
        for (String member : members) {
            team.add(new BattlePokemon(PokemonProperties.Companion.parse(member).create()));
        }

        BattleRegistry.INSTANCE.startBattle(
            new BattleSide(new PlayerBattleActor(serverPlayer, party)),
            new BattleSide(new BattleActor(trainer.method_5667(), team)));
        return true;
    }
}
