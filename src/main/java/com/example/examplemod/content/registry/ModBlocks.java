/*
 * Declares the mod's three blocks in a deferred block register. Each block is built lazily from
 * its supplier once register attaches the register to the mod event bus. ModItems and
 * ModBlockEntities read these holders, and CannonScopeBlock reads CANNON_SCOPE to recognise other
 * scopes on a cannon.
 */
package com.example.examplemod.content.registry;

import com.example.examplemod.content.cannon_laser.CannonLaserPointerBlock;
import com.example.examplemod.content.cannon_scope.CannonScopeBlock;
import com.example.examplemod.content.spectral_shell.SpectralShellBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("examplemod");

    public static final DeferredBlock<CannonLaserPointerBlock> CANNON_LASER_POINTER =
        BLOCKS.register(
            "cannon_laser_pointer",
            () -> new CannonLaserPointerBlock(
                BlockBehaviour.Properties.of()
                    .strength(0.3F, 1.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)
            )
        );

    public static final DeferredBlock<CannonScopeBlock> CANNON_SCOPE =
        BLOCKS.register(
            "cannon_scope",
            () -> new CannonScopeBlock(
                BlockBehaviour.Properties.of()
                    .strength(0.3F, 1.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)
            )
        );

    public static final DeferredBlock<SpectralShellBlock> SPECTRAL_SHELL =
        BLOCKS.register(
            "spectral_shell",
            () -> new SpectralShellBlock(
                BlockBehaviour.Properties.of()
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
            )
        );

    private ModBlocks() {
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
