/*
 * Stand-in for Minecraft's ChunkStatus: the host only has fully loaded chunks.
 */
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {
    }
}
