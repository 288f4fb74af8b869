/*
 * Stand-in for one of CBC's big cannon blocks: a barrel section.
 */
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import rbasamoyai.createbigcannons.cannons.CannonBarrelBlock;

public class BigCannonBarrelBlock extends CannonBarrelBlock implements BigCannonBlock {
    public BigCannonBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return simpleCodec(BigCannonBarrelBlock::new);
    }
}
