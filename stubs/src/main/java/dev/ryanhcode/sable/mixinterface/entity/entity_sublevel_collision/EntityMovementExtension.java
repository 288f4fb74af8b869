/*
 * Stand-in for Sable's entity movement extension: the sub-level that carries an entity without
 * containing it, or null.
 */
package dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision;

public interface EntityMovementExtension {
    Object sable$getTrackingSubLevel();
}
