/*
 * Tests the trainer battle requirements. A JSON config is loaded through TrainerRequirementsConfig
 * into the shared TrainerRequirements table. Requirements that code registers are checked
 * directly. A Fixture world with a gated trainer and a plain trainer drives the player-facing
 * refusal and the later battle. The static capture-count, flag and objective registries are also
 * probed on their own. Requirements live in static state, so tearDown wipes them after every test.
 * Each test that needs a server or player calls start on the world itself.
 */
package com.gitlab.rentevan.rctmod;

import static com.gitlab.rentevan.rctmod.Fixture.inBattle;
import static com.gitlab.rentevan.rctmod.Fixture.interact;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjective;
import com.gitlab.rentevan.rctmod.api.objectives.TrainerObjectiveRegistry;
import com.gitlab.rentevan.rctmod.api.requirements.RequirementCheckResult;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirements;
import com.gitlab.rentevan.rctmod.api.requirements.config.TrainerRequirementsConfig;
import com.gitlab.rentevan.rctmod.api.requirements.registry.TrainerRequirementRegistry;
import com.gitlab.rentevan.rctmod.api.requirements.types.EventFlagRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.types.ItemRequirement;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import example.Example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RequirementTest {
    /**
     * JUnit gives each test a fresh temporary directory, and it holds both the data pack and the
     * config folder.
     */
    @TempDir
    Path folder;
    Fixture world;

    @BeforeEach
    void setUp() throws IOException {
        // Trainer ids come from the file names, so these define the trainers "gated" and "plain"
        // used by the battle test.
        world = new Fixture(folder.resolve("pack"))
            .file("rctmod/trainers/gated.json", "{\"name\": \"Champion\", \"team\": [\"dragonite level=60\"]}")
            .file("rctmod/trainers/plain.json", "{\"name\": \"Plain Pete\", \"team\": [\"rattata\"]}");
    }

    @AfterEach
    void tearDown() {
        // The requirement table is static, so without this a requirement registered in one test
        // would gate trainers in the next.
        TrainerRequirements.clearAll();
    }

    /**
     * Writes the JSON where getConfigPath expects it under folder/config, creating missing parent
     * folders. It returns the config root rather than the file, because reload takes the folder.
     */
    private Path config(String json) throws IOException {
        Path file = TrainerRequirementsConfig.getConfigPath(folder.resolve("config"));
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        return folder.resolve("config");
    }

    @Test
    void configIsReadAndBadEntriesAreSkipped() throws Exception {
        // In "a" only the capture_count and item entries survive: an unknown type, a missing type
        // and a min_level without a level are all dropped. An event_flag without a flag leaves "b"
        // empty, and the underscore key "_note" gives nothing even though its entry is valid.
        TrainerRequirementsConfig.reload(config("""
            {"_note": [{"type": "capture_count", "count": 1}],
             "a": [{"type": "capture_count", "count": 2}, {"type": "unknown"}, {"count": 1}, {"type": "min_level"},
                   {"type": "item", "item_id": "minecraft:diamond"}],
             "b": [{"type": "event_flag"}]}"""));
        assertEquals(2, TrainerRequirements.getRequirements("a").size());
        // An item entry without a name gets a failure message built from "Carry " and the raw item
        // id.
        assertEquals("Carry minecraft:diamond", TrainerRequirements.getRequirements("a").get(1).getFailureMessage());
        assertTrue(TrainerRequirements.getRequirements("b").isEmpty());
        assertTrue(TrainerRequirements.getRequirements("_note").isEmpty());
    }

    @Test
    void aMissingConfigIsWrittenWithTheExampleAndLeavesNoRequirement() throws Exception {
        // Registered in code before the reload, so the later empty result shows that reload
        // replaces requirements set this way.
        TrainerRequirements.register("a", new EventFlagRequirement(player -> false, "never"));
        // No config file exists under folder yet, so this reload writes the example file.
        TrainerRequirementsConfig.reload(folder);
        assertTrue(Files.readString(TrainerRequirementsConfig.getConfigPath(folder)).contains("_leader_misty_019f"));
        assertTrue(TrainerRequirements.getRequirements("a").isEmpty());
        // The second reload parses the example just written; its only key starts with an
        // underscore, so the example gates no trainer.
        TrainerRequirementsConfig.reload(folder);
        assertTrue(TrainerRequirements.getRequirements("_leader_misty_019f").isEmpty());
    }

    @Test
    void unmetRequirementsRefuseWithEveryReasonUntilAllAreMet() throws Exception {
        // One requirement of each of the five types, in a fixed order, which is the order the
        // failure lines are expected in below.
        TrainerRequirementsConfig.reload(config("""
            {"gated": [{"type": "capture_count", "count": 1}, {"type": "min_level", "level": 30},
                       {"type": "defeat_trainer", "id": "plain", "name": "Plain Pete"},
                       {"type": "item", "item_id": "cobblemon:thunder_badge", "amount": 2, "name": "Thunder Badge"},
                       {"type": "event_flag", "flag": "quests:talked", "message": "Talk to the professor"}]}"""));
        // Registers an item under the id cobblemon:thunder_badge so the item requirement can find
        // and count it.
        class_1792 badge = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("cobblemon:thunder_badge"), new class_1792());
        world.start();
        class_3222 player = world.player();
        TrainerMob gated = world.trainer("gated");
        // A single badge is one short of the amount 2, so all five requirements are unmet at the
        // first interaction.
        player.method_31548().method_5447(0, new class_1799(badge, 1));
        // The refusal is a header line followed by one bullet per unmet requirement in config
        // order; with amount 2 and a name the item line reads "Carry 2× Thunder Badge".
        assertEquals(List.of("§c§lYou cannot battle this trainer yet:", "§c  • Catch at least 1 Pokémon", "§c  • Have a Pokémon at level 30 or higher",
            "§c  • Defeat Plain Pete first", "§c  • Carry 2× Thunder Badge", "§c  • Talk to the professor"), interact(gated, player));
        assertFalse(inBattle(player, gated));

        // Emitting the captured event is what satisfies the count of 1 here.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(PokemonProperties.Companion.parse("dratini level=30").create(), player));
        // The party member is exactly level 30, which shows the min_level bound is inclusive.
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("dratini level=30").create());
        // Battling and then beating Plain Pete meets the defeat_trainer entry for id "plain".
        interact(world.trainer("plain"), player);
        Example.winBattle(player);
        // A second single badge in another slot brings the total to 2, so the item check adds up
        // stacks across slots.
        player.method_31548().method_5447(9, new class_1799(badge, 1));
        TrainerRequirementRegistry.setFlag(player.method_5667(), "quests:talked", true);
        interact(gated, player);
        assertTrue(inBattle(player, gated));
    }

    /**
     * register appends to a trainer's list, a requirement whose check throws adds no failure
     * message, set replaces the list, and clear or clearAll leave a trainer ungated.
     */
    @Test
    void requirementsCanBeRegisteredSetClearedAndChecked() {
        world.start();
        class_3222 player = world.player();
        TrainerRequirement never = new EventFlagRequirement(p -> false, "never");
        TrainerRequirement always = new EventFlagRequirement(p -> true, "always");
        TrainerRequirements.register("t", never);
        TrainerRequirements.register("t", always, new EventFlagRequirement(p -> { throw new IllegalStateException(); }, "broken"));
        RequirementCheckResult result = TrainerRequirements.check(player, "t");
        assertEquals(List.of("never"), result.getFailureMessages());
        assertFalse(TrainerRequirements.isMet(player, "t"));
        // The returned list is read-only; changes must go through register, set or clear.
        assertThrows(UnsupportedOperationException.class, () -> TrainerRequirements.getRequirements("t").add(always));

        TrainerRequirements.set("t", always);
        assertEquals(List.of(always), TrainerRequirements.getRequirements("t"));
        TrainerRequirements.set("t", never);
        TrainerRequirements.clear("t");
        // assertSame shows a trainer with no requirements gets the shared PASSED constant, not a
        // new result.
        assertSame(RequirementCheckResult.PASSED, TrainerRequirements.check(player, "t"));
        TrainerRequirements.register("u", never);
        TrainerRequirements.clearAll();
        assertTrue(TrainerRequirements.isMet(player, "u"));
        // An item id that is not registered counts as met, so a typo in the config does not block
        // the trainer.
        assertTrue(new ItemRequirement("minecraft:no_such_item").isMet(player));
    }

    @Test
    void registryCountsCapturesAndKeepsFlags() {
        // A random UUID keeps this test clear of counts or flags that other tests left in the
        // static registry.
        UUID id = UUID.randomUUID();
        TrainerRequirementRegistry.incrementCaptureCount(id);
        TrainerRequirementRegistry.incrementCaptureCount(id);
        assertEquals(2, TrainerRequirementRegistry.getCaptureCount(id));
        TrainerRequirementRegistry.resetCaptureCount(id);
        assertEquals(0, TrainerRequirementRegistry.getCaptureCount(id));

        TrainerRequirementRegistry.setFlag(id, "a", true);
        TrainerRequirementRegistry.setFlag(id, "b", true);
        // Setting a flag to false overwrites the earlier true, and it does not touch flag "b".
        TrainerRequirementRegistry.setFlag(id, "a", false);
        assertFalse(TrainerRequirementRegistry.getFlag(id, "a"));
        assertTrue(TrainerRequirementRegistry.getFlag(id, "b"));
        TrainerRequirementRegistry.clearFlags(id);
        // After clearFlags, a flag that was never set reads false, just like any unknown flag.
        assertFalse(TrainerRequirementRegistry.getFlag(id, "b"));
    }

    @Test
    void objectiveRegistryLooksUpByTrainerId() {
        world.start();
        // The count is taken after start because loading may already have filled the registry, so
        // only the difference is asserted.
        int before = TrainerObjectiveRegistry.size();
        TrainerObjective objective = new TrainerObjective();
        TrainerObjectiveRegistry.register("from_another_mod", objective);
        assertSame(objective, TrainerObjectiveRegistry.get("from_another_mod"));
        assertTrue(TrainerObjectiveRegistry.has("from_another_mod"));
        assertEquals(before + 1, TrainerObjectiveRegistry.size());
        // A server reload rebuilds the objective registry, which drops entries that were
        // registered from code.
        world.server.reload();
        assertFalse(TrainerObjectiveRegistry.has("from_another_mod"));
    }
}
