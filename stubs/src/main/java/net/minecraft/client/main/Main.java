/*
 * Stand-in for the game's client entry point: boots every mod on the class path as the game does,
 * then plays the README's example session, in which a player does the user's part. Blocks and items
 * are named by registry id only, as a player knows them.
 */
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.neoforged.fml.loading.FMLLoader;

import org.joml.Vector3f;

import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        FMLLoader.boot();
        System.out.println("Blocks: " + ids(BuiltInRegistries.BLOCK.keySet()));
        System.out.println("Items: " + ids(BuiltInRegistries.ITEM.keySet()));
        System.out.println("Block entity types: " + ids(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        System.out.println("Entity types: " + ids(BuiltInRegistries.ENTITY_TYPE.keySet()));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("examplemod:scope_laser"));
        System.out.println("Tab examplemod:scope_laser: \"" + tab.getDisplayName().getString() + "\", icon " + tab.getIconItem()
            + ", items " + tab.getDisplayItems());

        // A player stands south of a three-block big cannon that points north, looking north.
        Player player = new Player(new Level());
        player.moveTo(0.5, 64.0, 4.5, 180.0F, 0.0F);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.join(player);
        Level level = player.level();
        Block barrel = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("createbigcannons:big_cannon_barrel"));
        BlockPos cannon = new BlockPos(0, 64, 0);
        for (int section = 0; section < 3; section++) {
            level.setBlock(cannon.relative(Direction.NORTH, section), barrel.defaultBlockState().setValue(DirectionalBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        }
        // The scope and the pointer are taken from the tab, in its order.
        ItemStack scope = tab.getDisplayItems().get(0);
        ItemStack pointer = tab.getDisplayItems().get(1);
        // Each stack is written down before the use that places it shrinks it.
        String placing = "Place " + scope + " on the cannon's east face: ";
        player.setItemInHand(InteractionHand.MAIN_HAND, scope);
        System.out.println(placing + minecraft.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, cannon, Direction.EAST));
        System.out.println("  " + level.getBlockState(cannon.relative(Direction.EAST)));
        placing = "Place " + pointer + " on the cannon's west face: ";
        player.setItemInHand(InteractionHand.MAIN_HAND, pointer);
        System.out.println(placing + minecraft.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, cannon, Direction.WEST));
        System.out.println("  " + level.getBlockState(cannon.relative(Direction.WEST)));
        System.out.println("  cannon block entity data: " + level.getBlockEntity(cannon).getPersistentData());
        // One frame: the pointer's emitter cross (6 vertices), then its beam: start, end, dye-coloured line.
        Minecraft.Frame lit = minecraft.renderFrame(0.0F);
        Vector3f from = lit.vertices().get(6).position();
        Vector3f to = lit.vertices().get(7).position();
        System.out.println("  one frame draws its beam from " + lit.cameraPosition().add(from.x, from.y, from.z) + " to "
            + lit.cameraPosition().add(to.x, to.y, to.z) + ", colour " + String.format("#%06X", lit.vertices().get(8).color() & 0xFFFFFF));
        // The player uses the scope with an empty hand, looks through it for one frame, then sneaks out.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        minecraft.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, cannon.relative(Direction.EAST), Direction.EAST);
        Minecraft.Frame frame = minecraft.renderFrame(0.0F);
        System.out.println("Look through the scope: camera at " + frame.cameraPosition() + ", yaw " + frame.yaw()
            + ", pitch " + frame.pitch() + ", roll " + frame.roll() + ", FOV " + frame.fov());
        minecraft.options.keyShift.setDown(true);
        minecraft.tick();
        minecraft.options.keyShift.setDown(false);
        // The player loads a spectral shell at the breech; the cannon is assembled, raised 10 degrees
        // and fired over a strip of stone, and the game ticks until the shell lands.
        Block stone = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone"));
        for (int z = -80; z < 0; z++) {
            level.setBlock(new BlockPos(0, 60, z), stone.defaultBlockState(), Block.UPDATE_ALL);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, tab.getDisplayItems().get(2));
        minecraft.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, cannon, Direction.SOUTH);
        PitchOrientedContraptionEntity mounted = new MountedBigCannonContraption().assemble(level, cannon);
        mounted.setRotation(0.0F, 10.0F);
        AbstractCannonProjectile shell = mounted.fire();
        for (int tick = 0; tick < 200 && !shell.isInGround() && !shell.isRemoved(); tick++) {
            minecraft.tick();
        }
        System.out.println("Fire a spectral shell: it lands at " + shell.getGroundPos());
        for (Entity entity : level.getEntities()) {
            if (entity.getType() == BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("examplemod:spectral_impact_marker"))) {
                System.out.println("  impact marker at " + entity.position() + ", ticks left "
                    + entity.saveWithoutId(new CompoundTag()).getInt("Life"));
            }
        }
    }

    /** The ids of one namespace's entries are enough to show; the host's own are left out. */
    private static String ids(Iterable<ResourceLocation> keys) {
        StringBuilder shown = new StringBuilder();
        for (ResourceLocation key : keys) {
            if (key.getNamespace().equals("examplemod")) {
                shown.append(shown.isEmpty() ? "" : ", ").append(key);
            }
        }
        return shown.toString();
    }
}
