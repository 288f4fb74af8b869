/*
 * Stand-in for FML's mod file discovery: each class path entry (directory or jar, opened as a zip
 * file system) holding a META-INF/neoforge.mods.toml, with its root and the toml's lines.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public record ModFile(Path root, List<String> toml) {
    private static final List<ModFile> ALL = new ArrayList<>();

    static {
        try {
            for (URL url : Collections.list(ModFile.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystems.newFileSystem(uri, Map.of());
                }
                Path toml = Path.of(uri);
                ALL.add(new ModFile(toml.getParent().getParent(), Files.readAllLines(toml)));
            }
        } catch (IOException | URISyntaxException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public static List<ModFile> all() {
        return ALL;
    }

    /** Every quoted value of key in the [[table]] entries of all mod files, e.g. ("mods", "modId"). */
    public static List<String> values(String table, String key) {
        List<String> found = new ArrayList<>();
        for (ModFile file : ALL) {
            String current = "";
            for (String line : file.toml) {
                if (line.strip().startsWith("[")) {
                    current = line.replaceAll("[\\[\\]\\s]", "");
                } else if (current.equals(table) && line.strip().matches(key + "\\s*=\\s*\".*")) {
                    found.add(line.replaceAll("[^=]*=\\s*\"([^\"]*)\".*", "$1"));
                }
            }
        }
        return found;
    }
}
