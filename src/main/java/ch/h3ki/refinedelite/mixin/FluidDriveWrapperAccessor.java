/*
 * Fluid twin of DriveWrapperAccessor: casting a fluid drive wrapper to this interface returns its
 * parent, the wrapped disk. FluidStorageCacheMixin uses it to find InfinityFluidStorageDisk
 * instances behind drive wrappers.
 */
package ch.h3ki.refinedelite.mixin;

import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.apiimpl.network.node.diskdrive.FluidDriveWrapperStorageDisk;

import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the disk a fluid drive wrapper wraps.
 */
@Mixin(FluidDriveWrapperStorageDisk.class)
public interface FluidDriveWrapperAccessor {
    @Accessor(value = "parent", remap = false)
    IStorageDisk<FluidStack> refinedelite$getParent();
}
