/*
 * Stand-in for FML's mod file discovery: each class path entry (directory or jar, opened as a zip
 * file system) holding a META-INF/neoforge.mods.toml, with its root and the parsed toml.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public record ModFile(Path root, TomlParseResult toml) {
    private static final List<ModFile> ALL = new ArrayList<>();

    static {
        try {
            for (URL url : Collections.list(ModFile.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystems.newFileSystem(uri, Map.of());
                }
                Path toml = Path.of(uri);
                TomlParseResult parsed = Toml.parse(toml);
                if (parsed.hasErrors()) {
                    throw new IOException(toml + ": " + parsed.errors());
                }
                ALL.add(new ModFile(toml.getParent().getParent(), parsed));
            }
        } catch (IOException | URISyntaxException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public static List<ModFile> all() {
        return ALL;
    }

    /** Every value of key in the [[table]] entries of all mod files, e.g. ("mods", "modId"). */
    public static List<String> values(String table, String key) {
        List<String> found = new ArrayList<>();
        for (ModFile file : ALL) {
            TomlArray entries = file.toml.getArray(table);
            for (int index = 0; entries != null && index < entries.size(); index++) {
                String value = entries.getTable(index).getString(key);
                if (value != null) {
                    found.add(value);
                }
            }
        }
        return found;
    }
}
