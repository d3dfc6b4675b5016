// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage.composite;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;

/**
 * A child that tells its parent composite, for each move, the amount moved and the amount by which
 * the parent's list of resources changes.
 */
public interface CompositeAwareChild extends Storage {
    Amount compositeInsert(ResourceKey resource, long amount, Action action, Actor actor);

    Amount compositeExtract(ResourceKey resource, long amount, Action action, Actor actor);

    void onAddedIntoComposite(ParentComposite parent);

    void onRemovedFromComposite(ParentComposite parent);

    default boolean contains(Storage storage) {
        return storage == this;
    }

    /** The amount moved, and the amount the parent's list changes by. */
    record Amount(long amount, long amountForList) {
        /** The same move, leaving the parent's list as it is. */
        public Amount withoutNotifyingList() {
            return new Amount(amount, 0);
        }
    }
}
