/*
 * Serves one resource as an endless supply. Extract always gives back the full requested amount
 * for that resource and 0 for any other; insert does the same only when voidInserts is set. Only
 * executed moves leave a trace, adding the amount to this thread's totals in InfinityLedger, which
 * a caller can read before and after a move to find this storage's share. Executed extracts also
 * run the listener. The listing, the stored count and the saved contents all report the fixed
 * REPORTED_AMOUNT, since no count is ever kept or lowered.
 */
package ch.h3ki.refinedelite.infinity;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;
import com.refinedmods.refinedstorage.common.api.storage.SerializableStorage;
import com.refinedmods.refinedstorage.common.api.storage.StorageContents;
import com.refinedmods.refinedstorage.common.api.storage.StorageType;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * A storage that holds one resource and never runs out. It can also void inserts of that
 * resource. What it gives out and voids is recorded in the {@link InfinityLedger}.
 */
public final class InfinityStorage implements SerializableStorage, CompositeAwareChild {
    /**
     * The amount shown for the resource; it stands for "unlimited".
     */
    public static final long REPORTED_AMOUNT = 1_000_000_000_000L;

    private final ResourceKey resource;
    private final boolean voidInserts;
    private final StorageType type;
    private final Runnable listener;

    public InfinityStorage(final ResourceKey resource, final boolean voidInserts, final StorageType type) {
        // The no-op listener lets callers that need no change callback leave it out.
        this(resource, voidInserts, type, () -> {
        });
    }

    public InfinityStorage(final ResourceKey resource, final boolean voidInserts, final StorageType type,
            final Runnable listener) {
        this.resource = Objects.requireNonNull(resource, "resource");
        this.voidInserts = voidInserts;
        this.type = Objects.requireNonNull(type, "type");
        this.listener = Objects.requireNonNull(listener, "listener");
    }

    public ResourceKey getResource() {
        return resource;
    }

    public boolean isVoidInserts() {
        return voidInserts;
    }

    @Override
    public long insert(final ResourceKey inserted, final long amount, final Action action, final Actor actor) {
        // With voiding off, or for another resource, nothing is accepted and no ledger total
        // changes.
        if (!voidInserts || !resource.equals(inserted)) {
            return 0;
        }
        // A simulated insert reports the same amount as an executed one but leaves the ledger
        // untouched: inserting 64 under SIMULATE returns 64 and insertedTotal stays as it was.
        if (action == Action.EXECUTE) {
            InfinityLedger.recordInserted(resource, amount);
        }
        return amount;
    }

    @Override
    public long extract(final ResourceKey extracted, final long amount, final Action action, final Actor actor) {
        if (!resource.equals(extracted)) {
            return 0;
        }
        if (action == Action.EXECUTE) {
            // The listener runs before the total is recorded, and only for executed extracts; a
            // SIMULATE of 500 returns 500 with no callback and no ledger change.
            listener.run();
            InfinityLedger.recordExtracted(resource, amount);
        }
        return amount;
    }

    @Override
    public CompositeAwareChild.Amount compositeExtract(final ResourceKey extracted, final long amount,
            final Action action, final Actor actor) {
        final long moved = extract(extracted, amount, action, actor);
        // The moved amount and the amount for the change list are both the full result here; any
        // infinite share to keep off the list is measured from the ledger totals by the caller.
        return new CompositeAwareChild.Amount(moved, moved).withoutNotifyingList();
    }

    @Override
    public CompositeAwareChild.Amount compositeInsert(final ResourceKey inserted, final long amount, final Action action,
            final Actor actor) {
        final long accepted = insert(inserted, amount, action, actor);
        return new CompositeAwareChild.Amount(accepted, accepted).withoutNotifyingList();
    }

    @Override
    public void onAddedIntoComposite(final ParentComposite parent) {
        // No underlying storages.
    }

    @Override
    public void onRemovedFromComposite(final ParentComposite parent) {
        // No underlying storages.
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        // The single entry always carries REPORTED_AMOUNT, whatever was extracted or voided
        // before.
        return List.of(new ResourceAmount(resource, REPORTED_AMOUNT));
    }

    @Override
    public long getStored() {
        return REPORTED_AMOUNT;
    }

    @Override
    public StorageType getType() {
        return type;
    }

    @Override
    public StorageContents toContents() {
        return new StorageContents(type, Optional.empty(),
                List.of(new StorageContents.Stored(resource, REPORTED_AMOUNT, Optional.empty())));
    }
}
