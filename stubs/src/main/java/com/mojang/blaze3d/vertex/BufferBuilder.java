/*
 * Stand-in for Mojang's BufferBuilder: with no GPU, it records each vertex (position and normal
 * through the pose, colour) so the host can read a frame back.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final RenderType renderType;
    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private int color;

    public BufferBuilder(RenderType renderType) {
        this.renderType = renderType;
    }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        position = pose.pose().transformPosition(x, y, z, new Vector3f());
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    /** The normal ends the vertex, as it is the last attribute the mod's formats have. */
    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(new Vertex(renderType, position, color, pose.normal().transform(new Vector3f(x, y, z))));
        return this;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    /** A drawn vertex; color is packed 0xAARRGGBB. */
    public record Vertex(RenderType renderType, Vector3f position, int color, Vector3f normal) {
    }
}
