/*
 * Stand-in for Minecraft's Level: block states and block entities kept in chunks, the entities,
 * and game time. The client's level (ClientLevel) shares this storage, so what the server writes
 * is what the client reads. Updates and sounds sent to clients are recorded so a run can read them.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelReader {
    public final boolean isClientSide;
    private final Storage storage;

    /** A new, empty server level. */
    public Level() {
        this(new Storage(), false);
    }

    protected Level(Level shared, boolean isClientSide) {
        this(shared.storage, isClientSide);
    }

    private Level(Storage storage, boolean isClientSide) {
        this.storage = storage;
        this.isClientSide = isClientSide;
    }

    /** Whether both are views of one world, as a server level and its client level are. */
    public boolean isSameWorld(Level other) {
        return storage == other.storage;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = storage.chunks.get(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = storage.chunks.get(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /**
     * Replaces the state at pos: the old block's onRemove runs first, then the block entity of an
     * EntityBlock is made if the cell has none, then the new block's onPlace. With UPDATE_CLIENTS
     * in flags the change is sent to clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4, true);
        chunk.setBlockState(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(pos.immutable(), state);
            setBlockEntity(blockEntity);
        }
        state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockPos pos = blockEntity.getBlockPos();
        chunkAt(pos.getX() >> 4, pos.getZ() >> 4, true).getBlockEntities().put(pos, blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4, false);
        if (chunk != null) {
            chunk.getBlockEntities().remove(pos);
        }
    }

    /** The loaded chunk, or null when it is not loaded and load is false. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        return chunkAt(x, z, load);
    }

    private LevelChunk chunkAt(int x, int z, boolean load) {
        if (load) {
            return storage.chunks.computeIfAbsent(chunkKey(x, z), key -> new LevelChunk(x, z));
        }
        return storage.chunks.get(chunkKey(x, z));
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        storage.sentUpdates.add(pos.immutable());
    }

    /** Positions whose updates were sent to clients, oldest first. */
    public List<BlockPos> getSentUpdates() {
        return storage.sentUpdates;
    }

    /** Sound is for a player's ears; the host has no audio device. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** An explosion; the host only records the blast, where a run reads it back. */
    public void explode(Entity source, double x, double y, double z, float radius) {
        storage.explosions.add(new Vec3(x, y, z));
    }

    public List<Vec3> getExplosions() {
        return storage.explosions;
    }

    public long getGameTime() {
        return storage.gameTime;
    }

    public boolean addFreshEntity(Entity entity) {
        storage.entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        storage.entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return storage.entities.get(id);
    }

    /** A snapshot, so entities may be added or removed while it is walked. */
    public List<Entity> getEntities() {
        return new ArrayList<>(storage.entities.values());
    }

    /** One game tick: game time advances and every entity still in the level ticks once. */
    public void tick() {
        storage.gameTime++;
        for (Entity entity : getEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    private static long chunkKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /** What a server level and its client level share. */
    private static final class Storage {
        private final Map<Long, LevelChunk> chunks = new HashMap<>();
        private final Map<Integer, Entity> entities = new LinkedHashMap<>();
        private final List<BlockPos> sentUpdates = new ArrayList<>();
        private final List<Vec3> explosions = new ArrayList<>();
        private long gameTime;
    }
}
