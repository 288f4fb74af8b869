/*
 * Jobs 6, 7, 8, 9 and the beam half of 10: placing, dyeing and breaking a laser pointer, its beams
 * in the world, on assembled cannons and in Sable sub-levels, and the rules these rest on.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.content.cannon_laser.CannonLaserAttachment;
import com.example.examplemod.content.cannon_laser.CannonLaserPointerBlock;
import com.mojang.blaze3d.vertex.BufferBuilder;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.api.sublevel.Plot;
import dev.ryanhcode.sable.api.sublevel.Pose3d;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/**
 * Each test builds a fresh world through world or Host.join, and minecraft then holds the client
 * that the test drives.
 */
class LaserTest {
    static final String LASER = "examplemod:cannon_laser_pointer";
    static final String BIG_CANNON = "createbigcannons:big_cannon_barrel";
    /**
     * This is the cannon's first block, and the cannon runs north from it, so a pointer clicked
     * onto its top lands one block up at (0, 65, 0).
     */
    static final BlockPos CANNON = new BlockPos(0, 64, 0);
    static final BlockPos POINTER = CANNON.relative(Direction.UP);
    Minecraft minecraft;

    /** A cannon (CBC id) three long along north from cannon, the player looking along yaw, a pointer on its top. */
    Minecraft world(String id, BlockPos cannon, float yaw) {
        // The pointer takes its beam direction from where the player looks: yaw -90 faces east and
        // 180 faces north, as the asserted beam_direction and records show.
        minecraft = Host.join(0.5, 64, 3.5, yaw);
        // Three barrel blocks: cannon itself, then one and two blocks north of it.
        Host.cannon(id, cannon, Direction.NORTH, 3);
        // Clicking the UP face of the first block puts the pointer on the block above it.
        Host.use(LASER, cannon, Direction.UP);
        return minecraft;
    }

    static BlockEntity blockEntity(BlockPos pos) {
        return Host.server().getBlockEntity(pos);
    }

    static Optional<CannonLaserAttachment.Data> record(BlockPos pos) {
        // This is empty when the block entity has no laser record. Otherwise it holds the beam
        // direction first and the pointer's face second, as Data(EAST, UP) shows after a pointer
        // goes on top while the player looks east.
        return CannonLaserAttachment.get(blockEntity(pos));
    }

    static Vec3 worldPosition(Minecraft.Frame frame, BufferBuilder.Vertex vertex) {
        // Vertex positions are relative to the camera, so adding the camera position gives world
        // coordinates.
        return frame.cameraPosition().add(vertex.position().x, vertex.position().y, vertex.position().z);
    }

    static String describe(Vec3 point) {
        // Rounding to two decimals lets the tests write expected beam ends as literal strings.
        return String.format("(%.2f %.2f %.2f)", point.x, point.y, point.z);
    }

    /** Each beam of a frame as "start end colour", sorted; its emitter cross must centre on the start. */
    static List<String> beams() {
        Minecraft.Frame frame = Minecraft.getInstance().renderFrame(0);
        List<BufferBuilder.Vertex> vertices = frame.vertices();
        List<String> found = new ArrayList<>();
        // The vertices come ten to a beam. Vertices 0 and 1 end one arm of the emitter cross, 6
        // and 7 are the beam's start and end, and 8 carries its colour.
        for (int first = 0; first < vertices.size(); first += 10) {
            String start = describe(worldPosition(frame, vertices.get(first + 6)));
            Vec3 crossEnds = worldPosition(frame, vertices.get(first)).add(worldPosition(frame, vertices.get(first + 1)));
            // The midpoint of the cross arm must equal the beam start, so a cross drawn away from
            // the emitter fails.
            assertEquals(start, describe(crossEnds.scale(0.5)));
            // Start, end and colour are joined with no separator, and the mask drops alpha, giving
            // for example "(0.68 65.12 0.50)(10.00 65.12 0.50)b02e26".
            found.add(start + describe(worldPosition(frame, vertices.get(first + 7)))
                + Integer.toHexString(vertices.get(first + 8).color() & 0xFFFFFF));
        }
        // Sorting makes the result independent of the order in which beams are drawn.
        Collections.sort(found);
        return found;
    }

    static int count(String itemId) {
        // Only dropped stacks of exactly one item match, compared by their text form "1 " + id.
        return (int) Host.server().getEntities().stream().filter(entity -> entity instanceof ItemEntity item
            && item.getItem().toString().equals("1 " + itemId)).count();
    }

