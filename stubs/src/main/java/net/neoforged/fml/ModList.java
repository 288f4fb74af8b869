/* Stand-in for FML's ModList: the mods present are the [[mods]] modIds of every neoforge.mods.toml. */
package net.neoforged.fml;

import java.util.List;

import net.neoforged.fml.loading.ModFile;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<String> modIds = ModFile.values("mods", "modId");

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
