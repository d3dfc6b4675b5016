/*
 * Hooks the return of Refined Storage's network item extraction. A non-empty result passes through
 * untouched. Otherwise BucketSynthesis.synthesize gets the same network, stack, size and action,
 * and a non-empty stack from it replaces the empty result.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.grid.BucketSynthesis;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When {@link Network#extractItem} comes back empty, tries to synthesize the requested
 * bucket from the network's contents and returns that instead.
 */
@Mixin(Network.class)
public abstract class NetworkExtractItemMixin {
    @Inject(method = "extractItem(Lnet/minecraft/world/item/ItemStack;IILcom/refinedmods/refinedstorage/api/util/Action;Ljava/util/function/Predicate;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"), cancellable = true, remap = false, require = 1)
    private void refinedelite$fillABucketIfWeCan(ItemStack stack, int size, int flags,
                                                 Action action, Predicate<IStorage<ItemStack>> filter,
                                                 CallbackInfoReturnable<ItemStack> callback) {
        if (!callback.getReturnValue().m_41619_()) {
            return;
        }
        try {
            // The cast through Object lets the mixin treat itself as the Network it is merged
            // into. The flags and filter arguments are not passed on, so synthesis does not see
            // them.
            ItemStack made = BucketSynthesis.synthesize((INetwork) (Object) this,
                    stack, size, action);
            if (!made.m_41619_()) {
                callback.setReturnValue(made);
            }
        } catch (RuntimeException | LinkageError ignored) {
            // Synthesis is best-effort; on failure the original empty result stands.
        }
    }
}
