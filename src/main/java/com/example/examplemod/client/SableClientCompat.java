/*
 * Reaches the Sable mod's sub-level API only through reflection, so this code loads and runs
 * whether or not Sable is present. Sub-levels are handled as plain Objects, looked up either from
 * the level's container or from an entity. Positions move between plot and world coordinates
 * through the sub-level's render or logical pose, and block and chunk reads go through the
 * sub-level's own level. Every reflective failure becomes a neutral result (an empty list, null,
 * false, true for isRemoved, or the input vector unchanged), so callers need no exception
 * handling.
 */
package com.example.examplemod.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public final class SableClientCompat {
    /**
     * Class names are resolved with Class.forName at call time, so nothing here links against
     * Sable at compile time.
     */
    private static final String SABLE_MOD_ID = "sable";
    private static final String SABLE_CLASS = "dev.ryanhcode.sable.Sable";
    private static final String SUB_LEVEL_CONTAINER_CLASS = "dev.ryanhcode.sable.api.sublevel.SubLevelContainer";
    private static final String ENTITY_MOVEMENT_EXTENSION_CLASS = "dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension";

    private SableClientCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(SABLE_MOD_ID);
    }

    /**
     * Snapshot of all sub-levels in the client level, taken through the static
     * SubLevelContainer.getContainer; empty when Sable is absent or the call fails.
     */
    public static List<?> getSubLevels(ClientLevel level) {
        if (!isLoaded()) {
            return List.of();
        }

        try {
            Class<?> containerClass = Class.forName(SUB_LEVEL_CONTAINER_CLASS);
            Object container = containerClass.getMethod("getContainer", ClientLevel.class).invoke(null, level);
            return List.copyOf((List<?>) container.getClass().getMethod("getAllSubLevels").invoke(container));
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return List.of();
        }
    }

    /**
     * Accepts a block position in either plot or world space. A sub-level matches when its plot
     * contains the block centre directly, or contains it after mapping it back from world space
     * through the render pose. Removed sub-levels are skipped, the first match wins, and null
     * means no sub-level holds the position.
     */
    public static Object findSubLevel(ClientLevel level, BlockPos pos, float partialTicks) {
        Vec3 center = Vec3.atCenterOf(pos);
        for (Object subLevel : getSubLevels(level)) {
            if (!isRemoved(subLevel) && contains(subLevel, center)) {
                return subLevel;
            }

            if (!isRemoved(subLevel) && contains(subLevel, transformPositionInverse(subLevel, center, partialTicks))) {
                return subLevel;
            }
        }
        return null;
    }

    /**
     * Returns pos unchanged when it already lies inside the plot, otherwise the block containing
     * the inverse-transformed centre; that result is not checked against the plot.
     */
    public static BlockPos toPlotBlockPos(Object subLevel, BlockPos pos, float partialTicks) {
        Vec3 center = Vec3.atCenterOf(pos);
        if (contains(subLevel, center)) {
            return pos;
        }

        return BlockPos.containing(transformPositionInverse(subLevel, center, partialTicks));
    }

    /**
     * A failed call counts as removed, so a sub-level that cannot be queried is ignored by every
     * lookup.
     */
    public static boolean isRemoved(Object subLevel) {
        try {
            return (boolean) subLevel.getClass().getMethod("isRemoved").invoke(subLevel);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return true;
        }
    }

    /**
     * Asks the sub-level's plot whether a position lies inside it.
     */
    public static boolean contains(Object subLevel, Vec3 pos) {
        try {
            Object plot = getPlot(subLevel);
            return (boolean) plot.getClass().getMethod("contains", Vec3.class).invoke(plot, pos);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return false;
        }
    }

    /**
     * Reads from the sub-level's own level, which takes plot coordinates; null when that level is
     * not a BlockGetter or the call fails.
     */
    public static BlockState getBlockState(Object subLevel, BlockPos pos) {
        try {
            Object level = subLevel.getClass().getMethod("getLevel").invoke(subLevel);
            if (!(level instanceof BlockGetter blockGetter)) {
                return null;
            }
            return blockGetter.getBlockState(pos);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return null;
        }
    }

    public static BlockEntity getBlockEntity(Object subLevel, BlockPos pos) {
        try {
            Object level = subLevel.getClass().getMethod("getLevel").invoke(subLevel);
            if (!(level instanceof BlockGetter blockGetter)) {
                return null;
            }
            return blockGetter.getBlockEntity(pos);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return null;
        }
    }

    /**
     * Unwraps each chunk holder of the plot and keeps only chunks that are LevelChunks; any
     * failure throws away the partial list and returns an empty one.
     */
    public static List<LevelChunk> getLoadedChunks(Object subLevel) {
        try {
            Object plot = getPlot(subLevel);
            Collection<?> chunkHolders = (Collection<?>) plot.getClass().getMethod("getLoadedChunks").invoke(plot);
            List<LevelChunk> chunks = new ArrayList<>();

            for (Object chunkHolder : chunkHolders) {
                Object chunk = chunkHolder.getClass().getMethod("getChunk").invoke(chunkHolder);
                if (chunk instanceof LevelChunk levelChunk) {
                    chunks.add(levelChunk);
                }
            }

            return chunks;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return List.of();
        }
    }

    /**
     * Maps a plot-space position to world space through the render pose for this partial tick.
     */
    public static Vec3 transformPosition(Object subLevel, Vec3 localPosition, float partialTicks) {
        try {
            Object pose = getRenderPose(subLevel, partialTicks);
            return (Vec3) pose.getClass().getMethod("transformPosition", Vec3.class).invoke(pose, localPosition);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return localPosition;
        }
    }

    public static Vec3 transformNormal(Object subLevel, Vec3 localNormal, float partialTicks) {
        try {
            Object pose = getRenderPose(subLevel, partialTicks);
            return (Vec3) pose.getClass().getMethod("transformNormal", Vec3.class).invoke(pose, localNormal);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return localNormal;
        }
    }

    /**
     * Maps a world position back into plot space, the reverse of transformPosition.
     */
    public static Vec3 transformPositionInverse(Object subLevel, Vec3 position, float partialTicks) {
        try {
            Object pose = getRenderPose(subLevel, partialTicks);
            return (Vec3) pose.getClass().getMethod("transformPositionInverse", Vec3.class).invoke(pose, position);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return position;
        }
    }

    /**
     * True when the entity is inside a sub-level or tracked by one.
     */
    public static boolean isInOrTrackedBySubLevel(Entity entity) {
        return getEntitySubLevel(entity) != null;
    }

    public static Vec3 transformTrackedEntityPosition(Entity entity, Vec3 position, float partialTicks) {
        Object subLevel = getEntitySubLevel(entity);
        return transformEntityPosition(subLevel, position, partialTicks);
    }

    public static Vec3 transformTrackedEntityNormal(Entity entity, Vec3 normal, float partialTicks) {
        Object subLevel = getEntitySubLevel(entity);
        return transformEntityNormal(subLevel, normal, partialTicks);
    }

    /**
     * Chooses between two mappings. A position inside the plot goes straight through the render
     * pose. A world position is first taken back to plot space through the logical pose, then
     * forward through the render pose, so it lines up with the interpolated rendering. A null
     * sub-level leaves the position as it is.
     */
    public static Vec3 transformEntityPosition(Object subLevel, Vec3 position, float partialTicks) {
        if (subLevel == null) {
            return position;
        }

        if (contains(subLevel, position)) {
            return transformPosition(subLevel, position, partialTicks);
        }

        return transformLogicalPositionToRender(subLevel, position, partialTicks);
    }

    /**
     * Normals need no containment check, so they always go through the render pose when a
     * sub-level is given.
     */
    public static Vec3 transformEntityNormal(Object subLevel, Vec3 normal, float partialTicks) {
        if (subLevel == null) {
            return normal;
        }

        return transformNormal(subLevel, normal, partialTicks);
    }

    /**
     * Values of the chunk's block entity map.
     */
    public static Collection<BlockEntity> getBlockEntities(LevelChunk chunk) {
        return chunk.getBlockEntities().values();
    }

    // Maps a world position from the logical pose into the interpolated render pose
    private static Vec3 transformLogicalPositionToRender(Object subLevel, Vec3 position, float partialTicks) {
        try {
            Object logicalPose = getLogicalPose(subLevel);
            Vec3 localPosition = (Vec3) logicalPose.getClass()
                    .getMethod("transformPositionInverse", Vec3.class)
                    .invoke(logicalPose, position);
            return transformPosition(subLevel, localPosition, partialTicks);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return position;
        }
    }

    /**
     * The sub-level that contains the entity takes precedence; the tracking sub-level is used only
     * when none contains it.
     */
    public static Object getEntitySubLevel(Entity entity) {
        Object containingSubLevel = getContainingSubLevel(entity);
        return containingSubLevel != null ? containingSubLevel : getTrackingSubLevel(entity);
    }

    /**
     * Calls getContaining on the static Sable.HELPER field; a removed result is treated as none.
     */
    private static Object getContainingSubLevel(Entity entity) {
        if (!isLoaded()) {
            return null;
        }

        try {
            Class<?> sableClass = Class.forName(SABLE_CLASS);
            Object helper = sableClass.getField("HELPER").get(null);
            Object subLevel = helper.getClass().getMethod("getContaining", Entity.class).invoke(helper, entity);
            return subLevel != null && !isRemoved(subLevel) ? subLevel : null;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return null;
        }
    }

    /**
     * Only entities that implement the movement extension interface can report a tracking
     * sub-level; for any other entity this returns null before any method is invoked on it.
     */
    private static Object getTrackingSubLevel(Entity entity) {
        if (!isLoaded()) {
            return null;
        }

        try {
            Class<?> movementExtensionClass = Class.forName(ENTITY_MOVEMENT_EXTENSION_CLASS);
            if (!movementExtensionClass.isInstance(entity)) {
                return null;
            }

            Object subLevel = movementExtensionClass.getMethod("sable$getTrackingSubLevel").invoke(entity);
            return subLevel != null && !isRemoved(subLevel) ? subLevel : null;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException exception) {
            return null;
        }
    }

    /**
     * Throws to the caller, whose catch block supplies the fallback value.
     */
    private static Object getPlot(Object subLevel) throws ReflectiveOperationException {
        return subLevel.getClass().getMethod("getPlot").invoke(subLevel);
    }

    // Falls back to the logical pose when no interpolated render pose is available
    private static Object getRenderPose(Object subLevel, float partialTicks) throws ReflectiveOperationException {
        // Only a missing renderPose method leads to the fallback; any other failure goes to the
        // caller's catch block.
        try {
            return subLevel.getClass().getMethod("renderPose", float.class).invoke(subLevel, partialTicks);
        } catch (NoSuchMethodException exception) {
            return subLevel.getClass().getMethod("logicalPose").invoke(subLevel);
        }
    }

    /**
     * Pose from the last logical update, without interpolation; used by
     * transformLogicalPositionToRender.
     */
    private static Object getLogicalPose(Object subLevel) throws ReflectiveOperationException {
        return subLevel.getClass().getMethod("logicalPose").invoke(subLevel);
    }
}
