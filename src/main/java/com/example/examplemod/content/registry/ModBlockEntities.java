/*
 * Registers the block entity type for the laser pointer block in the examplemod namespace;
 * register must receive the mod event bus before the holder can be resolved.
 */
package com.example.examplemod.content.registry;

import com.example.examplemod.content.cannon_laser.CannonLaserPointerBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "examplemod");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CannonLaserPointerBlockEntity>> CANNON_LASER_POINTER =
        BLOCK_ENTITY_TYPES.register(
            "cannon_laser_pointer",
            () -> BlockEntityType.Builder.of(CannonLaserPointerBlockEntity::new, ModBlocks.CANNON_LASER_POINTER.get())
                .build(null)
        );

    private ModBlockEntities() {
    }

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITY_TYPES.register(eventBus);
    }
}
