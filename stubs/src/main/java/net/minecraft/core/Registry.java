/*
 * Stand-in for Minecraft's Registry: entries by id, in the order they were registered, and the id
 * of each entry. An id or an entry registered twice is an error, as in the game.
 */
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    // Entries are looked up by identity, as the game does: two equal items are still two entries.
    private final Map<T, ResourceLocation> idByEntry = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public synchronized T register(ResourceLocation id, T entry) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        }
        if (idByEntry.containsKey(entry)) {
            throw new IllegalStateException("Entry " + id + " is already registered in " + key.location() + " as " + idByEntry.get(entry));
        }
        byId.put(id, entry);
        idByEntry.put(entry, id);
        return entry;
    }

    /** The entry with this id, or null when there is none. */
    public synchronized T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of this entry, or null when it was never registered here. */
    public synchronized ResourceLocation getKey(T entry) {
        return idByEntry.get(entry);
    }

    /** A copy in registration order, so a caller may register while it walks the ids. */
    public synchronized Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }
}
