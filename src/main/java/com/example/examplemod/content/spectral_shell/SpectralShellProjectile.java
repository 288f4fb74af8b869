/*
 * HE shell that leaves one SpectralImpactMarker where its flight ends. Three server-side paths can
 * place the marker: settling in the ground during tick, an impact that removes or stops the shell,
 * and detonation. Whichever runs first sets markedImpact, and the others then skip. The flag is
 * saved and loaded with the entity, so a reloaded shell does not mark twice.
 */
package com.example.examplemod.content.spectral_shell;

import com.example.examplemod.content.registry.ModBlocks;
import com.example.examplemod.content.registry.ModEntityTypes;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;

/**
 * CBC HE shell that spawns a glowing impact marker on landing or detonation.
 */
public class SpectralShellProjectile extends HEShellProjectile {
    private static final String MARKED_TAG = "SpectralMarked";

    private boolean markedImpact;

    public SpectralShellProjectile(EntityType<? extends SpectralShellProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide && !this.markedImpact && this.isInGround()) {
            // Falls back to the shell's own position when no ground position is recorded.
            Vec3 markerPos = this.getGroundPos() == null ? this.position() : this.getGroundPos();
            this.markImpact(markerPos);
        }
    }

    @Override
    protected boolean onImpact(HitResult result, AbstractCannonProjectile.ImpactResult impactResult, ProjectileContext context) {
        boolean shouldRemove = super.onImpact(result, impactResult, context);
        // Marks only when the impact ends the flight, either through removal or a STOP kinematic
        // outcome. Other outcomes leave the shell unmarked so a later path can place the marker.
        if (!this.level().isClientSide && !this.markedImpact
                && (impactResult.shouldRemove() || impactResult.kinematics() == AbstractCannonProjectile.ImpactResult.KinematicOutcome.STOP)) {
            this.markImpact(result.getLocation());
        }
        return shouldRemove;
    }

    @Override
    protected void detonate(Position pos) {
        super.detonate(pos);
        if (!this.level().isClientSide && !this.markedImpact) {
            this.markImpact(pos);
        }
    }

    @Override
    public BlockState getRenderedBlockState() {
        // Always a fixed north-facing spectral shell block state.
        return ModBlocks.SPECTRAL_SHELL.get().defaultBlockState().setValue(BlockStateProperties.FACING, Direction.NORTH);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean(MARKED_TAG, this.markedImpact);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.markedImpact = tag.getBoolean(MARKED_TAG);
    }

    private void markImpact(Position position) {
        // The flag is set before the marker is created, so a null create still counts as marked
        // and no later path retries.
        this.markedImpact = true;
        SpectralImpactMarker marker = ModEntityTypes.SPECTRAL_IMPACT_MARKER.get().create(this.level());
        if (marker == null) {
            return;
        }
        marker.moveTo(position.x(), position.y(), position.z(), 0.0F, 0.0F);
        this.level().addFreshEntity(marker);
    }
}
