/* Stand-in for CBC's BigCannonCommonShellProperties: only the fuze (base_fuze, which must be given) is read. */
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

import com.google.gson.JsonObject;

public record BigCannonCommonShellProperties(BigCannonFuzePropertiesComponent fuze) {
    public static BigCannonCommonShellProperties fromJson(JsonObject json) {
        return new BigCannonCommonShellProperties(new BigCannonFuzePropertiesComponent(json.get("base_fuze").getAsBoolean()));
    }
}
