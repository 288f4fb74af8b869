/*
 * Stand-in for CBC's FuzedProjectileBlockItem: the item that places a fuzed shell block.
 */
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class FuzedProjectileBlockItem extends BlockItem {
    public FuzedProjectileBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
