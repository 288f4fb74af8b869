/*
 * Stand-in for Minecraft's BlockEntity: per-cell data beside a block state, with NeoForge's
 * persistent data compound, saved and loaded as a tag.
 */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private static final String PERSISTENT_KEY = "NeoForgeData";

    private final BlockPos worldPosition;
    private BlockState blockState;
    private Level level;
    private CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    /** Builds a block entity of the state's block from saved data, as a contraption or a chunk load does. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntity blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
        blockEntity.loadAdditional(tag);
        return blockEntity;
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        tag.put(PERSISTENT_KEY, persistentData.copy());
        return tag;
    }

    protected void loadAdditional(CompoundTag tag) {
        persistentData = tag.getCompound(PERSISTENT_KEY).copy();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** The game saves a changed block entity with its chunk; the host saves no chunks. */
    public void setChanged() {
    }
}
