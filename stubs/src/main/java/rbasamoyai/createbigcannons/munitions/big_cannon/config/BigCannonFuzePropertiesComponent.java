/* Stand-in for CBC's fuze part of shell properties: whether the fuze sits in the shell's base. */
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonFuzePropertiesComponent(boolean baseFuze) {
}
