/*
 * Declares the items for the mod's three blocks, each bound to its block holder in ModBlocks, and
 * the register call that attaches them to the mod event bus.
 */
package com.example.examplemod.content.registry;

import com.example.examplemod.content.cannon_laser.CannonLaserPointerItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.munitions.FuzedProjectileBlockItem;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("examplemod");

    /**
     * The holders are typed as Item, so callers see only the Item interface of each concrete
     * class.
     */
    public static final DeferredItem<Item> CANNON_LASER_POINTER =
        ITEMS.register(
            "cannon_laser_pointer",
            () -> new CannonLaserPointerItem(
                ModBlocks.CANNON_LASER_POINTER.get(),
                new Item.Properties().stacksTo(16)
            )
        );

    public static final DeferredItem<Item> CANNON_SCOPE =
        ITEMS.register(
            "cannon_scope",
            () -> new BlockItem(
                ModBlocks.CANNON_SCOPE.get(),
                new Item.Properties().stacksTo(16)
            )
        );

    public static final DeferredItem<Item> SPECTRAL_SHELL =
        ITEMS.register(
            "spectral_shell",
            () -> new FuzedProjectileBlockItem(
                ModBlocks.SPECTRAL_SHELL.get(),
                new Item.Properties().stacksTo(4)
            )
        );

    private ModItems() {
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
