/*
 * Stand-in for Minecraft's EntityRendererProvider: makes an entity type's renderer.
 */
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are made with; the host's renderers need nothing from it. */
    class Context {
    }
}
