/*
 * Stand-in for Minecraft's BlockGetter: reads block states and block entities, and casts a ray
 * through the cells it passes, stopping where it first enters a block's shape.
 */
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    /**
     * Walks the cells along the segment in order (a 3D grid walk), so the first shape entered is
     * the hit. A shape the ray starts inside does not stop it.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        double[] start = { from.x, from.y, from.z };
        double[] step = { delta.x, delta.y, delta.z };
        int[] cell = { (int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z) };
        double[] next = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] == 0.0) {
                next[axis] = Double.POSITIVE_INFINITY;
            } else {
                double boundary = step[axis] > 0 ? cell[axis] + 1 : cell[axis];
                next[axis] = (boundary - start[axis]) / step[axis];
            }
        }
        double travelled = 0.0;
        while (travelled <= 1.0) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            if (!state.isAir()) {
                Optional<BlockHitResult> hit = context.getBlockShape(state, this, pos).clip(from, context.getTo(), pos);
                if (hit.isPresent()) {
                    return hit.get();
                }
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            travelled = next[axis];
            cell[axis] += step[axis] > 0 ? 1 : -1;
            next[axis] += Math.abs(1.0 / step[axis]);
        }
        return BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo()));
    }
}
