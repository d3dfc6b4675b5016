// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

/** Where disk storages are kept; told when one changes, so it is saved. */
@FunctionalInterface
public interface StorageRepository {
    void markAsChanged();
}
