// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, an entity or (null) the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2168 {
    private final class_1297 entity;
    private final List<String> errors = new ArrayList<>();

    public class_2168(class_1297 entity) {
        this.entity = entity;
    }

    public class_1297 method_9228() { // getEntity
        return entity;
    }

    public void method_9213(class_2561 message) { // sendError
        errors.add(message.getString());
        System.out.println("[error] " + message.getString());
    }

    /** Stand-in only: the errors this source was sent. */
    public List<String> getErrors() {
        return errors;
    }
}
