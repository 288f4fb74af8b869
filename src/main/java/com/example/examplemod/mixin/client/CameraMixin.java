/*
 * After the vanilla camera finishes its per-frame setup, replaces its position with the cannon
 * scope view position whenever CannonScopeView supplies one for this partial tick. An empty result
 * keeps the vanilla position.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.client.CannonScopeView;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    /**
     * Shadows Camera's own setPosition so the injected method can call it.
     */
    @Shadow
    protected abstract void setPosition(Vec3 position);

    @Inject(method = "setup", at = @At("RETURN"))
    private void examplemod$moveCameraToCannonScope(BlockGetter level, Entity entity, boolean detached,
            boolean thirdPersonReverse, float partialTicks, CallbackInfo ci) {
        CannonScopeView.getCameraPosition(partialTicks).ifPresent(this::setPosition);
    }
}
