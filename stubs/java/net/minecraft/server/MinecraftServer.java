// Stand-in for Minecraft's MinecraftServer: an overworld on a given storage, the reload listeners run on one data pack folder, and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;

public class MinecraftServer {
    private final Path dataPack;
    private final class_3218 overworld;
    private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();

    /**
     * Starts a server: its commands are registered and its data pack loaded. storage holds what
     * earlier servers on the same world saved, and receives what this one saves on stop.
     */
    public MinecraftServer(Path dataPack, Map<String, class_2487> storage) {
        this.dataPack = dataPack;
        this.overworld = new class_3218(this, new class_26(storage));
        CommandRegistrationEvent.EVENT.invoker().register(commands, null, null);
        reload();
    }

    public class_3218 method_30002() { // getOverworld
        return overworld;
    }

    /** Stand-in for /reload: runs every server-data reload listener on the data pack folder. */
    public void reload() {
        class_3300 resources = new class_3300(dataPack);
        for (class_3302 listener : ReloadListenerRegistry.getListeners(class_3264.field_14190)) {
            listener.reload(resources);
        }
    }

    /** Stand-in only: runs a command line (without its "/") as the given source. */
    public int runCommand(class_2168 source, String command) throws CommandSyntaxException {
        return commands.execute(command, source);
    }

    /** Stand-in only: stops the server, saving its world's changed data into the storage. */
    public void stop() {
        overworld.method_17983().save();
    }
}
