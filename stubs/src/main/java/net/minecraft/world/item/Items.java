/*
 * Stand-in for Minecraft's Items: air, a stick and the sixteen dyes, registered under their ids.
 */
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    private static final Map<DyeColor, DyeItem> DYES = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor color : DyeColor.values()) {
            DYES.put(color, register(color.getSerializedName() + "_dye", new DyeItem(color, new Item.Properties())));
        }
    }

    private Items() {
    }

    /**
     * Minecraft's Items has no such method; there DyeItem keeps the colour-to-item map itself.
     */
    public static DyeItem dye(DyeColor color) {
        return DYES.get(color);
    }

    private static <T extends Item> T register(String name, T item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
}
