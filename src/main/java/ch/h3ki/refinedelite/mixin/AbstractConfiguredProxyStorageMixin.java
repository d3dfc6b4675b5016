/*
 * Runs after each composite extract and insert on the proxy storage returns. It drains the pending
 * infinite share that InfinityLedger holds for that resource on this thread and lowers only
 * amountForList by that share, clamped at zero.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.infinity.InfinityLedger;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.storage.AbstractConfiguredProxyStorage;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Takes the share of a move that came from or went into an infinite storage, as noted in the
 * {@link InfinityLedger}, off the amount reported for the change list. The moved amount itself is
 * left as it is.
 */
@Mixin(AbstractConfiguredProxyStorage.class)
public abstract class AbstractConfiguredProxyStorageMixin {
    @Inject(method = "compositeExtract", at = @At("RETURN"), cancellable = true, require = 1)
    private void refinedelite$keepInfiniteExtractOffTheList(
            final ResourceKey resource,
            final long amount,
            final Action action,
            final Actor actor,
            final CallbackInfoReturnable<CompositeAwareChild.Amount> callback) {
        // Taking the pending share first clears it on every return, even when nothing is changed,
        // so it cannot carry over into a later move of the same resource.
        final long infinite = InfinityLedger.takePendingExtract(resource);
        if (infinite <= 0) {
            return;
        }
        final CompositeAwareChild.Amount reported = callback.getReturnValue();
        // A result of 700 moved with 700 for the list and 500 pending becomes 700 and 200; a
        // pending 900 would give 0 rather than a negative list amount.
        callback.setReturnValue(new CompositeAwareChild.Amount(
                reported.amount(),
                Math.max(0, reported.amountForList() - infinite)));
    }

    @Inject(method = "compositeInsert", at = @At("RETURN"), cancellable = true, require = 1)
    private void refinedelite$keepVoidedInsertOffTheList(
            final ResourceKey resource,
            final long amount,
            final Action action,
            final Actor actor,
            final CallbackInfoReturnable<CompositeAwareChild.Amount> callback) {
        // As on the extract side, the voided share is drained before the check so none of it is
        // left for the next insert.
        final long destroyed = InfinityLedger.takePendingInsert(resource);
        if (destroyed <= 0) {
            return;
        }
        final CompositeAwareChild.Amount reported = callback.getReturnValue();
        callback.setReturnValue(new CompositeAwareChild.Amount(
                reported.amount(),
                Math.max(0, reported.amountForList() - destroyed)));
    }
}
