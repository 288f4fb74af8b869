/*
 * Jobs 3, 4, 5 and the scope half of 10: placing a cannon scope, looking through it placed, on an
 * assembled cannon and inside a Sable sub-level, and the rules these rest on.
 */
package com.example.examplemod;

import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.api.sublevel.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.contraption.*;

class ScopeTest {
    static final String SCOPE = "examplemod:cannon_scope", BIG = "createbigcannons:big_cannon_barrel";
    static final BlockPos C = new BlockPos(0, 64, 0), S = C.relative(EAST);
    Minecraft mc;

    /** A world with a big cannon along north at C, a scope on its east side, player looking north. */
    Minecraft world() {
        mc = Host.join(0.5, 64, 3.5, 180);
        Host.cannon(BIG, C, NORTH, 3);
        Host.use(SCOPE, C, EAST);
        return mc;
    }

    static Minecraft.Frame view(Vec3 eye, float yaw, float pitch) {
        Minecraft.Frame f = Minecraft.getInstance().renderFrame(0);
        assertTrue(f.cameraPosition().distanceTo(eye) < 1e-3, f.cameraPosition().toString());
        assertEquals(1, Math.cos(Math.toRadians(f.yaw() - yaw)), 1e-6);
        assertEquals(pitch, f.pitch(), 1e-3);
        assertEquals(0, f.roll());
        assertEquals(18, f.fov());
        return f;
    }

    /** Not scoped: the player's own camera and FOV, nothing drawn over the GUI. */
    static void off() {
        Minecraft m = Minecraft.getInstance();
        Minecraft.Frame f = m.renderFrame(0);
        assertEquals(m.player.getEyePosition(), f.cameraPosition());
        assertEquals(70, f.fov());
        assertTrue(f.fills().isEmpty());
    }

    @AfterEach
    void leave() {
        mc.options.keyShift.setDown(true);
        mc.tick();
    }

    @Test
    void placesOnEverySideOfBothCannons() {
        mc = Host.join(0.5, 64, 3.5, 90);
        for (String id : new String[]{BIG, "createbigcannons:autocannon_barrel"}) {
            Host.cannon(id, C, NORTH, 1);
            for (Direction d : new Direction[]{EAST, WEST, UP, DOWN}) {
                Host.use(SCOPE, C, d);
                assertEquals(SCOPE + "[facing=" + d.getName() + ",view_direction=west]", Host.state(C.relative(d)).toString());
                Host.server().removeBlock(C.relative(d), false);
            }
        }
    }

    @Test
    void refusesPlacement() {
        world();
        Host.server().setBlock(new BlockPos(5, 64, 0), Host.block("minecraft:stone").defaultBlockState(), 3);
        Host.use(SCOPE, new BlockPos(5, 64, 0), EAST);
        Host.use(SCOPE, C.relative(NORTH, 2), NORTH);
        Host.use(SCOPE, C, SOUTH);
        Host.use(SCOPE, C, WEST);
        for (BlockPos p : new BlockPos[]{new BlockPos(6, 64, 0), C.relative(NORTH, 3), C.relative(SOUTH), C.relative(WEST)}) {
            assertTrue(Host.state(p).isAir(), p.toString());
        }
    }

    @Test
    void looksThroughPlacedScope() {
        world();
        for (String item : new String[]{null, "minecraft:stick"}) {
            off();
            Host.use(item, S, EAST);
            Minecraft.Frame f = view(new Vec3(1.66, 64.5, -0.18), -180, 0);
            assertTrue(f.fills().containsAll(java.util.List.of(new Fill(0, 0, 320, 14, 0xC8000000),
                new Fill(54, 14, 266, 16, 0xAA111111), new Fill(159, 26, 161, 214, 0x80D8F2FF))));
            leave();
            mc.options.keyShift.setDown(false);
        }
    }

