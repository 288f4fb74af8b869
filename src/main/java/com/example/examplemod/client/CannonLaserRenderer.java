/*
 * Draws client-side laser beams for cannon laser pointer blocks and for cannon blocks that carry
 * laser attachment data. Beams are drawn in three places: the ordinary level, mounted cannon
 * contraptions, and SableClientCompat sub-levels. Each frame the event handler translates the pose
 * by the negative camera position and runs the three passes in turn. All passes feed one lines
 * buffer, which is flushed once at the end. Level and sub-level sources come from periodic
 * block-entity scans kept in static lists, while contraption sources are read from each
 * contraption's block maps every frame.
 */
package com.example.examplemod.client;

import com.example.examplemod.content.cannon_laser.CannonLaserAttachment;
import com.example.examplemod.content.cannon_laser.CannonLaserPointerBlock;
import com.example.examplemod.content.cannon_laser.CannonLaserPointerBlockEntity;
import com.example.examplemod.content.registry.ModBlocks;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;

/**
 * All state is static and kept between frames; it is only written from renderLasers and the
 * private methods it calls.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public final class CannonLaserRenderer {
    /**
     * Beam reach in blocks. Mounted and sub-level beams always use the full length, while world
     * beams are cut short by clipBeam at the first collider.
     */
    private static final double BEAM_LENGTH = 128.0;
    /**
     * Chunk radius around the camera chunk for world scans. A radius of 8 gives a 17 by 17 square,
     * so each rescan reads 289 chunks.
     */
    private static final int CHUNK_SCAN_RADIUS = 8;
    /**
     * World sources are rescanned at most every 20 game ticks, unless the camera moves more than
     * CACHE_MOVE_CHUNKS chunks.
     */
    private static final int WORLD_CACHE_REFRESH_TICKS = 20;
    /**
     * Sub-level sources are rescanned every 20 game ticks; nothing else triggers a rescan for
     * them.
     */
    private static final int SABLE_CACHE_REFRESH_TICKS = 20;
    /**
     * A camera move of more than 2 chunks on either axis from the last scan centre forces an
     * immediate rescan. For example, moving from chunk 2 to chunk 5 is a difference of 3.
     */
    private static final int CACHE_MOVE_CHUNKS = 2;
    /**
     * Line render type: vertices are taken in pairs, one segment per pair, so every draw helper
     * emits an even number of vertices.
     */
    private static final RenderType LASER_RENDER_TYPE = RenderType.lines();

    /**
     * Level that the caches belong to; a different level instance resets every cache field below.
     */
    private static ClientLevel cachedLevel;
    /**
     * Game time at or after which the world scan may run again. Long.MIN_VALUE forces the next
     * call to scan.
     */
    private static long nextWorldCacheRefresh;
    private static long nextSableCacheRefresh;
    /**
     * Chunk centre of the last world scan; Integer.MIN_VALUE marks that no scan has run yet.
     */
    private static int cachedWorldCenterChunkX = Integer.MIN_VALUE;
    private static int cachedWorldCenterChunkZ = Integer.MIN_VALUE;
    /**
     * Holds block positions rather than block entities, so each frame re-fetches the block entity
     * and skips positions whose source has gone.
     */
    private static List<BlockPos> worldLaserSources = List.of();
    /**
     * Sources paired with their sub-level object, rebuilt by refreshSableLaserCache.
     */
    private static List<SableLaserSource> sableLaserSources = List.of();

    /**
     * Not instantiable; all work is done by the static event handler.
     */
    private CannonLaserRenderer() {
    }

    /**
     * Acts only in the after-translucent-blocks stage. It returns at once for every other stage
     * and when no level is loaded.
     */
    @SubscribeEvent
    public static void renderLasers(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        // Partial tick passed on to the contraption and sub-level transforms for mounted and
        // sub-level beams.
        float partialTicks = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // A private 256 KiB buffer for this pass. Try-with-resources frees it, so endBatch must
        // run inside the block, before the builder is closed.
        try (ByteBufferBuilder byteBuffer = new ByteBufferBuilder(1024 * 256)) {
            MultiBufferSource.BufferSource buffer = MultiBufferSource.immediate(byteBuffer);
            // One consumer serves all three passes, so every vertex goes into the single lines
            // batch.
            VertexConsumer laserConsumer = buffer.getBuffer(LASER_RENDER_TYPE);
            poseStack.pushPose();
            // With the camera translation on the pose, the passes can supply absolute world
            // coordinates. The push/pop pair leaves the event's pose stack unchanged for later
            // renderers.
            poseStack.translate(-camera.x, -camera.y, -camera.z);

            renderWorldLasers(level, poseStack, laserConsumer, camera);
            renderMountedCannonLasers(level, poseStack, laserConsumer, camera, partialTicks);
            renderSableSubLevelLasers(level, poseStack, laserConsumer, camera, partialTicks);

            poseStack.popPose();
            // Draws the queued lines now; without this call, nothing added above would be drawn
            // before the buffer is released.
            buffer.endBatch();
        }
    }

    /**
     * Draws beams for ordinary-level sources from the cached position list. A pointer block draws
     * its own colored beam. A cannon with an attachment draws a red beam, unless a pointer block
     * already occupies the attachment side, so only one beam shows per side. World beams are
     * clipped against block colliders.
     */
    private static void renderWorldLasers(ClientLevel level, PoseStack poseStack, VertexConsumer laserConsumer, Vec3 camera) {
        refreshWorldLaserCache(level, camera);

        // Sources whose block centre is more than 256 blocks from the camera (65536 squared) are
        // skipped.
        double maxDistanceSqr = 256.0 * 256.0;
        for (BlockPos pos : worldLaserSources) {
            if (pos.getCenter().distanceToSqr(camera) > maxDistanceSqr) {
                continue;
            }

            BlockEntity blockEntity = level.getBlockEntity(pos);
            // Checked again because a cached position can be stale: the block entity may have been
            // removed or replaced since the last scan.
            if (blockEntity == null || !isLaserSource(blockEntity)) {
                continue;
            }

            if (blockEntity instanceof CannonLaserPointerBlockEntity) {
                renderWorldPointerLaser(level, poseStack, laserConsumer, pos, blockEntity.getBlockState());
                continue;
            }

            CannonLaserAttachment.get(blockEntity).ifPresent(data -> {
                if (hasAttachedPointer(level, pos, data.side())) {
                    return;
                }

                Vec3 direction = directionVector(data.direction());
                Vec3 side = directionVector(data.side());
                // Emitter point is the cannon centre pushed 0.62 out of the side face and 0.18
                // along the beam. For a cannon at (9,64,5) with side east and beam up, this gives
                // (10.12,64.68,5.5), the same point getPointerStart gives for a pointer at
                // (10,64,5).
                Vec3 start = Vec3.atCenterOf(pos).add(side.scale(0.62)).add(direction.scale(0.18));
                Vec3 end = clipBeam(level, start, direction);
                renderEmitter(poseStack, laserConsumer, start, LaserColor.RED);
                renderBeam(poseStack, laserConsumer, start, end, LaserColor.RED);
            });
        }
    }

    /**
     * Handles cannons mounted on pitch-oriented contraption entities. Blocks and block entities
     * are read from the contraption in local coordinates every frame, with no cache. Local points
     * go through toGlobalVector and applyRotation, then through the SableClientCompat entity
     * transforms with the entity's sub-level, which may be null. These beams are full length, with
     * no collision test.
     */
    private static void renderMountedCannonLasers(ClientLevel level, PoseStack poseStack, VertexConsumer laserConsumer, Vec3 camera, float partialTicks) {
        for (Entity entity : level.entitiesForRendering()) {
            if (!(entity instanceof PitchOrientedContraptionEntity contraptionEntity)) {
                continue;
            }
            if (!(contraptionEntity.getContraption() instanceof AbstractMountedCannonContraption cannon)) {
                continue;
            }

            Object sableSubLevel = SableClientCompat.getEntitySubLevel(contraptionEntity);
            // A pointer and attachment on the same side are resolved in opposite ways. On a
            // sub-level entity the attachment beam is kept and the pointer is skipped; on any
            // other entity the pointer beam is kept and the attachment is skipped.
            boolean sableEntity = sableSubLevel != null;
            for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> entry : cannon.getBlocks().entrySet()) {
                BlockPos localPos = entry.getKey();
                BlockState state = entry.getValue().state();
                if (!state.is(ModBlocks.CANNON_LASER_POINTER.get())) {
                    continue;
                }
                // On sub-level entities the attachment beam is drawn instead of a matching pointer beam
                if (sableEntity && hasMountedAttachmentForPointer(cannon, localPos, state)) {
                    continue;
                }

                renderMountedPointerLaser(poseStack, laserConsumer, camera, partialTicks, contraptionEntity, sableSubLevel, localPos, state);
            }

            // Second pass over block entities: only those sitting on a cannon block in the
            // contraption's block map can draw an attachment beam.
            for (Map.Entry<BlockPos, BlockEntity> entry : cannon.presentBlockEntities.entrySet()) {
                BlockPos localPos = entry.getKey();
                BlockEntity blockEntity = entry.getValue();
                StructureTemplate.StructureBlockInfo blockInfo = cannon.getBlocks().get(localPos);
                if (blockInfo == null || !isCannonBlock(blockInfo)) {
                    continue;
                }

                CannonLaserAttachment.get(blockEntity).ifPresent(data -> {
                    if (!sableEntity && hasAttachedPointer(cannon, localPos, data.side())) {
                        return;
                    }

                    Vec3 localDirection = directionVector(data.direction());
                    Vec3 localSide = directionVector(data.side());
                    Vec3 localStart = Vec3.atCenterOf(localPos).add(localSide.scale(0.62)).add(localDirection.scale(0.18));
                    // The local start first becomes an entity-relative world point, then the
                    // sub-level transform is applied on top. The direction is renormalized after
                    // each rotation.
                    Vec3 start = contraptionEntity.toGlobalVector(localStart, partialTicks);
                    Vec3 direction = contraptionEntity.applyRotation(localDirection, partialTicks).normalize();
                    start = SableClientCompat.transformEntityPosition(sableSubLevel, start, partialTicks);
                    direction = SableClientCompat.transformEntityNormal(sableSubLevel, direction, partialTicks).normalize();
                    Vec3 end = start.add(direction.scale(BEAM_LENGTH));

                    // Culling uses the beam's bounding box inflated by one block. A long beam that
                    // passes near the camera stays visible even when both ends are more than 256
                    // blocks away.
                    if (new AABB(start, end).inflate(1.0).distanceToSqr(camera) < 256.0 * 256.0) {
                        renderEmitter(poseStack, laserConsumer, start, LaserColor.RED);
                        renderBeam(poseStack, laserConsumer, start, end, LaserColor.RED);
                    }
                });
            }
        }
    }

    /**
     * Draws sources inside SableClientCompat sub-levels. When compat is not loaded the list is
     * cleared, so no sub-level objects stay referenced. Positions are local to the sub-level, so
     * start and direction are mapped with transformPosition and transformNormal, and beams are
     * full length.
     */
    private static void renderSableSubLevelLasers(ClientLevel level, PoseStack poseStack, VertexConsumer laserConsumer, Vec3 camera, float partialTicks) {
        if (!SableClientCompat.isLoaded()) {
            sableLaserSources = List.of();
            return;
        }

        refreshSableLaserCache(level);

        for (SableLaserSource source : sableLaserSources) {
            Object subLevel = source.subLevel();
            // The cached list can be up to 20 ticks old, so sub-levels removed since the scan are
            // skipped here too.
            if (SableClientCompat.isRemoved(subLevel)) {
                continue;
            }

            BlockEntity blockEntity = SableClientCompat.getBlockEntity(subLevel, source.pos());
            if (blockEntity == null || !isLaserSource(blockEntity)) {
                continue;
            }

            BlockState state = blockEntity.getBlockState();
            if (state.is(ModBlocks.CANNON_LASER_POINTER.get())) {
                renderSablePointerLaser(subLevel, poseStack, laserConsumer, camera, partialTicks, source.pos(), state);
                continue;
            }
            // Sources that are not pointers must be cannon blocks; an attachment on any other
            // block draws nothing.
            if (!isCannonBlock(state)) {
                continue;
            }

            CannonLaserAttachment.get(blockEntity).ifPresent(data -> {
                if (hasAttachedPointer(subLevel, source.pos(), data.side())) {
                    return;
                }

                Vec3 localDirection = directionVector(data.direction());
                Vec3 localSide = directionVector(data.side());
                Vec3 localStart = Vec3.atCenterOf(source.pos()).add(localSide.scale(0.62)).add(localDirection.scale(0.18));
                Vec3 start = SableClientCompat.transformPosition(subLevel, localStart, partialTicks);
                Vec3 direction = SableClientCompat.transformNormal(subLevel, localDirection, partialTicks).normalize();
                Vec3 end = start.add(direction.scale(BEAM_LENGTH));

                if (new AABB(start, end).inflate(1.0).distanceToSqr(camera) < 256.0 * 256.0) {
                    renderEmitter(poseStack, laserConsumer, start, LaserColor.RED);
                    renderBeam(poseStack, laserConsumer, start, end, LaserColor.RED);
                }
            });
        }
    }

    /**
     * Draws a pointer's beam in its own dye color, but only when the block behind it (opposite its
     * facing) is a cannon. A pointer with no cannon behind it draws nothing.
     */
    private static void renderWorldPointerLaser(ClientLevel level, PoseStack poseStack, VertexConsumer laserConsumer, BlockPos pos, BlockState state) {
        if (!state.is(ModBlocks.CANNON_LASER_POINTER.get())) {
            return;
        }

        Direction side = state.getValue(CannonLaserPointerBlock.FACING);
        Direction beamDirection = state.getValue(CannonLaserPointerBlock.BEAM_DIRECTION);
        LaserColor color = laserColor(state.getValue(CannonLaserPointerBlock.COLOR));
        if (!isCannonBlock(level.getBlockState(pos.relative(side.getOpposite())))) {
            return;
        }

        Vec3 direction = directionVector(beamDirection);
        Vec3 start = getPointerStart(pos, side, beamDirection);
        Vec3 end = clipBeam(level, start, direction);
        renderEmitter(poseStack, laserConsumer, start, color);
        renderBeam(poseStack, laserConsumer, start, end, color);
    }

    /**
     * Start and direction follow the same local-to-entity-to-sub-level chain as mounted attachment
     * beams, using the pointer's start offset and color.
     */
    private static void renderMountedPointerLaser(PoseStack poseStack, VertexConsumer laserConsumer, Vec3 camera, float partialTicks, PitchOrientedContraptionEntity contraptionEntity, Object sableSubLevel, BlockPos localPos, BlockState state) {
        Direction side = state.getValue(CannonLaserPointerBlock.FACING);
        Direction beamDirection = state.getValue(CannonLaserPointerBlock.BEAM_DIRECTION);
        LaserColor color = laserColor(state.getValue(CannonLaserPointerBlock.COLOR));

        Vec3 localDirection = directionVector(beamDirection);
        Vec3 localStart = getPointerStart(localPos, side, beamDirection);
        Vec3 start = contraptionEntity.toGlobalVector(localStart, partialTicks);
        Vec3 direction = contraptionEntity.applyRotation(localDirection, partialTicks).normalize();
        start = SableClientCompat.transformEntityPosition(sableSubLevel, start, partialTicks);
        direction = SableClientCompat.transformEntityNormal(sableSubLevel, direction, partialTicks).normalize();
        Vec3 end = start.add(direction.scale(BEAM_LENGTH));

        if (new AABB(start, end).inflate(1.0).distanceToSqr(camera) < 256.0 * 256.0) {
            renderEmitter(poseStack, laserConsumer, start, color);
            renderBeam(poseStack, laserConsumer, start, end, color);
        }
    }

    /**
     * Sub-level counterpart of renderWorldPointerLaser; a null state from the block-state lookup
     * counts as no cannon behind the pointer.
     */
    private static void renderSablePointerLaser(Object subLevel, PoseStack poseStack, VertexConsumer laserConsumer, Vec3 camera, float partialTicks, BlockPos localPos, BlockState state) {
        Direction side = state.getValue(CannonLaserPointerBlock.FACING);
        Direction beamDirection = state.getValue(CannonLaserPointerBlock.BEAM_DIRECTION);
        LaserColor color = laserColor(state.getValue(CannonLaserPointerBlock.COLOR));
        BlockState attachedState = SableClientCompat.getBlockState(subLevel, localPos.relative(side.getOpposite()));
        if (attachedState == null || !isCannonBlock(attachedState)) {
            return;
        }

        Vec3 localDirection = directionVector(beamDirection);
        Vec3 localStart = getPointerStart(localPos, side, beamDirection);
        Vec3 start = SableClientCompat.transformPosition(subLevel, localStart, partialTicks);
        Vec3 direction = SableClientCompat.transformNormal(subLevel, localDirection, partialTicks).normalize();
        Vec3 end = start.add(direction.scale(BEAM_LENGTH));

        if (new AABB(start, end).inflate(1.0).distanceToSqr(camera) < 256.0 * 256.0) {
            renderEmitter(poseStack, laserConsumer, start, color);
            renderBeam(poseStack, laserConsumer, start, end, color);
        }
    }

    /**
     * Cannon test on a contraption block entry. It matches both big cannon and autocannon blocks,
     * the same rule as the BlockState overload.
     */
    private static boolean isCannonBlock(StructureTemplate.StructureBlockInfo blockInfo) {
        return blockInfo.state().getBlock() instanceof BigCannonBlock || blockInfo.state().getBlock() instanceof AutocannonBlock;
    }

    /**
     * A source is any pointer block entity, any block entity whose state is the pointer block, or
     * any block entity with attachment data. The render passes sort out which kind it is
     * afterwards.
     */
    private static boolean isLaserSource(BlockEntity blockEntity) {
        return blockEntity instanceof CannonLaserPointerBlockEntity
                || blockEntity.getBlockState().is(ModBlocks.CANNON_LASER_POINTER.get())
                || CannonLaserAttachment.has(blockEntity);
    }

    private static boolean isCannonBlock(BlockState state) {
        return state.getBlock() instanceof BigCannonBlock || state.getBlock() instanceof AutocannonBlock;
    }

    /**
     * A pointer counts as attached only if it sits one block out on that side and faces the same
     * way, away from the cannon. An adjacent pointer that is rotated differently does not suppress
     * the attachment beam.
     */
    private static boolean hasAttachedPointer(ClientLevel level, BlockPos cannonPos, Direction side) {
        BlockState state = level.getBlockState(cannonPos.relative(side));
        return state.is(ModBlocks.CANNON_LASER_POINTER.get())
                && state.getValue(CannonLaserPointerBlock.FACING) == side;
    }

    /**
     * Contraption version: looks up the neighbour in the local block map, and a missing entry
     * means no pointer.
     */
    private static boolean hasAttachedPointer(AbstractMountedCannonContraption cannon, BlockPos localCannonPos, Direction side) {
        StructureTemplate.StructureBlockInfo pointerInfo = cannon.getBlocks().get(localCannonPos.relative(side));
        return pointerInfo != null
                && pointerInfo.state().is(ModBlocks.CANNON_LASER_POINTER.get())
                && pointerInfo.state().getValue(CannonLaserPointerBlock.FACING) == side;
    }

    /**
     * True when the cannon block behind the pointer has attachment data with the same side and
     * beam direction, so both would emit from the same spot along the same line. Any mismatch, or
     * no block entity there, returns false and the pointer beam is drawn.
     */
    private static boolean hasMountedAttachmentForPointer(AbstractMountedCannonContraption cannon, BlockPos localPointerPos, BlockState pointerState) {
        Direction side = pointerState.getValue(CannonLaserPointerBlock.FACING);
        Direction beamDirection = pointerState.getValue(CannonLaserPointerBlock.BEAM_DIRECTION);
        BlockEntity blockEntity = cannon.presentBlockEntities.get(localPointerPos.relative(side.getOpposite()));
        if (blockEntity == null) {
            return false;
        }

        return CannonLaserAttachment.get(blockEntity)
                .map(data -> data.side() == side && data.direction() == beamDirection)
                .orElse(false);
    }

    /**
     * Sub-level version; a null state counts as no pointer.
     */
    private static boolean hasAttachedPointer(Object subLevel, BlockPos localCannonPos, Direction side) {
        BlockState state = SableClientCompat.getBlockState(subLevel, localCannonPos.relative(side));
        return state != null
                && state.is(ModBlocks.CANNON_LASER_POINTER.get())
                && state.getValue(CannonLaserPointerBlock.FACING) == side;
    }

    /**
     * Rescans when the level changed, the camera moved more than two chunks, or 20 ticks have
     * passed. A reset sets nextWorldCacheRefresh to Long.MIN_VALUE, so the game-time test fails
     * and the scan runs whatever the chunk difference.
     */
    private static void refreshWorldLaserCache(ClientLevel level, Vec3 camera) {
        if (level != cachedLevel) {
            resetCaches(level);
        }

        BlockPos cameraBlock = BlockPos.containing(camera);
        // Arithmetic shift rounds toward negative infinity, so block x 37 is chunk 2 and block x
        // -1 is chunk -1.
        int centerChunkX = cameraBlock.getX() >> 4;
        int centerChunkZ = cameraBlock.getZ() >> 4;
        long gameTime = level.getGameTime();
        boolean movedFar = Math.abs(centerChunkX - cachedWorldCenterChunkX) > CACHE_MOVE_CHUNKS
                || Math.abs(centerChunkZ - cachedWorldCenterChunkZ) > CACHE_MOVE_CHUNKS;
        if (!movedFar && gameTime < nextWorldCacheRefresh) {
            return;
        }

        cachedWorldCenterChunkX = centerChunkX;
        cachedWorldCenterChunkZ = centerChunkZ;
        nextWorldCacheRefresh = gameTime + WORLD_CACHE_REFRESH_TICKS;

        List<BlockPos> sources = new ArrayList<>();
        for (int chunkX = centerChunkX - CHUNK_SCAN_RADIUS; chunkX <= centerChunkX + CHUNK_SCAN_RADIUS; chunkX++) {
            for (int chunkZ = centerChunkZ - CHUNK_SCAN_RADIUS; chunkZ <= centerChunkZ + CHUNK_SCAN_RADIUS; chunkZ++) {
                // Only chunks already loaded at full status are read. With the load flag false,
                // missing chunks are not loaded or created, only skipped.
                if (!(level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false) instanceof LevelChunk chunk)) {
                    continue;
                }
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (isLaserSource(blockEntity)) {
                        // immutable() ensures the stored position is not a mutable instance that
                        // could change after caching.
                        sources.add(blockEntity.getBlockPos().immutable());
                    }
                }
            }
        }
        // An unmodifiable copy replaces the whole list, so the render passes never see a partly
        // built list.
        worldLaserSources = List.copyOf(sources);
    }

    /**
     * Sub-level scan on a fixed 20-tick timer. It walks every loaded chunk of every live sub-level
     * and stores each source with its sub-level.
     */
    private static void refreshSableLaserCache(ClientLevel level) {
        if (level != cachedLevel) {
            resetCaches(level);
        }

        long gameTime = level.getGameTime();
        if (gameTime < nextSableCacheRefresh) {
            return;
        }

        nextSableCacheRefresh = gameTime + SABLE_CACHE_REFRESH_TICKS;
        List<SableLaserSource> sources = new ArrayList<>();
        for (Object subLevel : SableClientCompat.getSubLevels(level)) {
            if (SableClientCompat.isRemoved(subLevel)) {
                continue;
            }
            for (LevelChunk chunk : SableClientCompat.getLoadedChunks(subLevel)) {
                for (BlockEntity blockEntity : SableClientCompat.getBlockEntities(chunk)) {
                    if (isLaserSource(blockEntity)) {
                        sources.add(new SableLaserSource(subLevel, blockEntity.getBlockPos().immutable()));
                    }
                }
            }
        }
        sableLaserSources = List.copyOf(sources);
    }

    /**
     * Clears both caches and both timers, so the next refresh of each kind rescans at once for the
     * new level. Whichever refresh first sees the level change also resets the other cache.
     */
    private static void resetCaches(ClientLevel level) {
        cachedLevel = level;
        nextWorldCacheRefresh = Long.MIN_VALUE;
        nextSableCacheRefresh = Long.MIN_VALUE;
        cachedWorldCenterChunkX = Integer.MIN_VALUE;
        cachedWorldCenterChunkZ = Integer.MIN_VALUE;
        worldLaserSources = List.of();
        sableLaserSources = List.of();
    }

    /**
     * Ray-casts from start toward the 128-block end against block collision shapes, ignoring
     * fluids. On a miss it returns the full-length end, otherwise the hit point, so world beams
     * stop at the first solid surface.
     */
    private static Vec3 clipBeam(ClientLevel level, Vec3 start, Vec3 direction) {
        Vec3 farEnd = start.add(direction.scale(BEAM_LENGTH));
        BlockHitResult hit = level.clip(new ClipContext(start, farEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return hit.getType() == HitResult.Type.MISS ? farEnd : hit.getLocation();
    }

    /**
     * Unit axis vector for a direction; for example, UP becomes (0,1,0).
     */
    private static Vec3 directionVector(Direction direction) {
        return Vec3.atLowerCornerOf(direction.getNormal());
    }

    // The pointer sits on the cannon's face, so the emitter is pulled back toward the cannon and nudged along the beam
    private static Vec3 getPointerStart(BlockPos pointerPos, Direction side, Direction beamDirection) {
        // For a pointer at (10,64,5) facing east with the beam up, the centre (10.5,64.5,5.5)
        // minus 0.38 in x and plus 0.18 in y gives (10.12,64.68,5.5).
        return Vec3.atCenterOf(pointerPos)
                .add(directionVector(side).scale(-0.38))
                .add(directionVector(beamDirection).scale(0.18));
    }

    /**
     * Unpacks the dye's packed RGB int; for example, 0x3C44AA gives red 60, green 68 and blue 170.
     */
    private static LaserColor laserColor(DyeColor dyeColor) {
        int rgb = dyeColor.getTextureDiffuseColor();
        return new LaserColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    /**
     * Draws two segments, each fading from start to end. The first is a boosted core going from
     * alpha 220 to 70; the second is a base-color line offset 0.015 on every axis, going from
     * alpha 180 to 45. The normal is the beam direction, which the lines render type reads.
     */
    private static void renderBeam(PoseStack poseStack, VertexConsumer consumer, Vec3 start, Vec3 end, LaserColor color) {
        Vec3 normal = end.subtract(start).normalize();
        // For red (255,30,30), a boost of 1.35 gives (255,41,41): 255 clamps, and 30 times 1.35 is
        // 40.5, which rounds to 41.
        LaserColor bright = color.boost(1.35);

        addLineVertex(poseStack, consumer, start, normal, bright.red(), bright.green(), bright.blue(), 220);
        addLineVertex(poseStack, consumer, end, normal, bright.red(), bright.green(), bright.blue(), 70);
        addLineVertex(poseStack, consumer, start.add(0.015, 0.015, 0.015), normal, color.red(), color.green(), color.blue(), 180);
        addLineVertex(poseStack, consumer, end.add(0.015, 0.015, 0.015), normal, color.red(), color.green(), color.blue(), 45);
    }

    /**
     * Positions go through the current pose matrix, which holds the negative camera translation.
     */
    private static void addLineVertex(PoseStack poseStack, VertexConsumer consumer, Vec3 position, Vec3 normal, int red, int green, int blue, int alpha) {
        consumer.addVertex(poseStack.last(), (float) position.x, (float) position.y, (float) position.z)
                .setColor(red, green, blue, alpha)
                .setNormal(poseStack.last(), (float) normal.x, (float) normal.y, (float) normal.z);
    }

    /**
     * The emitter is three axis-aligned segments, each 0.15 long, crossing at the centre. The
     * boost of 1.4 turns red (255,30,30) into (255,42,42).
     */
    private static void renderEmitter(PoseStack poseStack, VertexConsumer consumer, Vec3 center, LaserColor color) {
        double radius = 0.075;
        LaserColor bright = color.boost(1.4);
        renderLine(poseStack, consumer, center.add(-radius, 0.0, 0.0), center.add(radius, 0.0, 0.0), bright.red(), bright.green(), bright.blue(), 220);
        renderLine(poseStack, consumer, center.add(0.0, -radius, 0.0), center.add(0.0, radius, 0.0), bright.red(), bright.green(), bright.blue(), 220);
        renderLine(poseStack, consumer, center.add(0.0, 0.0, -radius), center.add(0.0, 0.0, radius), bright.red(), bright.green(), bright.blue(), 220);
    }

    /**
     * One segment as a vertex pair, both sharing a normal along the segment.
     */
    private static void renderLine(PoseStack poseStack, VertexConsumer consumer, Vec3 start, Vec3 end, int red, int green, int blue, int alpha) {
        Vec3 normal = end.subtract(start).normalize();
        addLineVertex(poseStack, consumer, start, normal, red, green, blue, alpha);
        addLineVertex(poseStack, consumer, end, normal, red, green, blue, alpha);
    }

    /**
     * RGB channels from 0 to 255; alpha is given per vertex instead.
     */
    private record LaserColor(int red, int green, int blue) {
        private static final LaserColor RED = new LaserColor(255, 30, 30);

        private LaserColor boost(double factor) {
            return new LaserColor(boost(red, factor), boost(green, factor), boost(blue, factor));
        }

        /**
         * Rounds, then clamps to 0..255, so a factor above 1 cannot push a channel past 255.
         */
        private static int boost(int value, double factor) {
            return Math.min(255, Math.max(0, (int) Math.round(value * factor)));
        }
    }

    /**
     * The sub-level is held as a plain Object and only passed back to SableClientCompat calls; pos
     * is in the sub-level's local coordinates.
     */
    private record SableLaserSource(Object subLevel, BlockPos pos) {
    }
}
