package com.gitlab.rentevan.rctmod.api.requirements.config;

import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.TrainerRequirements;
import com.gitlab.rentevan.rctmod.api.requirements.types.CaptureCountRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.types.DefeatTrainerRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.types.EventFlagRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.types.ItemRequirement;
import com.gitlab.rentevan.rctmod.api.requirements.types.MinLevelRequirement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads trainer battle requirements from the config file.
 *
 * <h3>Location</h3>
 * <pre>config/rctmod/trainer_requirements.json</pre>
 *
 * <p>If the file does not exist it is created automatically with an
 * example, and no requirements are active (all trainers are freely battleable).</p>
 *
 * <h3>Format</h3>
 * <p>The outer key is the trainer file ID (the filename without {@code .json}
 * from {@code data/rctmod/trainers/}). The value is an array of requirement
 * objects. Keys prefixed with {@code _} are treated as comments and ignored.</p>
 *
 * <pre>{@code
 * {
 *   "_leader_misty_019f": [
 *     { "type": "defeat_trainer", "id": "leader_brock_019e", "name": "Gym Leader Brock" },
 *     { "type": "capture_count", "count": 10 }
 *   ],
 *   "_champion_lance_0027": [
 *     { "type": "min_level", "level": 50 },
 *     { "type": "item", "item_id": "cobblemon:thunder_badge", "amount": 1, "name": "Thunder Badge" }
 *   ]
 * }
 * }</pre>
 *
 * <h3>Supported requirement types</h3>
 * <ul>
 *   <li>{@code defeat_trainer}  — {@code { "type", "id", "name" }}</li>
 *   <li>{@code capture_count}   — {@code { "type", "count" }}</li>
 *   <li>{@code min_level}       — {@code { "type", "level" }}</li>
 *   <li>{@code item}            — {@code { "type", "item_id", "amount", "name" }}</li>
 *   <li>{@code event_flag}      — {@code { "type", "flag", "message" }}</li>
 * </ul>
 */
public final class TrainerRequirementsConfig {

    private static final Logger LOGGER = LogManager.getLogger("rctmod/requirements/config");
    private static final String CONFIG_FILENAME = "trainer_requirements.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private TrainerRequirementsConfig() {}

    // ---------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------

    /** Returns the expected path for the config file given a config directory. */
    public static Path getConfigPath(Path configDir) {
        // For example, a configDir of "config" resolves to
        // config/rctmod/trainer_requirements.json.
        return configDir.resolve("rctmod").resolve(CONFIG_FILENAME);
    }

