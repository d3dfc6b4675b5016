/*
 * Runs at the start of the fluid cache's remove. It cancels the removal when any entry in the
 * cache's storages list is, or wraps, an InfinityFluidStorageDisk holding the same fluid. Each
 * check walks the whole list and unwraps fluid drive wrappers through FluidDriveWrapperAccessor.
 * Removals of other fluids go through unchanged.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.infinity.InfinityFluidStorageDisk;

import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.FluidStorageCache;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops the fluid storage cache from removing a fluid that an infinity fluid disk on the network holds,
 * so its cached amount stays whole.
 */
@Mixin(FluidStorageCache.class)
public abstract class FluidStorageCacheMixin {
    @Shadow(remap = false)
    private CopyOnWriteArrayList storages;

    @Inject(method = "remove(Lnet/minecraftforge/fluids/FluidStack;IZ)V", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void refinedelite$keepInfiniteFluidsWhole(FluidStack stack, int size, boolean batched, CallbackInfo callback) {
        if (refinedelite$backedByInfinityFluidDisk(stack)) {
            callback.cancel();
        }
    }

    private boolean refinedelite$backedByInfinityFluidDisk(FluidStack stack) {
        // Example: with a drive holding an infinity water disk, removing 500 of water is
        // cancelled, while removing lava still proceeds.
        for (Object storage : this.storages) {
            IStorageDisk<?> disk = refinedelite$unwrap(storage);
            if (disk instanceof InfinityFluidStorageDisk infinity && infinity.getResource().isFluidEqual(stack)) {
                return true;
            }
        }
        return false;
    }

    /** The storages that reach the network are usually wrappers around the disk itself. */
    private static IStorageDisk<?> refinedelite$unwrap(Object storage) {
        if (storage instanceof FluidDriveWrapperAccessor wrapper) {
            return wrapper.refinedelite$getParent();
        }
        // Any other entry that is both an IStorage and an IStorageDisk counts as the disk itself.
        // Everything else gives null, which the instanceof check in the loop treats as no match.
        return storage instanceof IStorage && storage instanceof IStorageDisk<?> disk ? disk : null;
    }
}