    @Test
    void zoomsWithinLimitsAndCancelsScroll() {
        world();
        Host.use(null, S, EAST);
        assertTrue(mc.scroll(1));
        assertEquals(16, mc.renderFrame(0).fov());
        for (int i = 0; i < 9; i++) mc.scroll(1);
        assertEquals(6, mc.renderFrame(0).fov());
        for (int i = 0; i < 20; i++) mc.scroll(-1);
        assertEquals(34, mc.renderFrame(0).fov());
        leave();
        assertFalse(mc.scroll(1));
    }

    @Test
    void waysOut() {
        world();
        for (KeyMapping k : new KeyMapping[]{mc.options.keyAttack, mc.options.keyShift}) {
            Host.use(null, S, EAST);
            k.setDown(true);
            mc.tick();
            k.setDown(false);
            off();
        }
        KeyMapping use = mc.options.keyUse;
        use.setDown(true);
        Host.use(null, S, EAST);
        for (int i = 0; i < 6; i++) mc.tick();
        assertEquals(18, mc.renderFrame(0).fov());
        use.setDown(false);
        mc.tick();
        use.setDown(true);
        mc.tick();
        use.setDown(false);
        off();
        Host.use(null, S, EAST);
        mc.screen = new Screen();
        mc.tick();
        mc.screen = null;
        off();
        Host.use(null, S, EAST);
        mc.player.moveTo(66, 64, 0, 0, 0);
        off();
        mc.player.moveTo(0.5, 64, 3.5, 0, 0);
        Host.use(null, S, EAST);
        mc.gameMode.destroyBlock(mc.player, S);
        off();
        Host.use(SCOPE, C, EAST);
        Host.use(null, S, EAST);
        mc.gameMode.destroyBlock(mc.player, C);
        off();
    }

    PitchOrientedContraptionEntity assembled() {
        world();
        PitchOrientedContraptionEntity e = new MountedBigCannonContraption().assemble(Host.server(), C);
        e.setRotation(90, 30);
        return e;
    }

    boolean click(PitchOrientedContraptionEntity e, BlockPos local, InteractionHand hand) {
        return mc.gameMode.interactContraption(mc.player, e, local, EAST, hand);
    }

    @Test
    void looksThroughScopeOnAssembledCannon() {
        PitchOrientedContraptionEntity e = assembled();
        assertTrue(Host.state(S).isAir());
        assertTrue(click(e, S.subtract(C), InteractionHand.MAIN_HAND));
        view(new Vec3(-0.0889, 64.84, -0.66), 90, -30);
        e.setRotation(-90, 0);
        view(new Vec3(1.18, 64.5, 1.66), -90, 0);
    }

    @Test
    void offHandAndBarrelClicksGoToCbc() {
        PitchOrientedContraptionEntity e = assembled();
        assertFalse(click(e, S.subtract(C), InteractionHand.OFF_HAND));
        assertFalse(click(e, BlockPos.ZERO, InteractionHand.MAIN_HAND));
        off();
    }

    @Test
    void looksThroughScopeInSubLevel() {
        mc = Host.join(0.5, 64, 3.5, 180);
        BlockPos c = new BlockPos(1600, 64, 1600);
        Host.cannon(BIG, c, NORTH, 1);
        Host.use(SCOPE, c, EAST);
        Plot plot = new Plot(mc.level, 100, 100, 1);
        ClientSubLevel sub = new ClientSubLevel(mc.level, plot,
            new Pose3d(new Quaterniond().rotateY(Math.PI / 2), plot.center(64), new Vec3(0, 64, 0)));
        SubLevelContainer.getContainer(mc.level).add(sub);
        Host.use(null, c.relative(EAST), EAST);
        view(new Vec3(-8.18, 64.5, 6.34), 90, 0);
        Host.server().removeBlock(c.relative(EAST), false);
        off();
        Host.cannon(BIG, new BlockPos(20, 64, 0), NORTH, 1);
        Host.use(SCOPE, new BlockPos(20, 64, 0), EAST);
        Host.use(null, new BlockPos(21, 64, 0), EAST);
        view(new Vec3(21.66, 64.5, -0.18), -180, 0);
        sub.remove();
    }
}
