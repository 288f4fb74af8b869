/*
 * Stand-in for Minecraft's SoundEvents: the one sound the mod plays.
 */
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent DYE_USE = new SoundEvent("minecraft:item.dye.use");

    private SoundEvents() {
    }
}
