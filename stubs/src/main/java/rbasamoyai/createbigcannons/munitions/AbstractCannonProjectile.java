/*
 * Stand-in for CBC's AbstractCannonProjectile: flies under gravity; where its path enters a
 * block, onImpact gets the hit and what the impact does to the flight. A shell that stops lies
 * in ground at the hit point. In-ground state is saved with the entity.
 */
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class AbstractCannonProjectile extends Entity {
    /** Blocks per tick squared lost to gravity each tick, and the share of speed kept. */
    private static final double GRAVITY = 0.05;
    private static final double DRAG = 0.99;

    private boolean inGround;
    private Vec3 groundPos;

    protected AbstractCannonProjectile(EntityType<? extends AbstractCannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || inGround) {
            return;
        }
        Vec3 start = position();
        Vec3 end = start.add(getDeltaMovement());
        BlockHitResult hit = level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (hit.getType() == HitResult.Type.MISS) {
            setPos(end);
            setDeltaMovement(getDeltaMovement().scale(DRAG).add(0.0, -GRAVITY, 0.0));
            return;
        }
        ImpactResult impact = new ImpactResult(ImpactResult.KinematicOutcome.STOP, false);
        if (onImpact(hit, impact, new ProjectileContext())) {
            discard();
            return;
        }
        setPos(hit.getLocation());
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        groundPos = hit.getLocation();
    }

    /** Answers whether the projectile is removed by the impact. */
    protected boolean onImpact(HitResult result, ImpactResult impactResult, ProjectileContext context) {
        return impactResult.shouldRemove();
    }

    public abstract BlockState getRenderedBlockState();

    public boolean isInGround() {
        return inGround;
    }

    public Vec3 getGroundPos() {
        return groundPos;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("InGround", inGround);
        if (groundPos != null) {
            tag.putDouble("GroundX", groundPos.x);
            tag.putDouble("GroundY", groundPos.y);
            tag.putDouble("GroundZ", groundPos.z);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        inGround = tag.getBoolean("InGround");
        groundPos = tag.contains("GroundX") ? new Vec3(tag.getDouble("GroundX"), tag.getDouble("GroundY"), tag.getDouble("GroundZ")) : null;
    }

    /** What an impact does to the flight, and whether it removes the projectile. */
    public record ImpactResult(KinematicOutcome kinematics, boolean shouldRemove) {
        public enum KinematicOutcome {
            STOP
        }
    }
}
