/*
 * Stand-in for Minecraft's StructureTemplate: only its block entry, which contraptions use for
 * their blocks.
 */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public final class StructureTemplate {
    private StructureTemplate() {
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
