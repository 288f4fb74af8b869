/*
 * Stand-in for CBC's mod class: registers the host's cannon blocks (one big cannon barrel, one
 * autocannon barrel), the synced block entity type they share, and the impact fuze item.
 */
package rbasamoyai.createbigcannons;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBarrelBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBarrelBlock;

@Mod("createbigcannons")
public class CreateBigCannons {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("createbigcannons");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "createbigcannons");

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("createbigcannons");
    public static final DeferredItem<Item> IMPACT_FUZE = ITEMS.register("impact_fuze", () -> new Item(new Item.Properties()));
    public static final DeferredBlock<BigCannonBarrelBlock> BIG_CANNON_BARREL =
        BLOCKS.register("big_cannon_barrel", () -> new BigCannonBarrelBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)));
    public static final DeferredBlock<AutocannonBarrelBlock> AUTOCANNON_BARREL =
        BLOCKS.register("autocannon_barrel", () -> new AutocannonBarrelBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SyncedBlockEntity>> CANNON_BLOCK_ENTITY =
        BLOCK_ENTITY_TYPES.register("cannon", () -> BlockEntityType.Builder.<SyncedBlockEntity>of(
            (pos, state) -> new SyncedBlockEntity(CreateBigCannons.CANNON_BLOCK_ENTITY.get(), pos, state),
            BIG_CANNON_BARREL.get(), AUTOCANNON_BARREL.get()).build(null));

    public CreateBigCannons(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
