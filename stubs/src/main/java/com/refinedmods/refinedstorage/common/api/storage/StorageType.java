// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

import com.mojang.serialization.MapCodec;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import org.jspecify.annotations.Nullable;

/** A kind of disk storage: how it is made, saved and loaded. */
public interface StorageType {
    SerializableStorage create(@Nullable Long capacity, Runnable listener);

    SerializableStorage create(StorageContents contents, Runnable listener);

    MapCodec<StorageContents> getCodec();

    boolean isAllowed(ResourceKey resource);

    long getDiskInterfaceTransferQuota(boolean stackUpgrade);
}
