/*
 * Jobs 1 and 2: the host starts the mod; every entry is registered, every mixin applied, the shell
 * reads its fuze from its data file, and the creative tab lists the mod's items.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.content.spectral_shell.SpectralShellBlock;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.mixin.MixinAgent;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/**
 * Each test calls FMLLoader.boot() itself, so neither relies on the other having run first.
 */
class StartTest {
    /**
     * Builds an id in the examplemod namespace; for example, id("cannon_scope") gives
     * examplemod:cannon_scope.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.parse("examplemod:" + path);
    }

    @Test
    void registersEverythingAndAppliesMixins() throws Exception {
        FMLLoader.boot();
        // Each of the three names must be registered as both a block and an item. The name is
        // passed as the failure message, so a failing check shows which entry is missing.
        for (String name : List.of("cannon_laser_pointer", "cannon_scope", "spectral_shell")) {
            assertTrue(BuiltInRegistries.BLOCK.keySet().contains(id(name)), name);
            assertTrue(BuiltInRegistries.ITEM.keySet().contains(id(name)), name);
        }
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().contains(id("cannon_laser_pointer")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.keySet().containsAll(List.of(id("spectral_shell"), id("spectral_impact_marker"))));
        // A declared method whose name contains examplemod$ counts as proof that the mod's mixin
        // was merged into that class. The class name labels any failure.
        for (Class<?> target : List.of(Camera.class, MountedBigCannonContraption.class, MountedAutocannonContraption.class,
                PitchOrientedContraptionEntity.class)) {
            assertTrue(Stream.of(target.getDeclaredMethods()).anyMatch(method -> method.getName().contains("examplemod$")), target.getName());
        }
        // An empty failure list from the agent means no mixin failed to apply.
        assertEquals(List.of(), MixinAgent.failures());
        // The expected fuze flag comes from the data file rather than being written into the test.
        // The cast throws ClassCastException if the registered block is not a SpectralShellBlock.
        try (InputStreamReader json = new InputStreamReader(getClass().getResourceAsStream("/data/examplemod/munition_properties/projectiles/spectral_shell.json"))) {
            boolean baseFuze = JsonParser.parseReader(json).getAsJsonObject().get("base_fuze").getAsBoolean();
            assertEquals(baseFuze, ((SpectralShellBlock) BuiltInRegistries.BLOCK.get(id("spectral_shell"))).isBaseFuze());
        }
    }

    @Test
    void creativeTabListsItemsInOrder() {
        FMLLoader.boot();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("scope_laser"));
        assertEquals("Cannon Scopes & Lasers", tab.getDisplayName().getString());
        // The expected icon string gives a count of 1 followed by the item id.
        assertEquals("1 examplemod:cannon_scope", tab.getIconItem().toString());
        // Comparing the whole list as a string checks both the contents and their order: the
        // scope, the laser pointer, then the shell.
        assertEquals("[1 examplemod:cannon_scope, 1 examplemod:cannon_laser_pointer, 1 examplemod:spectral_shell]",
            tab.getDisplayItems().toString());
    }
}
