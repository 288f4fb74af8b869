/*
 * Adds one creative inventory tab that lists the scope, the laser pointer and the spectral shell
 * items, with the scope item as its icon.
 */
package com.example.examplemod.content.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "examplemod");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SCOPE_LASER =
        CREATIVE_TABS.register(
            "scope_laser",
            () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.examplemod.scope_laser"))
                .icon(() -> new ItemStack(ModItems.CANNON_SCOPE.get()))
                .displayItems((parameters, output) -> {
                    // Items appear in the tab in the order they are accepted.
                    output.accept(ModItems.CANNON_SCOPE.get());
                    output.accept(ModItems.CANNON_LASER_POINTER.get());
                    output.accept(ModItems.SPECTRAL_SHELL.get());
                })
                .build()
        );

    private ModCreativeTabs() {
    }

    public static void register(IEventBus eventBus) {
        CREATIVE_TABS.register(eventBus);
    }
}
