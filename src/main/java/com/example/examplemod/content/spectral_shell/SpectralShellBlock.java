/*
 * Block form of the spectral shell, a directional shell block tied to the spectral shell entity
 * type. The cannon therefore turns it into that projectile when it is loaded. Whether it is
 * base-fuzed is read from the projectile's configured properties rather than fixed here.
 */
package com.example.examplemod.content.spectral_shell;

import com.example.examplemod.content.registry.ModEntityTypes;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.SimpleShellBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;

/** Spectral shell block that loads into a cannon as a spectral shell projectile. */
public class SpectralShellBlock extends SimpleShellBlock<SpectralShellProjectile> {
    /**
     * Codec built from the single properties constructor and returned by codec() for block
     * serialization.
     */
    private static final MapCodec<ProjectileBlock> CODEC = simpleCodec(SpectralShellBlock::new);

    public SpectralShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public boolean isBaseFuze() {
        // Looks up the common shell properties registered for the associated entity type. The cast
        // requires that entry to be BigCannonCommonShellProperties.
        BigCannonCommonShellProperties props = (BigCannonCommonShellProperties)
                CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this.getAssociatedEntityType());
        return props.fuze().baseFuze();
    }

    @Override
    public EntityType<? extends SpectralShellProjectile> getAssociatedEntityType() {
        return ModEntityTypes.SPECTRAL_SHELL.get();
    }
}
