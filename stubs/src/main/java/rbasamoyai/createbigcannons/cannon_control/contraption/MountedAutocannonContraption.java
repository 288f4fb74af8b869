/*
 * Stand-in for CBC's mounted autocannon contraption: gathers the autocannon blocks in line with
 * the barrel.
 */
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;

public class MountedAutocannonContraption extends AbstractMountedCannonContraption {
    @Override
    protected boolean collectCannonBlocks(Level level, BlockPos pos) {
        BlockState start = level.getBlockState(pos);
        if (!(start.getBlock() instanceof AutocannonBlock cannon)) {
            return false;
        }
        return collectAlongBarrel(level, pos, state -> state.getBlock() instanceof AutocannonBlock other
            && other.getFacing(state).getAxis() == cannon.getFacing(start).getAxis(), cannon.getFacing(start));
    }
}
