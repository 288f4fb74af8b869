/*
 * Stand-in for NeoForge's DeferredRegister: a mod's entries of one registry, created in declaration
 * order on that registry's RegisterEvent, each binding its holder.
 */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<R> {
    private final ResourceKey<? extends Registry<R>> key;
    private final String namespace;
    private final Function<ResourceLocation, DeferredHolder<R, ?>> holders;
    private final Map<DeferredHolder<R, ?>, Supplier<?>> entries = new LinkedHashMap<>();

    DeferredRegister(ResourceKey<? extends Registry<R>> key, String namespace, Function<ResourceLocation, DeferredHolder<R, ?>> holders) {
        this.key = key;
        this.namespace = namespace;
        this.holders = holders;
    }

    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> key, String namespace) {
        return new DeferredRegister<>(key, namespace, DeferredHolder<R, R>::new);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends R> DeferredHolder<R, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<R, ?> holder = holders.apply(ResourceLocation.fromNamespaceAndPath(namespace, name));
        // No duplicate-name check: the same name adds a second entry, where NeoForge's register
        // throws.
        entries.put(holder, supplier);
        return (DeferredHolder<R, I>) holder;
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        // Can be called again and then listens twice, and entries added after the event are never
        // created; NeoForge throws in both cases.
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey().equals(key)) {
                Registry<R> registry = (Registry<R>) event.getRegistry();
                entries.forEach((holder, supplier) ->
                    ((DeferredHolder<R, R>) holder).value = registry.register(holder.getId(), (R) supplier.get()));
            }
        });
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(Registries.BLOCK, namespace, DeferredBlock::new);
        }

        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
            return (DeferredBlock<B>) super.<B>register(name, supplier);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace, DeferredItem::new);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            return (DeferredItem<I>) super.<I>register(name, supplier);
        }
    }
}
