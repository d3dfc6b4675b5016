// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.network.impl.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;

import java.util.Collection;

/** The storage a network node puts into the network in front of its own storage. */
public abstract class AbstractConfiguredProxyStorage<S extends Storage> implements CompositeAwareChild {
    private final S delegate;

    protected AbstractConfiguredProxyStorage(S delegate) {
        this.delegate = delegate;
    }

    public S getDelegate() {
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

    /** A composite-aware delegate reports the list amount itself; any other moves the list by what it moved. */
    @Override
    public Amount compositeInsert(ResourceKey resource, long amount, Action action, Actor actor) {
        if (delegate instanceof CompositeAwareChild child) {
            return child.compositeInsert(resource, amount, action, actor);
        }
        long inserted = insert(resource, amount, action, actor);
        return new Amount(inserted, inserted);
    }

    @Override
    public Amount compositeExtract(ResourceKey resource, long amount, Action action, Actor actor) {
        if (delegate instanceof CompositeAwareChild child) {
            return child.compositeExtract(resource, amount, action, actor);
        }
        long extracted = extract(resource, amount, action, actor);
        return new Amount(extracted, extracted);
    }

    @Override
    public void onAddedIntoComposite(ParentComposite parent) {
        if (delegate instanceof CompositeAwareChild child) {
            child.onAddedIntoComposite(parent);
        }
    }

    @Override
    public void onRemovedFromComposite(ParentComposite parent) {
        if (delegate instanceof CompositeAwareChild child) {
            child.onRemovedFromComposite(parent);
        }
    }

    @Override
    public boolean contains(Storage storage) {
        return storage == delegate || delegate instanceof CompositeAwareChild child && child.contains(storage);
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
