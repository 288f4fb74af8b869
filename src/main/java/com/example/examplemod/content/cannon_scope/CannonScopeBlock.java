/*
 * A block that attaches to the side of a cannon block from the createbigcannons library and, when
 * used, opens a client-side scope view through CannonScopeClientBridge. Placement finds the cannon
 * behind the clicked face and reads its barrel direction. It refuses faces along that axis and
 * refuses a second scope on the same cannon. It then stores the clicked face as FACING and the
 * player's horizontal facing as VIEW_DIRECTION. FACING picks the outline box, and rotation and
 * mirroring turn both properties together.
 */
package com.example.examplemod.content.cannon_scope;

import com.example.examplemod.content.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;

public class CannonScopeBlock extends Block {
    /**
     * simpleCodec builds the codec from the constructor that takes only Properties, so that
     * constructor signature has to stay as it is.
     */
    public static final MapCodec<CannonScopeBlock> CODEC = simpleCodec(CannonScopeBlock::new);
    public static final DirectionProperty FACING = DirectionalBlock.FACING;
    /**
     * Holds the horizontal direction the placing player was looking, or the cannon's barrel
     * direction when no player placed it; it is not tied to FACING.
     */
    public static final DirectionProperty VIEW_DIRECTION = DirectionProperty.create("view_direction");

    /**
     * Each shape is an 8 by 6 by 4 pixel box pressed against the face that touches the cannon; for
     * NORTH the cannon lies to the south, so the box spans z 12 to 16.
     */
    private static final VoxelShape NORTH_SHAPE = box(4, 5, 12, 12, 11, 16);
    private static final VoxelShape SOUTH_SHAPE = box(4, 5, 0, 12, 11, 4);
    private static final VoxelShape EAST_SHAPE = box(0, 5, 4, 4, 11, 12);
    private static final VoxelShape WEST_SHAPE = box(12, 5, 4, 16, 11, 12);
    private static final VoxelShape UP_SHAPE = box(4, 0, 5, 12, 4, 11);
    private static final VoxelShape DOWN_SHAPE = box(4, 12, 5, 12, 16, 11);

    public CannonScopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property needs a default value here; placement then overwrites both.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(VIEW_DIRECTION, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockPos clickedPos = context.getClickedPos();
        // The clicked face points from the cannon toward the new scope, so stepping back along it
        // reaches the cannon; a scope going to y 65 on face UP looks for the cannon at y 64.
        BlockPos cannonPos = getAttachedCannonPos(clickedPos, face);
        // Null means the neighbour is neither a big cannon nor an autocannon block, which the next
        // check turns into a refused placement.
        Direction cannonFacing = getCannonFacing(context.getLevel().getBlockState(cannonPos));
        // Only attachable to the side of a cannon, never along its barrel axis
        if (cannonFacing == null || face.getAxis() == cannonFacing.getAxis()) {
            // Returning null from getStateForPlacement makes the game cancel the placement.
            return null;
        }
        // The position being placed is passed as ignored so a scope already standing there is not
        // counted against itself.
        if (hasOtherScopeOnCannon(context.getLevel(), cannonPos, clickedPos)) {
            return null;
        }
        Direction viewDirection = getPlacementViewDirection(context, cannonFacing);
        return this.defaultBlockState()
            .setValue(FACING, face)
            .setValue(VIEW_DIRECTION, viewDirection);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState blockState, Level level, BlockPos pos,
        Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The held item is not checked, so any item, like an empty hand, opens the scope.
        activateScope(level, pos, blockState);
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so the click is not passed on to the item on either side.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        activateScope(level, pos, state);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext collisionContext) {
        // The switch covers all six directions, so every FACING value maps to a box.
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
        // VIEW_DIRECTION turns with FACING so a rotated structure keeps the scope looking the same
        // way relative to the block; vertical values stay unchanged under a rotation about the Y
        // axis.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)))
            .setValue(VIEW_DIRECTION, rotation.rotate(state.getValue(VIEW_DIRECTION)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)))
            .setValue(VIEW_DIRECTION, mirror.mirror(state.getValue(VIEW_DIRECTION)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, VIEW_DIRECTION);
    }

    /**
     * Only the client opens a view; on the server this does nothing, and the callers still report
     * success.
     */
    private static void activateScope(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) {
            CannonScopeClientBridge.activateWorld(pos, state);
        }
    }

    private static BlockPos getAttachedCannonPos(BlockPos scopePos, Direction face) {
        return scopePos.relative(face.getOpposite());
    }

    private static Direction getCannonFacing(BlockState attachedState) {
        if (attachedState.getBlock() instanceof BigCannonBlock bigCannon) {
            return bigCannon.getFacing(attachedState);
        }
        if (attachedState.getBlock() instanceof AutocannonBlock autocannon) {
            return autocannon.getFacing(attachedState);
        }
        return null;
    }

    /**
     * Without a player, the cannon's barrel direction is used instead of a look direction.
     */
    private static Direction getPlacementViewDirection(BlockPlaceContext context, Direction fallback) {
        if (context.getPlayer() == null) {
            return fallback;
        }
        return context.getHorizontalDirection();
    }

    /**
     * A neighbour counts as attached only when its FACING equals the direction from the cannon to
     * it. With the cannon at x 0, a scope at x 1 facing EAST counts, while a scope there facing
     * NORTH is attached to a different block to its south.
     */
    private static boolean hasOtherScopeOnCannon(LevelReader level, BlockPos cannonPos, BlockPos ignoredScopePos) {
        for (Direction direction : Direction.values()) {
            BlockPos scopePos = cannonPos.relative(direction);
            BlockState scopeState = level.getBlockState(scopePos);
            if (!scopePos.equals(ignoredScopePos)
                && scopeState.is(ModBlocks.CANNON_SCOPE.get())
                && scopeState.getValue(FACING) == direction) {
                return true;
            }
        }
        return false;
    }
}
