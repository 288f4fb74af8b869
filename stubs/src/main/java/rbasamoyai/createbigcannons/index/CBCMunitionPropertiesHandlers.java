/* Stand-in for CBC's CBCMunitionPropertiesHandlers: only the common big cannon shell handler. */
package rbasamoyai.createbigcannons.index;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.config.ProjectilePropertiesHandler;

public final class CBCMunitionPropertiesHandlers {
    public static final ProjectilePropertiesHandler<BigCannonCommonShellProperties> COMMON_SHELL_BIG_CANNON_PROJECTILE =
        new ProjectilePropertiesHandler<>(BigCannonCommonShellProperties::fromJson);

    private CBCMunitionPropertiesHandlers() {
    }
}
