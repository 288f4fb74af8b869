/*
 * Draws a pulsing wireframe marker at a SpectralImpactMarker entity: a cyan outer box, a violet
 * inner box and a cross. render turns the entity's animation time into a pulse value from 0 to 1,
 * and that value scales the size and alpha of every shape. renderBox and renderCross split each
 * shape into line segments, and renderLine writes each segment as two vertices through
 * addLineVertex. All of them write into the one vertex consumer taken from the shared
 * SPECTRAL_LINES render type.
 */
package com.example.examplemod.client;

import com.example.examplemod.content.spectral_shell.SpectralImpactMarker;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class SpectralImpactMarkerRenderer extends EntityRenderer<SpectralImpactMarker> {
    /**
     * Line render type with line width 3, translucent blending and back-face culling off. Depth
     * testing is off and only colour is written, so the marker is drawn over blocks and never
     * hides anything behind it. In LINES mode every two vertices form one segment, which is why
     * renderLine always emits exactly a start vertex and then an end vertex.
     */
    private static final RenderType SPECTRAL_LINES = RenderType.create(
        "examplemod_spectral_impact_marker",
        DefaultVertexFormat.POSITION_COLOR_NORMAL,
        VertexFormat.Mode.LINES,
        1536,
        false,
        false,
        RenderType.CompositeState.builder()
            .setShaderState(RenderStateShard.RENDERTYPE_LINES_SHADER)
            .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(3.0)))
            .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
            .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
            .setWriteMaskState(RenderStateShard.COLOR_WRITE)
            .setCullState(RenderStateShard.NO_CULL)
            .createCompositeState(false)
    );

    public SpectralImpactMarkerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(SpectralImpactMarker entity) {
        // SPECTRAL_LINES sets no texture state, so render never samples the atlas returned here.
        return TextureAtlas.LOCATION_BLOCKS;
    }

    @Override
    public void render(
        SpectralImpactMarker entity,
        float entityYaw,
        float partialTicks,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight
    ) {
        VertexConsumer consumer = bufferSource.getBuffer(SPECTRAL_LINES);
        float time = entity.animation(partialTicks);
        // Maps the sine into the range 0 to 1. At pulse 0 the outer box has alpha 150, radius 0.85
        // and height 1.65. At pulse 1 it has alpha 225, radius 0.97 and height 1.85.
        float pulse = (float) (0.5D + 0.5D * Math.sin(time * 0.18D));
        int alpha = 150 + Math.round(pulse * 75.0F);
        double radius = 0.85D + pulse * 0.12D;
        double height = 1.65D + pulse * 0.20D;

        renderBox(poseStack, consumer, radius, height, 80, 245, 255, alpha);
        // Inner box at 55% of the radius and 65% of the height. Its alpha runs from 80 to 155 as
        // the outer alpha runs from 150 to 225.
        renderBox(poseStack, consumer, radius * 0.55D, height * 0.65D, 190, 120, 255, Math.max(80, alpha - 70));
        // Cross arms reach 15% past the outer radius at half the outer height. Its alpha runs from
        // 105 to 180.
        renderCross(poseStack, consumer, radius * 1.15D, height * 0.50D, 170, 255, 250, Math.max(90, alpha - 45));
        // Runs the base renderer after the lines, so its default extras, such as a name tag, still
        // appear.
        super.render(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Box centred on the entity origin in X and Z, running from the entity's feet at y 0 up to
     * height. Its 12 edges are drawn as bottom ring, top ring, then the four verticals, which is
     * 24 vertices.
     */
    private static void renderBox(PoseStack poseStack, VertexConsumer consumer, double radius, double height, int red, int green, int blue, int alpha) {
        double minX = -radius;
        double minY = 0.0D;
        double minZ = -radius;
        double maxX = radius;
        double maxY = height;
        double maxZ = radius;

        renderLine(poseStack, consumer, minX, minY, minZ, maxX, minY, minZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, minY, minZ, maxX, minY, maxZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, minY, maxZ, minX, minY, maxZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, minX, minY, maxZ, minX, minY, minZ, red, green, blue, alpha);

        renderLine(poseStack, consumer, minX, maxY, minZ, maxX, maxY, minZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, maxY, minZ, maxX, maxY, maxZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, maxY, maxZ, minX, maxY, maxZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, minX, maxY, maxZ, minX, maxY, minZ, red, green, blue, alpha);

        renderLine(poseStack, consumer, minX, minY, minZ, minX, maxY, minZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, minY, minZ, maxX, maxY, minZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, maxX, minY, maxZ, maxX, maxY, maxZ, red, green, blue, alpha);
        renderLine(poseStack, consumer, minX, minY, maxZ, minX, maxY, maxZ, red, green, blue, alpha);
    }

    /**
     * Two horizontal arms through the axis at height y, plus a vertical line from the origin up to
     * 2y. Because render passes half the outer height, that vertical reaches the top of the outer
     * box.
     */
    private static void renderCross(PoseStack poseStack, VertexConsumer consumer, double radius, double y, int red, int green, int blue, int alpha) {
        renderLine(poseStack, consumer, -radius, y, 0.0D, radius, y, 0.0D, red, green, blue, alpha);
        renderLine(poseStack, consumer, 0.0D, y, -radius, 0.0D, y, radius, red, green, blue, alpha);
        renderLine(poseStack, consumer, 0.0D, 0.0D, 0.0D, 0.0D, y * 2.0D, 0.0D, red, green, blue, alpha);
    }

    private static void renderLine(
        PoseStack poseStack,
        VertexConsumer consumer,
        double startX,
        double startY,
        double startZ,
        double endX,
        double endY,
        double endZ,
        int red,
        int green,
        int blue,
        int alpha
    ) {
        // The lines shader reads the segment direction from the vertex normal, so both vertices of
        // a segment carry the same unit direction from start to end.
        Vec3 normal = new Vec3(endX - startX, endY - startY, endZ - startZ).normalize();
        addLineVertex(poseStack, consumer, startX, startY, startZ, normal, red, green, blue, alpha);
        addLineVertex(poseStack, consumer, endX, endY, endZ, normal, red, green, blue, alpha);
    }

    /**
     * Position goes through the current pose matrix and the normal through that pose's normal
     * matrix, so the marker follows the entity's translation. Doubles are narrowed to float here.
     */
    private static void addLineVertex(PoseStack poseStack, VertexConsumer consumer, double x, double y, double z, Vec3 normal, int red, int green, int blue, int alpha) {
        consumer
            .addVertex(poseStack.last(), (float) x, (float) y, (float) z)
            .setColor(red, green, blue, alpha)
            .setNormal(poseStack.last(), (float) normal.x, (float) normal.y, (float) normal.z);
    }
}
