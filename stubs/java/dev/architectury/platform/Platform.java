// Stand-in for Architectury's Platform: the folders of the game the loader started.
package dev.architectury.platform;

import java.nio.file.Path;

import net.fabricmc.loader.Loader;

public final class Platform {
    private Platform() {}

    public static Path getConfigFolder() {
        return Loader.getGameDir().resolve("config");
    }
}
