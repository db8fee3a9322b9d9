// Stand-in for Fabric Loader: reads each fabric.mod.json, applies the mixin configs it names with the real Mixin library as classes load, and calls its "main" entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    private static Path gameDir;

    private Loader() {}

    public static Path getGameDir() {
        return gameDir;
    }

    /**
     * Loads the mods on the class path for a game in gameDir: their mixins apply to every class
     * loaded from now on, then their main entrypoints run. A JVM launches once; later calls do nothing.
     */
    public static synchronized void launch(Path gameDir) throws Exception {
        if (Loader.gameDir != null) return;
        Loader.gameDir = gameDir;
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (JsonObject mod : mods) {
            for (JsonElement config : array(mod, "mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // Mixin selects and applies configs only from the DEFAULT phase on.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = LoaderMixinService.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != classLoader || redefined != null) return null;
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    // The JVM would drop this silently and load the class unpatched.
                    t.printStackTrace();
                    throw t;
                }
            }
        });

        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement entrypoint : entrypoints == null ? new JsonArray() : array(entrypoints, "main")) {
                ModInitializer initializer = (ModInitializer) Class.forName(entrypoint.getAsString(), true, classLoader)
                    .getConstructor().newInstance();
                initializer.onInitialize();
            }
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
