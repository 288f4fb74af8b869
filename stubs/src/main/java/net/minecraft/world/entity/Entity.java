/*
 * Stand-in for Minecraft's Entity: a thing in a level with a position, look, motion, flags and a
 * tick, saved to and loaded from a CompoundTag through add/readAdditionalSaveData. It also carries
 * Sable's movement extension, as Sable's mixin gives every entity, so a sub-level can track it.
 */
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements EntityMovementExtension {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean glowing;
    private Object trackingSubLevel;
    public int tickCount;
    public boolean noPhysics;
    public boolean noCulling;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.defineSynchedData(new SynchedEntityData.Builder());
    }

    public void tick() {
        // This only counts the tick, while the game's base tick also handles fire, water, portals
        // and falling.
        tickCount++;
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /** Saves the position, then the subclass's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The position is saved as three doubles named X, Y and Z, whereas the game writes a Pos
        // list along with motion, rotation, UUID and flags.
        tag.putDouble("X", position.x);
        tag.putDouble("Y", position.y);
        tag.putDouble("Z", position.z);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        readAdditionalSaveData(tag);
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getEyeHeight(), 0.0);
    }

    /** The box the entity's size spans, standing on its position. */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public AABB getBoundingBoxForCulling() {
        return getBoundingBox();
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // Only the box's X width is used, with no view scale, whereas the game averages the three
        // edges and multiplies by the entity view scale.
        double size = getBoundingBox().maxX - getBoundingBox().minX;
        double range = size * 64.0;
        return distance < range * range;
    }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    /** Set by a Sable sub-level that carries the entity without containing it. */
    public void sable$setTrackingSubLevel(Object subLevel) {
        trackingSubLevel = subLevel;
    }

    @Override
    public Object sable$getTrackingSubLevel() {
        return trackingSubLevel;
    }
}
