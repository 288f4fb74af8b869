/*
 * Stand-in for CBC's SimpleShellBlock: a fuzed shell block, whose fuze sits at its nose or, for a
 * base fuze, at its base.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.level.block.state.BlockBehaviour;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public abstract class SimpleShellBlock<T extends AbstractCannonProjectile> extends ProjectileBlock<T> {
    protected SimpleShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract boolean isBaseFuze();
}
