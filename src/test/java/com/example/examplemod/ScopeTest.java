/*
 * Jobs 3, 4, 5 and the scope half of 10: placing a cannon scope, looking through it placed, on an
 * assembled cannon and inside a Sable sub-level, and the rules these rest on.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.api.sublevel.Plot;
import dev.ryanhcode.sable.api.sublevel.Pose3d;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/**
 * Every test ends in leave, and most enter the view with an empty-hand click on the scope block.
 */
class ScopeTest {
    static final String SCOPE = "examplemod:cannon_scope";
    static final String BIG_CANNON = "createbigcannons:big_cannon_barrel";
    static final BlockPos CANNON = new BlockPos(0, 64, 0);
    /**
     * This is east of the first barrel block, where world puts the scope.
     */
    static final BlockPos SCOPE_POS = CANNON.relative(Direction.EAST);
    Minecraft minecraft;

    /** A world with a big cannon along north at CANNON, a scope on its east side, player looking north. */
    Minecraft world() {
        // Yaw 180 faces north, and that becomes the scope's view direction.
        minecraft = Host.join(0.5, 64, 3.5, 180);
        Host.cannon(BIG_CANNON, CANNON, Direction.NORTH, 3);
        Host.use(SCOPE, CANNON, Direction.EAST);
        return minecraft;
    }

    /** Scoped: the camera at the eye, looking along yaw and pitch, no roll, FOV 18. */
    static Minecraft.Frame view(Vec3 eye, float yaw, float pitch) {
        Minecraft.Frame frame = Minecraft.getInstance().renderFrame(0);
        assertTrue(frame.cameraPosition().distanceTo(eye) < 1e-3, frame.cameraPosition().toString());
        // Comparing yaw by cosine lets -180 and 180, the same heading, both pass.
        assertEquals(1, Math.cos(Math.toRadians(frame.yaw() - yaw)), 1e-6);
        assertEquals(pitch, frame.pitch(), 1e-3);
        assertEquals(0, frame.roll());
        // A scoped frame has FOV 18 until the mouse wheel changes it.
        assertEquals(18, frame.fov());
        return frame;
    }

    /** Not scoped: the player's own camera and FOV, nothing drawn over the GUI. */
    static void unscoped() {
        Minecraft client = Minecraft.getInstance();
        Minecraft.Frame frame = client.renderFrame(0);
        // Unscoped, the camera sits at the player's eye with FOV 70, and the overlay has no fills.
        assertEquals(client.player.getEyePosition(), frame.cameraPosition());
        assertEquals(70, frame.fov());
        assertTrue(frame.fills().isEmpty());
    }

    @AfterEach
    void leave() {
        // Shift and one tick leave the view; zoomsWithinLimitsAndCancelsScroll also calls this
        // midway.
        minecraft.options.keyShift.setDown(true);
        minecraft.tick();
    }

    @Test
    void placesOnBothCannonKinds() {
        // Yaw 90 faces west, so both scopes get view_direction=west, whichever face they sit on.
        minecraft = Host.join(0.5, 64, 3.5, 90);
        Host.cannon(BIG_CANNON, CANNON, Direction.NORTH, 1);
        Host.use(SCOPE, CANNON, Direction.EAST);
        assertEquals(SCOPE + "[facing=east,view_direction=west]", Host.state(SCOPE_POS).toString());
        BlockPos autocannon = new BlockPos(0, 64, 8);
        Host.cannon("createbigcannons:autocannon_barrel", autocannon, Direction.NORTH, 1);
        // An autocannon takes a scope on its top face.
        Host.use(SCOPE, autocannon, Direction.UP);
        assertEquals(SCOPE + "[facing=up,view_direction=west]", Host.state(autocannon.relative(Direction.UP)).toString());
    }

    @Test
    void refusesPlacement() {
        world();
        Host.server().setBlock(new BlockPos(5, 64, 0), Host.block("minecraft:stone").defaultBlockState(), Block.UPDATE_ALL);
        // The non-cannon block refuses a scope.
        Host.use(SCOPE, new BlockPos(5, 64, 0), Direction.EAST);
        // The north face of the last block, the end of the barrel line, refuses one.
        Host.use(SCOPE, CANNON.relative(Direction.NORTH, 2), Direction.NORTH);
        // The south face of the first block, the other end, refuses one.
        Host.use(SCOPE, CANNON, Direction.SOUTH);
        // The west face is refused here while the east face already holds a scope.
        Host.use(SCOPE, CANNON, Direction.WEST);
        for (BlockPos refused : List.of(new BlockPos(6, 64, 0), CANNON.relative(Direction.NORTH, 3), CANNON.relative(Direction.SOUTH),
                CANNON.relative(Direction.WEST))) {
            assertTrue(Host.state(refused).isAir(), refused.toString());
        }
    }

