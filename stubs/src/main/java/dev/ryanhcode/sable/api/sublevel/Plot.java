/*
 * Stand-in for Sable's plot: the square of chunks, far from the world's own, where a sub-level's
 * blocks are kept in the level that holds them.
 */
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

public class Plot {
    private final Level level;
    private final int minChunkX;
    private final int minChunkZ;
    private final int sizeInChunks;

    public Plot(Level level, int minChunkX, int minChunkZ, int sizeInChunks) {
        this.level = level;
        this.minChunkX = minChunkX;
        this.minChunkZ = minChunkZ;
        this.sizeInChunks = sizeInChunks;
    }

    public boolean contains(Vec3 pos) {
        double minX = minChunkX * 16.0;
        double minZ = minChunkZ * 16.0;
        double size = sizeInChunks * 16.0;
        return pos.x >= minX && pos.x < minX + size && pos.z >= minZ && pos.z < minZ + size;
    }

    /** The plot's centre at the given height, which its pose turns about. */
    public Vec3 center(double y) {
        return new Vec3((minChunkX + sizeInChunks / 2.0) * 16.0, y, (minChunkZ + sizeInChunks / 2.0) * 16.0);
    }

    public List<ChunkHolder> getLoadedChunks() {
        List<ChunkHolder> holders = new ArrayList<>();
        for (int x = minChunkX; x < minChunkX + sizeInChunks; x++) {
            for (int z = minChunkZ; z < minChunkZ + sizeInChunks; z++) {
                if (level.getChunk(x, z, ChunkStatus.FULL, false) instanceof LevelChunk chunk) {
                    holders.add(new ChunkHolder(chunk));
                }
            }
        }
        return holders;
    }

    public record ChunkHolder(LevelChunk chunk) {
        public LevelChunk getChunk() {
            return chunk;
        }
    }
}
