/*
 * Stand-in for Minecraft's EntityRenderer: draws one kind of entity, when it is near enough to be
 * seen.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public boolean shouldRender(T entity, double cameraX, double cameraY, double cameraZ) {
        return entity.shouldRenderAtSqrDistance(entity.position().distanceToSqr(new Vec3(cameraX, cameraY, cameraZ)));
    }

    /** The game draws a name tag here for named entities; the host's entities have no names. */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }
}
