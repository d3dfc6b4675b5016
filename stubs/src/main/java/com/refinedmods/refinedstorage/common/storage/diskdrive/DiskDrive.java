// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.storage.diskdrive;

import com.refinedmods.refinedstorage.api.network.impl.storage.AbstractConfiguredProxyStorage;
import com.refinedmods.refinedstorage.api.storage.StateTrackedStorage;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.root.RootStorage;
import com.refinedmods.refinedstorage.common.api.storage.StorageContainerItem;
import com.refinedmods.refinedstorage.common.api.storage.StorageRepository;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * A disk drive on a network: a disk put in is resolved into its storage, which is wrapped as the
 * drive does (state-tracked, behind the drive's configured proxy) and added to the network.
 */
public class DiskDrive {
    private final RootStorage network;
    private final StorageRepository repository;

    public DiskDrive(RootStorage network, StorageRepository repository) {
        this.network = network;
        this.repository = repository;
    }

    /** The storage added to the network, if the disk gave one. */
    public Optional<Storage> insertDisk(ItemStack disk) {
        if (!(disk.getItem() instanceof StorageContainerItem item)) {
            return Optional.empty();
        }
        return item.resolve(repository, disk).map(storage -> {
            Storage proxy = new DiskStorage(new StateTrackedStorage(storage));
            network.addSource(proxy);
            return proxy;
        });
    }

    private static final class DiskStorage extends AbstractConfiguredProxyStorage<StateTrackedStorage> {
        DiskStorage(StateTrackedStorage storage) {
            super(storage);
        }
    }
}
