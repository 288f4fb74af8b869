/* Stand-in for NeoForge's DeferredHolder: an entry's id, bound to the entry when its registry fills. */
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, id::toString);
    }

    public ResourceLocation getId() {
        return id;
    }
}
