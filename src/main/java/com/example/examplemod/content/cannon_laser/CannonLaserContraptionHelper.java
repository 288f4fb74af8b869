/*
 * While a contraption's blocks are collected, pulls in laser pointer and scope blocks mounted on
 * any collected block. It also writes each pointer's beam record onto the neighbouring cannon's
 * block entity. Positions in the maps are local to anchor, and the world is read at anchor plus
 * the local position. Found accessories are gathered in a separate map and merged into blocks only
 * at the end.
 */
package com.example.examplemod.content.cannon_laser;

import com.example.examplemod.content.cannon_scope.CannonScopeBlock;
import com.example.examplemod.content.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class CannonLaserContraptionHelper {
    private CannonLaserContraptionHelper() {
    }

    public static void addAttachedPointers(
        Level level,
        BlockPos anchor,
        Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks,
        Map<BlockPos, BlockEntity> blockEntities
    ) {
        Map<BlockPos, StructureTemplate.StructureBlockInfo> additions = new HashMap<>();

        // Walks a snapshot of the entries present on entry, so accessories found during the walk
        // are never scanned as cannons themselves.
        for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> entry : Map.copyOf(blocks).entrySet()) {
            BlockPos localCannonPos = entry.getKey();
            BlockPos worldCannonPos = anchor.offset(localCannonPos);

            for (Direction direction : Direction.values()) {
                BlockPos localAccessoryPos = localCannonPos.relative(direction);
                // Skips cells already collected or already claimed. An accessory touching two
                // collected blocks is therefore added once and linked to whichever block is
                // visited first.
                if (blocks.containsKey(localAccessoryPos) || additions.containsKey(localAccessoryPos)) {
                    continue;
                }

                BlockPos worldAccessoryPos = worldCannonPos.relative(direction);
                BlockState accessoryState = level.getBlockState(worldAccessoryPos);
                // Accepts a pointer or scope only if its FACING equals the direction from this
                // block to it, that is, only if it is mounted on this face.
                if (!isAttachedAccessory(accessoryState, direction)) {
                    continue;
                }

                // Null NBT: no block entity data is carried for the accessory.
                additions.put(localAccessoryPos, new StructureTemplate.StructureBlockInfo(localAccessoryPos, accessoryState, null));
                // blockEntities may have no entry for this position, and installLaserAttachment
                // then does nothing.
                installLaserAttachment(accessoryState, direction, blockEntities.get(localCannonPos));
            }
        }

        blocks.putAll(additions);
    }

    private static boolean isAttachedAccessory(BlockState state, Direction direction) {
        if (state.is(ModBlocks.CANNON_LASER_POINTER.get())) {
            return state.getValue(CannonLaserPointerBlock.FACING) == direction;
        }
        if (state.is(ModBlocks.CANNON_SCOPE.get())) {
            return state.getValue(CannonScopeBlock.FACING) == direction;
        }
        return false;
    }

    /**
     * Scopes are still moved with the contraption but leave no record. For a pointer, side is the
     * cannon-to-pointer direction, which equals its FACING.
     */
    private static void installLaserAttachment(BlockState state, Direction side, BlockEntity cannonBlockEntity) {
        if (cannonBlockEntity == null || !state.is(ModBlocks.CANNON_LASER_POINTER.get())) {
            return;
        }
        CannonLaserAttachment.set(cannonBlockEntity, state.getValue(CannonLaserPointerBlock.BEAM_DIRECTION), side);
    }
}
