// Stand-in for Minecraft's PlayerEntity (class_1657): a named player with an inventory; it keeps and prints every message it is sent.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final List<String> messages = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(null, world);
        this.name = name;
        // As on an offline-mode server, the same name is the same player after a restart.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_2561 method_5477() { // getName
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() { // getInventory
        return inventory;
    }

    public void method_43496(class_2561 message) { // sendMessage
        messages.add(message.getString());
        System.out.println("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }

    /** Stand-in only: every message this player was sent, in order. */
    public List<String> getMessages() {
        return messages;
    }
}
