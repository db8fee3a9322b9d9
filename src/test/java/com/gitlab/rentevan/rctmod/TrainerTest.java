/*
 * Tests trainers end to end in a Fixture world. It covers start-up registration, TrainerData
 * loaded from JSON by file name under any namespace, spawning and saving, and battles with their
 * dialog and cooldown. It also covers the defeat records that must survive a restart. setUp puts
 * hiker.json in the pack, and tests may add more files before calling start. interact returns the
 * chat lines the player receives, and inBattle tells whether a battle began. Outcomes are driven
 * either by Example.winBattle or by emitting BATTLE_VICTORY with the trainer's side as winner.
 */
package com.gitlab.rentevan.rctmod;

import static com.gitlab.rentevan.rctmod.Fixture.inBattle;
import static com.gitlab.rentevan.rctmod.Fixture.interact;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.data.TrainerData;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveLoader;
import com.gitlab.rentevan.rctmod.api.service.TrainerManager;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import dev.architectury.registry.ReloadListenerRegistry;

import example.Example;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.Loader;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrainerTest {
    @TempDir
    Path pack;
    Fixture world;

    @BeforeEach
    void setUp() throws IOException {
        // The hiker has one level 14 Onix and a battle-start line, which the battle and dialog
        // tests check.
        world = new Fixture(pack).file("rctmod/trainers/hiker.json",
            "{\"name\": \"Hiker Dave\", \"team\": [\"cobblemon:onix level=14\"], \"dialog\": {\"on_battle_start\": \"Rocks!\"}}");
    }

    @Test
    void startRegistersTheTrainerTheLoadersAndTheConfigAndAppliesTheMixin() {
        // Start must have registered an entry under the id rctmod:trainer.
        assertNotNull(class_7923.field_41177.method_10223(class_2960.method_60654("rctmod:trainer")));
        // The trainer manager itself and a TrainerObjectiveLoader must both be among these reload
        // listeners, so trainer data and objectives reload with the server.
        var listeners = ReloadListenerRegistry.getListeners(class_3264.field_14190);
        assertTrue(listeners.contains(RCTMod.getInstance().getTrainerManager()));
        assertTrue(listeners.stream().anyMatch(listener -> listener instanceof TrainerObjectiveLoader));
        assertTrue(Files.exists(Loader.getGameDir().resolve("config/rctmod/trainer_requirements.json")));
        // The mixin shows itself as a method whose name contains onStartBattleWith on TrainerMob.
        assertTrue(Arrays.stream(TrainerMob.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onStartBattleWith")));
    }

    @Test
    void trainerDataLoadsByFileNameAndAReloadDropsRemovedFiles() throws Exception {
        // Misty sits in another namespace and a nested folder yet is found by bare file name.
        // broken.json holds an array instead of an object, so it loads nothing without failing the
        // rest.
        world.file("gym/trainers/leaders/misty.json", "{\"name\": \"Misty\"}").file("gym/trainers/broken.json", "[1]").start();
        TrainerManager trainers = RCTMod.getInstance().getTrainerManager();
        TrainerData hiker = trainers.getData("hiker");
        assertEquals("Hiker Dave", hiker.getTrainerTeam().getName().getComponent().getString());
        assertEquals(List.of("cobblemon:onix level=14"), hiker.getTrainerTeam().members());
        assertEquals("Rocks!", hiker.getDialog("on_battle_start"));
        assertEquals("Misty", trainers.getData("misty").getTrainerTeam().getName().getComponent().getString());
        assertNull(trainers.getData("broken"));

        // The Fixture lays files out under data/<namespace>, so this deletes misty; the reload
        // must forget her but keep the hiker.
        Files.delete(pack.resolve("data/gym/trainers/leaders/misty.json"));
        world.server.reload();
        assertNull(trainers.getData("misty"));
        assertNotNull(trainers.getData("hiker"));
    }

    @Test
    void trainerSpawnsWithTheTrainerIdOfItsSavedData() {
        world.start();
        TrainerMob trainer = world.trainer("hiker");
        assertEquals("hiker", trainer.getTrainerId());
        // The trainer id is written to saved NBT under the key "TrainerId", which is how a spawned
        // trainer keeps its data link.
        assertEquals("hiker", trainer.method_5647(new class_2487()).method_10558("TrainerId"));
    }

    @Test
    void plainTrainerBattlesWithItsTeamThenRestsDuringItsCooldown() {
        world.start();
        class_3222 player = world.player();
        TrainerMob trainer = world.trainer("hiker");
        // The on_battle_start dialog is sent with the trainer's name in angle brackets.
        assertEquals(List.of("<Hiker Dave> Rocks!"), interact(trainer, player));
        assertTrue(inBattle(player, trainer));
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        // The trainer's team is on side 2; its first Pokémon must match the species and level from
        // hiker.json.
        Pokemon onix = battle.getSide2().getActors()[0].getPokemonList().get(0).getEffectedPokemon();
        assertEquals("cobblemon:onix", onix.getSpecies().getResourceIdentifier().toString());
        assertEquals(14, onix.getLevel());
        assertEquals(List.of(player), battle.getPlayers());

        Example.winBattle(player);
        // After a win the same trainer refuses with the cooldown message and starts no battle.
        assertEquals(List.of("§7This trainer needs a rest before battling you again."), interact(trainer, player));
        assertFalse(inBattle(player, trainer));
    }

    @Test
    void noBattleStartsWithoutPokemonOnEitherSide() throws Exception {
        world.file("rctmod/trainers/teamless.json", "{\"name\": \"Nobody\"}").start();
        // A new player object here has no party, unlike world.player(), which the later half
        // relies on.
        class_3222 partyless = new class_3222(world.server, "Partyless");
        TrainerMob hiker = world.trainer("hiker");
        assertEquals(List.of("§cYou have no Pokémon to battle with."), interact(hiker, partyless));
        assertFalse(inBattle(partyless, hiker));

        class_3222 player = world.player();
        TrainerMob teamless = world.trainer("teamless");
        assertEquals(List.of("§cThis trainer has no team to battle with."), interact(teamless, player));
        assertFalse(inBattle(player, teamless));
    }

    @Test
    void winningRecordsTheDefeatWhichSurvivesARestart() throws Exception {
        world.start();
        class_3222 player = world.player();
        TrainerMob trainer = world.trainer("hiker");
        interact(trainer, player);
        Example.winBattle(player);
        assertEquals(1, defeats(player));
        // The private map's array holds the trainer's wins over that player at index 0 and its
        // defeats at index 1, so a player win gives {0, 1}.
        assertArrayEquals(new int[]{0, 1}, winsAndDefeats(trainer).get(player.method_5667()));
        assertFalse(inBattle(player, trainer));

        // After the restart, a new player object with the same name still reads one defeat, so the
        // record is saved and loaded back.
        world.restart();
        assertEquals(1, defeats(new class_3222(world.server, player.method_5477().getString())));
    }

    @Test
    void losingRecordsNoDefeatButStartsTheCooldown() throws Exception {
        world.start();
        class_3222 player = world.player();
        TrainerMob trainer = world.trainer("hiker");
        interact(trainer, player);
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        // Naming side 2's actors as winners makes the trainer win, giving {1, 0}, yet the cooldown
        // still applies.
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, List.of(battle.getSide2().getActors())));
        assertEquals(0, defeats(player));
        assertArrayEquals(new int[]{1, 0}, winsAndDefeats(trainer).get(player.method_5667()));
        assertEquals(List.of("§7This trainer needs a rest before battling you again."), interact(trainer, player));
    }

    private int defeats(class_3222 player) {
        // Reads how many times this player has defeated "hiker" from the battle memory the trainer
        // manager keeps.
        return RCTMod.getInstance().getTrainerManager().getBattleMemory(player.method_51469(), "hiker")
            .getDefeatByCount("hiker", player);
    }

    @SuppressWarnings("unchecked")
    private static Map<UUID, int[]> winsAndDefeats(TrainerMob trainer) throws ReflectiveOperationException {
        // The map is private on TrainerMob, so reflection is the only way the test can read the
        // per-player win and loss counts.
        Field field = TrainerMob.class.getDeclaredField("winsAndDefeats");
        field.setAccessible(true);
        return (Map<UUID, int[]>) field.get(trainer);
    }
}
