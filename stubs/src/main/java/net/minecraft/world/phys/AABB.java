/*
 * Stand-in for Minecraft's AABB: an axis-aligned box, with the ray test that block shapes and the
 * level's clip are built on.
 */
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.x, from.y, from.z, to.x, to.y, to.z);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public AABB move(double offsetX, double offsetY, double offsetZ) {
        return new AABB(minX + offsetX, minY + offsetY, minZ + offsetZ, maxX + offsetX, maxY + offsetY, maxZ + offsetZ);
    }

    public boolean contains(Vec3 point) {
        return point.x >= minX && point.x < maxX && point.y >= minY && point.y < maxY && point.z >= minZ && point.z < maxZ;
    }

    /** Squared distance from a point to the nearest point of the box; zero inside it. */
    public double distanceToSqr(Vec3 point) {
        double gapX = Math.max(Math.max(minX - point.x, point.x - maxX), 0.0);
        double gapY = Math.max(Math.max(minY - point.y, point.y - maxY), 0.0);
        double gapZ = Math.max(Math.max(minZ - point.z, point.z - maxZ), 0.0);
        return gapX * gapX + gapY * gapY + gapZ * gapZ;
    }

    /**
     * Where the segment from start to end first enters the box (slab method); empty when it misses
     * or starts inside.
     */
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        double[] from = { start.x, start.y, start.z };
        double[] delta = { end.x - start.x, end.y - start.y, end.z - start.z };
        double[] min = { minX, minY, minZ };
        double[] max = { maxX, maxY, maxZ };
        double enter = 0.0;
        double exit = 1.0;
        boolean entered = false;
        for (int axis = 0; axis < 3; axis++) {
            // Only an exactly zero step counts as motion-free along an axis here, whereas
            // Minecraft's AABB skips any axis whose step lies within 1.0E-7 of zero.
            if (delta[axis] == 0.0) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double towardMin = (min[axis] - from[axis]) / delta[axis];
            double towardMax = (max[axis] - from[axis]) / delta[axis];
            double near = Math.min(towardMin, towardMax);
            if (near > enter) {
                enter = near;
                entered = true;
            }
            exit = Math.min(exit, Math.max(towardMin, towardMax));
        }
        if (!entered || enter > exit) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(from[0] + delta[0] * enter, from[1] + delta[1] * enter, from[2] + delta[2] * enter));
    }
}
