// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceList;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceListImpl;

import java.util.Collection;

/** A plain storage without limit. */
public class InMemoryStorageImpl implements Storage {
    private final MutableResourceList list = MutableResourceListImpl.create();

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        if (action == Action.EXECUTE) {
            list.add(resource, amount);
        }
        return amount;
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        long extracted = Math.min(amount, list.get(resource));
        if (action == Action.EXECUTE) {
            list.remove(resource, extracted);
        }
        return extracted;
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        return list.copyState();
    }

    @Override
    public long getStored() {
        return list.copyState().stream().mapToLong(ResourceAmount::amount).sum();
    }
}
