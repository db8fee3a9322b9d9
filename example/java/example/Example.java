// The host's part, and no more: launches the stand-in loader, starts the stand-in server on a data
// pack folder and a game folder, spawns a trainer and has one player earn its battle, win it, and
// come back after a server restart. Every message the player gets is printed.
// Usage: Example <data pack folder> <game folder> <trainer id>

package example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.apricorn.Apricorn;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.berry.Berry;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;
import com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent;
import com.cobblemon.mod.common.api.events.fishing.BobberSpawnPokemonEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.fishing.PokeRodFishingBobberEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.api.objectives.PlayerObjectiveData;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.loader.Loader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * main runs the whole scenario once. spawnTrainer, perform and winBattle are public because
 * Fixture and ObjectiveTest call them to raise the same events the game or Cobblemon would.
 */
public final class Example {
    /**
     * args[0] is the data pack folder, args[1] the game folder and args[2] the trainer ID, and
     * fewer than three arguments throw before anything starts. Loader.launch runs before any
     * server is built, so ModCommon.init has already registered the trainer type, the handlers and
     * the loaders.
     */
    public static void main(String[] args) throws Exception {
        Path dataPack = Path.of(args[0]);
        String trainerId = args[2];
        Loader.launch(Path.of(args[1]));
        // One storage map outlives both servers built on it, so what the first server saves is
        // what the second one loads; the restart check at the end depends on this.
        Map<String, class_2487> storage = new HashMap<>();
        MinecraftServer server = new MinecraftServer(dataPack, storage);

        class_3222 player = new class_3222(server, "Steve");
        // makeBattle refuses a player whose party is empty, so Steve gets a level 25 Pikachu
        // first.
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("cobblemon:pikachu level=25").create());
        class_1308 trainer = spawnTrainer(server, trainerId);
        // For a trainer with objectives, the first interaction assigns them instead of starting a
        // battle. The objectives read next are null when none were assigned.
        trainer.method_5992(player, class_1268.field_5808);
        PlayerObjectiveData.PlayerObjectives objectives = PlayerObjectiveData.get(server).getObjectives(player);
        // Performs each entry as many times as it still lacks, so an entry at 1 of 3 gets two more
        // actions. A null record becomes an empty list, and then nothing is done.
        for (var entry : objectives == null ? List.<PlayerObjectiveData.ObjectiveProgress>of() : objectives.entries) {
            for (int i = entry.currentProgress; i < entry.requiredAmount; i++) {
                perform(player, entry.objectiveType, entry.objectiveTarget);
            }
        }
        server.runCommand(new class_2168(player), "task");
        // With every entry done, this interaction can start the battle, provided the requirements,
        // the cooldown and the trainer's team allow it.
        trainer.method_5992(player, class_1268.field_5808);

