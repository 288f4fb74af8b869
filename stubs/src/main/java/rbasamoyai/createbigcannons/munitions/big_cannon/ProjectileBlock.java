/*
 * Stand-in for CBC's ProjectileBlock: a shell as a block, facing along the barrel it lies in,
 * tied to the projectile entity it is fired as.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public abstract class ProjectileBlock<T extends AbstractCannonProjectile> extends DirectionalBlock {
    protected ProjectileBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** The nose points into the block clicked (into a barrel, at its breech). */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    public abstract EntityType<? extends T> getAssociatedEntityType();
}
