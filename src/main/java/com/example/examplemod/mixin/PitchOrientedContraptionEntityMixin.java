/*
 * Intercepts player interaction with a pitch-oriented cannon contraption before CBC handles it. A
 * main-hand click on a local position whose stored block is the cannon scope passes the entity,
 * position and block state to CannonScopeClientBridge.activateMounted and returns true. That
 * return cancels the original handler, and every other click falls through to CBC unchanged.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.content.cannon_scope.CannonScopeClientBridge;
import com.example.examplemod.content.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/** Activates a cannon scope when a player right-clicks it on a mounted cannon contraption. */
@Mixin(value = PitchOrientedContraptionEntity.class, remap = false)
public abstract class PitchOrientedContraptionEntityMixin {
    @Inject(method = "handlePlayerInteraction", at = @At("HEAD"), cancellable = true, remap = false)
    private void examplemod$activateMountedCannonScope(Player player, BlockPos localPos, Direction side,
            InteractionHand interactionHand, CallbackInfoReturnable<Boolean> cir) {
        // Off-hand interactions return early, so only the main-hand call can activate the scope.
        if (interactionHand != InteractionHand.MAIN_HAND) {
            return;
        }

        PitchOrientedContraptionEntity entity = (PitchOrientedContraptionEntity) (Object) this;
        if (!(entity.getContraption() instanceof AbstractMountedCannonContraption cannon)) {
            return;
        }

        // localPos is the key into the contraption's own block map, so no world lookup is needed.
        // An absent entry means nothing is stored there.
        StructureTemplate.StructureBlockInfo blockInfo = cannon.getBlocks().get(localPos);
        if (blockInfo == null || !blockInfo.state().is(ModBlocks.CANNON_SCOPE.get())) {
            return;
        }

        CannonScopeClientBridge.activateMounted(entity, localPos, blockInfo.state());
        cir.setReturnValue(true);
    }
}
