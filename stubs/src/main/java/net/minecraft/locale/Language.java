/* Stand-in for Minecraft's Language: en_us, read from every assets/<namespace>/lang/en_us.json of the mod files. */
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.loading.ModFile;

public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();

    private Language() {
        for (ModFile file : ModFile.all()) {
            Path assets = file.root().resolve("assets");
            if (Files.isDirectory(assets)) {
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                            .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                } catch (IOException exception) {
                    // An unreadable file makes this class fail to load, whereas the game's
                    // language loader logs it and goes on.
                    throw new UncheckedIOException(exception);
                }
            }
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
