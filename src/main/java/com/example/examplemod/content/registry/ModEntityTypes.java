/*
 * Registers two entity types for the spectral shell, the flying projectile and an impact marker.
 * Both are in the misc category and send position updates every tick.
 */
package com.example.examplemod.content.registry;

import com.example.examplemod.content.spectral_shell.SpectralImpactMarker;
import com.example.examplemod.content.spectral_shell.SpectralShellProjectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntityTypes {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "examplemod");

    public static final DeferredHolder<EntityType<?>, EntityType<SpectralShellProjectile>> SPECTRAL_SHELL =
        ENTITY_TYPES.register(
            "spectral_shell",
            () -> EntityType.Builder.<SpectralShellProjectile>of(SpectralShellProjectile::new, MobCategory.MISC)
                .sized(0.8F, 0.8F)
                .fireImmune()
                .clientTrackingRange(16)
                .updateInterval(1)
                .setShouldReceiveVelocityUpdates(true)
                .build("examplemod:spectral_shell")
        );

    public static final DeferredHolder<EntityType<?>, EntityType<SpectralImpactMarker>> SPECTRAL_IMPACT_MARKER =
        ENTITY_TYPES.register(
            "spectral_impact_marker",
            () -> EntityType.Builder.<SpectralImpactMarker>of(SpectralImpactMarker::new, MobCategory.MISC)
                .sized(2.25F, 2.25F)
                .clientTrackingRange(96)
                .updateInterval(1)
                .noSave()
                .noSummon()
                .build("examplemod:spectral_impact_marker")
        );

    private ModEntityTypes() {
    }

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
