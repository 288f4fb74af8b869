/*
 * Stand-in for Minecraft's Player: a position, a look (yaw and pitch), two hands and whether the
 * player is in creative. Its eyes are 1.62 blocks above its feet.
 */
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public static final EntityType<Player> TYPE =
        EntityType.Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC)
            .sized(0.6F, 1.8F)
            .noSave()
            .build("minecraft:player");

    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private boolean creative;

    public Player(Level level) {
        super(TYPE, level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public boolean isCreative() {
        return creative;
    }

    /**
     * Minecraft's Player has no such setter, since creative there follows the game mode.
     */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * This value is fixed, whereas in Minecraft a player's eye height changes with pose, such as
     * crouching or swimming.
     */
    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** The horizontal direction the player looks along. */
    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
