/*
 * Stand-in for Sable's client sub-level: a plot of blocks shown in the world through a pose. The
 * logical pose is the latest one; the render pose moves from the previous one toward it over a
 * tick.
 */
package dev.ryanhcode.sable.api.sublevel;

import net.minecraft.world.level.Level;

public class ClientSubLevel {
    private final Level level;
    private final Plot plot;
    private Pose3d previousPose;
    private Pose3d logicalPose;
    private boolean removed;

    public ClientSubLevel(Level level, Plot plot, Pose3d pose) {
        this.level = level;
        this.plot = plot;
        this.previousPose = pose;
        this.logicalPose = pose;
    }

    public Level getLevel() {
        return level;
    }

    public Plot getPlot() {
        return plot;
    }

    public Pose3d logicalPose() {
        return logicalPose;
    }

    public Pose3d renderPose(float partialTicks) {
        return previousPose.lerp(logicalPose, partialTicks);
    }

    /** A new pose for this tick; the last one becomes the previous. */
    public void setPose(Pose3d pose) {
        previousPose = logicalPose;
        logicalPose = pose;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }
}
