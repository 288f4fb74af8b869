/*
 * Stand-in for Minecraft's client: one instance with the level, player, open screen, options and
 * game mode, and the host's entry points for a tick, a mouse scroll and a frame. A frame sets up
 * the camera, posts the viewport events, the level stage after translucent blocks, draws each
 * entity through its registered renderer, then posts the GUI event, and hands back what it drew.
 */
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int GUI_WIDTH = 320;
    private static final int GUI_HEIGHT = 240;

    public ClientLevel level;
    public Player player;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    private final Camera camera = new Camera();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins a player's game: a client level over the player's server level. */
    public void join(Player player) {
        this.player = player;
        this.level = new ClientLevel(player.level());
        this.gameMode = new MultiPlayerGameMode(level);
        this.screen = null;
    }

    /** One game tick: the integrated server ticks its level, then the client tick event is posted. */
    public void tick() {
        if (player != null) {
            player.level().tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Scrolls the mouse wheel; answers whether a listener cancelled the scroll. */
    public boolean scroll(double deltaY) {
        return NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(deltaY)).isCanceled();
    }

    public Frame renderFrame(float partialTick) {
        RenderSystem.beginFrame();
        DeltaTracker deltaTracker = runsNormally -> partialTick;
        camera.setup(level, player, false, false, partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
            new ViewportEvent.ComputeCameraAngles(partialTick, camera.getYRot(), camera.getXRot(), camera.getRoll()));
        camera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, options.fov)).getFOV();

        PoseStack poseStack = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, camera, deltaTracker));
        renderEntities(poseStack, partialTick);

        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
        return new Frame(camera.getPosition(), camera.getYRot(), camera.getXRot(), camera.getRoll(), fov,
            RenderSystem.drawnVertices(), RenderSystem.drawnBlocks(), List.copyOf(graphics.fills()));
    }

    /** Each entity near enough, drawn with the pose moved to it relative to the camera. */
    private void renderEntities(PoseStack poseStack, float partialTick) {
        Vec3 cameraPosition = camera.getPosition();
        try (ByteBufferBuilder memory = new ByteBufferBuilder(1536)) {
            MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(memory);
            for (Entity entity : level.entitiesForRendering()) {
                EntityRenderer<Entity> renderer = EntityRenderers.get(entity.getType());
                if (renderer == null || !renderer.shouldRender(entity, cameraPosition.x, cameraPosition.y, cameraPosition.z)) {
                    continue;
                }
                Vec3 offset = entity.position().subtract(cameraPosition);
                poseStack.pushPose();
                poseStack.translate(offset.x, offset.y, offset.z);
                renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, 0xF000F0);
                poseStack.popPose();
            }
            buffers.endBatch();
        }
    }

    /**
     * What one frame showed: the camera, the field of view, the vertices drawn (positions relative
     * to the camera), the block models drawn and the GUI fills.
     */
    public record Frame(Vec3 cameraPosition, float yaw, float pitch, float roll, double fov,
            List<BufferBuilder.Vertex> vertices, List<BlockState> blocks, List<GuiGraphics.Fill> fills) {
    }
}
