/*
 * Stand-in for Minecraft's SoundType: the sounds a block makes, named only.
 */
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType METAL = new SoundType("metal");
}
