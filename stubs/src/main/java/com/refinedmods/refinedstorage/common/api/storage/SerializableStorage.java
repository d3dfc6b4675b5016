// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

import com.refinedmods.refinedstorage.api.storage.Storage;

/** A storage that can be saved as its type's contents. */
public interface SerializableStorage extends Storage {
    StorageType getType();

    StorageContents toContents();
}
