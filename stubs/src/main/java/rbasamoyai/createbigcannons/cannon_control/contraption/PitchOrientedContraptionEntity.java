/*
 * Stand-in for CBC's PitchOrientedContraptionEntity: carries a mounted cannon contraption and
 * turns it by a yaw about the vertical and a pitch that raises the barrel. Local points turn about
 * the anchor block's centre, which is where the entity stands.
 */
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.SimpleShellBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;

public class PitchOrientedContraptionEntity extends Entity {
    public static final EntityType<PitchOrientedContraptionEntity> TYPE =
        EntityType.Builder.<PitchOrientedContraptionEntity>of((type, level) -> new PitchOrientedContraptionEntity(level, null), MobCategory.MISC)
            .sized(1.0F, 1.0F)
            .build("createbigcannons:pitch_contraption");

    /** Blocks per tick; the host's cannons have no powder charges to reckon it from. */
    private static final double MUZZLE_SPEED = 2.0;

    private final AbstractMountedCannonContraption contraption;
    private float yaw;
    private float pitch;

    public PitchOrientedContraptionEntity(Level level, AbstractMountedCannonContraption contraption) {
        super(TYPE, level);
        this.contraption = contraption;
        if (contraption != null) {
            setPos(Vec3.atCenterOf(contraption.anchor));
        }
    }

    public Contraption getContraption() {
        return contraption;
    }

    /** Turns the cannon: yaw in degrees about the vertical, pitch in degrees raising the barrel. */
    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * What a player's click on a block of the contraption reaches; the cannon itself takes no
     * clicks in the host, so nothing handles it.
     */
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side, InteractionHand interactionHand) {
        return false;
    }

    /**
     * Fires the loaded shell as its projectile from the muzzle along the turned barrel; its impact
     * fuze goes if it can strike: a base fuze, or a nose fuze with the nose to the muzzle.
     */
    public AbstractCannonProjectile fire() {
        Direction facing = contraption.initialOrientation();
        Vec3 way = Vec3.atLowerCornerOf(facing.getNormal());
        BlockPos shell = null;
        BlockPos muzzle = BlockPos.ZERO;
        for (BlockPos pos : contraption.getBlocks().keySet()) {
            if (contraption.getBlocks().get(pos).state().getBlock() instanceof ProjectileBlock) {
                shell = pos;
            } else if (Vec3.atLowerCornerOf(pos.subtract(muzzle)).dot(way) > 0) {
                muzzle = pos;
            }
        }
        if (shell == null) {
            return null;
        }
        BlockState state = contraption.getBlocks().remove(shell).state();
        AbstractCannonProjectile projectile = ((ProjectileBlock<?>) state.getBlock()).getAssociatedEntityType().create(level());
        if (state.getBlock() instanceof SimpleShellBlock<?> fuzed && projectile instanceof HEShellProjectile shellProjectile) {
            boolean base = fuzed.isBaseFuze();
            shellProjectile.setImpactFuze(contraption.presentBlockEntities.remove(shell) instanceof SimpleShellBlock.Fuzed fuzedShell
                && fuzedShell.impactFuze && (base || state.getValue(ProjectileBlock.FACING) == facing));
        }
        projectile.setPos(toGlobalVector(Vec3.atCenterOf(muzzle).add(way.scale(0.5)), 0.0F));
        projectile.setDeltaMovement(applyRotation(way, 0.0F).scale(MUZZLE_SPEED));
        level().addFreshEntity(projectile);
        return projectile;
    }

    /** A local point (block units, anchor block at the origin) in the world. */
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return applyRotation(localVec.subtract(new Vec3(0.5, 0.5, 0.5)), partialTicks).add(position());
    }

    /** A local vector turned by the pitch, then the yaw. */
    public Vec3 applyRotation(Vec3 localVec, float partialTicks) {
        Vector3d turned = rotation().transform(new Vector3d(localVec.x, localVec.y, localVec.z));
        return new Vec3(turned.x, turned.y, turned.z);
    }

    /**
     * Pitch turns about the horizontal axis across the barrel, so a positive pitch lifts the muzzle;
     * yaw then turns about the vertical, positive counter-clockwise seen from above.
     */
    private Quaterniond rotation() {
        Direction facing = contraption.initialOrientation();
        Direction across = facing.getAxis() == Direction.Axis.Y ? Direction.EAST : facing.getClockWise();
        Quaterniond pitchTurn = new Quaterniond().fromAxisAngleDeg(across.getStepX(), across.getStepY(), across.getStepZ(), pitch);
        return new Quaterniond().rotateY(Math.toRadians(yaw)).mul(pitchTurn);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** A contraption entity is made by assembly, never loaded, so it saves nothing of its own. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
