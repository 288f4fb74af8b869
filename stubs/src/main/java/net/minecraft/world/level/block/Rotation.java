/*
 * Stand-in for Minecraft's Rotation: turns a direction about the Y axis in quarter turns.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** The constants are declared in clockwise quarter turns, so the ordinal counts the turns. */
    public Direction rotate(Direction direction) {
        for (int turn = 0; turn < ordinal(); turn++) {
            direction = direction.getClockWise();
        }
        return direction;
    }
}
