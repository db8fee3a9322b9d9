// Stand-in for Cobblemon's PlayerBattleActor: a player in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

import net.minecraft.class_3222;

public class PlayerBattleActor extends BattleActor {
    private final class_3222 entity;

    public PlayerBattleActor(class_3222 entity, List<BattlePokemon> pokemonList) {
        super(entity.method_5667(), pokemonList);
        this.entity = entity;
    }

    public class_3222 getEntity() {
        return entity;
    }
}
