/*
 * Stand-in for Minecraft's MultiPlayerGameMode: what a player's clicks do. Using a block runs on
 * the client level, then on the server level, as the game sends it on; only the server places an
 * item's block, which the client then sees through the shared storage.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

public class MultiPlayerGameMode {
    private final ClientLevel clientLevel;

    public MultiPlayerGameMode(ClientLevel clientLevel) {
        this.clientLevel = clientLevel;
    }

    /** A right click on the face of the block at pos, aimed at the face's centre. */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        Vec3 hit = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        return useItemOn(player, hand, new BlockHitResult(hit, face, pos, false));
    }

    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult client = performUseItemOn(clientLevel, player, hand, hit);
        InteractionResult server = performUseItemOn(player.level(), player, hand, hit);
        return client.consumesAction() ? client : server;
    }

    /**
     * A right click on a block of a contraption, as Create's client sends it: the entity is asked
     * at the block's position local to the contraption; answers whether it took the click.
     */
    public boolean interactContraption(Player player, PitchOrientedContraptionEntity entity, BlockPos localPos, Direction side, InteractionHand hand) {
        return entity.handlePlayerInteraction(player, localPos, side, hand);
    }

    /** Breaks a block as the player; the host's broken blocks drop nothing. */
    public boolean destroyBlock(Player player, BlockPos pos) {
        return player.level().removeBlock(pos, false);
    }

    private static InteractionResult performUseItemOn(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemStack stack = player.getItemInHand(hand);
        ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
        if (itemResult.consumesAction()) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            InteractionResult blockResult = state.useWithoutItem(level, player, hit);
            if (blockResult.consumesAction()) {
                return blockResult;
            }
        }
        if (stack.isEmpty() || level.isClientSide) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }
}
