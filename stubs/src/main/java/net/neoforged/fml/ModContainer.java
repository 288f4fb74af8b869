/* Stand-in for FML's ModContainer: one loaded mod, handed to a mod constructor that asks for it. */
package net.neoforged.fml;

public final class ModContainer {
}
