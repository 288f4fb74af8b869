/*
 * Stand-in for Minecraft's Tag: a saved value; the host only nests compounds as tags.
 */
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag copy();
}
