/*
 * Jobs 6, 7, 8, 9 and the beam half of 10: placing, dyeing and breaking a laser pointer, its beams
 * in the world, on assembled cannons and in Sable sub-levels, and the rules these rest on.
 */
package com.example.examplemod;

import static com.example.examplemod.content.cannon_laser.CannonLaserPointerBlock.FACING;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.content.cannon_laser.CannonLaserAttachment;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import dev.ryanhcode.sable.api.sublevel.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.contraption.*;

class LaserTest {
    static final String LASER = "examplemod:cannon_laser_pointer", BIG = "createbigcannons:big_cannon_barrel";
    static final BlockPos C = new BlockPos(0, 64, 0), P = C.relative(UP);
    Minecraft mc;

    /** A cannon (CBC id) three long along north from c, the player looking along yaw, a pointer on its top. */
    Minecraft world(String id, BlockPos c, float yaw) {
        mc = Host.join(0.5, 64, 3.5, yaw);
        Host.cannon(id, c, NORTH, 3);
        Host.use(LASER, c, UP);
        return mc;
    }

    static BlockEntity be(BlockPos pos) {
        return Host.server().getBlockEntity(pos);
    }

    static Optional<CannonLaserAttachment.Data> record(BlockPos pos) {
        return CannonLaserAttachment.get(be(pos));
    }

    static Vec3 at(Minecraft.Frame f, Vertex v) {
        return f.cameraPosition().add(v.position().x, v.position().y, v.position().z);
    }

    static String p(Vec3 a) {
        return String.format("(%.2f %.2f %.2f)", a.x, a.y, a.z);
    }

