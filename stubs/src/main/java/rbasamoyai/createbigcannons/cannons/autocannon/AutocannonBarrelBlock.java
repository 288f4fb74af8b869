/*
 * Stand-in for one of CBC's autocannon blocks: a barrel section.
 */
package rbasamoyai.createbigcannons.cannons.autocannon;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import rbasamoyai.createbigcannons.cannons.CannonBarrelBlock;

public class AutocannonBarrelBlock extends CannonBarrelBlock implements AutocannonBlock {
    public AutocannonBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return simpleCodec(AutocannonBarrelBlock::new);
    }
}
