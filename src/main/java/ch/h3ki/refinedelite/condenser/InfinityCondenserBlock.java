package ch.h3ki.refinedelite.condenser;

import ch.h3ki.refinedelite.content.EliteBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The Infinity Condenser block. Its block entity condenses on the server tick and is the menu
 * provider opened when the block is used with an empty hand.
 */
public class InfinityCondenserBlock extends Block implements EntityBlock {

    public InfinityCondenserBlock(final Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        // Every placed condenser gets this block entity; the ticker and the menu both look for it
        // at the position.
        return new InfinityCondenserBlockEntity(pos, state);
    }

    /**
     * Only the server ticks the condenser; the client has nothing to simulate.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
        final Level level, final BlockState state, final BlockEntityType<T> type) {
        // A ticker for any other type would hand the lambda an entity it cannot cast, so those
        // types get none either.
        if (level.isClientSide() || type != EliteBlockEntities.INFINITY_CONDENSER.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) ->
            InfinityCondenserBlockEntity.tick(tickLevel, pos, tickState, (InfinityCondenserBlockEntity) blockEntity);
    }

    @Override
    protected InteractionResult useWithoutItem(
        final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
        // The menu opens on the server, which syncs it to the client.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof InfinityCondenserBlockEntity condenser) {
            player.openMenu(condenser);
        }
        // SUCCESS is returned on both sides, even when no condenser is found at the position.
        return InteractionResult.SUCCESS;
    }
}
