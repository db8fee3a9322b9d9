/*
 * Tests objective assignment, progress and gating end to end. Each test writes a data pack into a
 * fresh temporary folder, starts a server on it and drives a player against trainer entities.
 * setUp writes four trainers and three objective files but leaves the server stopped, so a test
 * can add files before calling start. Interactions are checked against the exact chat lines they
 * send, colour codes included, and actions are raised through Example.perform as game events.
 * Progress is read straight from PlayerObjectiveData, in the order of the entries in the objective
 * file.
 */
package com.gitlab.rentevan.rctmod;

import static com.gitlab.rentevan.rctmod.Fixture.inBattle;
import static com.gitlab.rentevan.rctmod.Fixture.interact;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.gitlab.rentevan.rctmod.api.objectives.PlayerObjectiveData;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveRegistry;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;

import example.Example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_2168;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectiveTest {
    /**
     * Sent when an action finishes the last entry; two tests check its exact text.
     */
    private static final String ALL_COMPLETE = "§aAll objectives complete! Return to your trainer to battle.";

    @TempDir
    Path pack;
    Fixture world;

    @BeforeEach
    void setUp() throws IOException {
        // hiker is the only trainer with dialog; misty needs hiker beaten and is not one-time;
        // legacy_brock uses the flat format, with one objective at the top level instead of a
        // list.
        world = new Fixture(pack)
            .file("rctmod/trainers/hiker.json", "{\"name\": \"Hiker Dave\", \"team\": [\"onix\"], \"dialog\": {\"on_battle_start\": \"Rocks!\"}}")
            .file("rctmod/trainers/misty.json", "{\"name\": \"Misty\", \"team\": [\"staryu\"]}")
            .file("rctmod/trainers/brock.json", "{\"name\": \"Brock\", \"team\": [\"geodude\"]}")
            .file("rctmod/trainers/plain.json", "{\"name\": \"Joey\", \"team\": [\"rattata\"]}")
            .file("rctmod/trainer_objectives/hiker.json", """
                {"trainerId": "hiker", "objectives": [{"actionType": "break_block", "target": "minecraft:stone", "requiredAmount": 2}],
                 "messages": {"assign": "Break {amount} {target}!", "progress": "{progress}/{amount} {target}", "complete": "Go!"}}""")
            .file("rctmod/trainer_objectives/misty.json", """
                {"trainerId": "misty", "oneTimeBattle": false, "requiredDefeat": "hiker",
                 "objectives": [{"actionType": "catch_pokemon", "target": "any", "requiredAmount": 1},
                                {"actionType": "kill_mob", "target": "any", "requiredAmount": 1}]}""")
            .file("rctmod/trainer_objectives/legacy_brock.json",
                "{\"trainerId\": \"brock\", \"actionType\": \"harvest_crop\", \"target\": \"minecraft:wheat\", \"requiredAmount\": 1}");
    }

    @Test
    void loaderRegistersValidObjectivesSkipsInvalidOnesAndReloadDropsRemovedOnes() throws Exception {
        // zero asks for 0, nameless has no trainerId and broken is not an object, so only hiker,
        // misty and brock register, which gives 3.
        world.file("rctmod/trainer_objectives/zero.json",
                "{\"trainerId\": \"zero\", \"objectives\": [{\"actionType\": \"kill_mob\", \"target\": \"any\", \"requiredAmount\": 0}]}")
            .file("rctmod/trainer_objectives/nameless.json", "{\"actionType\": \"kill_mob\", \"target\": \"any\", \"requiredAmount\": 1}")
            .file("rctmod/trainer_objectives/broken.json", "[1]").start();
        assertEquals(3, TrainerObjectiveRegistry.size());
        assertFalse(TrainerObjectiveRegistry.has("zero"));
        // The flat legacy file becomes a one-entry list, printed as type(target xN).
        assertEquals("[harvest_crop(minecraft:wheat x1)]", TrainerObjectiveRegistry.get("brock").getObjectives().toString());

        // A reload rebuilds the registry from the files, so brock is gone and 2 remain.
        Files.delete(pack.resolve("data/rctmod/trainer_objectives/legacy_brock.json"));
        world.server.reload();
        assertFalse(TrainerObjectiveRegistry.has("brock"));
        assertEquals(2, TrainerObjectiveRegistry.size());
    }

    @Test
    void objectivesAreAssignedThenShownThenLetTheBattleStart() {
        world.start();
        class_3222 player = world.player();
        TrainerMob hiker = world.trainer("hiker");
        // The first interaction fills {amount} and {target} from the entry and then lists each
        // entry with only the target's path; no battle starts.
        assertEquals(List.of("§bBreak 2 minecraft:stone!", "§7 - Break: stone x2"), interact(hiker, player));
        Example.perform(player, "break_block", "minecraft:stone");
        // After one of two breaks, the interaction reports 1/2 and refuses the battle.
        assertEquals(List.of("§e1/2 minecraft:stone", " §c✘ §7Break stone: 1/2"), interact(hiker, player));
        assertFalse(inBattle(player, hiker));

        Example.perform(player, "break_block", "minecraft:stone");
        // The second break completes the entry, so the next interaction sends the complete
        // message, then hiker's on_battle_start line, and the battle starts.
        assertEquals(List.of("§aGo!", "<Hiker Dave> Rocks!"), interact(hiker, player));
        assertTrue(inBattle(player, hiker));
    }

    @Test
    void gateRefusesOtherTasksUnbeatenPrerequisitesAndBeatenOneTimeTrainers() {
        world.start();
        class_3222 player = world.player();
        TrainerMob hiker = world.trainer("hiker");
        TrainerMob misty = world.trainer("misty");
        // While the player holds hiker's tasks, brock refuses because of another trainer's tasks,
        // and misty refuses because of the unbeaten prerequisite, named from hiker's trainer data.
        interact(hiker, player);
        assertEquals(List.of("§eYou already have active tasks for another trainer. Complete them first!"),
            interact(world.trainer("brock"), player));
        assertEquals(List.of("§cYou must defeat Hiker Dave before challenging this trainer!"), interact(misty, player));

        Example.perform(player, "break_block", "minecraft:stone");
        Example.perform(player, "break_block", "minecraft:stone");
        // A win over another trainer leaves the finished tasks in place.
        interact(world.trainer("plain"), player);
        Example.winBattle(player);
        interact(hiker, player);
        Example.winBattle(player);
        // Beating hiker clears the player's objectives. hiker's file sets no oneTimeBattle, yet
        // hiker refuses the player afterwards.
        assertNull(PlayerObjectiveData.get(world.server).getObjectives(player));
        assertEquals(List.of("§7You've already defeated this trainer."), interact(hiker, player));
        // With hiker beaten, misty assigns its two entries instead of refusing.
        assertEquals(List.of("§bYou must complete a task before challenging this trainer!", "§7 - Catch: any x1", "§7 - Kill: any x1"),
            interact(misty, player));
    }

    @Test
    void tasksOfATrainerNoLongerRegisteredAreDropped() throws Exception {
        world.start();
        class_3222 player = world.player();
        interact(world.trainer("hiker"), player);
        // After hiker's objective file is removed and the data reloaded, brock assigns its task
        // instead of refusing over another trainer's tasks.
        Files.delete(pack.resolve("data/rctmod/trainer_objectives/hiker.json"));
        world.server.reload();
        assertEquals(List.of("§bYou must complete a task before challenging this trainer!", "§7 - Harvest: wheat x1"),
            interact(world.trainer("brock"), player));
    }

    @Test
    void actionsAdvanceMatchingEntriesAndCompletionIsAnnouncedOnce() throws Exception {
        // Eight entries, one per action type or target form; progress(player) lists them in this
        // order.
        world.file("rctmod/trainer_objectives/tracker.json", """
            {"trainerId": "tracker", "objectives": [
              {"actionType": "break_block", "target": "any", "requiredAmount": 2},
              {"actionType": "harvest_crop", "target": "minecraft:wheat", "requiredAmount": 1},
              {"actionType": "harvest_crop", "target": "cobblemon:oran_berry", "requiredAmount": 1},
              {"actionType": "harvest_crop", "target": "cobblemon:red_apricorn", "requiredAmount": 1},
              {"actionType": "kill_mob", "target": "minecraft:zombie", "requiredAmount": 1},
              {"actionType": "catch_pokemon", "target": "type:fire", "requiredAmount": 1},
              {"actionType": "fish_pokemon", "target": "cobblemon:magikarp", "requiredAmount": 1},
              {"actionType": "defeat_pokemon", "target": "any", "requiredAmount": 1}]}""").start();
        class_3222 player = world.player();
        interact(world.trainer("tracker"), player);

        // An unripe crop counts as a broken block only; a ripe one counts for both.
        class_2302 wheat = class_2378.method_10230(class_7923.field_41175, class_2960.method_60654("minecraft:wheat"), new class_2302());
        BlockEvent.BREAK.invoker().breakBlock(player.method_37908(), new class_2338(0, 64, 0), wheat.method_9828(3), player, null);
        assertEquals(List.of(1, 0), progress(player).subList(0, 2));
        BlockEvent.BREAK.invoker().breakBlock(player.method_37908(), new class_2338(0, 64, 0), wheat.method_9828(7), player, null);
        assertEquals(List.of(2, 1), progress(player).subList(0, 2));

        // A Pokémon's death is no kill, the player's own Pokémon fainting is no defeat; another mob,
        // type or species does not match.
        Pokemon squirtle = new Pokemon(new Species(class_2960.method_60654("cobblemon:squirtle"), List.of(new ElementalType("water"))), 5);
        EntityEvent.LIVING_DEATH.invoker().die(new PokemonEntity(player.method_37908(), squirtle), new class_1282(player));
        BattlePokemon own = new BattlePokemon(squirtle);
        CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(
            new PokemonBattle(new BattleSide(new PlayerBattleActor(player, List.of(own))), new BattleSide()), own));
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(squirtle, player));
        Example.perform(player, "kill_mob", "minecraft:skeleton");
        Example.perform(player, "fish_pokemon", "cobblemon:goldeen");
        // Nothing in this block matched, so only the two entries advanced by the wheat breaks have
        // progress.
        assertEquals(List.of(2, 1, 0, 0, 0, 0, 0, 0), progress(player));

        Example.perform(player, "harvest_crop", "cobblemon:oran_berry");
        Example.perform(player, "harvest_crop", "cobblemon:red_apricorn");
        Example.perform(player, "kill_mob", "minecraft:zombie");
        Example.perform(player, "catch_pokemon", "type:FIRE");
        Example.perform(player, "fish_pokemon", "cobblemon:magikarp");
        // Any wild Pokémon fainting satisfies the defeat_pokemon entry whose target is "any".
        Example.perform(player, "defeat_pokemon", "cobblemon:geodude");
        // The any-block entry is already at 2 of 2 and stays there, since progress never passes
        // requiredAmount.
        Example.perform(player, "break_block", "minecraft:dirt");
        assertEquals(List.of(2, 1, 1, 1, 1, 1, 1, 1), progress(player));
        // Completion is announced once, even though another action followed it.
        assertEquals(1, Collections.frequency(player.getMessages(), ALL_COMPLETE));
    }

    @Test
    void taskShowsTheEntriesOrAHintOrAnError() throws Exception {
        world.start();
        class_3222 player = world.player();
        interact(world.trainer("hiker"), player);
        Example.perform(player, "break_block", "minecraft:stone");
        // Clearing leaves only what /task and the next break send.
        player.getMessages().clear();
        // /task returns 0 while a task remains. The summary counts objectives, not steps, so 1 of
        // 2 breaks reads 0/1.
        assertEquals(0, world.server.runCommand(new class_2168(player), "task"));
        Example.perform(player, "break_block", "minecraft:stone");
        world.server.runCommand(new class_2168(player), "task");
        // The ALL_COMPLETE line comes from the break itself, before /task runs again.
        assertEquals(List.of("§6§l--- Objectives for Hiker Dave ---", " §c✘ §7Break stone: §e1/2", "§7Progress: 0/1 objectives complete",
            ALL_COMPLETE,
            "§6§l--- Objectives for Hiker Dave ---", " §a✔ §7Break stone: §a2/2", "§a§lAll objectives complete! Go talk to Hiker Dave to battle!"),
            player.getMessages());

        class_3222 newcomer = world.player();
        world.server.runCommand(new class_2168(newcomer), "task");
        // A player with no objectives gets only the hint.
        assertEquals(List.of("§7You don't have any active objectives. Talk to a gym leader to get started!"), newcomer.getMessages());
        // A source without a player gets an error and the result -1.
        class_2168 console = new class_2168(null);
        assertEquals(-1, world.server.runCommand(console, "task"));
        assertEquals(List.of("This command can only be used by players."), console.getErrors());
    }

    @Test
    void progressSurvivesARestartAndTheLegacyFlatFormatLoads() {
        world.start();
        class_3222 player = world.player();
        interact(world.trainer("hiker"), player);
        Example.perform(player, "break_block", "minecraft:stone");
        // The restart keeps the storage, so a new player object with the same name finds the saved
        // 1 of 2.
        world.restart();
        assertEquals(List.of(1), progress(new class_3222(world.server, player.method_5477().getString())));

        // An objective record in the flat legacy layout, filed under the player's UUID string in
        // the Players tag.
        class_2487 legacy = new class_2487();
        legacy.method_10582("TrainerId", "brock");
        legacy.method_10582("ObjectiveType", "harvest_crop");
        legacy.method_10582("ObjectiveTarget", "minecraft:wheat");
        legacy.method_10569("CurrentProgress", 0);
        legacy.method_10569("RequiredAmount", 1);
        class_2487 players = new class_2487();
        players.method_10566(player.method_5667().toString(), legacy);
        // A key that is not a UUID must be skipped without breaking the load.
        players.method_10566("not-a-uuid", new class_2487());
        class_2487 root = new class_2487();
        root.method_10566("Players", players);
        // This root replaces what rctmod_objectives held, so the next server loads only this data.
        world.storage.put("rctmod_objectives", root);
        world.start();
        // The record is found both by the old player's UUID and, below, by a new player of the
        // same name.
        PlayerObjectiveData.PlayerObjectives loaded = PlayerObjectiveData.get(world.server).getObjectives(player.method_5667());
        assertEquals("brock", loaded.trainerId);
        assertEquals(List.of(0), progress(new class_3222(world.server, player.method_5477().getString())));
    }

    /**
     * Each entry's currentProgress, in the order of the entries in the objective file.
     */
    private List<Integer> progress(class_3222 player) {
        return PlayerObjectiveData.get(world.server).getObjectives(player).entries.stream().map(entry -> entry.currentProgress).toList();
    }
}
