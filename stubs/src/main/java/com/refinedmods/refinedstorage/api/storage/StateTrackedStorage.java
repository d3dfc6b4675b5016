// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;

/** Wraps a disk's storage and counts its real changes, as a drive does for its disk states. */
public class StateTrackedStorage implements Storage {
    private final Storage delegate;
    private int changes;

    public StateTrackedStorage(Storage delegate) {
        this.delegate = delegate;
    }

    public Storage getDelegate() {
        return delegate;
    }

    public int getChanges() {
        return changes;
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        return track(delegate.insert(resource, amount, action, actor), action);
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        return track(delegate.extract(resource, amount, action, actor), action);
    }

    private long track(long moved, Action action) {
        if (moved > 0 && action == Action.EXECUTE) {
            changes++;
        }
        return moved;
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