    @Test
    void rotatingAndMirroringTurnBothDirections() {
        world();
        BlockState placed = Host.state(SCOPE_POS);
        // The scope is placed as facing=east, view_direction=north, and a clockwise turn moves
        // both: east to south and north to east.
        assertEquals(SCOPE + "[facing=south,view_direction=east]", placed.rotate(Rotation.CLOCKWISE_90).toString());
        // FRONT_BACK swaps east and west and leaves north alone.
        assertEquals(SCOPE + "[facing=west,view_direction=north]", placed.mirror(Mirror.FRONT_BACK).toString());
        // LEFT_RIGHT swaps north and south and leaves east alone.
        assertEquals(SCOPE + "[facing=east,view_direction=south]", placed.mirror(Mirror.LEFT_RIGHT).toString());
    }

    @Test
    void looksThroughPlacedScope() {
        world();
        unscoped();
        Host.use(null, SCOPE_POS, Direction.EAST);
        // For a scope at (1, 64, 0) the eye sits at x 1.66, z -0.18, looking level to the north.
        Minecraft.Frame frame = view(new Vec3(1.66, 64.5, -0.18), -180, 0);
        // The overlay's fills must include these three rectangles, among any others.
        assertTrue(frame.fills().containsAll(List.of(new GuiGraphics.Fill(0, 0, 320, 14, 0xC8000000),
            new GuiGraphics.Fill(54, 14, 266, 16, 0xAA111111), new GuiGraphics.Fill(159, 26, 161, 214, 0x80D8F2FF))));
    }

    @Test
    void zoomsWithinLimitsAndCancelsScroll() {
        world();
        Host.use(null, SCOPE_POS, Direction.EAST);
        // A return of true means the scope took the scroll.
        assertTrue(minecraft.scroll(1));
        // Each notch up narrows the FOV by 2: 18 to 16.
        assertEquals(16, minecraft.renderFrame(0).fov());
        for (int scroll = 0; scroll < 9; scroll++) {
            minecraft.scroll(1);
        }
        // Ten notches in all would reach -2, but the FOV stops at 6.
        assertEquals(6, minecraft.renderFrame(0).fov());
        for (int scroll = 0; scroll < 20; scroll++) {
            minecraft.scroll(-1);
        }
        // Twenty notches down from 6 would give 46, but it stops at 34.
        assertEquals(34, minecraft.renderFrame(0).fov());
        leave();
        // Once the player is out of the scope, the scroll is no longer taken.
        assertFalse(minecraft.scroll(1));
    }

    @Test
    void waysOut() {
        world();
        // Pressing attack or shift and running one tick each leave the view.
        for (KeyMapping key : List.of(minecraft.options.keyAttack, minecraft.options.keyShift)) {
            Host.use(null, SCOPE_POS, Direction.EAST);
            key.setDown(true);
            minecraft.tick();
            key.setDown(false);
            unscoped();
        }
        KeyMapping use = minecraft.options.keyUse;
        // Use is already held when the view starts, and holding it for six ticks does not leave.
        use.setDown(true);
        Host.use(null, SCOPE_POS, Direction.EAST);
        for (int tick = 0; tick < 6; tick++) {
            minecraft.tick();
        }
        assertEquals(18, minecraft.renderFrame(0).fov());
        use.setDown(false);
        // Releasing use and ticking makes the next press a new one.
        minecraft.tick();
        use.setDown(true);
        // The game runs the press on the block aimed at before the client tick.
        Host.use(null, SCOPE_POS, Direction.EAST);
        // That fresh press leaves the view, even though its click lands on the scope again.
        minecraft.tick();
        use.setDown(false);
        unscoped();
        Host.use(null, SCOPE_POS, Direction.EAST);
        // An open screen for one tick leaves the view.
        minecraft.screen = new Screen();
        minecraft.tick();
        minecraft.screen = null;
        unscoped();
        Host.use(null, SCOPE_POS, Direction.EAST);
        // At x 66 the player is out of the scope's reach, and the view ends without a tick.
        minecraft.player.moveTo(66, 64, 0, 0, 0);
        unscoped();
        minecraft.player.moveTo(0.5, 64, 3.5, 0, 0);
        Host.use(null, SCOPE_POS, Direction.EAST);
        // Breaking the scope ends the view.
        minecraft.gameMode.destroyBlock(minecraft.player, SCOPE_POS);
        unscoped();
        Host.use(SCOPE, CANNON, Direction.EAST);
        Host.use(null, SCOPE_POS, Direction.EAST);
        // Breaking the cannon under a re-placed scope ends it as well.
        minecraft.gameMode.destroyBlock(minecraft.player, CANNON);
        unscoped();
    }

