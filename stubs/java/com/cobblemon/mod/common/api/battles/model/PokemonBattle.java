// Stand-in for Cobblemon's PokemonBattle: two sides; the fight itself is the host's.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class PokemonBattle {
    private final BattleSide side1;
    private final BattleSide side2;

    /**
     * Takes only the two sides, while Cobblemon's PokemonBattle constructor also takes a battle
     * format.
     */
    public PokemonBattle(BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
    }

    public BattleSide getSide1() {
        return side1;
    }

    public BattleSide getSide2() {
        return side2;
    }

    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (BattleSide side : List.of(side1, side2)) {
            for (BattleActor actor : side.getActors()) {
                if (actor instanceof PlayerBattleActor player) players.add(player.getEntity());
            }
        }
        return players;
    }
}
