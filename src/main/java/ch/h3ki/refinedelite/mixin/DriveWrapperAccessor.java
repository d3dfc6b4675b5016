/*
 * Exposes the parent field of an item drive wrapper through a cast to this interface. This lets
 * code reach the disk a drive slot wraps rather than the wrapper itself.
 */
package ch.h3ki.refinedelite.mixin;

import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.apiimpl.network.node.diskdrive.ItemDriveWrapperStorageDisk;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the disk an item drive wrapper wraps. */
@Mixin(ItemDriveWrapperStorageDisk.class)
public interface DriveWrapperAccessor {
    @Accessor(value = "parent", remap = false)
    IStorageDisk<ItemStack> refinedelite$getParent();
}
