/*
 * Pointer block that mounts on one face of a big cannon or autocannon. FACING is the face it was
 * placed against, BEAM_DIRECTION is the direction of its beam, and COLOR can be changed with dye.
 * On the server, onPlace writes a CannonLaserAttachment record to the cannon behind the pointer,
 * and onRemove clears it. Both then sync the cannon's block entity. getStateForPlacement refuses
 * placement off a cannon, or where another pointer is already mounted on the same cannon.
 */
package com.example.examplemod.content.cannon_laser;

import com.example.examplemod.content.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;

public class CannonLaserPointerBlock extends Block implements EntityBlock {
    public static final MapCodec<CannonLaserPointerBlock> CODEC = simpleCodec(CannonLaserPointerBlock::new);
    public static final DirectionProperty FACING = DirectionalBlock.FACING;
    /**
     * Kept in the block state so that removal can match the pointer against the record stored on
     * the cannon.
     */
    public static final DirectionProperty BEAM_DIRECTION = DirectionProperty.create("beam_direction");
    public static final EnumProperty<DyeColor> COLOR = EnumProperty.create("color", DyeColor.class);

    /**
     * Each shape is an 8 by 8 plate, 3 pixels thick, lying against the cell face opposite FACING,
     * which is the face touching the cannon. NORTH_SHAPE, for example, spans z 13 to 16.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(4, 4, 13, 12, 12, 16);
    private static final VoxelShape SOUTH_SHAPE = Block.box(4, 4, 0, 12, 12, 3);
    private static final VoxelShape EAST_SHAPE = Block.box(0, 4, 4, 3, 12, 12);
    private static final VoxelShape WEST_SHAPE = Block.box(13, 4, 4, 16, 12, 12);
    private static final VoxelShape UP_SHAPE = Block.box(4, 0, 4, 12, 3, 12);
    private static final VoxelShape DOWN_SHAPE = Block.box(4, 13, 4, 12, 16, 12);

    public CannonLaserPointerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(BEAM_DIRECTION, Direction.NORTH)
            .setValue(COLOR, DyeColor.RED)
        );
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction side = context.getClickedFace();
        BlockPos pos = context.getClickedPos();
        // getClickedPos is the cell that will hold the pointer, so the clicked cannon is one step
        // back against the clicked face.
        BlockPos cannonPos = getAttachedCannonPos(pos, side);
        Direction cannonFacing = getCannonFacing(context.getLevel().getBlockState(cannonPos));
        // Returning null cancels placement unless the target is a recognised cannon block that has
        // a block entity.
        if (cannonFacing == null || context.getLevel().getBlockEntity(cannonPos) == null) {
            return null;
        }
        if (hasOtherPointerOnCannon(context.getLevel(), cannonPos, pos)) {
            return null;
        }

        // A player facing east gives an east beam whatever the cannon's own facing.
        Direction beamDirection = getPlacementBeamDirection(context, cannonFacing);

        return defaultBlockState()
            .setValue(FACING, side)
            .setValue(BEAM_DIRECTION, beamDirection)
            .setValue(COLOR, DyeColor.RED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Skipped when only the state changes on the same block, such as a dye recolour, so the
        // record is not rewritten.
        if (!level.isClientSide && !oldState.is(state.getBlock())) {
            installOnAttachedCannon(level, pos, state);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Same-block replacement keeps the record. Only a real removal, or a change to another
        // block, clears it.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            removeFromAttachedCannon(level, pos, state);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CannonLaserPointerBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(
        ItemStack stack,
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hitResult
    ) {
        // Non-dye items fall through to the default block interaction.
        if (!(stack.getItem() instanceof DyeItem dyeItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        DyeColor oldColor = state.getValue(COLOR);
        DyeColor color = dyeItem.getDyeColor();
        // Applying the colour the pointer already has reports success but consumes nothing.
        if (oldColor == color) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        if (!level.isClientSide) {
            // The block stays the same, so onRemove and onPlace leave the cannon's record alone.
            level.setBlock(pos, state.setValue(COLOR, color), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);

            // Outside creative the dye is consumed and the previous color's dye is dropped back.
            if (player == null || !player.isCreative()) {
                stack.shrink(1);
                // Returns the replaced colour, so dyeing a red pointer blue uses one blue dye and
                // drops one red dye.
                popResource(level, pos, new ItemStack(DyeItem.byColor(oldColor)));
            }
        }

        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case EAST -> EAST_SHAPE;
            case WEST -> WEST_SHAPE;
            case UP -> UP_SHAPE;
            case DOWN -> DOWN_SHAPE;
        };
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Both directions turn together so the beam keeps its angle to the mount when the
        // structure is rotated or mirrored; COLOR is unchanged.
        return state
            .setValue(FACING, rotation.rotate(state.getValue(FACING)))
            .setValue(BEAM_DIRECTION, rotation.rotate(state.getValue(BEAM_DIRECTION)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state
            .setValue(FACING, mirror.mirror(state.getValue(FACING)))
            .setValue(BEAM_DIRECTION, mirror.mirror(state.getValue(BEAM_DIRECTION)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BEAM_DIRECTION, COLOR);
    }

    private static BlockPos getAttachedCannonPos(BlockPos pos, Direction side) {
        return pos.relative(side.getOpposite());
    }

    /**
     * Returns the facing of a big cannon or autocannon block, and null for any other block, which
     * getStateForPlacement treats as no cannon.
     */
    private static Direction getCannonFacing(BlockState state) {
        if (state.getBlock() instanceof BigCannonBlock bigCannon) {
            return bigCannon.getFacing(state);
        }
        if (state.getBlock() instanceof AutocannonBlock autocannon) {
            return autocannon.getFacing(state);
        }
        return null;
    }

