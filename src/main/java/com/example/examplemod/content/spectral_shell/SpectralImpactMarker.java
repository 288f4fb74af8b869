/*
 * Short-lived glowing entity placed where a spectral shell lands. It has no physics or gravity, is
 * invulnerable and cannot be picked or pushed. The server counts down a life in ticks and discards
 * the marker at zero. The remaining life is saved with the entity, so a reload continues the
 * countdown.
 */
package com.example.examplemod.content.spectral_shell;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Glowing marker spawned at a shell's impact location. */
public class SpectralImpactMarker extends Entity {
    private static final String LIFE_TAG = "Life";
    private static final int DEFAULT_LIFE = 20 * 30;

    private int life = DEFAULT_LIFE;

    public SpectralImpactMarker(EntityType<? extends SpectralImpactMarker> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.noCulling = true;
        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.setGlowingTag(true);
    }

    @Override
    public void tick() {
        super.tick();
        this.noPhysics = true;
        this.setNoGravity(true);

        // Pre-decrement from the default 20 * 30: the 600th server tick brings life to 0 and
        // discards the marker. Clients never count down and wait for the server's removal.
        if (!this.level().isClientSide && --this.life <= 0) {
            this.discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.life = tag.getInt(LIFE_TAG);
        // A missing tag reads as 0, so absent data or any non-positive saved value restarts the
        // full default life.
        if (this.life <= 0) {
            this.life = DEFAULT_LIFE;
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt(LIFE_TAG, this.life);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        return super.getBoundingBoxForCulling().inflate(1.5D);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so the marker renders within 256 blocks.
        return distance < 256.0D * 256.0D;
    }

    public float animation(float partialTicks) {
        return this.tickCount + partialTicks;
    }
}
