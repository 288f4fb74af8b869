/*
 * Jobs 11 and 12: a spectral shell a player loads and fires leaves one impact marker where its
 * flight ends, on every path and across saves; the marker lives 600 ticks and is drawn over blocks.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.content.registry.ModBlocks;
import com.example.examplemod.content.registry.ModEntityTypes;
import com.example.examplemod.content.spectral_shell.SpectralImpactMarker;
import com.example.examplemod.content.spectral_shell.SpectralShellProjectile;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/**
 * Most tests fire a shell north, 10 degrees up, over a row of stone and tick until it lands.
 */
class SpectralShellTest {
    static final BlockPos BREECH = new BlockPos(0, 64, 0);

    /** A shell loaded at a cannon's breech (fuzed if asked), aimed 10 degrees up over stone, fired. */
    static SpectralShellProjectile fire(boolean fuze) {
        Host.join(0.5, 64, 3.5, 180.0F);
        Host.cannon("createbigcannons:big_cannon_barrel", BREECH, Direction.NORTH, 3);
        // Stone at y 60 from z -80 to -1 lies under the flight path north of the breech.
        for (int z = -80; z < 0; z++) {
            Host.server().setBlock(new BlockPos(0, 60, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Clicking the breech's south face puts the shell block at BREECH.south, which is where
        // the fuze click then lands.
        Host.use("examplemod:spectral_shell", BREECH, Direction.SOUTH);
        if (fuze) {
            Host.use("createbigcannons:impact_fuze", BREECH.relative(Direction.SOUTH), Direction.UP);
        }
        PitchOrientedContraptionEntity cannon = new MountedBigCannonContraption().assemble(Host.server(), BREECH);
        // Yaw 0 with pitch 10 aims the barrel north and 10 degrees up.
        cannon.setRotation(0.0F, 10.0F);
        // fire returns the spawned projectile, which here must be a spectral shell.
        return (SpectralShellProjectile) cannon.fire();
    }

    static void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            Minecraft.getInstance().tick();
        }
    }

    static List<Vec3> marks() {
        // These are the positions of all markers in the level, in the level's entity order.
        return Host.server().getEntities().stream().filter(entity -> entity instanceof SpectralImpactMarker).map(Entity::position).toList();
    }

    static <T extends Entity> T add(EntityType<T> type, CompoundTag tag) {
        T entity = type.create(Host.server());
        // load overwrites the new entity's fields from tag before it joins the level.
        entity.load(tag);
        Host.server().addFreshEntity(entity);
        return entity;
    }

    static int life(Entity marker) {
        int lived = 0;
        // The loop counts ticks until the marker is removed, and the 9999 cap ends it if the
        // marker never is.
        for (; !marker.isRemoved() && lived < 9999; lived++) {
            ticks(1);
        }
        return lived;
    }

    @Test
    void job11FiredShellMarksLanding() {
        SpectralShellProjectile shell = fire(false);
        double elevation = Math.toRadians(10);
        // The shell starts 2.5 blocks along the barrel from the breech centre (0.5, 64.5, 0.5); at
        // 10 degrees that is about (0.5, 64.934, -1.962).
        assertTrue(shell.position().distanceTo(new Vec3(0.5, 64.5 + 2.5 * Math.sin(elevation), 0.5 - 2.5 * Math.cos(elevation))) < 1e-6);
        // The flying shell is drawn as its block, facing north.
        assertTrue(Minecraft.getInstance().renderFrame(0).blocks().contains(
            ModBlocks.SPECTRAL_SHELL.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.NORTH)));
        ticks(60);
        assertTrue(shell.isInGround());
        // It rests at y 61, on top of the stone row at y 60.
        assertEquals(61.0, shell.getGroundPos().y, 1e-9);
        // There is exactly one marker, at the landing point.
        assertEquals(List.of(shell.getGroundPos()), marks());
    }

    @Test
    void marksOnceOnEveryPath() {
        SpectralShellProjectile shell = fire(true);
        ticks(60);
        // The fuzed shell detonates and is removed, and its single marker sits where the explosion
        // was.
        assertTrue(shell.isRemoved());
        assertEquals(Host.server().getExplosions(), marks());
        assertEquals(1, marks().size());

        shell = fire(false);
        ticks(60);
        Vec3 ground = shell.getGroundPos();
        // The tag is saved after landing, so it records that the shell has already marked.
        CompoundTag saved = shell.saveWithoutId(new CompoundTag());
        shell.discard();
        add(ModEntityTypes.SPECTRAL_SHELL.get(), saved);
        ticks(2);
        // The reloaded shell adds no second marker.
        assertEquals(List.of(ground), marks());
        // Clearing the flag makes the reloaded shell mark again, at the same ground point.
        saved.putBoolean("SpectralMarked", false);
        add(ModEntityTypes.SPECTRAL_SHELL.get(), saved);
        ticks(1);
        assertEquals(List.of(ground, ground), marks());
    }

    @Test
    void job12MarkerPulsesOverBlocksAndExpires() {
        Minecraft minecraft = Host.join(0.5, 64, 0.5, 0.0F);
        SpectralImpactMarker marker = ModEntityTypes.SPECTRAL_IMPACT_MARKER.get().create(Host.server());
        Host.server().addFreshEntity(marker);
        // The marker glows, ignores gravity and damage, and cannot be hit or pushed.
        assertTrue(marker.hasGlowingTag() && marker.isNoGravity() && marker.isInvulnerable());
        assertFalse(marker.isPickable() || marker.isPushable());
        Vec3 camera = minecraft.renderFrame(0).cameraPosition();
        // At 255 blocks from the camera the marker is still drawn.
        marker.setPos(camera.add(0, 0, 255));
        List<BufferBuilder.Vertex> before = minecraft.renderFrame(0).vertices();
        ticks(5);
        List<BufferBuilder.Vertex> after = minecraft.renderFrame(0).vertices();
        assertEquals(54, before.size());
        // All 54 vertices are drawn without a depth test, so blocks never hide them.
        assertTrue(before.stream().allMatch(vertex -> vertex.renderType().states().contains(RenderStateShard.NO_DEPTH_TEST)));
        // Five ticks change both the alpha and the position of the first vertex, which is the
        // pulse.
        assertNotEquals(before.get(0).color() >>> 24, after.get(0).color() >>> 24);
        assertNotEquals(before.get(0).position(), after.get(0).position());
        marker.setPos(camera.add(0, 0, 257));
        // At 257 blocks nothing is drawn.
        assertEquals(List.of(), minecraft.renderFrame(0).vertices());
        // Five ticks have already passed, so 595 of its 600 remain.
        assertEquals(595, life(marker));
    }

    @Test
    void markerLifeCarriesOverSaves() {
        Host.join(0.5, 64, 0.5, 0.0F);
        EntityType<SpectralImpactMarker> type = ModEntityTypes.SPECTRAL_IMPACT_MARKER.get();
        SpectralImpactMarker marker = add(type, new CompoundTag());
        // The save is taken after 500 of the 600 ticks.
        ticks(500);
        CompoundTag saved = marker.saveWithoutId(new CompoundTag());
        // A copy loaded from the save lives the remaining 100.
        assertEquals(100, life(add(type, saved)));
        // Life counts the ticks already lived, so resetting it to 0 gives a full 600.
        saved.putInt("Life", 0);
        assertEquals(600, life(add(type, saved)));
    }
}
