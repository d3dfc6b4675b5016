// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Tells clients that a block entity changed, with the tag it hands them. */
public record ClientboundBlockEntityDataPacket(BlockPos getPos, CompoundTag getTag) {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(),
            blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }
}
