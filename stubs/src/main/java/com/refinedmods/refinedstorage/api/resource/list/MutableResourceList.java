// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.resource.list;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;

/** Amounts by resource; a resource whose amount reaches zero leaves the list. */
public interface MutableResourceList {
    void add(ResourceKey resource, long amount);

    void remove(ResourceKey resource, long amount);

    long get(ResourceKey resource);

    Collection<ResourceAmount> copyState();
}