    /** Each beam of a frame as "start end colour", sorted; its emitter cross must centre on the start. */
    static List<String> beams() {
        Minecraft.Frame f = Minecraft.getInstance().renderFrame(0);
        List<Vertex> v = f.vertices();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.size(); i += 10) {
            String start = p(at(f, v.get(i + 6)));
            assertEquals(start, p(at(f, v.get(i)).add(at(f, v.get(i + 1))).scale(0.5)));
            out.add(start + p(at(f, v.get(i + 7))) + Integer.toHexString(v.get(i + 8).color() & 0xFFFFFF));
        }
        Collections.sort(out);
        return out;
    }

    static int count(String itemId) {
        return (int) Host.server().getEntities().stream().filter(e -> e instanceof ItemEntity i
            && i.getItem().toString().equals("1 " + itemId)).count();
    }

    @Test
    void placesAndBreaksPointer() {
        world(BIG, C, -90);
        assertEquals(LASER + "[facing=up,beam_direction=east,color=red]", Host.state(P).toString());
        assertEquals(Optional.of(new CannonLaserAttachment.Data(EAST, UP)), record(C));
        List<BlockPos> sent = Host.server().getSentUpdates();
        assertEquals(List.of(C, P), sent.subList(sent.size() - 2, sent.size()));
        mc.gameMode.destroyBlock(mc.player, P);
        assertTrue(record(C).isEmpty());
        assertEquals(List.of(C, P), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    void refusesPlacementAndKeepsRewrittenRecord() {
        world(BIG, C, -90);
        Host.server().setBlock(new BlockPos(5, 64, 0), Host.block("minecraft:stone").defaultBlockState(), 3);
        Host.use(LASER, new BlockPos(5, 64, 0), UP);
        Host.use(LASER, C, EAST);
        Host.server().removeBlockEntity(C.relative(NORTH));
        Host.use(LASER, C.relative(NORTH), UP);
        for (BlockPos p : new BlockPos[]{new BlockPos(5, 65, 0), C.relative(EAST), C.relative(NORTH).relative(UP)}) {
            assertTrue(Host.state(p).isAir(), p.toString());
        }
        Host.server().setBlock(C.relative(WEST), Host.block(LASER).defaultBlockState().setValue(FACING, WEST), 3);
        Host.server().removeBlock(P, false);
        assertEquals(Optional.of(new CannonLaserAttachment.Data(NORTH, WEST)), record(C));
    }

    @Test
    void dyesPointer() {
        world(BIG, C, -90);
        Host.use("minecraft:blue_dye", P, UP);
        assertEquals(LASER + "[facing=up,beam_direction=east,color=blue]", Host.state(P).toString());
        assertTrue(mc.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(1, count("minecraft:red_dye"));
        Host.use("minecraft:blue_dye", P, UP);
        assertEquals(1, mc.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(InteractionResult.PASS, Host.use("minecraft:stick", P, UP));
        assertEquals(1, count("minecraft:red_dye") + count("minecraft:blue_dye"));
        assertTrue(Host.state(P).toString().endsWith("color=blue]"));
    }

    @Test
    void creativeDyeingUsesNothing() {
        world(BIG, C, -90);
        mc.player.setCreative(true);
        Host.use("minecraft:blue_dye", P, UP);
        assertTrue(Host.state(P).toString().endsWith("color=blue]"));
        assertEquals(1, mc.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(0, count("minecraft:red_dye"));
    }

    @Test
    void drawsWorldBeams() {
        world(BIG, C, -90);
        Host.server().setBlock(new BlockPos(10, 65, 0), Host.block("minecraft:stone").defaultBlockState(), 3);
        assertEquals(List.of("(0.68 65.12 0.50)(10.00 65.12 0.50)b02e26"), beams());
        Host.server().removeBlock(new BlockPos(10, 65, 0), false);
        assertEquals(List.of("(0.68 65.12 0.50)(128.68 65.12 0.50)b02e26"), beams());
        Host.server().removeBlock(P, false);
        CannonLaserAttachment.set(be(C), EAST, UP);
        assertEquals(List.of("(0.68 65.12 0.50)(128.68 65.12 0.50)ff1e1e"), beams());
        Host.cannon(BIG, new BlockPos(0, 64, -8), NORTH, 1);
        Host.use(LASER, new BlockPos(0, 64, -8), UP);
        for (int i = 0; i < 20; i++) mc.tick();
        assertEquals(2, beams().size());
        mc.player.moveTo(400, 64, 0, 0, 0);
        assertEquals(List.of(), beams());
    }

    @Test
    void drawsBeamsOfAssembledCannons() {
        for (String id : new String[]{BIG, "createbigcannons:autocannon_barrel"}) {
            world(id, C, 180);
            Host.use("examplemod:cannon_scope", C, EAST);
            AbstractMountedCannonContraption c = id.equals(BIG) ? new MountedBigCannonContraption() : new MountedAutocannonContraption();
            PitchOrientedContraptionEntity e = c.assemble(Host.server(), C);
            assertTrue(Host.state(P).isAir());
            assertEquals(Host.block(LASER), c.getBlocks().get(P.subtract(C)).state().getBlock());
            assertEquals(Host.block("examplemod:cannon_scope"), c.getBlocks().get(C.relative(EAST).subtract(C)).state().getBlock());
            assertEquals(Optional.of(new CannonLaserAttachment.Data(NORTH, UP)), CannonLaserAttachment.get(c.presentBlockEntities.get(BlockPos.ZERO)));
            e.setRotation(90, 30);
            assertEquals(List.of("(0.65 65.13 0.50)(-110.20 129.13 0.50)b02e26"), beams());
        }
    }

    @Test
    void drawsBeamsThroughSubLevel() {
        BlockPos c = new BlockPos(1600, 64, 1600);
        world(BIG, c, -90);
        Host.cannon(BIG, c.relative(EAST, 4), NORTH, 1);
        CannonLaserAttachment.set(be(c.relative(EAST, 4)), EAST, UP);
        Plot plot = new Plot(mc.level, 100, 100, 1);
        Quaterniond turn = new Quaterniond().rotateY(Math.PI / 2);
        ClientSubLevel sub = new ClientSubLevel(mc.level, plot, new Pose3d(turn, plot.center(64), new Vec3(0, 64, 0)));
        SubLevelContainer.getContainer(mc.level).add(sub);
        Host.cannon(BIG, C, NORTH, 1);
        Host.use(LASER, C, UP);
        new MountedBigCannonContraption().assemble(Host.server(), C).sable$setTrackingSubLevel(sub);
        sub.setPose(new Pose3d(turn, plot.center(64), new Vec3(0, 64, 2)));
        assertEquals(List.of("(-7.50 65.12 3.32)(-7.50 65.12 -124.68)ff1e1e", "(-7.50 65.12 7.32)(-7.50 65.12 -120.68)b02e26",
            "(0.68 65.12 -1.50)(0.68 65.12 -129.50)ff1e1e"), beams());
        sub.remove();
    }
}
