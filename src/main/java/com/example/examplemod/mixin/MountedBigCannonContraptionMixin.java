/*
 * Hooks the end of CBC's big cannon collectCannonBlocks. When it returns true, the contraption's
 * level, anchor, block map and presentBlockEntities go to
 * CannonLaserContraptionHelper.addAttachedPointers. Laser pointers attached to a big cannon thus
 * join the assembled contraption, mirroring the autocannon hook.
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
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;

@Mixin(value = MountedBigCannonContraption.class, remap = false)
public abstract class MountedBigCannonContraptionMixin {
    @Inject(method = "collectCannonBlocks", at = @At("RETURN"), remap = false)
    private void examplemod$includeAttachedLaserPointers(Level level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // A false return from the original collection leaves the contraption untouched.
        if (!cir.getReturnValueZ()) {
            return;
        }

        // Both casts refer to this same mixed-in object, seen as Create's Contraption and as CBC's
        // mounted cannon type.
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
