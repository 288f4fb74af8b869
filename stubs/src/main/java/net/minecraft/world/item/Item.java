/*
 * Stand-in for Minecraft's Item: an item kind with its stack size. Using it on a block does
 * nothing unless a subclass (BlockItem) says otherwise.
 */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class Item {
    /** Each block's item, filled as block items are made, so a broken block can drop its item. */
    protected static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Properties properties) {
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.get(block);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** The host's stacks never merge, so a stack limit has nothing to limit. */
    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }
    }
}
