/*
 * Stand-in for Minecraft's CompoundTag: named values saved by entities and block entities. Each
 * value keeps its NBT type id, so contains(key, type) answers as a saved file would.
 */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private static final Map<Class<?>, Byte> TYPE_IDS = Map.of(
        Byte.class, (byte) 1, Integer.class, (byte) 3, Double.class, (byte) 6, String.class, (byte) 8,
        CompoundTag.class, TAG_COMPOUND);

    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * Type 99, which the game takes as any number, matches nothing here.
     */
    public boolean contains(String key, int type) {
        Object value = values.get(key);
        return value != null && TYPE_IDS.get(value.getClass()) == type;
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    /** Missing or other-typed values read as zero, empty or false, as in a saved file. */
    public int getInt(String key) {
        // A number of another type reads as zero here, whereas the game converts any stored number
        // to the type asked for.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Byte value && value != 0;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
