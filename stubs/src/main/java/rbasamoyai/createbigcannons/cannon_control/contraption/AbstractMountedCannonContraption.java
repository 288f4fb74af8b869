/*
 * Stand-in for CBC's mounted cannon contraption: the cannon blocks gathered in line with the
 * barrel, with copies of their block entities, taken out of the level and put in a
 * PitchOrientedContraptionEntity when assembled.
 */
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class AbstractMountedCannonContraption extends Contraption {
    public final Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();
    protected Direction initialOrientation = Direction.NORTH;

    protected abstract boolean collectCannonBlocks(Level level, BlockPos pos);

    public Direction initialOrientation() {
        return initialOrientation;
    }

    /**
     * Assembles the cannon whose block is at pos: gathers its blocks, takes them out of the level
     * and puts the contraption in a new entity standing at the anchor's centre. Null when pos holds
     * no cannon of this kind.
     */
    public PitchOrientedContraptionEntity assemble(Level level, BlockPos pos) {
        anchor = pos.immutable();
        if (!collectCannonBlocks(level, pos)) {
            return null;
        }
        // The block entities move with the contraption (as copies), so they leave first: removal
        // hooks of the blocks taken, such as a pointer's, then find no cannon data to clear.
        for (BlockPos localPos : blocks.keySet()) {
            level.removeBlockEntity(anchor.offset(localPos));
        }
        for (BlockPos localPos : blocks.keySet()) {
            level.setBlock(anchor.offset(localPos), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        PitchOrientedContraptionEntity entity = new PitchOrientedContraptionEntity(level, this);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Walks from pos both ways along the barrel of the block there, taking every block that passes
     * the test and lies on the same axis. Block entities are copied through their saved data, as a
     * contraption keeps its own.
     */
    protected boolean collectAlongBarrel(Level level, BlockPos pos, Predicate<BlockState> partOfCannon, Direction facing) {
        initialOrientation = facing;
        for (Direction way : new Direction[]{ facing, facing.getOpposite() }) {
            for (BlockPos at = pos; partOfCannon.test(level.getBlockState(at)); at = at.relative(way)) {
                BlockState state = level.getBlockState(at);
                BlockPos localPos = at.subtract(anchor);
                blocks.put(localPos, new StructureTemplate.StructureBlockInfo(localPos, state, null));
                BlockEntity blockEntity = level.getBlockEntity(at);
                if (blockEntity != null) {
                    presentBlockEntities.put(localPos, BlockEntity.loadStatic(localPos, state, blockEntity.saveWithoutMetadata()));
                }
            }
        }
        return !blocks.isEmpty();
    }
}