    /**
     * Loads (and if necessary creates) the requirements config file, then
     * evaluates each entry and registers the requirements via {@link TrainerRequirements}.
     *
     * @param configDir Path to the loader's {@code config/} directory.
     */
    public static void reload(Path configDir) {
        Path configPath = getConfigPath(configDir);

        // Always clear existing registry so a reload starts from a clean slate.
        TrainerRequirements.clearAll();

        // When the file is missing, the registry stays empty after the clear above, so every
        // trainer passes until the next reload.
        if (!Files.exists(configPath)) {
            writeDefaultConfig(configPath);
            LOGGER.info("No trainer_requirements.json found — wrote example config to {}. No requirements active.", configPath);
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            // A root that is not a JSON object throws here and lands in the generic catch below,
            // leaving no requirements loaded.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            int trainerCount = 0;
            int reqCount = 0;

            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String trainerId = entry.getKey();
                // Ignore comment keys (start with _)
                if (trainerId.startsWith("_")) continue;

                // A value that is not an array, or an element that is not an object, throws out of
                // the whole loop. Trainers registered before it stay active and later ones are not
                // loaded.
                JsonArray reqArray = entry.getValue().getAsJsonArray();
                List<TrainerRequirement> reqs = new ArrayList<>();

                for (JsonElement elem : reqArray) {
                    JsonObject obj = elem.getAsJsonObject();
                    // A null return means this single entry was invalid; the trainer's other
                    // entries still load.
                    TrainerRequirement req = parseRequirement(obj, trainerId);
                    if (req != null) {
                        reqs.add(req);
                        reqCount++;
                    }
                }

                // A trainer whose entries were all invalid is not registered, so it passes freely.
                if (!reqs.isEmpty()) {
                    TrainerRequirements.register(trainerId, reqs.toArray(new TrainerRequirement[0]));
                    trainerCount++;
                }
            }

            LOGGER.info("Loaded trainer requirements: {} trainers, {} requirements total.", trainerCount, reqCount);

        } catch (IOException e) {
            // IOException must be caught before the general Exception, because it is a subtype.
            LOGGER.error("Failed to read {}: {}", configPath, e.getMessage());
        } catch (Exception e) {
            LOGGER.error("Failed to parse {}: {}", configPath, e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------
    // Parser
    // ---------------------------------------------------------------------------

    private static TrainerRequirement parseRequirement(JsonObject obj, String trainerId) {
        if (!obj.has("type")) {
            LOGGER.warn("Requirement entry for '{}' is missing 'type' field — skipping.", trainerId);
            return null;
        }

        // This line sits outside the try below, so a non-string "type" propagates to reload's
        // catch instead of skipping only this entry.
        String type = obj.get("type").getAsString();

        try {
            return switch (type) {
                case "capture_count" -> {
                    // A missing field makes get return null. The resulting exception is caught
                    // below and skips only this entry.
                    int count = obj.get("count").getAsInt();
                    yield new CaptureCountRequirement(count);
                }
                case "min_level" -> {
                    int level = obj.get("level").getAsInt();
                    yield new MinLevelRequirement(level);
                }
                case "defeat_trainer" -> {
                    String id = obj.get("id").getAsString();
                    // Without "name", the raw trainer ID is shown in the failure message.
                    String name = obj.has("name") ? obj.get("name").getAsString() : id;
                    yield new DefeatTrainerRequirement(id, name);
                }
                case "item" -> {
                    String itemId = obj.get("item_id").getAsString();
                    // "amount" defaults to 1 and "name" falls back to the item ID.
                    int amount = obj.has("amount") ? obj.get("amount").getAsInt() : 1;
                    String name = obj.has("name") ? obj.get("name").getAsString() : itemId;
                    yield new ItemRequirement(itemId, amount, name);
                }
                case "event_flag" -> {
                    String flag = obj.get("flag").getAsString();
                    // Without "message", the failure text becomes "Complete: " followed by the
                    // flag key.
                    String message = obj.has("message") ? obj.get("message").getAsString() : "Complete: " + flag;
                    yield new EventFlagRequirement(flag, message);
                }
                default -> {
                    LOGGER.warn("Unknown requirement type '{}' for trainer '{}' — skipping.", type, trainerId);
                    yield null;
                }
            };
        } catch (Exception e) {
            LOGGER.warn("Failed to parse '{}' requirement for trainer '{}': {} — skipping.", type, trainerId, e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------------------
    // Default file writer
    // ---------------------------------------------------------------------------

    private static void writeDefaultConfig(Path path) {
        try {
            // Creates config/rctmod first; writing into a missing directory would throw.
            Files.createDirectories(path.getParent());

            // Every top-level key starts with "_", so the freshly written file loads with zero
            // active requirements.
            String defaultContent = """
                    {
                      "_readme": "Add trainer IDs (filename without .json from data/rctmod/trainers/) as keys.",
                    
                      "_types": {
                        "capture_count":  "{ type, count }",
                        "min_level":      "{ type, level }",
                        "defeat_trainer": "{ type, id, name (optional) }",
                        "item":           "{ type, item_id, amount (optional, default 1), name (optional) }",
                        "event_flag":     "{ type, flag, message (optional) }"
                      },
                    
                      "_examples_remove_underscore_prefix_to_activate": {
                        "_leader_misty_019f": [
                          { "type": "defeat_trainer", "id": "leader_brock_019e", "name": "Gym Leader Brock" },
                          { "type": "capture_count", "count": 10 }
                        ],
                        "_elite_four_lorelei_004d": [
                          { "type": "min_level", "level": 45 }
                        ],
                        "_champion_lance_0027": [
                          { "type": "item", "item_id": "cobblemon:thunder_badge", "amount": 1, "name": "Thunder Badge" }
                        ],
                        "_breeder_annie_05a9": [
                          { "type": "event_flag", "flag": "cobblejobs:hatched_first_egg", "message": "Hatch your first egg" }
                        ]
                      }
                    }
                    """;

            // Files.writeString writes UTF-8 and creates or overwrites the file.
            Files.writeString(path, defaultContent);
        } catch (IOException e) {
            LOGGER.error("Failed to write default config to {}: {}", path, e.getMessage());
        }
    }
}
