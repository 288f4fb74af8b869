/*
 * Stand-in for a CBC cannon barrel block: faces along its barrel and holds a synced block entity.
 * The big cannon and autocannon barrels differ only in the cannon kind they belong to.
 */
package rbasamoyai.createbigcannons.cannons;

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

public abstract class CannonBarrelBlock extends DirectionalBlock implements EntityBlock {
    protected CannonBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return CreateBigCannons.CANNON_BLOCK_ENTITY.get().create(pos, state);
    }
}