        if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) {
            // Steve's side wins, and TrainerManager records the defeat in the world's battle
            // memory before the count below is read.
            winBattle(player);
            System.out.println("Steve has defeated " + trainerId + " " + defeats(player, trainerId) + " time(s).");
            trainer.method_5992(player, class_1268.field_5808);
        }
        server.stop();
        // A new server on the same storage, with a player of the same name, reads the saved count
        // back.
        class_3222 again = new class_3222(new MinecraftServer(dataPack, storage), "Steve");
        System.out.println("After a restart: " + defeats(again, trainerId) + " time(s).");
    }

    /** Spawns a trainer through its entity type, its trainer ID read from its saved data. */
    public static class_1308 spawnTrainer(MinecraftServer server, String trainerId) {
        class_2487 nbt = new class_2487();
        // TrainerMob reads and writes its ID under this same key.
        nbt.method_10582("TrainerId", trainerId);
        class_1308 trainer = (class_1308) class_7923.field_41177.method_10223(class_2960.method_60654("rctmod:trainer"))
            .method_5883(server.method_30002());
        trainer.method_5651(nbt);
        return trainer;
    }

    /** Does once what an objective entry asks, reported as the game or Cobblemon reports it. */
    public static void perform(class_3222 player, String actionType, String target) {
        // id is null for "any" and "type:<element>", which name no single registry entry. Each
        // case then falls back to stone, wheat or zombie, or lets pokemon(target) build from the
        // raw target.
        String id = target.equals("any") || target.startsWith("type:") ? null : target;
        switch (actionType) {
            // Every block break is reported at 0, 64, 0 in the block's default state; registered
            // creates the block first if its ID is not in the registry.
            case "break_block" -> BlockEvent.BREAK.invoker().breakBlock(player.method_37908(), new class_2338(0, 64, 0),
                registered(class_7923.field_41175, id != null ? id : "minecraft:stone", class_2248::new).method_9564(), player, null);
            case "harvest_crop" -> {
                if (id != null && id.endsWith("_apricorn")) {
                    // Cuts the colour out of the ID. In "cobblemon:red_apricorn" the colon is at
                    // index 9, so the substring runs from 10 to 22 - 9 = 13, giving "red" and then
                    // Apricorn.RED. Locale.ROOT keeps the upper-casing independent of the default
                    // locale.
                    String colour = id.substring(id.indexOf(':') + 1, id.length() - "_apricorn".length());
                    CobblemonEvents.APRICORN_HARVESTED.emit(new ApricornHarvestEvent(player, Apricorn.valueOf(colour.toUpperCase(Locale.ROOT))));
                } else if (id != null && id.endsWith("_berry")) {
                    CobblemonEvents.BERRY_HARVEST.emit(new BerryHarvestEvent(new Berry(class_2960.method_60654(id)), player));
                } else {
                    class_2302 crop = registered(class_7923.field_41175, id != null ? id : "minecraft:wheat", class_2302::new);
                    // ObjectiveTest treats the state from method_9828(7) as a ripe crop, so this
                    // break also counts as a harvest; with 3 it would count only as a broken
                    // block.
                    BlockEvent.BREAK.invoker().breakBlock(player.method_37908(), new class_2338(0, 64, 0), crop.method_9828(7), player, null);
                }
            }
            case "kill_mob" -> {
                // An unknown mob ID gets a new type registered on demand, so any target still
                // produces a death.
                class_1299<class_1309> type = registered(class_7923.field_41177, id != null ? id : "minecraft:zombie",
                    () -> class_1299.class_1300.method_5903(class_1309::new, class_1311.field_17715).method_5905("mob"));
                EntityEvent.LIVING_DEATH.invoker().die(type.method_5883(player.method_37908()), new class_1282(player));
            }
            case "catch_pokemon" -> CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon(target), player));
            case "fish_pokemon" -> CobblemonEvents.BOBBER_SPAWN_POKEMON_POST.emit(new BobberSpawnPokemonEvent.Post(
                new PokeRodFishingBobberEntity(player), new PokemonEntity(player.method_37908(), pokemon(target))));
            case "defeat_pokemon" -> {
                // The fainting Pokémon is on the opposing side, and the player's side is empty;
                // ObjectiveTest shows that the player's own Pokémon fainting does not count.
                BattlePokemon wild = new BattlePokemon(pokemon(target));
                PokemonBattle battle = new PokemonBattle(new BattleSide(new PlayerBattleActor(player, List.of())),
                    new BattleSide(new BattleActor(UUID.randomUUID(), List.of(wild))));
                CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(battle, wild));
            }
            // An unknown action type only prints, once for each step the entry still lacks in
            // main's loop.
            default -> System.out.println("The host does not know how to " + actionType);
        }
    }

    /** Ends the player's battle with the player's side winning. */
    public static void winBattle(class_3222 player) {
        // Needs a battle in progress: with none, battle is null and getSide1 throws. The winners
        // are side 1's actors, where makeBattle puts the player, so TrainerManager's UUID
        // comparison finds the player among them.
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, List.of(battle.getSide1().getActors())));
    }

    /**
     * getBattleMemory returns the single memory of the player's world whatever the ID, and an
     * unrecorded trainer or player counts 0.
     */
    private static int defeats(class_3222 player, String trainerId) {
        return RCTMod.getInstance().getTrainerManager().getBattleMemory(player.method_51469(), trainerId)
            .getDefeatByCount(trainerId, player);
    }

    /** A Pokémon that an objective target ("any", "type:<element>" or a species ID) asks for. */
    private static Pokemon pokemon(String target) {
        // "type:FIRE" yields a level 5 Pokémon of species cobblemon:wild with the one type "FIRE".
        // ObjectiveTest expects this to satisfy a "type:fire" entry.
        if (target.startsWith("type:")) {
            return new Pokemon(new Species(class_2960.method_60654("cobblemon:wild"), List.of(new ElementalType(target.substring(5)))), 5);
        }
        // "any" becomes a Pikachu; any other target is parsed as a Cobblemon property string such
        // as "cobblemon:magikarp".
        return PokemonProperties.Companion.parse(target.equals("any") ? "cobblemon:pikachu" : target).create();
    }

    @SuppressWarnings("unchecked")
    private static <T> T registered(class_2378<? super T> registry, String id, Supplier<T> create) {
        class_2960 identifier = class_2960.method_60654(id);
        Object existing = registry.method_10223(identifier);
        return existing != null ? (T) existing : class_2378.method_10230(registry, identifier, create.get());
    }
}
