/*
 * Stand-in for CBC's SimpleShellBlock: a fuzed shell block, whose fuze sits at its nose or, for a
 * base fuze, at its base. Using an impact fuze on a placed shell fits it into the block entity.
 */
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public abstract class SimpleShellBlock<T extends AbstractCannonProjectile> extends ProjectileBlock<T> implements EntityBlock {
    static final BlockEntityType<Fuzed> FUZED = BlockEntityType.Builder.<Fuzed>of(Fuzed::new).build(null);

    protected SimpleShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract boolean isBaseFuze();

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Fuzed(pos, state);
    }

    /** The server fits it; the client sees that through the shared level. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // Only the impact fuze item is taken here, kept as a single flag. In CBC, shells also take
        // other fuze items, such as timed and proximity fuzes.
        if (!stack.is(CreateBigCannons.IMPACT_FUZE.get()) || !(level.getBlockEntity(pos) instanceof Fuzed shell) || shell.impactFuze) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            shell.impactFuze = true;
            stack.shrink(player.isCreative() ? 0 : 1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    public static class Fuzed extends BlockEntity {
        public boolean impactFuze;

        Fuzed(BlockPos pos, BlockState state) {
            super(FUZED, pos, state);
        }

        @Override
        public CompoundTag saveWithoutMetadata() {
            CompoundTag tag = super.saveWithoutMetadata();
            tag.putBoolean("ImpactFuze", impactFuze);
            return tag;
        }

        @Override
        protected void loadAdditional(CompoundTag tag) {
            super.loadAdditional(tag);
            impactFuze = tag.getBoolean("ImpactFuze");
        }
    }
}
