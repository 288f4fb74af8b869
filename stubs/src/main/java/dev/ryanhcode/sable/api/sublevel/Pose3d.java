/*
 * Stand-in for Sable's pose: a turn about the plot's rotation point, then a shift, mapping plot
 * space to world space; the inverse maps back.
 */
package dev.ryanhcode.sable.api.sublevel;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Pose3d {
    private final Quaterniond orientation;
    private final Vec3 rotationPoint;
    private final Vec3 position;

    /** rotationPoint (plot space) lands on position (world space); everything else turns about it. */
    public Pose3d(Quaterniond orientation, Vec3 rotationPoint, Vec3 position) {
        this.orientation = new Quaterniond(orientation);
        this.rotationPoint = rotationPoint;
        this.position = position;
    }

    public Vec3 transformPosition(Vec3 local) {
        return transformNormal(local.subtract(rotationPoint)).add(position);
    }

    public Vec3 transformNormal(Vec3 local) {
        Vector3d turned = orientation.transform(new Vector3d(local.x, local.y, local.z));
        return new Vec3(turned.x, turned.y, turned.z);
    }

    public Vec3 transformPositionInverse(Vec3 world) {
        Vec3 shifted = world.subtract(position);
        Vector3d turned = orientation.transformInverse(new Vector3d(shifted.x, shifted.y, shifted.z));
        return new Vec3(turned.x, turned.y, turned.z).add(rotationPoint);
    }

    /** The pose a share of the way from this one to the next. */
    public Pose3d lerp(Pose3d next, double share) {
        Vec3 between = position.add(next.position.subtract(position).scale(share));
        return new Pose3d(new Quaterniond(orientation).slerp(next.orientation, share), rotationPoint, between);
    }
}
