package com.gitlab.rentevan.rctmod;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.gitlab.rentevan.rctmod.api.RCTMod;
import com.gitlab.rentevan.rctmod.world.entities.TrainerMob;

import example.Example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1268;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * A data pack folder, a world storage and a server on them; players with a fresh name each.
 */
final class Fixture {
    private static final AtomicInteger PLAYERS = new AtomicInteger();

    final Path pack;
    final Map<String, class_2487> storage = new HashMap<>();
    MinecraftServer server;

    Fixture(Path pack) {
        this.pack = pack;
    }

    /** Writes data/{path} of the data pack. */
    Fixture file(String path, String json) throws IOException {
        Path file = pack.resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        return this;
    }

    MinecraftServer start() {
        return server = new MinecraftServer(pack, storage);
    }

    MinecraftServer restart() {
        server.stop();
        return start();
    }

    /** A new player with a level 25 Pokémon in its party. */
    class_3222 player() {
        class_3222 player = new class_3222(server, "Player" + PLAYERS.incrementAndGet());
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("pikachu level=25").create());
        return player;
    }

    TrainerMob trainer(String trainerId) {
        return (TrainerMob) Example.spawnTrainer(server, trainerId);
    }

    /** The messages the interaction sent the player. */
    static List<String> interact(TrainerMob trainer, class_3222 player) {
        int before = player.getMessages().size();
        trainer.method_5992(player, class_1268.field_5808);
        return List.copyOf(player.getMessages().subList(before, player.getMessages().size()));
    }

    /** Whether the trainer manager has a battle under way between them. */
    static boolean inBattle(class_3222 player, TrainerMob trainer) {
        return RCTMod.getInstance().getTrainerManager().getBattle(player.method_5667())
            .filter(battle -> battle.trainer() == trainer).isPresent();
    }
}
