/*
 * Stand-in for one of CBC's big cannon blocks: a barrel section facing along its barrel, with a
 * synced block entity.
 */
package rbasamoyai.createbigcannons.cannons.big_cannons;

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

public class BigCannonBarrelBlock extends DirectionalBlock implements BigCannonBlock, EntityBlock {
    public BigCannonBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return simpleCodec(BigCannonBarrelBlock::new);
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
