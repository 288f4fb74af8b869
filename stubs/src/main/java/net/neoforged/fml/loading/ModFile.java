/*
 * Stand-in for FML's mod file discovery: every class path entry, directory or jar, that holds a
 * META-INF/neoforge.mods.toml is a mod file. Its root is a Path (a jar is opened as a zip file
 * system), so the loader, ModList and Language walk directories and jars alike.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModFile {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static List<ModFile> all;

    private final Path root;
    private final List<Table> tables;

    /** One [[header]] table of the toml with its key = "value" lines. */
    public record Table(String header, Map<String, String> values) {
    }

    private ModFile(Path root) throws IOException {
        this.root = root;
        this.tables = parse(Files.readAllLines(root.resolve(MODS_TOML)));
    }

    /** Every mod file on the class path, found once and kept (the jar file systems stay open). */
    public static synchronized List<ModFile> all() {
        if (all == null) {
            List<ModFile> found = new ArrayList<>();
            try {
                Enumeration<URL> tomls = ModFile.class.getClassLoader().getResources(MODS_TOML);
                while (tomls.hasMoreElements()) {
                    found.add(new ModFile(rootOf(tomls.nextElement())));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException("Cannot read the mod files on the class path", exception);
            }
            all = Collections.unmodifiableList(found);
        }
        return all;
    }

    private static Path rootOf(URL toml) throws IOException {
        try {
            if (toml.getProtocol().equals("jar")) {
                // jar:file:/path/mod.jar!/META-INF/neoforge.mods.toml
                String file = toml.getPath().substring(0, toml.getPath().indexOf("!/"));
                return FileSystems.newFileSystem(Path.of(new URL(file).toURI())).getPath("/");
            }
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException exception) {
            throw new IOException("Bad mod file location " + toml, exception);
        }
    }

    /**
     * Reads the plain toml that mods.toml files use: [[header]] tables and key = "value" lines.
     * Values that are not quoted strings (numbers, booleans) are kept as written.
     */
    private static List<Table> parse(List<String> lines) {
        List<Table> tables = new ArrayList<>();
        Table current = new Table("", new LinkedHashMap<>());
        tables.add(current);
        for (String raw : lines) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                current = new Table(line.replaceAll("[\\[\\]]", "").strip(), new LinkedHashMap<>());
                tables.add(current);
            } else if (!line.startsWith("#") && line.contains("=")) {
                int equals = line.indexOf('=');
                String value = line.substring(equals + 1).strip();
                if (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')) {
                    value = value.substring(1, value.indexOf(value.charAt(0), 1));
                }
                current.values().put(line.substring(0, equals).strip(), value);
            }
        }
        return tables;
    }

    public Path root() {
        return root;
    }

    /** The tables with this header, in file order, e.g. "mods" or "dependencies.examplemod". */
    public List<Table> tables(String header) {
        return tables.stream().filter(table -> table.header().equals(header)).toList();
    }

    public List<String> modIds() {
        return tables("mods").stream().map(table -> table.values().get("modId")).toList();
    }

    @Override
    public String toString() {
        return root.toUri().toString();
    }
}
