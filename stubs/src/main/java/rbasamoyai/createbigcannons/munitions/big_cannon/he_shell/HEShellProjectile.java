/*
 * Stand-in for CBC's HE shell projectile: a fuzed shell. With an impact fuze it detonates where it
 * first hits a block and is removed; without a fuze it only stops there.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon.he_shell;

import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;

public abstract class HEShellProjectile extends AbstractCannonProjectile {
    private boolean impactFuze;

    protected HEShellProjectile(EntityType<? extends HEShellProjectile> type, Level level) {
        super(type, level);
    }

    public void setImpactFuze(boolean impactFuze) {
        this.impactFuze = impactFuze;
    }

    @Override
    protected boolean onImpact(HitResult result, AbstractCannonProjectile.ImpactResult impactResult, ProjectileContext context) {
        if (impactFuze) {
            detonate(result.getLocation());
            return true;
        }
        return super.onImpact(result, impactResult, context);
    }

    /** The explosion, recorded in the level. */
    protected void detonate(Position pos) {
        level().explode(this, pos.x(), pos.y(), pos.z(), 2.0F);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("ImpactFuze", impactFuze);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        impactFuze = tag.getBoolean("ImpactFuze");
    }
}
