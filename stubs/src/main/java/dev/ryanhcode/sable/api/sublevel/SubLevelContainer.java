/*
 * Stand-in for Sable's sub-level container: the sub-levels of each level.
 */
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final List<ClientSubLevel> subLevels = new ArrayList<>();

    public static SubLevelContainer getContainer(ClientLevel level) {
        return CONTAINERS.computeIfAbsent(level, key -> new SubLevelContainer());
    }

    /**
     * The first live sub-level of the level whose plot holds the point, or null. The containers
     * are the client's, so the client's view of the same world is the one looked in.
     */
    public static ClientSubLevel find(Level level, Vec3 pos) {
        for (Map.Entry<Level, SubLevelContainer> entry : CONTAINERS.entrySet()) {
            if (!entry.getKey().isSameWorld(level)) {
                continue;
            }
            for (ClientSubLevel subLevel : entry.getValue().subLevels) {
                if (!subLevel.isRemoved() && subLevel.getPlot().contains(pos)) {
                    return subLevel;
                }
            }
        }
        return null;
    }

    public void add(ClientSubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public List<ClientSubLevel> getAllSubLevels() {
        return subLevels;
    }
}
