package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.infinity.InfinityItemStorageDisk;

import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.ItemStorageCache;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips removals from the item storage cache for stacks held by an infinity disk,
 * so the cached amount of such a stack stays whole.
 */
@Mixin(ItemStorageCache.class)
public abstract class ItemStorageCacheMixin {
    /**
     * Raw list of the storages the cache was built from, scanned on every removal; its elements
     * may be drive wrappers or bare disks.
     */
    @Shadow(remap = false)
    private CopyOnWriteArrayList storages;

    /**
     * Runs before the original body, so cancelling skips the whole removal, including its
     * listeners and batching for this stack.
     */
    @Inject(method = "remove(Lnet/minecraft/world/item/ItemStack;IZ)V",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void refinedelite$keepInfiniteStacksWhole(ItemStack stack, int size,
                                                      boolean batched, CallbackInfo callback) {
        // Only the removal is skipped; any call for a stack without a matching infinity disk runs
        // unchanged.
        if (refinedelite$backedByInfinityDisk(stack)) {
            callback.cancel();
        }
    }

    /**
     * Whether one of the cache's storages, unwrapped from its drive wrapper where needed,
     * is an infinity disk whose resource matches the given stack.
     */
    private boolean refinedelite$backedByInfinityDisk(ItemStack stack) {
        // Linear in the number of storages for each removal. Iterating a copy-on-write list sees a
        // snapshot, so concurrent changes cannot throw here.
        for (Object storage : this.storages) {
            IStorageDisk<?> disk = refinedelite$unwrap(storage);
            // Compares item and tag, not count, so any amount of the disk's resource matches.
            if (disk instanceof InfinityItemStorageDisk infinity
                    && ItemStack.m_150942_(infinity.getResource(), stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for anything that is neither a drive wrapper nor a disk; the instanceof check
     * in the caller treats null as no match.
     */
    private static IStorageDisk<?> refinedelite$unwrap(Object storage) {
        if (storage instanceof DriveWrapperAccessor wrapper) {
            return wrapper.refinedelite$getParent();
        }
        return storage instanceof IStorage && storage instanceof IStorageDisk<?> disk
                ? disk : null;
    }
}