    @Test
    void placesAndBreaksPointer() {
        world(BIG_CANNON, CANNON, -90);
        // The default colour is red, beam_direction follows the player's look, and facing is the
        // clicked face.
        assertEquals(LASER + "[facing=up,beam_direction=east,color=red]", Host.state(POINTER).toString());
        assertEquals(Optional.of(new CannonLaserAttachment.Data(Direction.EAST, Direction.UP)), record(CANNON));
        List<BlockPos> sent = Host.server().getSentUpdates();
        // The last two block updates sent are the cannon, whose record changed, and then the
        // pointer.
        assertEquals(List.of(CANNON, POINTER), sent.subList(sent.size() - 2, sent.size()));
        minecraft.gameMode.destroyBlock(minecraft.player, POINTER);
        // Breaking the pointer clears the cannon's record, and once more the cannon is sent and
        // then the pointer.
        assertTrue(record(CANNON).isEmpty());
        assertEquals(List.of(CANNON, POINTER), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    void refusesPlacementAndKeepsRewrittenRecord() {
        world(BIG_CANNON, CANNON, -90);
        // A pointer clicked onto the top of this non-cannon block must be refused.
        Host.server().setBlock(new BlockPos(5, 64, 0), Host.block("minecraft:stone").defaultBlockState(), Block.UPDATE_ALL);
        Host.use(LASER, new BlockPos(5, 64, 0), Direction.UP);
        // The east face of the same cannon block, which already holds a record from the top
        // pointer, refuses a pointer too.
        Host.use(LASER, CANNON, Direction.EAST);
        // With its block entity gone, the middle barrel block also refuses a pointer.
        Host.server().removeBlockEntity(CANNON.relative(Direction.NORTH));
        Host.use(LASER, CANNON.relative(Direction.NORTH), Direction.UP);
        for (BlockPos refused : List.of(new BlockPos(5, 65, 0), CANNON.relative(Direction.EAST),
                CANNON.relative(Direction.NORTH).relative(Direction.UP))) {
            assertTrue(Host.state(refused).isAir(), refused.toString());
        }
        // Setting the block directly runs no placement check, yet the record on CANNON is
        // rewritten to the west face.
        Host.server().setBlock(CANNON.relative(Direction.WEST),
            Host.block(LASER).defaultBlockState().setValue(CannonLaserPointerBlock.FACING, Direction.WEST), 3);
        Host.server().removeBlock(POINTER, false);
        // Removing the old top pointer leaves in place a record that now names the west face.
        assertEquals(Optional.of(new CannonLaserAttachment.Data(Direction.NORTH, Direction.WEST)), record(CANNON));
    }

    @Test
    void dyesPointer() {
        world(BIG_CANNON, CANNON, -90);
        // Blue dye on the red pointer is used up, and the old red dye drops as one item.
        Host.use("minecraft:blue_dye", POINTER, Direction.UP);
        assertEquals(LASER + "[facing=up,beam_direction=east,color=blue]", Host.state(POINTER).toString());
        assertTrue(minecraft.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(1, count("minecraft:red_dye"));
        // Dyeing the pointer to the colour it already has does nothing, so the dye stays in hand.
        Host.use("minecraft:blue_dye", POINTER, Direction.UP);
        assertEquals(1, minecraft.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // A non-dye item passes, leaving the colour and the drops unchanged.
        assertEquals(InteractionResult.PASS, Host.use("minecraft:stick", POINTER, Direction.UP));
        assertEquals(1, count("minecraft:red_dye") + count("minecraft:blue_dye"));
        assertTrue(Host.state(POINTER).toString().endsWith("color=blue]"));
    }

    @Test
    void creativeDyeingUsesNothing() {
        world(BIG_CANNON, CANNON, -90);
        // In creative the dye stays in hand and no old dye drops.
        minecraft.player.setCreative(true);
        Host.use("minecraft:blue_dye", POINTER, Direction.UP);
        assertTrue(Host.state(POINTER).toString().endsWith("color=blue]"));
        assertEquals(1, minecraft.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(0, count("minecraft:red_dye"));
    }

    @Test
    void drawsWorldBeams() {
        world(BIG_CANNON, CANNON, -90);
        // The stone sits in the beam's path, at the pointer's height.
        Host.server().setBlock(new BlockPos(10, 65, 0), Host.block("minecraft:stone").defaultBlockState(), Block.UPDATE_ALL);
        // The beam starts 0.18 east of the pointer block's centre (x 0.5) and stops at the stone's
        // west face, x 10.00.
        assertEquals(List.of("(0.68 65.12 0.50)(10.00 65.12 0.50)b02e26"), beams());
        Host.server().removeBlock(new BlockPos(10, 65, 0), false);
        // With nothing in the way the beam runs 128 blocks: 0.68 + 128 = 128.68.
        assertEquals(List.of("(0.68 65.12 0.50)(128.68 65.12 0.50)b02e26"), beams());
        Host.server().removeBlock(POINTER, false);
        // A record with no pointer block still draws a beam, in a different colour from the
        // block's beam.
        CannonLaserAttachment.set(blockEntity(CANNON), Direction.EAST, Direction.UP);
        assertEquals(List.of("(0.68 65.12 0.50)(128.68 65.12 0.50)ff1e1e"), beams());
        Host.cannon(BIG_CANNON, new BlockPos(0, 64, -8), Direction.NORTH, 1);
        Host.use(LASER, new BlockPos(0, 64, -8), Direction.UP);
        for (int tick = 0; tick < 20; tick++) {
            minecraft.tick();
        }
        // The cannon eight blocks north has its own pointer, so two beams are drawn.
        assertEquals(2, beams().size());
        minecraft.player.moveTo(400, 64, 0, 0, 0);
        // At x 400 the player is far from both cannons, and no beam is drawn.
        assertEquals(List.of(), beams());
    }

    @Test
    void drawsBeamsOfAssembledCannons() {
        for (String id : List.of(BIG_CANNON, "createbigcannons:autocannon_barrel")) {
            // Yaw 180 faces north, so the record's beam direction is NORTH, and the scope goes on
            // the east face.
            world(id, CANNON, 180);
            Host.use("examplemod:cannon_scope", CANNON, Direction.EAST);
            AbstractMountedCannonContraption contraption = id.equals(BIG_CANNON)
                ? new MountedBigCannonContraption() : new MountedAutocannonContraption();
            // Assembling moves the pointer and the scope out of the world into the contraption, at
            // local offsets (0, 1, 0) and (1, 0, 0).
            PitchOrientedContraptionEntity entity = contraption.assemble(Host.server(), CANNON);
            assertTrue(Host.state(POINTER).isAir());
            assertEquals(Host.block(LASER), contraption.getBlocks().get(POINTER.subtract(CANNON)).state().getBlock());
            assertEquals(Host.block("examplemod:cannon_scope"),
                contraption.getBlocks().get(CANNON.relative(Direction.EAST).subtract(CANNON)).state().getBlock());
            // The record travels with the cannon block entity, which sits at the local origin.
            assertEquals(Optional.of(new CannonLaserAttachment.Data(Direction.NORTH, Direction.UP)),
                CannonLaserAttachment.get(contraption.presentBlockEntities.get(BlockPos.ZERO)));
            entity.setRotation(90, 30);
            // Yaw 90 and pitch 30 aim the beam west and up. Over 128 blocks x falls by 128·cos 30
            // ≈ 110.85 and y rises by 128·sin 30 = 64, and both cannon kinds give this same beam.
            assertEquals(List.of("(0.65 65.13 0.50)(-110.20 129.13 0.50)b02e26"), beams());
        }
    }

    @Test
    void drawsBeamsThroughSubLevel() {
        // These cannons are drawn through the sub-level's pose, not at these coordinates, as the
        // expected beam starts show.
        BlockPos cannon = new BlockPos(1600, 64, 1600);
        world(BIG_CANNON, cannon, -90);
        Host.cannon(BIG_CANNON, cannon.relative(Direction.EAST, 4), Direction.NORTH, 1);
        // This cannon, four blocks east of the first, has a record only and no pointer block.
        CannonLaserAttachment.set(blockEntity(cannon.relative(Direction.EAST, 4)), Direction.EAST, Direction.UP);
        Plot plot = new Plot(minecraft.level, 100, 100, 1);
        Quaterniond turn = new Quaterniond().rotateY(Math.PI / 2);
        // A quarter turn about Y: beams that point east in the plot are drawn running toward
        // negative z in the world.
        ClientSubLevel subLevel = new ClientSubLevel(minecraft.level, plot, new Pose3d(turn, plot.center(64), new Vec3(0, 64, 0)));
        SubLevelContainer.getContainer(minecraft.level).add(subLevel);
        Host.cannon(BIG_CANNON, CANNON, Direction.NORTH, 1);
        Host.use(LASER, CANNON, Direction.UP);
        // This contraption tracks the sub-level, so its beam is turned along with it.
        new MountedBigCannonContraption().assemble(Host.server(), CANNON).sable$setTrackingSubLevel(subLevel);
        // Moving the pose by 2 in z shifts the drawn beams. The two plot beams start 4 apart in z,
        // just as their cannons are 4 blocks apart.
        subLevel.setPose(new Pose3d(turn, plot.center(64), new Vec3(0, 64, 2)));
        assertEquals(List.of("(-7.50 65.12 3.32)(-7.50 65.12 -124.68)ff1e1e", "(-7.50 65.12 7.32)(-7.50 65.12 -120.68)b02e26",
            "(0.68 65.12 -1.50)(0.68 65.12 -129.50)ff1e1e"), beams());
    }
}
