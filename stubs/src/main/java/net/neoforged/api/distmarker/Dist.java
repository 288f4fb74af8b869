/* Stand-in for NeoForge's Dist: a player's client or a dedicated server. */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
