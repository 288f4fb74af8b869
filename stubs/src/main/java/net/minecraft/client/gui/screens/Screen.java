/*
 * Stand-in for Minecraft's Screen: an open menu; the host only needs that one is open.
 */
package net.minecraft.client.gui.screens;

public class Screen {
}
