package com.gitlab.rentevan.rctmod;

import java.nio.file.Files;

import net.fabricmc.loader.Loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the mod as the game does, before JUnit loads any test class, so that TrainerMob is loaded
 * with its mixin applied.
 */
public class LoaderSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Loader.launch(Files.createTempDirectory("rctmod-game"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
