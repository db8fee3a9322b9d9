// Stand-in for Minecraft's JsonDataLoader (class_4309): reads data/<namespace>/<dataType>/**.json of the data pack, then hands the files to apply.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class class_4309 implements class_3302 {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Gson gson;
    private final String dataType;

    public class_4309(Gson gson, String dataType) {
        this.gson = gson;
        this.dataType = dataType;
    }

    protected abstract void method_18788(Map<class_2960, JsonElement> prepared, class_3300 resourceManager, class_3695 profiler); // apply

    @Override
    public void reload(class_3300 resourceManager) {
        // Each file's id is namespace:path, the path below <dataType>/ without ".json".
        Map<class_2960, JsonElement> prepared = new TreeMap<>(Comparator.comparing(class_2960::toString));
        // Only this one pack folder is read, where Minecraft's loader merges every enabled data
        // pack.
        for (Path namespace : list(resourceManager.dataPack().resolve("data"), 1)) {
            Path folder = namespace.resolve(dataType);
            for (Path file : list(folder, Integer.MAX_VALUE)) {
                String path = folder.relativize(file).toString().replace('\\', '/');
                if (!path.endsWith(".json")) continue;
                class_2960 id = new class_2960(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                try (Reader reader = Files.newBufferedReader(file)) {
                    prepared.put(id, gson.fromJson(reader, JsonElement.class));
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Couldn't parse data file {} from {}: {}", id, file, e.getMessage());
                }
            }
        }
        // apply gets a null profiler here and runs at once on the calling thread, not after a
        // separate asynchronous prepare step as in Minecraft.
        method_18788(prepared, resourceManager, null);
    }

    /** What lies below the folder, up to depth levels down; nothing when it does not exist. */
    private static List<Path> list(Path folder, int depth) {
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.walk(folder, depth)) {
            return files.filter(file -> !file.equals(folder)).sorted().toList();
        } catch (IOException e) {
            LOGGER.error("Couldn't list {}: {}", folder, e.getMessage());
            return List.of();
        }
    }
}
