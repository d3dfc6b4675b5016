// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Tells clients that a block entity changed. */
public record ClientboundBlockEntityDataPacket(BlockPos pos) {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos());
    }
}
