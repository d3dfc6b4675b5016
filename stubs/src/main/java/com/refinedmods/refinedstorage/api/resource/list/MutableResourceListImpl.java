// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.resource.list;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A resource list over a map. */
public final class MutableResourceListImpl implements MutableResourceList {
    private final Map<ResourceKey, Long> amounts;

    private MutableResourceListImpl(Map<ResourceKey, Long> amounts) {
        this.amounts = amounts;
    }

    public static MutableResourceListImpl create() {
        return new MutableResourceListImpl(new HashMap<>());
    }

    /** Lists resources in the order they were first added. */
    public static MutableResourceListImpl orderPreserving() {
        return new MutableResourceListImpl(new LinkedHashMap<>());
    }

    @Override
    public void add(ResourceKey resource, long amount) {
        if (amount > 0) {
            amounts.merge(resource, amount, Long::sum);
        }
    }

    @Override
    public void remove(ResourceKey resource, long amount) {
        if (amount > 0 && amounts.computeIfPresent(resource, (key, held) -> held - amount) != null && amounts.get(resource) <= 0) {
            amounts.remove(resource);
        }
    }

    @Override
    public long get(ResourceKey resource) {
        return amounts.getOrDefault(resource, 0L);
    }

    @Override
    public Collection<ResourceAmount> copyState() {
        Collection<ResourceAmount> state = new ArrayList<>();
        amounts.forEach((resource, amount) -> state.add(new ResourceAmount(resource, amount)));
        return state;
    }
}
