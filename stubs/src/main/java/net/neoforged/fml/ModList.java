/*
 * Stand-in for FML's ModList: the mods present are the modIds of the [[mods]] tables in every
 * META-INF/neoforge.mods.toml on the class path.
 */
package net.neoforged.fml;

import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.fml.loading.ModFile;

public final class ModList {
    private static ModList instance;

    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList(ModFile.all().stream().flatMap(file -> file.modIds().stream()).collect(Collectors.toUnmodifiableSet()));
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
