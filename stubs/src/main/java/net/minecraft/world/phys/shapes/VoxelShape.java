/*
 * Stand-in for Minecraft's VoxelShape: a block's shape as a few boxes in cell-local units (0 to 1).
 */
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /**
     * First point where the segment enters one of the boxes placed at pos, with the face it came
     * through; empty when it enters none.
     */
    public Optional<BlockHitResult> clip(Vec3 start, Vec3 end, BlockPos pos) {
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB box : boxes) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            Optional<Vec3> hit = placed.clip(start, end);
            if (hit.isPresent() && (best == null || hit.get().distanceToSqr(start) < best.distanceToSqr(start))) {
                best = hit.get();
                bestBox = placed;
            }
        }
        if (best == null) {
            return Optional.empty();
        }
        return Optional.of(new BlockHitResult(best, face(bestBox, best, end.subtract(start)), pos, false));
    }

    /** The face of the box the point lies on, on the side the ray came from. */
    private static Direction face(AABB box, Vec3 point, Vec3 delta) {
        double epsilon = 1.0E-7;
        if (Math.abs(point.x - (delta.x > 0 ? box.minX : box.maxX)) < epsilon && delta.x != 0) {
            return delta.x > 0 ? Direction.WEST : Direction.EAST;
        }
        if (Math.abs(point.y - (delta.y > 0 ? box.minY : box.maxY)) < epsilon && delta.y != 0) {
            return delta.y > 0 ? Direction.DOWN : Direction.UP;
        }
        return delta.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
