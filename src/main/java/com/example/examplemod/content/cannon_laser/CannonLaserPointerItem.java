/*
 * BlockItem with no overrides. Placement fails whenever the block's getStateForPlacement returns
 * null, as it does off a cannon.
 */
package com.example.examplemod.content.cannon_laser;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Simple block item for the cannon laser pointer. Placement validation lives on the block. */
public class CannonLaserPointerItem extends BlockItem {
    public CannonLaserPointerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
