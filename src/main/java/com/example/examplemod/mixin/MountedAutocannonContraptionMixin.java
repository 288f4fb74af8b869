/*
 * Extends CBC's autocannon contraption assembly. After collectCannonBlocks returns true, it passes
 * the contraption's level, anchor, collected block map and the cannon's presentBlockEntities to
 * CannonLaserContraptionHelper.addAttachedPointers. Attached laser pointers are thus gathered
 * along with the cannon blocks.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.content.cannon_laser.CannonLaserContraptionHelper;
import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;

@Mixin(value = MountedAutocannonContraption.class, remap = false)
public abstract class MountedAutocannonContraptionMixin {
    @Inject(method = "collectCannonBlocks", at = @At("RETURN"), remap = false)
    private void examplemod$includeAttachedLaserPointers(Level level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // A false result from the original method skips the helper, leaving assembly exactly as
        // CBC left it.
        if (!cir.getReturnValueZ()) {
            return;
        }

        // The same instance is cast twice through Object to reach Create's anchor and getBlocks()
        // and CBC's presentBlockEntities.
        Contraption contraption = (Contraption) (Object) this;
        AbstractMountedCannonContraption cannon = (AbstractMountedCannonContraption) (Object) this;
        CannonLaserContraptionHelper.addAttachedPointers(
                level,
                contraption.anchor,
                contraption.getBlocks(),
                cannon.presentBlockEntities
        );
    }
}
