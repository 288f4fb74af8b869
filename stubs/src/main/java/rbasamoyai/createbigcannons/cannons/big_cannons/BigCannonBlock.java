/*
 * Stand-in for CBC's BigCannonBlock: a block of a big cannon, which knows its barrel direction.
 */
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface BigCannonBlock {
    Direction getFacing(BlockState state);
}
