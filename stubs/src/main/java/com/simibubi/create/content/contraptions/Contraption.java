/*
 * Stand-in for Create's Contraption: blocks taken out of the level to move as one, keyed by their
 * position relative to the anchor.
 */
package com.simibubi.create.content.contraptions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class Contraption {
    public BlockPos anchor;
    protected final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new HashMap<>();

    public Map<BlockPos, StructureTemplate.StructureBlockInfo> getBlocks() {
        return blocks;
    }
}
