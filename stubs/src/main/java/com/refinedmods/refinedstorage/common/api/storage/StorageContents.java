// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.List;
import java.util.Optional;

/** What a saved storage holds. */
public record StorageContents(StorageType type, Optional<Long> capacity, List<Stored> stored) {
    /** One stored resource, with who last changed it when known. */
    public record Stored(ResourceKey resource, long amount, Optional<String> changedBy) {
    }
}
