/*
 * Stand-in for Minecraft's MultiBufferSource: hands out one buffer per render type; the immediate
 * source draws (records) its buffers when its batch ends.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    static BufferSource immediate(ByteBufferBuilder buffer) {
        return new BufferSource(buffer);
    }

    class BufferSource implements MultiBufferSource {
        private final ByteBufferBuilder memory;
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        protected BufferSource(ByteBufferBuilder memory) {
            this.memory = memory;
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return builders.computeIfAbsent(renderType, BufferBuilder::new);
        }

        /** Draws every batch; vertices written to freed memory would be lost, so that fails. */
        public void endBatch() {
            if (memory.isClosed()) {
                throw new IllegalStateException("Buffer memory was freed before the batch ended");
            }
            builders.values().forEach(builder -> RenderSystem.draw(builder.vertices()));
            builders.clear();
        }
    }
}
