/*
 * Stand-in for CBC's MunitionPropertiesHandler: binds a projectile's entity type to the handler
 * that reads its munition properties, and has that handler read them from the type's data file now,
 * so a missing or broken file fails at setup rather than at the first shot.
 */
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.entity.EntityType;

public final class MunitionPropertiesHandler {
    private MunitionPropertiesHandler() {
    }

    public static void registerProjectileHandler(EntityType<?> type, ProjectilePropertiesHandler<?> handler) {
        handler.load(type);
    }
}
