package ch.h3ki.refinedelite.infinity;

import com.mojang.serialization.MapCodec;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.api.storage.SerializableStorage;
import com.refinedmods.refinedstorage.common.api.storage.StorageContents;
import com.refinedmods.refinedstorage.common.api.storage.StorageType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

/**
 * The storage type of the infinite disk: one resource, never running out.
 */
public final class InfinityStorageType implements StorageType {
    /**
     * Single shared instance; InfinityStorage compares its type by this reference.
     */
    public static final InfinityStorageType INSTANCE = new InfinityStorageType();

    // Disk interface transfer quota without a stack upgrade.
    private static final long TRANSFER_QUOTA = 1;
    // Disk interface transfer quota with a stack upgrade.
    private static final long TRANSFER_QUOTA_STACK_UPGRADE = 64;

    private InfinityStorageType() {
    }

    /**
     * Capacity and listener are ignored here, so this storage never notifies.
     */
    @Override
    public SerializableStorage create(@Nullable final Long capacity, final Runnable listener) {
        // A fresh disk has no resource chosen yet.
        return new UnconfiguredInfinityStorage();
    }

    /**
     * Only the first stored entry counts; a reloaded disk always voids inserts, whatever it did
     * before saving.
     */
    @Override
    public SerializableStorage create(final StorageContents contents, final Runnable listener) {
        // A stored resource survives the reload; without one the disk stays unconfigured.
        return contents.stored().stream()
                .findFirst()
                .<SerializableStorage>map(stored -> new InfinityStorage(stored.resource(), true, this, listener))
                .orElseGet(UnconfiguredInfinityStorage::new);
    }

    @Override
    public MapCodec<StorageContents> getCodec() {
        return EliteResourceCodecs.storageContentsCodec(this);
    }

    @Override
    public boolean isAllowed(final ResourceKey resource) {
        // Any resource passes here; which resources may be used is decided by InfinityWhitelist
        // instead.
        return true;
    }

    @Override
    public long getDiskInterfaceTransferQuota(final boolean stackUpgrade) {
        // Example: with a stack upgrade the disk interface moves 64 per transfer, without one 1.
        return stackUpgrade ? TRANSFER_QUOTA_STACK_UPGRADE : TRANSFER_QUOTA;
    }

    /**
     * Storage of a disk with no resource chosen yet: it holds nothing and accepts nothing.
     */
    private final class UnconfiguredInfinityStorage implements SerializableStorage {
        /**
         * Refuses everything, so nothing reaches the ledger until a resource is chosen.
         */
        @Override
        public long insert(final ResourceKey resource, final long amount, final Action action, final Actor actor) {
            return 0;
        }

        @Override
        public long extract(final ResourceKey resource, final long amount, final Action action, final Actor actor) {
            return 0;
        }

        @Override
        public Collection<ResourceAmount> getAll() {
            return List.of();
        }

        @Override
        public long getStored() {
            return 0;
        }

        @Override
        public StorageType getType() {
            return InfinityStorageType.this;
        }

        @Override
        public StorageContents toContents() {
            return new StorageContents(InfinityStorageType.this, Optional.empty(), List.of());
        }
    }
}
