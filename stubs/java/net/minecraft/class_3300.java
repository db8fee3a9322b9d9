// Stand-in for Minecraft's ResourceManager (class_3300): the server's resources, one data pack folder.
package net.minecraft;

import java.nio.file.Path;

public record class_3300(Path dataPack) {
}
