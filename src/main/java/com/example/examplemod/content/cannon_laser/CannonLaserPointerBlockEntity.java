/*
 * Block entity for each placed pointer, created by CannonLaserPointerBlock.newBlockEntity with the
 * type registered in ModBlockEntities. It adds no fields or behaviour.
 */
package com.example.examplemod.content.cannon_laser;

import com.example.examplemod.content.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the cannon laser pointer; it holds no state of its own.
 */
public class CannonLaserPointerBlockEntity extends BlockEntity {
    public CannonLaserPointerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CANNON_LASER_POINTER.get(), pos, blockState);
    }
}
