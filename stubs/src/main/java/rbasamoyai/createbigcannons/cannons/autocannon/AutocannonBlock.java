/*
 * Stand-in for CBC's AutocannonBlock: a block of an autocannon, which knows its barrel direction.
 */
package rbasamoyai.createbigcannons.cannons.autocannon;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface AutocannonBlock {
    Direction getFacing(BlockState state);
}
