/*
 * Adds a check to the crafter's update. Every TICKS_BETWEEN_LOOKS calls, it reads the block in
 * front of the crafter, and if that block differs from the one seen last time, it calls the
 * crafter's own invalidate through the invoker. The last seen block and the call counter are
 * per-crafter fields added by the mixin. The first reading only records the block, so a crafter is
 * not invalidated just by starting to look.
 */
package ch.h3ki.refinedelite.mixin;

import com.refinedmods.refinedstorage.apiimpl.network.node.CrafterNetworkNode;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Invalidates a crafter when the block it faces changes. */
@Mixin(CrafterNetworkNode.class)
public abstract class CrafterNetworkNodeMixin {
    private static final int TICKS_BETWEEN_LOOKS = 20;

    @Unique
    private Block refinedelite$lastFacing;

    @Unique
    private int refinedelite$sinceLastLook;

    @Invoker(value = "invalidate", remap = false)
    abstract void refinedelite$invalidate();

    @Inject(method = "update", at = @At("HEAD"), remap = false, require = 1)
    private void refinedelite$noticeStationChanges(CallbackInfo callback) {
        // Example: calls 1 to 19 return early; the 20th reaches the check and resets the counter
        // to 0.
        if (++refinedelite$sinceLastLook < TICKS_BETWEEN_LOOKS) {
            return;
        }
        refinedelite$sinceLastLook = 0;

        NetworkNode self = (NetworkNode) (Object) this;
        Level level = self.getLevel();
        Direction direction = self.getDirection();
        // Without a level or a facing, or when m_5776_ holds, nothing is read and the remembered
        // block stays as it was.
        if (level == null || level.m_5776_() || direction == null) {
            return;
        }

        BlockPos front = self.getPos().m_121945_(direction);
        // When m_46749_ is false for the front position, the block there is not read and nothing
        // changes.
        if (!level.m_46749_(front)) {
            return;
        }

        Block facing = level.m_8055_(front).m_60734_();
        if (facing == refinedelite$lastFacing) {
            return;
        }

        // Null means no block has been seen yet by this crafter object.
        boolean firstLook = refinedelite$lastFacing == null;
        refinedelite$lastFacing = facing;

        if (!firstLook) {
            refinedelite$invalidate();
        }
    }
}
