// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage.root;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceList;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceListImpl;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.LongConsumer;

/**
 * A network's storage: its sources in the order they were added, and the list of what the network
 * holds. The list starts from each source's contents and then changes, per real move, by the
 * amount for the list that each composite-aware source reports (others: by what they moved).
 */
public class RootStorage implements Storage, ParentComposite {
    private final List<Storage> sources = new ArrayList<>();
    private final MutableResourceList list = MutableResourceListImpl.create();

    public void addSource(Storage source) {
        sources.add(source);
        if (source instanceof CompositeAwareChild child) {
            child.onAddedIntoComposite(this);
        }
        source.getAll().forEach(amount -> list.add(amount.resource(), amount.amount()));
    }

    /** What the network's list shows for a resource. */
    public long get(ResourceKey resource) {
        return list.get(resource);
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        return move(amount, action, (source, remaining) -> source instanceof CompositeAwareChild child
            ? child.compositeInsert(resource, remaining, action, actor)
            : plain(source.insert(resource, remaining, action, actor)), moved -> list.add(resource, moved));
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        return move(amount, action, (source, remaining) -> source instanceof CompositeAwareChild child
            ? child.compositeExtract(resource, remaining, action, actor)
            : plain(source.extract(resource, remaining, action, actor)), moved -> list.remove(resource, moved));
    }

    /** Moves through the sources in order until all is moved; a real move changes the list by each amount for the list. */
    private long move(long amount, Action action, BiFunction<Storage, Long, CompositeAwareChild.Amount> step, LongConsumer listChange) {
        long remaining = amount;
        // Sources are tried in the order they were added, while Refined Storage's root storage
        // orders its sources by priority.
        for (Storage source : List.copyOf(sources)) {
            if (remaining <= 0) {
                break;
            }
            CompositeAwareChild.Amount moved = step.apply(source, remaining);
            if (action == Action.EXECUTE) {
                listChange.accept(moved.amountForList());
            }
            remaining -= moved.amount();
        }
        return amount - remaining;
    }

    private static CompositeAwareChild.Amount plain(long moved) {
        return new CompositeAwareChild.Amount(moved, moved);
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        return list.copyState();
    }

    @Override
    public long getStored() {
        return getAll().stream().mapToLong(ResourceAmount::amount).sum();
    }
}
