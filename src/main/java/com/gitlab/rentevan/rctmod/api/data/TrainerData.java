package com.gitlab.rentevan.rctmod.api.data;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;

/**
 * A trainer's data, read from {@code data/<namespace>/trainers/<id>.json}: its name, its team as
 * Cobblemon property strings (such as {@code "cobblemon:onix level=14"}) and its dialog lines by
 * key.
 */
public class TrainerData {
    private String name;
    private List<String> team = List.of();
    private Map<String, String> dialog = Map.of();

    public TrainerTeam getTrainerTeam() {
        return new TrainerTeam(new TrainerName(name), team);
    }

    /**
     * Returns the dialog line for the key, or null if the trainer has none.
     */
    public String getDialog(String key) {
        return dialog.get(key);
    }

    /**
     * The trainer's name and its team.
     */
    public record TrainerTeam(TrainerName name, List<String> members) {
        public TrainerName getName() {
            return name;
        }
    }

    /**
     * A trainer's name as it is shown in chat.
     */
    public record TrainerName(String text) {
        public class_2561 getComponent() {
            return class_2561.method_43470(text);
        }
    }
}
