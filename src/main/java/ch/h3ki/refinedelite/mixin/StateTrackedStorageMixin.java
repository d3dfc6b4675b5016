package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.infinity.InfinityLedger;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.StateTrackedStorage;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Makes the state-tracked wrapper a composite-aware child. For each move it measures, through the
 * {@link InfinityLedger}, how much came from or went into an infinite storage, keeps that share off
 * the amount for the change list and leaves it pending for
 * {@link AbstractConfiguredProxyStorageMixin}. Composite membership is passed on to the delegate.
 */
@Mixin(StateTrackedStorage.class)
public abstract class StateTrackedStorageMixin implements CompositeAwareChild {
    @Shadow
    public abstract Storage getDelegate();

    @Override
    public CompositeAwareChild.Amount compositeExtract(
            final ResourceKey resource,
            final long amount,
            final Action action,
            final Actor actor) {
        // The infinite share is the rise in the per-thread total across this one extract. Example:
        // total 100 before, 160 after, moved 200 gives list amount 140.
        final long before = InfinityLedger.extractedTotal(resource);
        final long moved = extract(resource, amount, action, actor);
        final long infinite = InfinityLedger.extractedTotal(resource) - before;
        // Left pending for the enclosing proxy, which takes it off its own list amount too.
        InfinityLedger.addPendingExtract(resource, infinite);
        // Clamped at zero in case nested moves made the ledger rise by more than this storage
        // moved.
        return new CompositeAwareChild.Amount(moved, Math.max(0, moved - infinite));
    }

    @Override
    public CompositeAwareChild.Amount compositeInsert(
            final ResourceKey resource,
            final long amount,
            final Action action,
            final Actor actor) {
        final long before = InfinityLedger.insertedTotal(resource);
        final long accepted = insert(resource, amount, action, actor);
        // The voided part of this insert, measured the same way as for extraction.
        final long destroyed = InfinityLedger.insertedTotal(resource) - before;
        InfinityLedger.addPendingInsert(resource, destroyed);
        return new CompositeAwareChild.Amount(accepted, Math.max(0, accepted - destroyed));
    }

    // Passes composite membership on to the wrapped storage.
    @Override
    public void onAddedIntoComposite(final ParentComposite parent) {
        if (getDelegate() instanceof CompositeAwareChild child) {
            child.onAddedIntoComposite(parent);
        }
    }

    @Override
    public void onRemovedFromComposite(final ParentComposite parent) {
        if (getDelegate() instanceof CompositeAwareChild child) {
            child.onRemovedFromComposite(parent);
        }
    }

    // A storage is contained if it is the delegate itself or contained in it.
    @Override
    public boolean contains(final Storage storage) {
        final Storage delegate = getDelegate();
        // Checks by reference, then searches composite-aware delegates recursively.
        return delegate == storage || (delegate instanceof CompositeAwareChild child && child.contains(storage));
    }
}
