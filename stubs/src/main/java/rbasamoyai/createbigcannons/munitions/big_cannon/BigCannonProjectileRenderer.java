/*
 * Stand-in for CBC's BigCannonProjectileRenderer: draws a big cannon projectile as the block state
 * it shows.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public class BigCannonProjectileRenderer<T extends AbstractCannonProjectile> extends EntityRenderer<T> {
    public BigCannonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        RenderSystem.drawBlock(entity.getRenderedBlockState());
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
