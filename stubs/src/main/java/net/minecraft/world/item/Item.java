/*
 * Stand-in for Minecraft's Item: an item kind with its stack size. Using it on a block does
 * nothing unless a subclass (BlockItem) says otherwise.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    public Item(Properties properties) {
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