    PitchOrientedContraptionEntity assembled() {
        world();
        PitchOrientedContraptionEntity entity = new MountedBigCannonContraption().assemble(Host.server(), CANNON);
        // The cannon is turned west and tilted 30 degrees up.
        entity.setRotation(90, 30);
        return entity;
    }

    boolean click(PitchOrientedContraptionEntity entity, BlockPos localPos, InteractionHand hand) {
        // localPos is measured from the cannon's first block, and the click is always on the east
        // face.
        return minecraft.gameMode.interactContraption(minecraft.player, entity, localPos, Direction.EAST, hand);
    }

    @Test
    void looksThroughScopeOnAssembledCannon() {
        PitchOrientedContraptionEntity entity = assembled();
        // Assembly took the scope out of the world.
        assertTrue(Host.state(SCOPE_POS).isAir());
        // A main-hand click on the scope's local spot is taken and enters the view.
        assertTrue(click(entity, SCOPE_POS.subtract(CANNON), InteractionHand.MAIN_HAND));
        // The entity's pitch of 30 shows as camera pitch -30, and the eye follows the turned
        // scope.
        view(new Vec3(-0.0889, 64.84, -0.66), 90, -30);
        entity.setRotation(-90, 0);
        // The view follows the entity's new rotation with no further click: yaw -90 moves the eye
        // to (1.18, 64.5, 1.66).
        view(new Vec3(1.18, 64.5, 1.66), -90, 0);
        for (int tick = 0; tick < 5; tick++) {
            minecraft.tick();
        }
        minecraft.options.keyUse.setDown(true);
        // After five ticks, a new use press on the scope leaves the view.
        click(entity, SCOPE_POS.subtract(CANNON), InteractionHand.MAIN_HAND);
        minecraft.tick();
        minecraft.options.keyUse.setDown(false);
        unscoped();
    }

    @Test
    void offHandAndBarrelClicksGoToCbc() {
        PitchOrientedContraptionEntity entity = assembled();
        // An off-hand click on the scope is not taken and returns false.
        assertFalse(click(entity, SCOPE_POS.subtract(CANNON), InteractionHand.OFF_HAND));
        // A click on the barrel at the local origin is not taken either, and no view starts.
        assertFalse(click(entity, BlockPos.ZERO, InteractionHand.MAIN_HAND));
        unscoped();
    }

    @Test
    void looksThroughScopeInSubLevel() {
        minecraft = Host.join(0.5, 64, 3.5, 180);
        BlockPos cannon = new BlockPos(1600, 64, 1600);
        Host.cannon(BIG_CANNON, cannon, Direction.NORTH, 1);
        Host.use(SCOPE, cannon, Direction.EAST);
        Plot plot = new Plot(minecraft.level, 100, 100, 1);
        ClientSubLevel subLevel = new ClientSubLevel(minecraft.level, plot,
            new Pose3d(new Quaterniond().rotateY(Math.PI / 2), plot.center(64), new Vec3(0, 64, 0)));
        SubLevelContainer.getContainer(minecraft.level).add(subLevel);
        Host.use(null, cannon.relative(Direction.EAST), Direction.EAST);
        // The plot's scope looks north, and the quarter turn of the pose makes the view look along
        // yaw 90 from (-8.18, 64.5, 6.34) in the world.
        view(new Vec3(-8.18, 64.5, 6.34), 90, 0);
        // Removing the scope block in the plot ends the view.
        Host.server().removeBlock(cannon.relative(Direction.EAST), false);
        unscoped();
        Host.cannon(BIG_CANNON, new BlockPos(20, 64, 0), Direction.NORTH, 1);
        Host.use(SCOPE, new BlockPos(20, 64, 0), Direction.EAST);
        Host.use(null, new BlockPos(21, 64, 0), Direction.EAST);
        // A scope outside any plot gets the same eye offset as the one at (1, 64, 0), shifted 20
        // in x.
        view(new Vec3(21.66, 64.5, -0.18), -180, 0);
    }
}
