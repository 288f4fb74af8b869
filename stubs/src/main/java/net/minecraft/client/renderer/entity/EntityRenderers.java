/*
 * Stand-in for Minecraft's EntityRenderers: the renderer provider registered for each entity type,
 * and the renderers made from them.
 */
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The type's renderer, made on first use; null when none was registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> get(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) {
            return null;
        }
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(type, key -> provider.create(new EntityRendererProvider.Context()));
    }
}
