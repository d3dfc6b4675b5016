// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;

/** Holds resources; insert and extract return the amount moved. */
public interface Storage {
    long insert(ResourceKey resource, long amount, Action action, Actor actor);

    long extract(ResourceKey resource, long amount, Action action, Actor actor);

    Collection<ResourceAmount> getAll();

    long getStored();
}
