/* Stand-in for Minecraft's Registry: entries by id in registration order, and each entry's id. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    // By identity, as in the game: two equal entries are still two entries.
    private final Map<T, ResourceLocation> idByEntry = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T entry) {
        byId.put(id, entry);
        idByEntry.put(entry, id);
        return entry;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T entry) {
        return idByEntry.get(entry);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }
}
