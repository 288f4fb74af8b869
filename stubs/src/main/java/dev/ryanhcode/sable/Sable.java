/*
 * Stand-in for Sable's entry class: its helper finds the sub-level of an entity's own level whose
 * plot holds the entity.
 */
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.minecraft.world.entity.Entity;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {
    }

    public static final class Helper {
        public ClientSubLevel getContaining(Entity entity) {
            return SubLevelContainer.find(entity.level(), entity.position());
        }
    }
}
