/*
 * Stand-in for CBC's mounted big cannon contraption: gathers the big cannon blocks in line with
 * the barrel, and the shells lying in it.
 */
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;

public class MountedBigCannonContraption extends AbstractMountedCannonContraption {
    @Override
    protected boolean collectCannonBlocks(Level level, BlockPos pos) {
        BlockState start = level.getBlockState(pos);
        if (!(start.getBlock() instanceof BigCannonBlock cannon)) {
            return false;
        }
        return collectAlongBarrel(level, pos, state -> state.getBlock() instanceof BigCannonBlock other
            && other.getFacing(state).getAxis() == cannon.getFacing(start).getAxis()
            || state.getBlock() instanceof ProjectileBlock, cannon.getFacing(start));
    }
}