    private static Direction getPlacementBeamDirection(BlockPlaceContext context, Direction fallback) {
        // Player placement can only yield a horizontal beam. Without a player, the beam takes the
        // cannon's facing, which may be vertical.
        return context.getPlayer() == null ? fallback : context.getHorizontalDirection();
    }

    /**
     * A neighbour counts only if it is a pointer whose FACING points away from this cannon,
     * meaning it is mounted on it. The cell being placed into is ignored.
     */
    private static boolean hasOtherPointerOnCannon(LevelReader level, BlockPos cannonPos, BlockPos ignoredPointerPos) {
        for (Direction direction : Direction.values()) {
            BlockPos pointerPos = cannonPos.relative(direction);
            BlockState pointerState = level.getBlockState(pointerPos);
            if (pointerPos.equals(ignoredPointerPos)
                || !pointerState.is(ModBlocks.CANNON_LASER_POINTER.get())
                || pointerState.getValue(FACING) != direction) {
                continue;
            }
            return true;
        }
        return false;
    }

    private static void installOnAttachedCannon(Level level, BlockPos pos, BlockState state) {
        BlockPos cannonPos = getAttachedCannonPos(pos, state.getValue(FACING));
        BlockEntity blockEntity = level.getBlockEntity(cannonPos);
        if (blockEntity == null) {
            return;
        }

        // Overwrites any existing record on the cannon with this pointer's beam and side.
        CannonLaserAttachment.set(blockEntity, state.getValue(BEAM_DIRECTION), state.getValue(FACING));
        CannonLaserAttachment.sync(level, cannonPos, level.getBlockState(cannonPos), blockEntity);
    }

    private static void removeFromAttachedCannon(Level level, BlockPos pos, BlockState state) {
        BlockPos cannonPos = getAttachedCannonPos(pos, state.getValue(FACING));
        BlockEntity blockEntity = level.getBlockEntity(cannonPos);
        if (blockEntity == null) {
            return;
        }

        CannonLaserAttachment.get(blockEntity).ifPresent(data -> {
            // Clears the record only if it still describes this pointer. If the record has been
            // replaced by a different beam or side, it is left in place.
            if (data.direction() == state.getValue(BEAM_DIRECTION) && data.side() == state.getValue(FACING)) {
                CannonLaserAttachment.remove(blockEntity);
                CannonLaserAttachment.sync(level, cannonPos, level.getBlockState(cannonPos), blockEntity);
            }
        });
    }
}
