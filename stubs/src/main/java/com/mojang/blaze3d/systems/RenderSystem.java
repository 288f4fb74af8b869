/*
 * Stand-in for Mojang's RenderSystem: with no GPU, the host keeps what was drawn in the current
 * frame (vertices of flushed batches, block models) so a run can read the frame back.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public final class RenderSystem {
    private static final List<BufferBuilder.Vertex> DRAWN_VERTICES = new ArrayList<>();
    private static final List<BlockState> DRAWN_BLOCKS = new ArrayList<>();

    private RenderSystem() {
    }

    public static void beginFrame() {
        DRAWN_VERTICES.clear();
        DRAWN_BLOCKS.clear();
    }

    public static void draw(List<BufferBuilder.Vertex> vertices) {
        DRAWN_VERTICES.addAll(vertices);
    }

    public static void drawBlock(BlockState state) {
        DRAWN_BLOCKS.add(state);
    }

    public static List<BufferBuilder.Vertex> drawnVertices() {
        return List.copyOf(DRAWN_VERTICES);
    }

    public static List<BlockState> drawnBlocks() {
        return List.copyOf(DRAWN_BLOCKS);
    }
}
