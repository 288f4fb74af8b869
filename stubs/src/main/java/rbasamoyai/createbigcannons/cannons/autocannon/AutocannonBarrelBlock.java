/*
 * Stand-in for one of CBC's autocannon blocks: a barrel section facing along its barrel, with a
 * synced block entity.
 */
package rbasamoyai.createbigcannons.cannons.autocannon;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import rbasamoyai.createbigcannons.CreateBigCannons;

public class AutocannonBarrelBlock extends DirectionalBlock implements AutocannonBlock, EntityBlock {
    public AutocannonBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return simpleCodec(AutocannonBarrelBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return CreateBigCannons.CANNON_BLOCK_ENTITY.get().create(pos, state);
    }
}
