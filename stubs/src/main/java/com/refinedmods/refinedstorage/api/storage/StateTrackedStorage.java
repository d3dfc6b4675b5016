// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;

/** Wraps a disk's storage in a drive, which tracks the disk's state (its fill level) through it. */
public class StateTrackedStorage implements Storage {
    /**
     * Every call passes straight through, while Refined Storage's version also tracks the fill
     * state.
     */
    private final Storage delegate;

    public StateTrackedStorage(Storage delegate) {
        this.delegate = delegate;
    }

    public Storage getDelegate() {
        return delegate;
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        return delegate.insert(resource, amount, action, actor);
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        return delegate.extract(resource, amount, action, actor);
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        return delegate.getAll();
    }

    @Override
    public long getStored() {
        return delegate.getStored();
    }
}
