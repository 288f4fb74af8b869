/*
 * Stand-in for Minecraft's Options: the keys the mod reads and the player's field of view.
 */
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUse = new KeyMapping();
    public final KeyMapping keyAttack = new KeyMapping();
    public final KeyMapping keyShift = new KeyMapping();
    public double fov = 70.0;
}
