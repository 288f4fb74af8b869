/*
 * Stand-in for Minecraft's ChunkAccess: any chunk, loaded or still generating; the host's are all
 * loaded LevelChunks.
 */
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
