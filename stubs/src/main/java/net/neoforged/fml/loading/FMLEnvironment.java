/* Stand-in for FML's FMLEnvironment: the side the game runs as, CLIENT for a player's game. */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
