// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** An item (a disk) that gives a storage when put into a drive. */
public interface StorageContainerItem {
    Optional<SerializableStorage> resolve(StorageRepository storageRepository, ItemStack stack);

    Optional<StorageInfo> getInfo(StorageRepository storageRepository, ItemStack stack);
}
