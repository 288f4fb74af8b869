/*
 * Stand-in for CBC's BigCannonCommonShellProperties: the munition properties common to big cannon
 * shells that the host uses, read from a shell's munition properties JSON. Only the fuze is read.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public record BigCannonCommonShellProperties(BigCannonFuzePropertiesComponent fuze) {
    /** base_fuze must be written out: a shell's fuze placement is never guessed. */
    public static BigCannonCommonShellProperties fromJson(JsonObject json) {
        JsonElement baseFuze = json.get("base_fuze");
        if (baseFuze == null || !baseFuze.isJsonPrimitive() || !baseFuze.getAsJsonPrimitive().isBoolean()) {
            throw new IllegalArgumentException("base_fuze must be true or false");
        }
        return new BigCannonCommonShellProperties(new BigCannonFuzePropertiesComponent(baseFuze.getAsBoolean()));
    }
}
