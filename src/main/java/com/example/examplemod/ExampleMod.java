/*
 * The mod's entry point: the loader constructs it with the mod event bus. It attaches the mod's
 * registers, binds the spectral shell to CBC's shell properties in common setup, and on the client
 * registers the renderers of its entity types.
 */
package com.example.examplemod;

import com.example.examplemod.client.SpectralImpactMarkerRenderer;
import com.example.examplemod.content.registry.ModBlockEntities;
import com.example.examplemod.content.registry.ModBlocks;
import com.example.examplemod.content.registry.ModCreativeTabs;
import com.example.examplemod.content.registry.ModEntityTypes;
import com.example.examplemod.content.registry.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonProjectileRenderer;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

@Mod("examplemod")
public final class ExampleMod {
    public ExampleMod(IEventBus modBus) {
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntityTypes.register(modBus);
        ModCreativeTabs.register(modBus);
        // Enqueued: in the game mods' setup listeners run in parallel, and CBC's handler table is
        // shared, so the binding is made in the loader's queued work, one task at a time.
        modBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(() ->
            MunitionPropertiesHandler.registerProjectileHandler(
                ModEntityTypes.SPECTRAL_SHELL.get(), CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE)));
        // Client is only resolved when this call runs, so a dedicated server never loads a renderer.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Client.addListeners(modBus);
        }
    }

    private static final class Client {
        private Client() {
        }

        static void addListeners(IEventBus modBus) {
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> {
                event.registerEntityRenderer(ModEntityTypes.SPECTRAL_IMPACT_MARKER.get(), SpectralImpactMarkerRenderer::new);
                event.registerEntityRenderer(ModEntityTypes.SPECTRAL_SHELL.get(), BigCannonProjectileRenderer::new);
            });
        }
    }
}
