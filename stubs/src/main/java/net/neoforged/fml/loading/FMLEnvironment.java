/*
 * Stand-in for FML's FMLEnvironment: the side the game runs as. The host is a player's game (a
 * client with its integrated server), so it is CLIENT; a run may set DEDICATED_SERVER before boot.
 */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
