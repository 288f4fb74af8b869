/*
 * Runs a client-side scope camera for cannon scope blocks, either placed in a level or carried on
 * a pitch-oriented cannon contraption. An activate method records the target in static state, and
 * after that every viewport, FOV and GUI event calls resolve. That call re-reads the scope block
 * and its cannon, turns them into a world-space eye position and look direction, and clears the
 * state as soon as anything no longer holds. The client tick handles the exit keys, mouse scroll
 * changes the zoom, and a square mask with a crosshair is drawn while the scope resolves.
 */
package com.example.examplemod.client;

import com.example.examplemod.content.cannon_scope.CannonScopeBlock;
import com.example.examplemod.content.registry.ModBlocks;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public final class CannonScopeView {
    /**
     * Squared limit of 64 blocks (4096) between the player and the scope eye; it is compared
     * against distanceToSqr, so no square root is taken.
     */
    private static final double MAX_WORLD_SCOPE_DISTANCE_SQR = 64.0 * 64.0;
    /**
     * Offsets of the eye in blocks, measured from the block centre: one toward the side the scope
     * is attached by, one along the viewing axis; see getScopeEye.
     */
    private static final double SCOPE_SIDE_OFFSET = 0.16D;
    private static final double SCOPE_AXIS_OFFSET = 0.68D;
    /**
     * Field of view in degrees while scoped; scrolling moves it by SCOPE_ZOOM_STEP and keeps it
     * between MIN_SCOPE_FOV and MAX_SCOPE_FOV.
     */
    private static final double DEFAULT_SCOPE_FOV = 18.0D;
    private static final double MIN_SCOPE_FOV = 6.0D;
    private static final double MAX_SCOPE_FOV = 34.0D;
    private static final double SCOPE_ZOOM_STEP = 2.0D;
    /**
     * Scope currently looked through, or null when not scoped; every handler returns early on
     * null.
     */
    private static ActiveScope activeScope;
    /**
     * Ticks since activation, used as a grace period so the use press that opened the scope cannot
     * close it at once.
     */
    private static int activeTicks;
    /**
     * Use-key state from the previous tick, so only a new press (released, then down) counts as an
     * exit.
     */
    private static boolean useWasDown;
    private static double scopeFov = DEFAULT_SCOPE_FOV;

    private CannonScopeView() {
    }

    /**
     * Starts viewing through a scope placed in the level, and does nothing unless the state is the
     * scope block. Use is marked as already held because the opening press is usually still down.
     * A use press on the scope already viewed reaches here before the client tick, so it must not
     * restart the view, or that tick could never see it as a fresh press.
     */
    public static void activateWorld(BlockPos pos, BlockState state) {
        if (!state.is(ModBlocks.CANNON_SCOPE.get())
                || new ActiveScope(pos, -1, false).equals(activeScope)) {
            return;
        }
        // Entity id -1 marks no contraption; world scopes never read it.
        activeScope = new ActiveScope(pos.immutable(), -1, false);
        activeTicks = 0;
        useWasDown = true;
        scopeFov = DEFAULT_SCOPE_FOV;
    }

    /**
     * Starts viewing through a scope block stored in a cannon contraption; localPos is the key
     * into the contraption's block map, which resolveMounted looks up again every frame. Like
     * activateWorld, it leaves the scope already viewed running.
     */
    public static void activateMounted(Object entity, BlockPos localPos, BlockState state) {
        if (!(entity instanceof PitchOrientedContraptionEntity contraptionEntity)
                || !state.is(ModBlocks.CANNON_SCOPE.get())
                || new ActiveScope(localPos, contraptionEntity.getId(), true).equals(activeScope)) {
            return;
        }
        activeScope = new ActiveScope(localPos.immutable(), contraptionEntity.getId(), true);
        activeTicks = 0;
        useWasDown = true;
        scopeFov = DEFAULT_SCOPE_FOV;
    }

    /**
     * Camera position for this frame, or empty when not scoped or when resolving fails (which also
     * ends viewing).
     */
    public static Optional<Vec3> getCameraPosition(float partialTicks) {
        ResolvedScope scope = resolve(partialTicks);
        return scope == null ? Optional.empty() : Optional.of(scope.position());
    }

    /**
     * Replaces the camera orientation with the scope's look direction and sets roll to zero, so a
     * tilted contraption does not tilt the view.
     */
    @SubscribeEvent
    public static void computeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        ResolvedScope scope = resolve((float) event.getPartialTick());
        if (scope == null) {
            return;
        }
        event.setYaw(yawFromVector(scope.direction()));
        event.setPitch(pitchFromVector(scope.direction()));
        event.setRoll(0.0F);
    }

    /**
     * Replaces the computed FOV with scopeFov while the scope still resolves.
     */
    @SubscribeEvent
    public static void computeFov(ViewportEvent.ComputeFov event) {
        if (resolve((float) event.getPartialTick()) == null) {
            return;
        }
        event.setFOV(scopeFov);
    }

    /**
     * Scrolling up narrows the FOV, which zooms in: at 18 with a delta of +1 it becomes 16, and
     * repeated scrolling stops at 6 or 34.
     */
    @SubscribeEvent
    public static void mouseScrolled(InputEvent.MouseScrollingEvent event) {
        if (activeScope == null) {
            return;
        }
        double scroll = event.getScrollDeltaY();
        if (scroll == 0.0D) {
            return;
        }

        scopeFov = Mth.clamp(scopeFov - scroll * SCOPE_ZOOM_STEP, MIN_SCOPE_FOV, MAX_SCOPE_FOV);
        // Cancelled so the scroll only changes the zoom and is not also handled elsewhere, such as
        // by the hotbar.
        event.setCanceled(true);
    }

    /**
     * Draws a square view centred on screen: four fills cover everything outside it, four make a
     * 2-pixel frame, two form a crosshair inset 12 pixels from the frame, and a small square marks
     * the centre.
     */
    @SubscribeEvent
    public static void renderOverlay(RenderGuiEvent.Post event) {
        if (resolve(event.getPartialTick().getGameTimeDeltaPartialTick(false)) == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // The side is the shorter screen dimension minus 28, never below 48; for a 320 by 240 GUI
        // that gives 212, with left at 54 and top at 14.
        int viewSize = Math.max(48, Math.min(width, height) - 28);
        int left = (width - viewSize) / 2;
        int top = (height - viewSize) / 2;
        int right = left + viewSize;
        int bottom = top + viewSize;
        int centerX = width / 2;
        int centerY = height / 2;

        graphics.fill(0, 0, width, top, 0xC8000000);
        graphics.fill(0, bottom, width, height, 0xC8000000);
        graphics.fill(0, top, left, bottom, 0xC8000000);
        graphics.fill(right, top, width, bottom, 0xC8000000);

        graphics.fill(left, top, right, top + 2, 0xAA111111);
        graphics.fill(left, bottom - 2, right, bottom, 0xAA111111);
        graphics.fill(left, top, left + 2, bottom, 0xAA111111);
        graphics.fill(right - 2, top, right, bottom, 0xAA111111);

        graphics.fill(centerX - 1, top + 12, centerX + 1, bottom - 12, 0x80D8F2FF);
        graphics.fill(left + 12, centerY - 1, right - 12, centerY + 1, 0x80D8F2FF);
        graphics.fill(centerX - 5, centerY - 5, centerX + 5, centerY + 5, 0x30101010);
    }

    /**
     * Ends viewing when the player or level is gone or any screen opens, and otherwise checks the
     * exit keys once per tick.
     */
    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        if (activeScope == null) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) {
            stopViewing();
            return;
        }

        activeTicks++;
        boolean useDown = minecraft.options.keyUse.isDown();
        // A fresh use press (after a short grace period) leaves the scope, as do attack and sneak
        if (minecraft.options.keyAttack.isDown()
                || minecraft.options.keyShift.isDown()
                || (activeTicks > 4 && useDown && !useWasDown)) {
            stopViewing();
            return;
        }
        // Recorded only while still scoped, so the next tick compares against this tick's key
        // state.
        useWasDown = useDown;
    }

    /**
     * Validity check shared by every render hook: returns the eye and direction for this partial
     * tick, or clears the state and returns null when the level, player, block or cannon is
     * missing. Because it runs every frame, breaking the cannon or walking away ends the scope
     * without any other check.
     */
    private static ResolvedScope resolve(float partialTicks) {
        if (activeScope == null) {
            return null;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null || minecraft.player == null) {
            stopViewing();
            return null;
        }

        if (activeScope.mounted()) {
            return resolveMounted(level, activeScope, partialTicks);
        }
        return resolveWorld(level, activeScope, minecraft, partialTicks);
    }

    /**
     * Prefers a Sable sub-level that holds the scope and otherwise falls back to the plain level,
     * where the scope block must still be there, backed by a cannon block, and within 64 blocks of
     * the player.
     */
    private static ResolvedScope resolveWorld(ClientLevel level, ActiveScope scope, Minecraft minecraft,
                                              float partialTicks) {
        ResolvedScope sableScope = resolveSableWorld(level, scope, partialTicks);
        if (sableScope != null) {
            // The distance check uses the transformed world position, so it follows a moving
            // sub-level.
            if (minecraft.player.position().distanceToSqr(sableScope.position()) > MAX_WORLD_SCOPE_DISTANCE_SQR) {
                stopViewing();
                return null;
            }
            return sableScope;
        }

        BlockState state = level.getBlockState(scope.pos());
        if (!state.is(ModBlocks.CANNON_SCOPE.get())) {
            stopViewing();
            return null;
        }

        Direction side = state.getValue(CannonScopeBlock.FACING);
        Direction viewDirection = state.getValue(CannonScopeBlock.VIEW_DIRECTION);
        // The cannon must sit directly behind the scope, one block away against its FACING side.
        if (!isCannonBlock(level.getBlockState(scope.pos().relative(side.getOpposite())))) {
            stopViewing();
            return null;
        }

        Vec3 position = getScopeEye(scope.pos(), side, viewDirection);
        if (minecraft.player.position().distanceToSqr(position) > MAX_WORLD_SCOPE_DISTANCE_SQR) {
            stopViewing();
            return null;
        }
        // In the plain level the look direction is just the unit axis vector of VIEW_DIRECTION.
        return new ResolvedScope(position, directionVector(viewDirection));
    }

    /**
     * Returns null without stopping when no sub-level holds the position, which lets resolveWorld
     * try the plain level. Once a sub-level is found, a missing scope or cannon ends viewing. The
     * eye and direction are computed in plot coordinates and then moved through the sub-level's
     * pose.
     */
    private static ResolvedScope resolveSableWorld(ClientLevel level, ActiveScope scope, float partialTicks) {
        Object subLevel = SableClientCompat.findSubLevel(level, scope.pos(), partialTicks);
        if (subLevel == null) {
            return null;
        }

        BlockPos plotPos = SableClientCompat.toPlotBlockPos(subLevel, scope.pos(), partialTicks);
        BlockState state = SableClientCompat.getBlockState(subLevel, plotPos);
        if (state == null || !state.is(ModBlocks.CANNON_SCOPE.get())) {
            stopViewing();
            return null;
        }

        Direction side = state.getValue(CannonScopeBlock.FACING);
        Direction viewDirection = state.getValue(CannonScopeBlock.VIEW_DIRECTION);
        BlockState attachedState = SableClientCompat.getBlockState(subLevel, plotPos.relative(side.getOpposite()));
        if (attachedState == null || !isCannonBlock(attachedState)) {
            stopViewing();
            return null;
        }

        Vec3 localPosition = getScopeEye(plotPos, side, viewDirection);
        Vec3 position = SableClientCompat.transformPosition(subLevel, localPosition, partialTicks);
        Vec3 direction = SableClientCompat
                .transformNormal(subLevel, directionVector(viewDirection), partialTicks)
                .normalize();
        return new ResolvedScope(position, direction);
    }

    /**
     * Finds the contraption by id each frame and reads the scope from its block map by the stored
     * local position; mounted scopes have no distance limit. The local eye and direction go
     * through the contraption's rotation, then through any sub-level the contraption belongs to.
     */
    private static ResolvedScope resolveMounted(ClientLevel level, ActiveScope scope, float partialTicks) {
        Entity entity = level.getEntity(scope.entityId());
        if (!(entity instanceof PitchOrientedContraptionEntity contraptionEntity)
                || !(contraptionEntity.getContraption() instanceof AbstractMountedCannonContraption cannon)) {
            stopViewing();
            return null;
        }

        StructureTemplate.StructureBlockInfo blockInfo = cannon.getBlocks().get(scope.pos());
        if (blockInfo == null || !blockInfo.state().is(ModBlocks.CANNON_SCOPE.get())) {
            stopViewing();
            return null;
        }

        BlockState state = blockInfo.state();
        Direction side = state.getValue(CannonScopeBlock.FACING);
        Direction viewDirection = state.getValue(CannonScopeBlock.VIEW_DIRECTION);
        Vec3 localPosition = getScopeEye(scope.pos(), side, viewDirection);
        Vec3 position = contraptionEntity.toGlobalVector(localPosition, partialTicks);
        Vec3 direction = contraptionEntity
                .applyRotation(directionVector(viewDirection), partialTicks)
                .normalize();
        // The contraption itself may sit on a Sable sub-level
        Object sableSubLevel = SableClientCompat.getEntitySubLevel(contraptionEntity);
        // With no sub-level these transforms return their input unchanged.
        position = SableClientCompat.transformEntityPosition(sableSubLevel, position, partialTicks);
        direction = SableClientCompat.transformEntityNormal(sableSubLevel, direction, partialTicks).normalize();
        return new ResolvedScope(position, direction);
    }

    /**
     * Eye point offset from the block centre. For a block at the origin attached by its east side
     * and viewing north, this is (0.66, 0.5, -0.18).
     */
    private static Vec3 getScopeEye(BlockPos pos, Direction side, Direction viewDirection) {
        return Vec3.atCenterOf(pos)
                .add(directionVector(side).scale(SCOPE_SIDE_OFFSET))
                .add(directionVector(viewDirection).scale(SCOPE_AXIS_OFFSET));
    }

    /**
     * Only big cannon and autocannon blocks count as the cannon behind a world scope.
     */
    private static boolean isCannonBlock(BlockState state) {
        return state.getBlock() instanceof BigCannonBlock || state.getBlock() instanceof AutocannonBlock;
    }

    private static Vec3 directionVector(Direction direction) {
        return Vec3.atLowerCornerOf(direction.getNormal());
    }

    /**
     * Converts a direction into yaw in degrees. North (0,0,-1) gives atan2(-1,0) = -90, and minus
     * 90 that is -180; east (1,0,0) gives -90.
     */
    private static float yawFromVector(Vec3 vector) {
        return (float) (Math.atan2(vector.z, vector.x) * 180.0D / Math.PI) - 90.0F;
    }

    /**
     * Pitch in degrees, negative when looking up: (0,1,0) gives -90, and any horizontal vector
     * gives 0.
     */
    private static float pitchFromVector(Vec3 vector) {
        double horizontal = Math.sqrt(vector.x * vector.x + vector.z * vector.z);
        return (float) -(Math.atan2(vector.y, horizontal) * 180.0D / Math.PI);
    }

    /**
     * Clears all scope state and restores the default FOV, so the next activation starts fresh.
     */
    private static void stopViewing() {
        activeScope = null;
        activeTicks = 0;
        useWasDown = false;
        scopeFov = DEFAULT_SCOPE_FOV;
    }

    /**
     * Scope target: pos is a level block position for world scopes or a contraption-local position
     * when mounted; entityId is read only when mounted.
     */
    private record ActiveScope(BlockPos pos, int entityId, boolean mounted) {
    }

    /**
     * World-space eye position and look direction for one frame.
     */
    private record ResolvedScope(Vec3 position, Vec3 direction) {
    }
}
