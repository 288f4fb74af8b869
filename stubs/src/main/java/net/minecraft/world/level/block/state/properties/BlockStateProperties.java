/*
 * Stand-in for Minecraft's BlockStateProperties: the shared FACING property.
 */
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    private BlockStateProperties() {
    }
}
