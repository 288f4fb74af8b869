/*
 * Keeps a cannon's laser pointer record under one key of the cannon block entity's persistent
 * data, as a compound holding the names of two directions. get decodes the record, set overwrites
 * it and remove deletes it. After each change callers run sync, which marks the block entity
 * changed and pushes the new data to clients.
 */
package com.example.examplemod.content.cannon_laser;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * State of a laser pointer installed on a cannon, stored in the cannon block entity's persistent data.
 */
public final class CannonLaserAttachment {
    /**
     * One key per block entity, so a cannon holds at most one record, and set replaces any earlier
     * one.
     */
    private static final String ROOT_KEY = "examplemod_CannonLaserPointer";
    private static final String DIRECTION_KEY = "Direction";
    private static final String SIDE_KEY = "Side";

    private CannonLaserAttachment() {
    }

    public static Optional<Data> get(BlockEntity cannonBlockEntity) {
        CompoundTag data = cannonBlockEntity.getPersistentData();
        // A value of any type other than a compound under this key reads as no attachment.
        if (!data.contains(ROOT_KEY, Tag.TAG_COMPOUND)) {
            return Optional.empty();
        }

        CompoundTag tag = data.getCompound(ROOT_KEY);
        // An absent or unknown direction name makes byName return null, and then there is no
        // attachment at all.
        Direction direction = Direction.byName(tag.getString(DIRECTION_KEY));
        if (direction == null) {
            return Optional.empty();
        }
        Direction side = Direction.byName(tag.getString(SIDE_KEY));
        // A missing or invalid side does not discard the record; it falls back to defaultSide.
        return Optional.of(new Data(direction, side == null ? defaultSide(direction) : side));
    }

    public static boolean has(BlockEntity cannonBlockEntity) {
        return get(cannonBlockEntity).isPresent();
    }

    public static void set(BlockEntity cannonBlockEntity, Direction direction, Direction side) {
        CompoundTag tag = new CompoundTag();
        tag.putString(DIRECTION_KEY, direction.getSerializedName());
        tag.putString(SIDE_KEY, side.getSerializedName());
        cannonBlockEntity.getPersistentData().put(ROOT_KEY, tag);
    }

    public static void remove(BlockEntity cannonBlockEntity) {
        cannonBlockEntity.getPersistentData().remove(ROOT_KEY);
    }

    public static void sync(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        blockEntity.setChanged();
        if (blockEntity instanceof SyncedBlockEntity syncedBlockEntity) {
            syncedBlockEntity.sendData();
        } else {
            // UPDATE_ALL combines neighbour and client updates, so a plain block entity still
            // reaches clients.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    /**
     * A vertical beam defaults to side NORTH and any horizontal beam to UP. For example, EAST
     * gives UP.
     */
    private static Direction defaultSide(Direction direction) {
        return direction.getAxis() == Direction.Axis.Y ? Direction.NORTH : Direction.UP;
    }

    public record Data(Direction direction, Direction side) {
    }
}
