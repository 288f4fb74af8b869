/*
 * Stand-in for NeoForge's DeferredHolder: the id of an entry that a DeferredRegister creates when
 * its registry's RegisterEvent comes; get() answers it from then on.
 */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /** The entry; asking before registration is a mistake the game reports the same way. */
    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + id + " is not registered yet (or its DeferredRegister was never given to a mod bus)");
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeferredHolder[" + id + "]";
    }
}
