// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's use hit a block. */
public record BlockHitResult(BlockPos blockPos, Direction direction) {
}
