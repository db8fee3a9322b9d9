// Stand-in for Cobblemon's BattleRegistry: starts battles and finds a player's battle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final Map<UUID, PokemonBattle> battlesByPlayer = new ConcurrentHashMap<>();

    private BattleRegistry() {}

    public PokemonBattle startBattle(BattleSide side1, BattleSide side2) {
        PokemonBattle battle = new PokemonBattle(side1, side2);
        // Entries are never removed here, so a player stays mapped to their latest battle.
        for (class_3222 player : battle.getPlayers()) battlesByPlayer.put(player.method_5667(), battle);
        return battle;
    }

    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        return battlesByPlayer.get(player.method_5667());
    }
}
