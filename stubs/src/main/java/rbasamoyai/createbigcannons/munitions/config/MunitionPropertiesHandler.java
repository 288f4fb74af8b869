/* Stand-in for CBC's MunitionPropertiesHandler: binds a projectile type to a handler, which reads its data now. */
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.entity.EntityType;

public final class MunitionPropertiesHandler {
    private MunitionPropertiesHandler() {
    }

    public static void registerProjectileHandler(EntityType<?> type, ProjectilePropertiesHandler<?> handler) {
        handler.load(type);
    }
}
