/*
 * Stand-in for CBC's fuze part of big cannon shell properties: whether the fuze sits in the shell's
 * base (set off by what the base meets) rather than its nose.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonFuzePropertiesComponent(boolean baseFuze) {
}
