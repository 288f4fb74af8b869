/*
 * Stand-in for CBC's ProjectileContext: what one tick of a projectile's flight carries from hit to
 * hit; the host's projectiles stop at their first hit, so there is nothing to carry.
 */
package rbasamoyai.createbigcannons.munitions;

public class ProjectileContext {
}
