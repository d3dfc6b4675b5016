// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.autocrafting.autocrafter;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** The autocrafter block: it faces a direction and its block entity works every server tick. */
public class AutocrafterBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> DIRECTION = EnumProperty.create("direction", Direction.class);
    public static final AutocrafterBlock BLOCK = BuiltInRegistries.BLOCK.register(
        Identifier.fromNamespaceAndPath("refinedstorage", "autocrafter"), new AutocrafterBlock());
    public static final BlockEntityType<AutocrafterBlockEntity> BLOCK_ENTITY = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
        Identifier.fromNamespaceAndPath("refinedstorage", "autocrafter"), new BlockEntityType<>(AutocrafterBlockEntity::new, Set.of(BLOCK)));

    private AutocrafterBlock() {
        super(BlockBehaviour.Properties.of());
    }

    /** The block facing a direction. */
    public BlockState facing(Direction direction) {
        return defaultBlockState().setValue(DIRECTION, direction);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutocrafterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server ticker calls doWork, which has an empty body in this stub, unlike Refined
        // Storage's autocrafter, whose tick does its network node's work.
        return level.isClientSide() ? null : (tickLevel, pos, tickState, blockEntity) -> ((AutocrafterBlockEntity) blockEntity).doWork();
    }
}
