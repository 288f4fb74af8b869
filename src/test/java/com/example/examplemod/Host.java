/*
 * Test fixture: boots every mod in the stand-in host once (as the game starts), then gives each
 * test a fresh world with a player joined on the client, and the player's own actions on it.
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLLoader;

final class Host {
    private Host() {
    }

    /** A new world with a player standing at pos, looking along yaw, joined on the client. */
    static Minecraft join(double x, double y, double z, float yaw) {
        FMLLoader.boot();
        Minecraft minecraft = Minecraft.getInstance();
        Player player = new Player(new Level());
        player.moveTo(x, y, z, yaw, 0.0F);
        minecraft.join(player);
        minecraft.options.keyUse.setDown(false);
        minecraft.options.keyAttack.setDown(false);
        minecraft.options.keyShift.setDown(false);
        return minecraft;
    }

    static Level server() {
        return Minecraft.getInstance().player.level();
    }

    static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    /** A line of cannon blocks (a CBC block id) from start along facing. */
    static void cannon(String id, BlockPos start, Direction facing, int length) {
        for (int section = 0; section < length; section++) {
            server().setBlock(start.relative(facing, section), block(id).defaultBlockState().setValue(DirectionalBlock.FACING, facing),
                Block.UPDATE_ALL);
        }
    }

    /** The player right-clicks a face of the block at pos holding one of the item (or nothing). */
    static InteractionResult use(String itemId, BlockPos pos, Direction face) {
        Minecraft minecraft = Minecraft.getInstance();
        ItemStack stack = itemId == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)));
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return minecraft.gameMode.useItemOn(minecraft.player, InteractionHand.MAIN_HAND, pos, face);
    }

    static BlockState state(BlockPos pos) {
        return server().getBlockState(pos);
    }
}
