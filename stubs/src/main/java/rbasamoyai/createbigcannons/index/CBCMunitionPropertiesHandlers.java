/*
 * Stand-in for CBC's CBCMunitionPropertiesHandlers: the handlers a mod can bind its projectile
 * entity types to. Only the common big cannon shell handler is used.
 */
package rbasamoyai.createbigcannons.index;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.config.ProjectilePropertiesHandler;

public final class CBCMunitionPropertiesHandlers {
    public static final ProjectilePropertiesHandler<BigCannonCommonShellProperties> COMMON_SHELL_BIG_CANNON_PROJECTILE =
        new ProjectilePropertiesHandler<>(BigCannonCommonShellProperties::fromJson);

    private CBCMunitionPropertiesHandlers() {
    }
}
